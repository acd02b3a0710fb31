package com.solvalio.pdfViewer.panels.impl;

import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.contextmenus.PageViewContextMenu;
import com.solvalio.pdfViewer.contextmenus.TextSelectionContextMenu;
import com.solvalio.pdfViewer.panels.PageViewPanel;

/**
 * The context menus of a viewer's page view, made on first use; their tool items send the
 * viewer its tool commands.
 */
public class PageViewPanelImpl implements PageViewPanel {
	private final PDFViewerBean viewer;
	private PageViewContextMenu pageContextMenu;
	private TextSelectionContextMenu textSelectionContextMenu;

	public PageViewPanelImpl(PDFViewerBean viewer) {
		this.viewer = viewer;
	}

	public PageViewContextMenu getPageContextMenu() {
		// The menu is made on the first call and kept; every later call returns the same menu.
		if (pageContextMenu == null) {
			pageContextMenu = new PageViewContextMenu(viewer);
		}
		return pageContextMenu;
	}

	public TextSelectionContextMenu getTextSelectionContextMenu() {
		// The same holds for the text selection menu: made once, then reused.
		if (textSelectionContextMenu == null) {
			textSelectionContextMenu = new TextSelectionContextMenu(viewer);
		}
		return textSelectionContextMenu;
	}
}
