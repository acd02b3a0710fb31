package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdfNotes.dialogs.TextMarkupShape;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.undo.UndoableEdit;

import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves annotations on their pages by a distance the user dragged or keyed in screen pixels. The
 * distance is turned into page units when the edit is made, so undo and redo move by the same amount
 * at any zoom.
 */
public class OffsetEdit extends UndoableEdit {

	private final List<AnnotationComponent2> components;
	private final List<Point2D> pageOffsets = new ArrayList<Point2D>();
	private final PDFViewerBean viewer;

	/**
	 * @param dx horizontal distance in pixels of the page view
	 * @param dy vertical distance in pixels of the page view
	 */
	public OffsetEdit(List<? extends AnnotationComponent> components, int dx, int dy, PDFViewerBean viewer) {
		this.components = new ArrayList<AnnotationComponent2>();
		for (AnnotationComponent c : components)
			this.components.add((AnnotationComponent2) c);
		this.viewer = viewer;
		for (AnnotationComponent2 comp : this.components) {
			Point2D offset;
			try {
				// deltaTransform leaves out translation, so only the distance is converted. For
				// example, under a transform that scales by 2, a 10-pixel drag becomes 5 page
				// units.
				offset = comp.getPageTransform().createInverse().deltaTransform(new Point2D.Double(dx, dy), null);
			} catch (NoninvertibleTransformException e) {
				// A transform that cannot be inverted gives that component a zero move instead of
				// failing the whole edit.
				offset = new Point2D.Double(0, 0);
			}
			// Offsets are kept index for index with components, which move() relies on.
			pageOffsets.add(offset);
		}
		setPresentationName(LocalizedStrings.getString("MoveAnnotations"));
	}

	/** Moves the annotations the first time. */
	@Override
	public void apply() {
		move(1);
	}

	@Override
	public void redo() {
		move(1);
	}

	@Override
	public void undo() {
		move(-1);
	}

	private void move(int direction) {
		for (int i = 0; i < components.size(); i++) {
			AnnotationComponent2 comp = components.get(i);
			if (comp instanceof TextMarkupShape)
				continue; // selected with others, it did not move with them
			Annotation2 annot = comp.getAnnotation();
			Point2D offset = pageOffsets.get(i);
			// Undo passes -1, moving back by exactly the stored page distance.
			annot.shiftRectangle(direction * offset.getX(), direction * offset.getY());
			comp.updateBounds();
			comp.repaint();
		}
		if (viewer != null) {
			viewer.repaint();
		}
	}
}
