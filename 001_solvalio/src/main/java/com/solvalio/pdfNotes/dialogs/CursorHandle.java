package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Cursor;

/**
 * A handle with a cursor of its own (a measuring line's end points and label), which the owning component
 * places; with a move cursor dragging it moves the component.
 */
public class CursorHandle extends ResizeCursorComponent {

	/**
	 * @param number which of the owner's handles this is (the owner keeps the handle it gets back)
	 */
	public CursorHandle(AnnotationComponent2 annotationComponent, Cursor cursor, PDFViewerBean viewer, int number) {
		super(annotationComponent, cursor, viewer);
	}
}
