package com.solvalio.pdfNotes.panels;

import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.contextmenus.AnnotationContextMenu;
import com.solvalio.pdf.pageview.PaneToolBarBase;
import com.solvalio.pdfViewer.panels.annotationtree.CommentTreePanel;
import com.solvalio.pdf.pageview.CollapsibleSplitPane;

import javax.swing.JPanel;

/**
 * The comment pane of the notes bean: the viewer's comment tree, with the context menu of the
 * annotations that the page views and the tree open.
 */
public class CommentPanelNotes extends CommentTreePanel {

	private AnnotationContextMenu annotContextMenu;

	public CommentPanelNotes(PDFNotesBean bean, PaneToolBarBase sideBar, JPanel cardPanel, CollapsibleSplitPane context) {
		super(bean, sideBar, cardPanel, context);
	}

	/** The context menu of the selected annotations. */
	public AnnotationContextMenu getAnnotContextMenu() {
		if (annotContextMenu == null) {
			annotContextMenu = new AnnotationContextMenu();
		}
		return annotContextMenu;
	}
}
