package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Callout: a text box with a leader line.
 */
public class CalloutIcon extends AnnotationIcon {
	private Color borderColor;

	@Override
	public String getKey() {
		// borderColor is appended as text, "null" when unset, so icons with and without a border
		// colour get different keys.
		return super.getKey() + "/" + borderColor;
	}

	public CalloutIcon(int size) {
		super(size, null);
	}

	public CalloutIcon(int size, Color color) {
		super(size, color);
	}

	public CalloutIcon(int size, Color color, Color borderColor) {
		super(size, color);
		this.borderColor = borderColor;
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		// A set border colour is used for box and leader in both states; only the mark inside
		// follows highlighting.
		g2d.setPaint(borderColor != null ? borderColor : c);
		draw(g2d, new Rectangle2D.Double(360, 100, 500, 460), 50);
		draw(g2d, new Line2D.Double(360, 480, 120, 840), 50);
		g2d.setPaint(c);
		g2d.fill(new Rectangle2D.Double(470, 200, 280, 70));
		g2d.fill(new Rectangle2D.Double(575, 200, 70, 290));
	}
}
