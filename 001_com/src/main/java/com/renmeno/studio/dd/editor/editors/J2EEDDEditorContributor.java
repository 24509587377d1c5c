package com.renmeno.studio.dd.editor.editors;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;

/**
 * The Class J2EEDDEditorContributor.
 */
public class J2EEDDEditorContributor extends MultiPageEditorActionBarContributor {
    /**
     * Set the active editor part.
     * 
     * @param targetEditor The new ActivePage value
     */
    public void setActivePage(IEditorPart targetEditor) {}

}
