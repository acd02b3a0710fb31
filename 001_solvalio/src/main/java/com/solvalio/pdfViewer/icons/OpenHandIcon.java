package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

/**
 * Hand tool cursor: an open hand.
 */
public class OpenHandIcon extends AnnotationIcon {
	/** Length of the fingers above the palm on the design grid. */
	private static final double FINGER = 330;

	public OpenHandIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Area hand = new Area(new RoundRectangle2D.Double(230, 430, 500, 440, 160, 160));
		double top = 430 - FINGER;
		for (int i = 0; i < 4; i++) {
			double x = 250 + i * 115;
			// the middle fingers reach a little higher
			double t = top - (i == 1 || i == 2 ? 40 : 0);
			hand.add(new Area(new RoundRectangle2D.Double(x, t, 110, 560 - t, 110, 110)));
		}
		// the thumb, to the left of the palm
		hand.add(new Area(new RoundRectangle2D.Double(120, 520, 200, 110, 110, 110)));
		g2d.setPaint(Color.WHITE);
		g2d.fill(hand);
		g2d.setPaint(highlighted ? highlightColor : color);
		draw(g2d, hand, 45);
	}
}
