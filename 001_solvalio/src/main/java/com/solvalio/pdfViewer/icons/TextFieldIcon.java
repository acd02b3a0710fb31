package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Text field: a field with a text cursor.
 */
public class TextFieldIcon extends AnnotationIcon {

	public TextFieldIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		draw(g2d, new Rectangle2D.Double(80, 280, 800, 400), 50);
		// The cursor sits inside the field, from 380 to 580 within its 280 to 680 height.
		draw(g2d, new Line2D.Double(240, 380, 240, 580), 50);
	}
}
