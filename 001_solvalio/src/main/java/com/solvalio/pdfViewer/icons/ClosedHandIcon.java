package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Pan cursor while dragging: a closed hand.
 */
public class ClosedHandIcon extends AnnotationIcon {

	public ClosedHandIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		Area hand = new Area(new RoundRectangle2D.Double(180, 420, 600, 480, 200, 200));
		for (int i = 0; i < 4; i++) {
			// Each finger is 360 tall: 560 - 300 + 100.
			hand.add(new Area(new RoundRectangle2D.Double(200 + i * 140, 300, 130, 560 - 300 + 100, 130, 130)));
		}
		hand.add(new Area(new RoundRectangle2D.Double(60, 400, 300, 130, 130, 130)));
		// White fill first and outline second, so the hand stays opaque on any background.
		g2d.setPaint(Color.white);
		g2d.fill(hand);
		g2d.setPaint(c);
		draw(g2d, hand, 45);
	}
}
