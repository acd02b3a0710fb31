package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Perimeter measurement: a polyline with end ticks.
 */
public class PolylineDimensionIcon extends AnnotationIcon {

	public PolylineDimensionIcon(int size) {
		super(size, null);
	}

	public PolylineDimensionIcon(int size, Color color) {
		super(size, color);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		Path2D.Double p = new Path2D.Double();
		p.moveTo(140, 760); p.lineTo(380, 300); p.lineTo(600, 640); p.lineTo(820, 200);
		g2d.setPaint(c);
		draw(g2d, p, 60);
		// Each tick is centred on an end point, (140,760) or (820,200), and runs roughly across
		// the line.
		draw(g2d, new Line2D.Double(60, 718, 220, 802), 50);
		draw(g2d, new Line2D.Double(740, 158, 900, 242), 50);
	}
}
