package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Comments pane: a speech bubble.
 */
public class ToolbarIcon extends AnnotationIcon {

	public ToolbarIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		Path2D.Double p = new Path2D.Double();
		// Outline only, no fill. The tail runs from 440 on the bottom edge to a tip at 220,840.
		p.moveTo(100, 140); p.lineTo(860, 140); p.lineTo(860, 640); p.lineTo(440, 640); p.lineTo(220, 840); p.lineTo(240, 640); p.lineTo(100, 640); p.closePath();
		g2d.setPaint(c);
		draw(g2d, p, 60);
	}
}
