package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Search: a magnifying glass.
 */
public class SearchIcon extends AnnotationIcon {

	public SearchIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		draw(g2d, new Ellipse2D.Double(120, 120, 480, 480), 70);
		// The handle starts about 255 from the lens centre (360,360), just past the rim at 240.
		draw(g2d, new Line2D.Double(540, 540, 840, 840), 110);
	}
}
