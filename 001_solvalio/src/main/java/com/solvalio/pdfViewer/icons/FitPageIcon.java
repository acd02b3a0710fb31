package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Fit page: a page with arrows to its four edges.
 */
public class FitPageIcon extends AnnotationIcon {

	public FitPageIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		draw(g2d, new Rectangle2D.Double(160, 80, 640, 800), 50);
		// The lines cross at 480,480, the frame's centre (160 + 640 / 2, 80 + 800 / 2).
		draw(g2d, new Line2D.Double(480, 220, 480, 740), 50);
		draw(g2d, new Line2D.Double(300, 480, 660, 480), 50);
	}
}
