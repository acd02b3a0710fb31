package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Group of annotations: three stacked frames.
 */
public class GroupIcon extends AnnotationIcon {

	public GroupIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		// Each frame is shifted 150 right and 200 down. They are outlines only, so all three stay
		// visible.
		draw(g2d, new Rectangle2D.Double(100, 100, 460, 360), 45);
		draw(g2d, new Rectangle2D.Double(250, 300, 460, 360), 45);
		draw(g2d, new Rectangle2D.Double(400, 500, 460, 360), 45);
	}
}
