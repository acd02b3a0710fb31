package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Signatures pane: a pen over a signature line; outlined or filled.
 */
public class SignaturesIcon extends AnnotationIcon {
	private boolean filled;

	@Override
	public String getKey() {
		// Filled and outlined pens get distinct keys.
		return super.getKey() + "/" + filled;
	}

	public SignaturesIcon(int size, boolean filled) {
		super(size, null);
		this.filled = filled;
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		Path2D.Double pen = new Path2D.Double();
		pen.moveTo(660, 80); pen.lineTo(860, 280); pen.lineTo(400, 740); pen.lineTo(180, 800); pen.lineTo(240, 580); pen.closePath();
		g2d.setPaint(c);
		if (filled) {
			g2d.fill(pen);
		} else {
			draw(g2d, pen, 50);
		}
		// The signature line is always stroked; filled changes only the pen.
		draw(g2d, new Line2D.Double(80, 900, 880, 900), 45);
	}
}
