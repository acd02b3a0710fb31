package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Insert text: a caret below a text line.
 */
public class CaretIcon extends AnnotationIcon {

	public CaretIcon(int size) {
		super(size, null);
	}

	public CaretIcon(int size, Color color) {
		super(size, color);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		Path2D.Double p = new Path2D.Double();
		// An open path, so the two feet stay open; round caps and joins soften the tip.
		p.moveTo(200, 820); p.lineTo(480, 300); p.lineTo(760, 820);
		draw(g2d, p, 80);
	}
}
