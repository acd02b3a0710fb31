package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.AnnotationField;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.undo.UndoableEdit;

import java.awt.Component;

/**
 * Sets the state of an annotation's marking note (its checkmark, "Marked" or "Unmarked"); undo puts the
 * state before back.
 */
public class CheckmarkEdit extends UndoableEdit {

	private final AnnotationField field;
	private final PDFViewerBean viewer;
	private final int pageIndex;
	private String state;

	public CheckmarkEdit(AnnotationField field, String state, PDFViewerBean viewer, int pageIndex) {
		this.field = field;
		this.state = state;
		this.viewer = viewer;
		this.pageIndex = pageIndex;
		setName(LocalizedStrings.get("MarkwithCheckmark"));
	}

	@Override
	public void redo() {
		swap();
	}

	@Override
	public void undo() {
		swap();
	}

	/** Gives the note the kept state and keeps the one it had. */
	private void swap() {
		// Read before the change so that the next call can restore it. Redo and undo are the same
		// swap, so repeated calls alternate between the two states.
		String previous = field.getState();
		// A null kept state clears the value instead of setting it.
		if (state == null)
			field.clearValue();
		else
			field.setValue(state);
		state = previous;
		Annotation2 marked = field.getIRTAnnotation();
		Component comp = marked != null ? marked.getComponent() : null;
		// If the marked annotation has no component, the page view looked up at pageIndex + 1 is
		// repainted instead, when there is one.
		if (comp != null)
			comp.repaint();
		else if (viewer.getPageView(pageIndex + 1) != null)
			viewer.getPageView(pageIndex + 1).repaint();
	}
}
