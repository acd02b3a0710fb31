package com.solvalio.pdf.content.extraction;

import com.solvalio.pdf.content.GraphicsState;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.TextRunContent;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * A run of text taken from a page for extraction: the text element, the graphics state it is
 * shown with and the transform from its user space to page space.
 */
public class ExtractedItem {
	private final TextRunContent run;
	private final GraphicsState state;
	private final AffineTransform transform;
	/**
	 * The box is worked out on first use and kept afterwards.
	 */
	private Rectangle2D bounds;

	public ExtractedItem(TextRunContent run, GraphicsState state, AffineTransform transform) {
		this.run = run;
		this.state = state;
		this.transform = transform;
	}

	public TextRunContent getTextRun() {
		return run;
	}

	public GraphicsState getGraphicsState() {
		return state;
	}

	public AffineTransform getTransform() {
		return transform;
	}

	/** The characters of the run. */
	public String getText() {
		return new String(run.getText());
	}

	/** The box the run covers in PDF page space, laid out with the run's text state. */
	public Rectangle2D getBounds() {
		if (bounds == null) {
			// A 1x1 image is enough, since the context serves only to measure. The text state is
			// given a copy so that the throwaway context shares nothing with the item.
			RenderContext rc = new RenderContext(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB));
			rc.getGraphicsState().textState = state.textState.copy();
			// getBounds2D gives the upright box around the transformed shape, so a rotated run is
			// given the box that encloses it.
			bounds = transform.createTransformedShape(run.getBounds(rc)).getBounds2D();
		}
		return bounds;
	}

	/** The angle in radians of the run's baseline in page space. */
	public double getRotation() {
		AffineTransform t = new AffineTransform(transform);
		t.concatenate(state.textState.getTextMatrix());
		// This is the angle of the transformed x axis: 0 for the identity, and pi/2 where scaleX
		// is 0 and shearY is 1.
		return Math.atan2(t.getShearY(), t.getScaleX());
	}
}
