package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * List box field: a list with a selected row.
 */
public class ListBoxIcon extends AnnotationIcon {

	public ListBoxIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		draw(g2d, new Rectangle2D.Double(120, 120, 720, 720), 50);
		// The filled band marks the selected row, between the plain rows at 260 and 680.
		g2d.fill(new Rectangle2D.Double(180, 380, 600, 160));
		draw(g2d, new Line2D.Double(200, 260, 760, 260), 40);
		draw(g2d, new Line2D.Double(200, 680, 760, 680), 40);
	}
}
