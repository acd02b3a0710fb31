package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Views one above the other: a frame split by a horizontal line.
 */
public class SplitHorizontalIcon extends AnnotationIcon {

	public SplitHorizontalIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		draw(g2d, new Rectangle2D.Double(100, 100, 760, 760), 50);
		// The divider spans the frame's full width at y 480, its middle.
		draw(g2d, new Line2D.Double(100, 480, 860, 480), 50);
	}
}
