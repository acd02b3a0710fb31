package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Sound: a loudspeaker.
 */
public class SoundIcon extends AnnotationIcon {

	public SoundIcon(int size) {
		super(size, null);
	}

	public SoundIcon(int size, Color color) {
		super(size, color);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		Path2D.Double p = new Path2D.Double();
		p.moveTo(120, 360); p.lineTo(300, 360); p.lineTo(520, 160); p.lineTo(520, 800); p.lineTo(300, 600); p.lineTo(120, 600); p.closePath();
		g2d.setPaint(c);
		g2d.fill(p);
		// Both arcs span -50° to 50°, so they open to the right of the speaker. The outer arc is
		// wider and taller.
		draw(g2d, new Arc2D.Double(440, 280, 300, 400, -50, 100, Arc2D.OPEN), 50);
		draw(g2d, new Arc2D.Double(440, 160, 440, 640, -50, 100, Arc2D.OPEN), 50);
	}
}
