package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.undo.UndoableEdit;

import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * A change of a free text annotation's text. The page component's bounds before the change are
 * kept too, since the box grows with the text; undo restores both.
 */
public class TextEdit extends UndoableEdit {

	protected final FreeTextAnnotation annotation;
	private final String newText;
	private final String oldText;
	private final Rectangle oldBounds;
	private final Rectangle newBounds;

	/**
	 * @param oldBounds the page component's bounds before the change, or null when they did not change
	 */
	public TextEdit(FreeTextAnnotation annotation, String newText, String oldText, Rectangle oldBounds) {
		this.annotation = annotation;
		this.newText = newText;
		this.oldText = oldText;
		this.oldBounds = oldBounds;
		JComponent comp = annotation.getComponent();
		// The new bounds are read here, so the component must already have its changed size. With
		// no old bounds neither is kept, and undo and redo leave the bounds alone.
		this.newBounds = comp == null || oldBounds == null ? null : comp.getBounds();
		setPresentationName(LocalizedStrings.getString("EditText"));
	}

	/** Applies the change the first time. */
	public void execute() throws PDFException {
		apply();
	}

	@Override
	public void redo() throws PDFException {
		apply(newText, newBounds);
	}

	@Override
	public void undo() throws PDFException {
		apply(oldText, oldBounds);
	}

	private void apply(String text, Rectangle bounds) {
		// The text is set first and the bounds after it, so refreshAppearance draws the final text
		// in the final box.
		annotation.setTextAndNotify(text, true);
		JComponent comp = annotation.getComponent();
		if (comp != null && bounds != null) {
			comp.setBounds(bounds);
		}
		annotation.refreshAppearance();
		if (comp != null) {
			comp.repaint();
		}
	}
}
