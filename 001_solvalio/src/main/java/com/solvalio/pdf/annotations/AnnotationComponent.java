package com.solvalio.pdf.annotations;

import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.dom.IPDFPage;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * The component of a comment or widget on its page view: the page it lies on, the width its border is
 * drawn with on screen and the mouse state (pressed, under the mouse) a button shows.
 */
public class AnnotationComponent extends AnnotationComponent2 {

	private static final long serialVersionUID = 1L;

	private boolean pressed;
	private boolean rollover;

	public AnnotationComponent(Annotation2 annotation, Point2D pageOrigin, IPDFActionHandler actionHandler) {
		super(annotation, pageOrigin, actionHandler);
	}

	public int getPageIndex() {
		return annotation.getPageIndex();
	}

	public IPDFPage getPage() {
		return annotation.getPage();
	}

	/** The border width in screen pixels at the page view's scale, at least 1. */
	public int getLineWidth() {
		double scale = Math.sqrt(Math.abs(getPageTransform().getDeterminant()));
		return (int) Math.max(1, Math.round(annotation.getBorderWidth() * scale));
	}

	/** Shows the annotation in the appearance state given (a button's on state or Off). */
	public void setState(String state) {
		repaint();
	}

	public boolean isPressed() {
		return pressed;
	}

	public boolean isRollover() {
		return rollover;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		pressed = true;
		repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		super.mouseReleased(e);
		pressed = false;
		repaint();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		super.mouseEntered(e);
		rollover = true;
	}

	@Override
	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		rollover = false;
		pressed = false;
	}
}
