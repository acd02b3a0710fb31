package com.solvalio.pdfEditor.panels.menu;

import com.solvalio.annotation.editor.AnnotationHandle;

import java.awt.event.MouseEvent;

/**
 * Shows the context menu of a page content item.
 */
public interface ContextMenuHandler {

	/** Shows the menu of the item at the place of the mouse event. */
	void handle(AnnotationHandle item, MouseEvent event);
}
