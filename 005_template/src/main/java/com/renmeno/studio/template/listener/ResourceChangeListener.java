package com.renmeno.studio.template.listener;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.runtime.CoreException;

/**
 * Hands the workspace's resource deltas to ResourceDeltaVisitor, which writes the runtime descriptor
 * beside an added web.xml or ejb-jar.xml.
 */
public class ResourceChangeListener implements IResourceChangeListener {

	public void resourceChanged(IResourceChangeEvent event) {
		if ( event.getDelta() == null )
			return;
		try{
			event.getDelta().accept( new ResourceDeltaVisitor() );
		}catch(CoreException e){
			e.printStackTrace();
		}
	}
}
