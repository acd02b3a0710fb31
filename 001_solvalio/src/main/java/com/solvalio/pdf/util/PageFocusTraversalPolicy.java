package com.solvalio.pdf.util;

import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.form.acroform.AcroFormImpl;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.geom.Rectangle2D;
import java.util.Comparator;
import java.util.Vector;

/**
 * Focus order of the components on one page. The page adds its annotation components at index 0
 * in tab order, so the tab order is the reverse of the container order; only the page's own
 * children take the focus.
 */
public class PageFocusTraversalPolicy extends ContainerOrderFocusTraversalPolicy {
	private final Container page;

	public PageFocusTraversalPolicy(Container page) {
		this.page = page;
	}

	@Override
	protected boolean accept(Component c) {
		// Only direct children of the page take focus; deeper components are skipped.
		return c.getParent() == page && super.accept(c);
	}

	@Override
	public Component getComponentAfter(Container root, Component c) {
		// Next and previous are swapped because the container order is the reverse of the tab
		// order.
		return super.getComponentBefore(root, c);
	}

	@Override
	public Component getComponentBefore(Container root, Component c) {
		return super.getComponentAfter(root, c);
	}

	@Override
	public Component getFirstComponent(Container root) {
		// For the same reason, the first in tab order is the last in the container.
		return super.getLastComponent(root);
	}

	@Override
	public Component getLastComponent(Container root) {
		return super.getFirstComponent(root);
	}

	/**
	 * Sorts the annotations of a page by the page's tab order (/Tabs): "R" by rows, "C" by
	 * columns, both as the page is shown with its rotation; any other order ("S", the structure
	 * order, or none) keeps the order of the page's /Annots array. The form is not needed for these
	 * orders and may be null.
	 */
	public static Vector<Annotation> sortByTabOrder(Vector<Annotation> annots, AcroFormImpl form, String tabOrder, int rotation) {
		// Null, fewer than two annotations, or an order other than R or C returns the same vector,
		// not a copy.
		if (annots == null || annots.size() < 2 || !("R".equals(tabOrder) || "C".equals(tabOrder)))
			return annots;
		final boolean rows = "R".equals(tabOrder);
		// Negative rotations are brought into 0..359: -90 becomes 270.
		final int rot = ((rotation % 360) + 360) % 360;
		Vector<Annotation> sorted = new Vector<Annotation>(annots);
		// The stable sort keeps the array order of annotations on the same row or column.
		sorted.sort(Comparator.comparingDouble((Annotation a) -> key(a, rot, rows)).thenComparingDouble(a -> key(a, rot, !rows)));
		return sorted;
	}

	/**
	 * The position of the annotation's top-left corner as shown: its distance from the top (vertical)
	 * or from the left edge (horizontal). Rectangles are in page space with y down.
	 */
	private static double key(Annotation a, int rot, boolean vertical) {
		Rectangle2D r = a.getRectangle();
		// An annotation without a rectangle sorts as if it sat at 0 on both keys.
		if (r == null)
			return 0;
		// Where the far edge of the page becomes the shown top or left, the coordinate is negated
		// so larger values sort first.
		switch (rot) {
		case 90:
			return vertical ? r.getMinX() : -r.getMaxY();
		case 180:
			return vertical ? -r.getMaxY() : -r.getMaxX();
		case 270:
			return vertical ? -r.getMaxX() : r.getMinY();
		default:
			return vertical ? r.getMinY() : r.getMinX();
		}
	}
}
