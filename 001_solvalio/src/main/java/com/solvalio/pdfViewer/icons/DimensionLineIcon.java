package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Distance measurement: a line with end ticks.
 */
public class DimensionLineIcon extends AnnotationIcon {

	public DimensionLineIcon(int size) {
		super(size, null);
	}

	public DimensionLineIcon(int size, Color color) {
		super(size, color);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		draw(g2d, new Line2D.Double(120, 480, 840, 480), 60);
		draw(g2d, new Line2D.Double(120, 300, 120, 660), 60);
		draw(g2d, new Line2D.Double(840, 300, 840, 660), 60);
		Path2D.Double p = new Path2D.Double();
		p.moveTo(150, 480); p.lineTo(330, 390); p.lineTo(330, 570); p.closePath();
		// Both heads are closed subpaths of one path, so one fill draws them; their tips sit 30
		// inside the end ticks.
		p.moveTo(810, 480); p.lineTo(630, 390); p.lineTo(630, 570); p.closePath();
		g2d.fill(p);
	}
}
