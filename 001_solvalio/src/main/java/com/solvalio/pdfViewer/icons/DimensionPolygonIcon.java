package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Area measurement: a polygon with a hatch line.
 */
public class DimensionPolygonIcon extends AnnotationIcon {

	public DimensionPolygonIcon(int size) {
		super(size, null);
	}

	public DimensionPolygonIcon(int size, Color color) {
		super(size, color);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		Path2D.Double p = new Path2D.Double();
		p.moveTo(140, 300); p.lineTo(600, 120); p.lineTo(840, 520); p.lineTo(480, 840); p.lineTo(160, 680); p.closePath();
		// The fill drops any alpha of the colour and uses 70 of 255, under a full-colour outline.
		g2d.setPaint(new Color(c.getRed(), c.getGreen(), c.getBlue(), 70));
		g2d.fill(p);
		g2d.setPaint(c);
		draw(g2d, p, 60);
	}
}
