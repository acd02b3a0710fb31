package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Match the views at the right: an arrow head against an edge.
 */
public class MatchRightIcon extends AnnotationIcon {

	public MatchRightIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		Path2D.Double p = new Path2D.Double();
		// The tip at 760 stops 80 short of the edge line at 840; the head is filled last.
		p.moveTo(760, 480); p.lineTo(540, 300); p.lineTo(540, 660); p.closePath();
		draw(g2d, new Line2D.Double(840, 160, 840, 800), 60);
		g2d.fill(p);
	}
}
