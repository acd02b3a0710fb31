package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Tags pane: a label tag.
 */
public class TagsIcon extends AnnotationIcon {

	public TagsIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		Path2D.Double p = new Path2D.Double();
		p.moveTo(100, 140); p.lineTo(520, 140); p.lineTo(860, 480); p.lineTo(520, 820); p.lineTo(100, 400); p.closePath();
		g2d.setPaint(c);
		draw(g2d, p, 55);
		// The hole is filled in c and centred at (300,320), near the square end.
		g2d.fill(new Ellipse2D.Double(240, 260, 120, 120));
	}
}
