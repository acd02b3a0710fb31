package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Push button field: a raised button.
 */
public class PushButtonIcon extends AnnotationIcon {

	public PushButtonIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		g2d.fill(new RoundRectangle2D.Double(100, 300, 760, 360, 120, 120));
		g2d.setPaint(Color.white);
		// The white bar is drawn after the fill so it sits on the button.
		draw(g2d, new Line2D.Double(300, 480, 660, 480), 50);
	}
}
