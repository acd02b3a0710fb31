package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Match the views at the left: an arrow head against an edge.
 */
public class MatchLeftIcon extends AnnotationIcon {

	public MatchLeftIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		Path2D.Double p = new Path2D.Double();
		// The tip at 200 stops 80 short of the edge line at 120; the head is filled last.
		p.moveTo(200, 480); p.lineTo(420, 300); p.lineTo(420, 660); p.closePath();
		draw(g2d, new Line2D.Double(120, 160, 120, 800), 60);
		g2d.fill(p);
	}
}
