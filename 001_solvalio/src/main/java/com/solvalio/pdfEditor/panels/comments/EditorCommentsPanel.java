package com.solvalio.pdfEditor.panels.comments;

import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfEditor.contextmenus.editmenus.ApplyRedactionsMenu;
import com.solvalio.pdfNotes.panels.CommentPanelNotes;
import com.solvalio.pdf.pageview.PaneToolBarBase;
import com.solvalio.pdf.pageview.CollapsibleSplitPane;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * The editor's comments pane: its annotation menu also applies the document's redactions.
 */
public class EditorCommentsPanel extends CommentPanelNotes {
	private final PDFEditorBean editor;
	/**
	 * Made on the first click and reused for later ones.
	 */
	private ApplyRedactionsMenu annotationMenu;

	public EditorCommentsPanel(PDFEditorBean editor, PaneToolBarBase sideBar, JPanel cardPanel, CollapsibleSplitPane context) {
		super(editor, sideBar, cardPanel, context);
		this.editor = editor;
	}

	/** Shows the annotation menu for the component clicked on the page. */
	public void showAnnotationMenu(AnnotationComponent2 component, MouseEvent event) {
		// Built lazily, so no menu exists until a component has been clicked.
		if (annotationMenu == null) {
			annotationMenu = new ApplyRedactionsMenu(editor);
		}
		annotationMenu.showPopup(component, event);
	}
}
