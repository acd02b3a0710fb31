package com.solvalio.pdfViewer.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;

/**
 * A small filled triangle pointing up or down, for buttons that show or hide a panel.
 */
public abstract class ArrowIcon extends ButtonIcon {
	protected final Color color;
	private final boolean down;

	protected ArrowIcon(int size, Color color, boolean down) {
		super(size);
		this.color = color;
		this.down = down;
	}

	@Override
	protected void paintShape(Graphics2D g, Component c) {
		// A given colour comes first, then the component's foreground, then dark grey when painted
		// without a component.
		g.setColor(color != null ? color : c != null ? c.getForeground() : Color.DARK_GRAY);
		// Centred triangle half as wide and 0.3 as tall as the icon; size 20 gives 10 by 6 at (5,
		// 7).
		double w = size * 0.5, h = size * 0.3, x = (size - w) / 2, y = (size - h) / 2;
		Path2D.Double p = new Path2D.Double();
		if (down) {
			p.moveTo(x, y);
			p.lineTo(x + w, y);
			p.lineTo(x + w / 2, y + h);
		} else {
			p.moveTo(x, y + h);
			p.lineTo(x + w, y + h);
			p.lineTo(x + w / 2, y);
		}
		p.closePath();
		g.fill(p);
	}
}
