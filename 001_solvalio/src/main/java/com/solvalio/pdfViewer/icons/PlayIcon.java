package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Play: a triangle pointing right.
 */
public class PlayIcon extends AnnotationIcon {

	public PlayIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		Path2D.Double p = new Path2D.Double();
		// The tip is at 820,480 on the vertical middle; the base runs from 120 to 840.
		p.moveTo(220, 120); p.lineTo(820, 480); p.lineTo(220, 840); p.closePath();
		g2d.setPaint(c);
		g2d.fill(p);
	}
}
