package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Cloud polygon: a rectangle with scalloped edges.
 */
public class CloudIcon extends AnnotationIcon {

	public CloudIcon(int size) {
		super(size, null);
	}

	public CloudIcon(int size, Color color) {
		super(size, color);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		Area a = new Area();
		for (int i = 0; i < 4; i++) {
			// Circle centres lie at 180, 380, 580 and 780 along each edge; the union with the
			// square leaves only the scalloped outline to stroke.
			double t = 180 + i * 200;
			a.add(new Area(new Ellipse2D.Double(t - 110, 90, 220, 220)));
			a.add(new Area(new Ellipse2D.Double(t - 110, 650, 220, 220)));
			a.add(new Area(new Ellipse2D.Double(90, t - 110, 220, 220)));
			a.add(new Area(new Ellipse2D.Double(650, t - 110, 220, 220)));
		}
		a.add(new Area(new Rectangle2D.Double(200, 200, 560, 560)));
		g2d.setPaint(c);
		draw(g2d, a, 50);
	}
}
