package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Circle annotation.
 */
public class CircleIcon extends AnnotationIcon {

	public CircleIcon(int size) {
		super(size, null);
	}

	public CircleIcon(int size, Color color) {
		super(size, color);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		// The 80-wide stroke is centred on the outline, so it reaches from 100 to 860.
		draw(g2d, new Ellipse2D.Double(140, 140, 680, 680), 80);
	}
}
