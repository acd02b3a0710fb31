package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Squiggly underline.
 */
public class SquigglyIcon extends AnnotationIcon {

	public SquigglyIcon(int size) {
		super(size, null);
	}

	public SquigglyIcon(int size, Color color) {
		super(size, color);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(Color.darkGray);
		draw(g2d, new Line2D.Double(160, 360, 800, 360), 70);
		Path2D.Double p = new Path2D.Double();
		p.moveTo(100, 700);
		for (int i = 0; i < 8; i++) {
			// Eight points 95 apart from x 145 to 810, alternating y 600 and 700. For example, i =
			// 0 gives (145,600).
			p.lineTo(145 + i * 95, i % 2 == 0 ? 600 : 700);
		}
		g2d.setPaint(c);
		draw(g2d, p, 60);
	}
}
