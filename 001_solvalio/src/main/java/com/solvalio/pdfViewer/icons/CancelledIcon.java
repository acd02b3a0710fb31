package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Review state cancelled: a barred circle; outlined or filled.
 */
public class CancelledIcon extends AnnotationIcon {
	private boolean filled;

	@Override
	public String getKey() {
		return super.getKey() + "/" + filled;
	}

	public CancelledIcon(int size, boolean filled) {
		super(size, null);
		this.filled = filled;
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		if (filled) {
			g2d.fill(new Ellipse2D.Double(120, 120, 720, 720));
			// When filled, ring and bar are drawn in white over the disc, so they show as
			// cut-outs.
			g2d.setPaint(Color.white);
		}
		draw(g2d, new Ellipse2D.Double(140, 140, 680, 680), 80);
		draw(g2d, new Line2D.Double(240, 720, 720, 240), 80);
	}
}
