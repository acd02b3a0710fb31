package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Bookmarks pane: a bookmark ribbon; outlined or filled.
 */
public class BookmarksIcon extends AnnotationIcon {
	private boolean filled;

	@Override
	public String getKey() {
		// filled changes the drawing, so it is part of the key; otherwise the outlined and filled
		// icons would share one cached image.
		return super.getKey() + "/" + filled;
	}

	public BookmarksIcon(boolean filled, int size) {
		super(size, null);
		this.filled = filled;
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		Path2D.Double p = new Path2D.Double();
		p.moveTo(240, 80); p.lineTo(720, 80); p.lineTo(720, 880); p.lineTo(480, 640); p.lineTo(240, 880); p.closePath();
		g2d.setPaint(c);
		if (filled) {
			g2d.fill(p);
		} else {
			draw(g2d, p, 60);
		}
	}
}
