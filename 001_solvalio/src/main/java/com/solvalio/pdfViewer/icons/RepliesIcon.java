package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Replies: a curved return arrow.
 */
public class RepliesIcon extends AnnotationIcon {

	public RepliesIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		// A quarter arc from its top (90°) to its left (180°). The head at y 280 is level with the
		// arc's top end.
		draw(g2d, new Arc2D.Double(260, 280, 600, 560, 90, 90, Arc2D.OPEN), 70);
		Path2D.Double p = new Path2D.Double();
		p.moveTo(120, 280); p.lineTo(400, 120); p.lineTo(400, 440); p.closePath();
		g2d.fill(p);
	}
}
