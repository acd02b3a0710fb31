package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Chat note: two overlapping speech bubbles.
 */
public class ChatIcon extends AnnotationIcon {

	public ChatIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		draw(g2d, new RoundRectangle2D.Double(80, 120, 520, 380, 120, 120), 50);
		Path2D.Double p = new Path2D.Double();
		// The second bubble is filled and overlaps the outlined first one; its tail points down to
		// 800, 860.
		p.moveTo(360, 420); p.lineTo(360, 720); p.lineTo(700, 720); p.lineTo(800, 860); p.lineTo(780, 720); p.lineTo(880, 720); p.lineTo(880, 420); p.closePath();
		g2d.fill(p);
	}
}
