package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Highlight: a marker band behind text.
 */
public class HighlightIcon extends AnnotationIcon {

	public HighlightIcon(int size) {
		super(size, null);
	}

	public HighlightIcon(int size, Color color) {
		super(size, color);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		// Alpha 150 of 255 replaces any alpha in c. The line is drawn afterwards, so it stays
		// opaque on top.
		g2d.setPaint(new Color(c.getRed(), c.getGreen(), c.getBlue(), 150));
		g2d.fill(new Rectangle2D.Double(80, 300, 800, 360));
		g2d.setPaint(Color.darkGray);
		draw(g2d, new Line2D.Double(180, 480, 780, 480), 70);
	}
}
