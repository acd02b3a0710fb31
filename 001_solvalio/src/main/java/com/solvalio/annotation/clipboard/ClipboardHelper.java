package com.solvalio.annotation.clipboard;

import com.solvalio.clipboard.SelectionManager;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfProcess.redaction.TextContent;

import java.awt.Component;

/**
 * What an in-place text edit of the editor needs from the editor: the tools' glass pane taken
 * away while text is typed, whether the edit changed anything, its result written into the page,
 * and the selection that gets the new text.
 */
public class ClipboardHelper {
	private final PDFEditorBean editor;
	private final SelectionManager selection;
	private boolean active;

	public ClipboardHelper(PDFEditorBean editor, SelectionManager selection) {
		this.editor = editor;
		this.selection = selection;
	}

	/**
	 * False while text is edited in place: the glass pane of the editing tools is hidden, so mouse
	 * clicks reach the text (to move the caret) rather than the tools.
	 */
	public void setInteractive(boolean interactive) {
		// Visible means the tools get the mouse; hiding it passes clicks to the text under the
		// pane.
		Component glassPane = editor.getRootPane().getGlassPane();
		glassPane.setVisible(interactive);
	}

	/** Set when the open edit changed the text. */
	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean hasActiveEdit() {
		return active;
	}

	/** Writes the page's changed content into its content stream; with refresh its drawing is made again. */
	public void applyToPage(PDFPage page, boolean refresh) throws PDFException {
		// The edits are committed before the page is invalidated, so the redraw shows the new
		// content.
		PdfGraphicsFactory.commitEdits(page);
		if (refresh) {
			PdfGraphicsFactory.invalidatePage(page);
		}
	}

	/** The text object a text edit can open on. */
	public TextContent toEditTarget(TextContent text) {
		// The same object is returned, now marked editable.
		text.setEditable(true);
		return text;
	}

	/** The selection of the editor's content tool. */
	public SelectionManager getAnnotationSetter() {
		return selection;
	}
}
