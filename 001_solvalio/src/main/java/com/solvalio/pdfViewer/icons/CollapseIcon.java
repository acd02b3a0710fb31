package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Collapse all: an upward chevron over a bar.
 */
public class CollapseIcon extends AnnotationIcon {

	public CollapseIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		Path2D.Double p = new Path2D.Double();
		// The chevron's apex at 480, 420 points up; the bar sits above it at 220.
		p.moveTo(200, 700); p.lineTo(480, 420); p.lineTo(760, 700);
		g2d.setPaint(c);
		draw(g2d, p, 80);
		draw(g2d, new Line2D.Double(180, 220, 780, 220), 80);
	}
}
