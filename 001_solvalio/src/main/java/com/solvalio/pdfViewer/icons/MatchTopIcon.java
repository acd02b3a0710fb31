package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Match the views at the top: an arrow head against an edge.
 */
public class MatchTopIcon extends AnnotationIcon {

	public MatchTopIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		Path2D.Double p = new Path2D.Double();
		// The tip at 200 stops 80 short of the edge line at 120; the head is filled last.
		p.moveTo(480, 200); p.lineTo(300, 420); p.lineTo(660, 420); p.closePath();
		draw(g2d, new Line2D.Double(160, 120, 800, 120), 60);
		g2d.fill(p);
	}
}
