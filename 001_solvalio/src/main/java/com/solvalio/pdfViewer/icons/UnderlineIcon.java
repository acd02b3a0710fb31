package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Underline: a text line underlined.
 */
public class UnderlineIcon extends AnnotationIcon {

	public UnderlineIcon(int size) {
		super(size, null);
	}

	public UnderlineIcon(int size, Color color) {
		super(size, color);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		// The text line is always dark gray; only the underline takes the icon colour, or the
		// highlight colour when highlighted.
		g2d.setPaint(Color.darkGray);
		draw(g2d, new Line2D.Double(160, 420, 800, 420), 70);
		g2d.setPaint(c);
		draw(g2d, new Line2D.Double(100, 700, 860, 700), 90);
	}
}
