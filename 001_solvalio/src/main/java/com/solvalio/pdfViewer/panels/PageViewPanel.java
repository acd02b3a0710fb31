package com.solvalio.pdfViewer.panels;

import com.solvalio.pdfViewer.contextmenus.PageViewContextMenu;
import com.solvalio.pdfViewer.contextmenus.TextSelectionContextMenu;

/**
 * The context menus of the viewer's page view.
 */
public interface PageViewPanel {
	/**
	 * Context menu of the page view itself.
	 */
	public PageViewContextMenu getPageContextMenu();

	/**
	 * Context menu of selected text.
	 */
	public TextSelectionContextMenu getTextSelectionContextMenu();
}
