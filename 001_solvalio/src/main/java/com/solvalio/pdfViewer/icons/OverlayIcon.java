package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Overlay: two overlapping pages.
 */
public class OverlayIcon extends AnnotationIcon {

	public OverlayIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		// Only the front page gets the alpha-90 fill; both outlines follow in full c.
		g2d.setPaint(new Color(c.getRed(), c.getGreen(), c.getBlue(), 90));
		g2d.fill(new Rectangle2D.Double(320, 280, 520, 600));
		g2d.setPaint(c);
		draw(g2d, new Rectangle2D.Double(120, 80, 520, 600), 45);
		draw(g2d, new Rectangle2D.Double(320, 280, 520, 600), 45);
	}
}
