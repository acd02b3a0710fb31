package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Options: three dots.
 */
public class OptionsIcon extends AnnotationIcon {

	public OptionsIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		for (int i = 0; i < 3; i++) {
			// Centres at x 190, 460 and 730; each dot is 160 wide with 110 between them.
			g2d.fill(new Ellipse2D.Double(110 + i * 270, 400, 160, 160));
		}
	}
}
