package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Line annotation.
 */
public class LineIcon extends AnnotationIcon {

	public LineIcon(int size) {
		super(size, null);
	}

	public LineIcon(int size, Color color) {
		super(size, color);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		// Runs from bottom-left to top-right, symmetric about 480,480.
		draw(g2d, new Line2D.Double(160, 800, 800, 160), 80);
	}
}
