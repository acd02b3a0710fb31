package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Typewriter text: the letters Tt.
 */
public class TypewriterIcon extends AnnotationIcon {

	public TypewriterIcon(int size) {
		super(size, null);
	}

	public TypewriterIcon(int size, Color color) {
		super(size, color);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		// The first two boxes are the capital T's bar and stem, the last two the small t's bar and
		// stem.
		g2d.fill(new Rectangle2D.Double(100, 180, 460, 90));
		g2d.fill(new Rectangle2D.Double(285, 180, 90, 620));
		g2d.fill(new Rectangle2D.Double(560, 420, 300, 70));
		g2d.fill(new Rectangle2D.Double(675, 300, 70, 500));
	}
}
