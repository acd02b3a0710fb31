package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfNotes.PDFNotesBean;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**
 * An annotation component that a placing tool draws on the page: it follows the mouse, shows its
 * properties dialog and makes the component for the next annotation of its kind.
 */
public interface AnnotationTool extends PropertiesTool {

	/** Mouse press, drag and release phases passed to {@link #handleDrag}. */
	public static final int START = 0;
	/**
	 * FINISH is 3, not 2: always compare with the constants, never by order.
	 */
	public static final int DRAG = 1;
	public static final int FINISH = 3;

	/**
	 * Follows the mouse while the annotation is drawn.
	 *
	 * @param phase START, DRAG or FINISH
	 * @param start the press point
	 * @param last the previous drag point, null at start and finish
	 * @param current the current point
	 * @return false when the drawing is not finished (a point is added instead)
	 */
	public boolean handleDrag(int phase, Point2D start, Point2D last, Point2D current);

	/** What happens after creation: one of the SHOW_* modes of the tool defaults. */
	public int getShowOption();

	/** The size given to an annotation placed with a click instead of a drag. */
	public Dimension getMinimumAnnotSize();

	/** A new component of the same kind and settings for the next annotation on the page view. */
	public AnnotationTool createCopy(PDFNotesBean notesBean, PageViewPanel pageView);

	/** Shows the properties dialog. */
	public default int showProperties(Window parent, boolean offerDelete) {
		return showPropertiesDialog(parent, offerDelete, false);
	}

	/** Moves the component, and the annotation with it, by the given display offset. */
	public default void translateBy(int dx, int dy) {
		// Every implementor must be an AnnotationComponent2, or this cast throws
		// ClassCastException.
		AnnotationComponent2 c = (AnnotationComponent2) this;
		try {
			// The inverse page transform turns the display offset into page units. deltaTransform
			// leaves out the translation, so only scale and rotation count: at scale 2, dx = 10
			// moves the annotation by 5.
			Point2D d = c.getPageTransform().createInverse().deltaTransform(new Point2D.Double(dx, dy), null);
			c.getAnnotation().shiftRectangle(d.getX(), d.getY());
		} catch (NoninvertibleTransformException e) {
			return;
		}
		c.updateBounds();
	}

	/**
	 * Moves the drawn geometry, made in the coordinates of the pane above the pages, into the page of
	 * the given view, before the annotation is added to the page. This default shifts the annotation
	 * rectangle out of the view's offset; tools with vertices or end points move those instead.
	 */
	public default void attachTo(PageViewComponent pageView) {
		// This is the view's position, negated and turned into page units: a view at x = 100 with
		// scale 2 shifts the rectangle by -50.
		Point2D d = pageView.getInverseTransform().deltaTransform(new Point2D.Double(-pageView.getX(), -pageView.getY()), null);
		((AnnotationComponent2) this).getAnnotation().shiftRectangle(d.getX(), d.getY());
	}
}
