package com.solvalio.pdf.annotations;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.geom.AffineTransform;

import javax.swing.JComponent;

/**
 * The component of a comment or widget on its page view: the page it lies on, the width its border is
 * drawn with on screen and the mouse state (pressed, under the mouse) a button shows.
 */
public abstract class AnnotationComponent extends JComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * Set by subclasses from mouse events; the base class only exposes them through the getters.
	 */
	protected boolean pressed;
	protected boolean rollover;

	/** The annotation this component shows. */
	public abstract Annotation2 getAnnotation();

	/** The viewer this component is shown in, or null when it is not in one. */
	public abstract PDFViewerBean getViewer();

	/** The transform from page space to the pixels of the page view holding this component. */
	public abstract AffineTransform getPageTransform();

	public int getPageIndex() {
		return getAnnotation().getPageIndex();
	}

	public IPDFPage getPage() {
		return getAnnotation().getPage();
	}

	/** The border width in screen pixels at the page view's scale, at least 1. */
	public int getLineWidth() {
		// The square root of the absolute determinant is the area scale turned into a length
		// scale, unchanged by rotation or flips. For example, zoom 1.5 gives a determinant of 2.25
		// and a scale of 1.5.
		double scale = Math.sqrt(Math.abs(getPageTransform().getDeterminant()));
		// A border of 1 at scale 1.5 rounds 1.5 to 2. A zero or very thin border still draws 1
		// pixel.
		return (int) Math.max(1, Math.round(getAnnotation().getBorderWidth() * scale));
	}

	/** Shows the annotation in the appearance state given (a button's on state or Off). */
	public void setState(String state) {
		// This base version only repaints.
		repaint();
	}

	public boolean isPressed() {
		return pressed;
	}

	public boolean isRollover() {
		return rollover;
	}
}
