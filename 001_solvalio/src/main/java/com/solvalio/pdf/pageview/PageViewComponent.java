package com.solvalio.pdf.pageview;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.RotatedBounds;
import com.solvalio.pdfViewer.PDFViewerBean;

/**
 * Base of the components laid out on a page view (the pages and what lies on them). Each has base
 * bounds in page display units, a rotation and a scale; its size is the base size rotated and
 * scaled. The view transform maps base coordinates to component pixels.
 */
public class PageViewComponent extends JComponent {

	/** Screen pixels per point (screen resolution / 72), applied on top of every scale. */
	public static double dpiScale = 1.0;

	/** The scale in pixels per display unit: the zoom factor times {@link #dpiScale}. */
	protected double scaleFactor = dpiScale;

	private double rotation;
	private Rectangle baseBounds = new Rectangle();

	/** Sets the bounds in display units at scale 1 and no rotation, and resizes. */
	public void setBaseBounds(Rectangle baseBounds) {
		// The rectangle is copied, so later changes by the caller do not move this component.
		this.baseBounds = new Rectangle(baseBounds);
		updateSize();
	}

	/** Sets the base bounds from a rectangle in page display units, without laying out again. */
	public void setPageRect(Rectangle2D pageRect) {
		// getBounds rounds outward to whole units. Nothing is laid out here, so call refreshBounds
		// afterwards.
		baseBounds = pageRect.getBounds();
	}

	/** Lays the component out again from its base bounds. */
	public void refreshBounds() {
		updateSize();
	}

	/** Moves the component by dx, dy pixels and its base bounds by the same distance in display units. */
	public void moveByOffset(int dx, int dy) {
		setLocation(getX() + dx, getY() + dy);
		// The pixel delta is converted with the parent's inverse transform; under any other parent
		// it is taken one to one. At scale 2 with no rotation, 10 pixels move the base bounds by
		// 5.
		AffineTransform inverse = getParent() instanceof PageViewComponent
				? ((PageViewComponent) getParent()).getInverseViewTransform() : new AffineTransform();
		Point2D d = inverse.deltaTransform(new Point2D.Double(dx, dy), null);
		// Rounding means many small moves can drift the base bounds away from the pixel location.
		baseBounds.translate((int) Math.round(d.getX()), (int) Math.round(d.getY()));
	}

	/** Sets the rotation in radians, clockwise, and resizes. */
	public void setRotation(double theta) {
		rotation = theta;
		updateSize();
		// Child page view components take the same rotation; annotation components recompute their
		// own bounds.
		for (Component c : getComponents()) {
			if (c instanceof PageViewComponent) {
				((PageViewComponent) c).setRotation(theta);
			} else if (c instanceof com.solvalio.pdf.annotations.handles.AnnotationComponent2) {
				((com.solvalio.pdf.annotations.handles.AnnotationComponent2) c).updateBounds();
			}
		}
	}

	public double getRotation() {
		return rotation;
	}

	/** Sets the zoom factor (1 is 100%) and resizes, with the components placed on this one. */
	public void setScale(double factor) {
		// With a dpiScale of 2, a factor of 1.5 gives 3 pixels per unit. Children get the raw
		// factor because they apply dpiScale themselves.
		scaleFactor = factor * dpiScale;
		updateSize();
		for (Component c : getComponents()) {
			if (c instanceof PageViewComponent) {
				((PageViewComponent) c).setScale(factor);
			} else if (c instanceof com.solvalio.pdf.annotations.handles.AnnotationComponent2) {
				((com.solvalio.pdf.annotations.handles.AnnotationComponent2) c).updateBounds();
			}
		}
	}

	/**
	 * Places the component on this one at the given z-order index. A page view component takes
	 * this one's scale and rotation and is laid out from its base bounds.
	 */
	public void addPageComponent(Component c, int index) {
		// The component is added first so it has this as its parent when updateSize places it. The
		// fields are copied rather than set through setScale, which would apply dpiScale a second
		// time.
		add(c, index);
		if (c instanceof PageViewComponent) {
			PageViewComponent pvc = (PageViewComponent) c;
			pvc.scaleFactor = scaleFactor;
			pvc.rotation = rotation;
			pvc.updateSize();
		}
	}

	/** The scale in pixels per display unit. */
	public double getScale() {
		return scaleFactor;
	}

	private RotatedBounds rotated() {
		return ObjectUtils.getRotationTransform(rotation, scaleFactor, baseBounds.width, baseBounds.height);
	}

	/** The page this component lies on: that of the page view component it is placed on, or null. */
	public IPDFPage getPage() {
		return getParent() instanceof PageViewComponent ? ((PageViewComponent) getParent()).getPage() : null;
	}

	/** The viewer showing this component: that of the page view component it is placed on, or null. */
	public PDFViewerBean getViewer() {
		return getParent() instanceof PageViewComponent ? ((PageViewComponent) getParent()).getViewer() : null;
	}

	/** The viewer showing this component; the same as getViewer. */
	public PDFViewerBean getBean() {
		return getViewer();
	}

	/** Maps base (display unit) coordinates to component pixels. */
	public AffineTransform getViewTransform() {
		return rotated().transform;
	}

	/** Maps component pixels to base (display unit) coordinates. */
	public AffineTransform getInverseViewTransform() {
		try {
			// A singular transform, such as one at zero scale, falls back to identity.
			return getViewTransform().createInverse();
		} catch (NoninvertibleTransformException e) {
			return new AffineTransform();
		}
	}

	/** Maps page coordinates to component pixels. */
	public AffineTransform getPageTransform() {
		return getViewTransform();
	}

	/** Maps component pixels to page coordinates. */
	public AffineTransform getInverseTransform() {
		try {
			return getPageTransform().createInverse();
		} catch (NoninvertibleTransformException e) {
			return new AffineTransform();
		}
	}

	/**
	 * A component on another page view component is placed where its base bounds fall in the
	 * other's view; any other one only takes its rotated and scaled size.
	 */
	private void updateSize() {
		Dimension d;
		if (getParent() instanceof PageViewComponent) {
			// The size is the bounding box of the transformed base rectangle, so rotation by other
			// than a right angle enlarges it.
			Rectangle r = ((PageViewComponent) getParent()).getViewTransform().createTransformedShape(baseBounds).getBounds();
			d = r.getSize();
			setLocation(r.getLocation());
		} else {
			Point2D size = rotated().size;
			// Rotation can make the size's components negative, hence abs. Ceil makes sure the
			// size covers the content: 100.2 becomes 101.
			d = new Dimension((int) Math.ceil(Math.abs(size.getX())), (int) Math.ceil(Math.abs(size.getY())));
		}
		setPreferredSize(d);
		setSize(d);
		revalidate();
		repaint();
	}

	/** The same as getRotation: the rotation in radians, clockwise. */
	public double getRotationRadians() {
		return getRotation();
	}
}
