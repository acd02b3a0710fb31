package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.MarkupAnnotation;
import com.solvalio.pdf.annotations.comments.PolylineComment;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.undo.UndoableEdit;

import java.awt.geom.Point2D;

/**
 * Undoable move of one vertex of a polygon or polyline. Undo and redo both swap the vertex with the
 * stored position, so repeated calls alternate between the two.
 */
public class VertexMoveEdit extends UndoableEdit {
	private final MarkupAnnotation annotation;
	private final int index;
	private Point2D position;
	private final PDFViewerBean viewer;

	/**
	 * @param position the vertex's position before the move, in page space
	 */
	public VertexMoveEdit(MarkupAnnotation annotation, int index, Point2D position, PDFViewerBean viewer) {
		this.annotation = annotation;
		this.index = index;
		// Cloned so that the caller may go on changing its point.
		this.position = (Point2D) position.clone();
		this.viewer = viewer;
		setPresentationName(LocalizedStrings.getString("MoveVertex"));
	}

	@Override
	public void redo() throws PDFException {
		swap();
	}

	@Override
	public void undo() throws PDFException {
		swap();
	}

	private void swap() {
		Point2D v = annotation.getVertices().getVertex(index);
		// v is the vertex itself and setLocation changes it in place, so its position is copied
		// first.
		Point2D old = (Point2D) v.clone();
		v.setLocation(position);
		// vertex 0's closing copy, the last vertex, moves with it, as in VertexDragHandler.setPosition
		if (index == 0 && !(annotation instanceof PolylineComment))
			annotation.getVertices().getVertex(annotation.getVertices().getVertexCount() - 1).setLocation(position);
		// The position it had is kept, so the next call moves it back.
		position = old;
		// The rectangle follows the moved vertex before the component takes its bounds from it.
		annotation.revalidateRectangle();
		if (annotation.getComponent() instanceof AnnotationComponent2)
			((AnnotationComponent2) annotation.getComponent()).updateBounds();
		if (annotation.getComponent() != null)
			annotation.getComponent().repaint();
		PDFPage p = (PDFPage) annotation.getPage();
		// The viewer is told of the change only when the annotation is on a page.
		if (p != null)
			viewer.documentChanged(new DocumentEvent(null, 12, p.getPageIndex(), annotation));
	}
}
