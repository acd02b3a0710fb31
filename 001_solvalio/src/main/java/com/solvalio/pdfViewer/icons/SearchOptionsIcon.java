package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Search options: a magnifying glass with a drop-down arrow.
 */
public class SearchOptionsIcon extends AnnotationIcon {

	public SearchOptionsIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		draw(g2d, new Ellipse2D.Double(80, 80, 420, 420), 60);
		// The handle starts about 212 from the lens centre (290,290), at its rim of 210. The
		// triangle marks a drop-down.
		draw(g2d, new Line2D.Double(440, 440, 640, 640), 90);
		Path2D.Double p = new Path2D.Double();
		p.moveTo(580, 760); p.lineTo(900, 760); p.lineTo(740, 900); p.closePath();
		g2d.fill(p);
	}
}
