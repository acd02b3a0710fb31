package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Match the views at the bottom: an arrow head against an edge.
 */
public class MatchBottomIcon extends AnnotationIcon {

	public MatchBottomIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		Path2D.Double p = new Path2D.Double();
		// The tip at 760 stops 80 short of the edge line at 840; the head is filled last.
		p.moveTo(480, 760); p.lineTo(300, 540); p.lineTo(660, 540); p.closePath();
		draw(g2d, new Line2D.Double(160, 840, 800, 840), 60);
		g2d.fill(p);
	}
}
