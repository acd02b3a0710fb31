package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Filter: a funnel, filled while a filter is on.
 */
public class FilterIcon extends AnnotationIcon {
	public static final int FILTERED = 1;
	private int state;

	@Override
	public String getKey() {
		// State is part of the key, so filled and outlined funnels get distinct keys.
		return super.getKey() + "/" + state;
	}

	public FilterIcon(int size) {
		super(size, null);
	}

	public FilterIcon(int size, int state) {
		super(size, null);
		this.state = state;
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		Path2D.Double p = new Path2D.Double();
		p.moveTo(100, 140); p.lineTo(860, 140); p.lineTo(560, 500); p.lineTo(560, 840); p.lineTo(400, 760); p.lineTo(400, 500); p.closePath();
		g2d.setPaint(c);
		// Only FILTERED fills. The 0 left by the one-argument constructor, or any other value,
		// gives an outline.
		if (state == FILTERED) {
			g2d.fill(p);
		} else {
			draw(g2d, p, 55);
		}
	}
}
