package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

/**
 * The component of an annotation that the notes bean draws and edits (note, shape, line, caret,
 * attachment, sound), holding the annotation
 * as {@code annot} for its subclasses.
 */
public class NotesAnnotationComponent extends AnnotationComponent2 {

	private static final long serialVersionUID = 1L;

	protected final Annotation2 annot;

	/** Page units to pixels at 100% zoom: the page view draws at getScale2D() / 100. */
	protected static final double baseScale = 1;

	public NotesAnnotationComponent(Annotation2 annot, Point2D pageOrigin, PDFViewerBean viewer) {
		super(annot, pageOrigin, viewer);
		// Kept as an Annotation2 so that subclasses can use it without casting getAnnotation().
		this.annot = annot;
	}

	/**
	 * A controller that selects and moves the component (an AnnotationHandleController); none by
	 * default. Not attached by this base: each subclass attaches its own in its constructor, and a
	 * second one would move the component twice and record each drag as two undo steps.
	 */
	protected MouseListener createController() {
		return null;
	}

	/** Takes the zoom and the bounds of the annotation at it (a note placed with a click keeps its icon size). */
	@Override
	public void setZoom(double zoom) {
		super.setZoom(zoom);
		// The bounds are recomputed after super has taken the new zoom.
		updateBounds();
	}
}
