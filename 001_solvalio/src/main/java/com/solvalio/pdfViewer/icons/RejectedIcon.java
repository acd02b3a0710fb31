package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Review state rejected: a cross.
 */
public class RejectedIcon extends AnnotationIcon {

	public RejectedIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		// Unhighlighted, the red is fixed whatever color holds. The strokes cross at 480,480.
		g2d.setPaint(highlighted ? c : new Color(200, 40, 40));
		draw(g2d, new Line2D.Double(200, 200, 760, 760), 110);
		draw(g2d, new Line2D.Double(760, 200, 200, 760), 110);
	}
}
