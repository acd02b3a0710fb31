package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Fit width: a page with a double arrow across it.
 */
public class FitWidthIcon extends AnnotationIcon {

	public FitWidthIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		draw(g2d, new Rectangle2D.Double(160, 80, 640, 800), 50);
		draw(g2d, new Line2D.Double(240, 480, 720, 480), 50);
		Path2D.Double p = new Path2D.Double();
		// Both heads share one path and one fill. Their tips at 220 and 740 reach 20 past the
		// shaft ends.
		p.moveTo(220, 480); p.lineTo(360, 380); p.lineTo(360, 580); p.closePath();
		p.moveTo(740, 480); p.lineTo(600, 380); p.lineTo(600, 580); p.closePath();
		g2d.fill(p);
	}
}
