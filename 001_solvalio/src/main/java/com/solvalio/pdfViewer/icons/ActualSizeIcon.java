package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Actual size: a page marked 1:1.
 */
public class ActualSizeIcon extends AnnotationIcon {

	public ActualSizeIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		draw(g2d, new Rectangle2D.Double(160, 80, 640, 800), 50);
		// Two bars with two dots between them form the 1:1 mark inside the page outline.
		draw(g2d, new Line2D.Double(340, 340, 340, 620), 60);
		draw(g2d, new Line2D.Double(620, 340, 620, 620), 60);
		g2d.fill(new Ellipse2D.Double(445, 380, 70, 70));
		g2d.fill(new Ellipse2D.Double(445, 510, 70, 70));
	}
}
