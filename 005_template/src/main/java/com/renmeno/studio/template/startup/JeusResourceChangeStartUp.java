/*
 * At workbench startup, registers one FacetedProjectListener with the faceted project framework
 * for PROJECT_MODIFIED events, so descriptor generation runs whenever a project's facets change.
 */
package com.renmeno.studio.template.startup;

import org.eclipse.ui.IStartup;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;
import org.eclipse.wst.common.project.facet.core.events.IFacetedProjectEvent;
import org.eclipse.wst.common.project.facet.core.events.IFacetedProjectListener;

public class JeusResourceChangeStartUp implements IStartup {

	public void earlyStartup() {
		IFacetedProjectListener facetListener = new FacetedProjectListener();
		FacetedProjectFramework.addListener(facetListener, IFacetedProjectEvent.Type.PROJECT_MODIFIED);
	}
}
