package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Strike-out: a text line struck through.
 */
public class StrikeOutIcon extends AnnotationIcon {

	public StrikeOutIcon(int size) {
		super(size, null);
	}

	public StrikeOutIcon(int size, Color color) {
		super(size, color);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(Color.darkGray);
		g2d.fill(new Rectangle2D.Double(160, 300, 640, 360));
		g2d.setPaint(c);
		// Drawn after the gray block so the strike stays on top. It reaches 80 past each side of
		// the block.
		draw(g2d, new Line2D.Double(80, 480, 880, 480), 90);
	}
}
