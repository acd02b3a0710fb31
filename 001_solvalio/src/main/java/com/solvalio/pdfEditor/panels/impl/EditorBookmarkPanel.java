package com.solvalio.pdfEditor.panels.impl;

import com.solvalio.pdf.pageview.SidePaneToolBar;
import com.solvalio.pdfEditor.panels.BookmarkPanelEditor;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.panels.BookmarkSelectionListener;
import com.solvalio.pdfViewer.panels.impl.BookmarkPanelImpl;

import javax.swing.JPanel;

/**
 * The bookmark pane of the editor.
 */
public class EditorBookmarkPanel extends BookmarkPanelImpl implements BookmarkPanelEditor {

	/**
	 * Adds nothing to the viewer's bookmark pane; it gives the editor a pane of type
	 * BookmarkPanelEditor.
	 */
	public EditorBookmarkPanel(BookmarkSelectionListener listener, PDFViewerBean bean, SidePaneToolBar sideBar,
			JPanel cardPanel) {
		super(listener, bean, sideBar, cardPanel);
	}
}
