package com.solvalio.pdfNotes.controls;

import com.solvalio.pdf.annotations.comments.TextStyles;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;

import javax.swing.text.SimpleAttributeSet;

/**
 * The in-place editor of a free text box whose text carries rich (styled) contents: runs keep
 * their own fonts, sizes and colours while edited.
 */
public class RichTextEditorPanel extends AnnotationTextEditor {

	private static final long serialVersionUID = 1L;

	public RichTextEditorPanel(AnnotationComponent2 pageComponent) {
		super(pageComponent);
		setTextMode(TEXT_MODE_STYLED);
	}

	@Override
	public void setVisible(boolean b) {
		setVisibleInternal(b);
	}

	/** Places the editor over its box again and lays the text out, after the box or the zoom changed. */
	public void refreshDisplay() {
		updateBounds();
		refresh();
	}

	/** Gives the selected text (all text when nothing is selected) the font size in points. */
	public void applyFontSize(float size) {
		SimpleAttributeSet attributes = new SimpleAttributeSet();
		TextStyles.setFontSize(attributes, size);
		applyAttributes(attributes);
	}

	/** Ends editing and records the changed text. */
	public void stopEditing() {
		commit();
	}

	/** Takes the keyboard focus so typing goes to the editor at its caret. */
	public void activate() {
		requestFocusInWindow();
	}
}
