package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Next: a downward arrow head.
 */
public class NextIcon extends AnnotationIcon {

	public NextIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		Path2D.Double p = new Path2D.Double();
		// Left open, so the stroke is a chevron rather than a triangle, pointing at 480,620.
		p.moveTo(200, 340); p.lineTo(480, 620); p.lineTo(760, 340);
		g2d.setPaint(c);
		draw(g2d, p, 80);
	}
}
