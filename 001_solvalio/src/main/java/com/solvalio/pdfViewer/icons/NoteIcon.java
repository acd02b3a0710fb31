package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Sticky note: a speech bubble with lines.
 */
public class NoteIcon extends AnnotationIcon {

	public NoteIcon(int size) {
		super(size, null);
	}

	public NoteIcon(int size, Color color) {
		super(size, color);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		Path2D.Double p = new Path2D.Double();
		// The tail runs from 460 on the bottom edge to a tip at 220,860 and back at 260.
		p.moveTo(100, 120); p.lineTo(860, 120); p.lineTo(860, 640); p.lineTo(460, 640); p.lineTo(220, 860); p.lineTo(260, 640); p.lineTo(100, 640); p.closePath();
		// The body takes c at alpha 90, and the outline in full c goes over it.
		g2d.setPaint(new Color(c.getRed(), c.getGreen(), c.getBlue(), 90));
		g2d.fill(p);
		g2d.setPaint(c);
		draw(g2d, p, 50);
		draw(g2d, new Line2D.Double(240, 300, 720, 300), 50);
		draw(g2d, new Line2D.Double(240, 460, 620, 460), 50);
	}
}
