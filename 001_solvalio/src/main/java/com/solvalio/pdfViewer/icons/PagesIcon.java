package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Pages pane: two pages.
 */
public class PagesIcon extends AnnotationIcon {

	public PagesIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		draw(g2d, new Rectangle2D.Double(280, 80, 520, 640), 50);
		g2d.setPaint(Color.white);
		// The white fill hides the back page's lines under the front page, so it must come before
		// the front outline.
		g2d.fill(new Rectangle2D.Double(160, 240, 520, 640));
		g2d.setPaint(c);
		draw(g2d, new Rectangle2D.Double(160, 240, 520, 640), 50);
	}
}
