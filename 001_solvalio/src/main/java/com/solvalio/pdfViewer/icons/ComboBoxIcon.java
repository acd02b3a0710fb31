package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Combo box field: a field with a drop-down arrow.
 */
public class ComboBoxIcon extends AnnotationIcon {

	public ComboBoxIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		draw(g2d, new Rectangle2D.Double(80, 280, 800, 400), 50);
		// A divider at 600 splits the field; the downward triangle sits in the part to its right.
		draw(g2d, new Line2D.Double(600, 280, 600, 680), 40);
		Path2D.Double p = new Path2D.Double();
		p.moveTo(660, 420); p.lineTo(820, 420); p.lineTo(740, 540); p.closePath();
		g2d.fill(p);
	}
}
