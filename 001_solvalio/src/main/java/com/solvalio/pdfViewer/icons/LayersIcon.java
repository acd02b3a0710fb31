package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Layers pane: stacked sheets; outlined or filled.
 */
public class LayersIcon extends AnnotationIcon {
	private boolean filled;

	@Override
	public String getKey() {
		return super.getKey() + "/" + filled;
	}

	public LayersIcon(int size, boolean filled) {
		super(size, null);
		this.filled = filled;
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		// The bottom sheet is painted first so upper sheets cover lower ones. Centres are at y
		// 620, 420 and 220; each sheet is 320 high, so neighbours overlap by 120.
		for (int i = 2; i >= 0; i--) {
			Path2D.Double p = new Path2D.Double();
			double y = 220 + i * 200;
			p.moveTo(480, y - 160); p.lineTo(860, y); p.lineTo(480, y + 160); p.lineTo(100, y); p.closePath();
			// The top sheet is always filled.
			if (filled || i == 0) {
				g2d.fill(p);
			} else {
				draw(g2d, p, 45);
			}
		}
	}
}
