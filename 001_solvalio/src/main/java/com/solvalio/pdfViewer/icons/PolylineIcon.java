package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Polyline annotation: an open zigzag.
 */
public class PolylineIcon extends AnnotationIcon {

	public PolylineIcon(int size) {
		super(size, null);
	}

	public PolylineIcon(int size, Color color) {
		super(size, color);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		Path2D.Double p = new Path2D.Double();
		// No closePath, so the stroke is an open zigzag rather than a closed shape.
		p.moveTo(120, 760); p.lineTo(360, 240); p.lineTo(600, 700); p.lineTo(840, 200);
		g2d.setPaint(c);
		draw(g2d, p, 70);
	}
}
