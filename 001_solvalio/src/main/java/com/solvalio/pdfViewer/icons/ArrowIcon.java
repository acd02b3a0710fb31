package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Line annotation with an arrow head.
 */
public class ArrowIcon extends AnnotationIcon {

	public ArrowIcon(int size) {
		super(size, null);
	}

	public ArrowIcon(int size, Color color) {
		super(size, color);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		draw(g2d, new Line2D.Double(160, 800, 760, 200), 80);
		Path2D.Double p = new Path2D.Double();
		// The head is a filled closed triangle at the upper right; the shaft stops at 760, 200,
		// short of the tip.
		p.moveTo(840, 120); p.lineTo(500, 220); p.lineTo(740, 460); p.closePath();
		g2d.fill(p);
	}
}
