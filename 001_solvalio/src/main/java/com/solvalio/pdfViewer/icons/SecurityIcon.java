package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Document security pane: a padlock.
 */
public class SecurityIcon extends AnnotationIcon {

	public SecurityIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		// The upper half of the ellipse ends at y 360, where the legs carry on down into the body
		// at 440.
		draw(g2d, new Arc2D.Double(270, 100, 420, 520, 0, 180, Arc2D.OPEN), 80);
		draw(g2d, new Line2D.Double(270, 360, 270, 460), 80);
		draw(g2d, new Line2D.Double(690, 360, 690, 460), 80);
		g2d.fill(new RoundRectangle2D.Double(160, 440, 640, 440, 60, 60));
	}
}
