package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Destinations pane: a target; outlined or filled.
 */
public class DestinationsIcon extends AnnotationIcon {
	private boolean filled;

	@Override
	public String getKey() {
		return super.getKey() + "/" + filled;
	}

	public DestinationsIcon(int size, boolean filled) {
		super(size, null);
		this.filled = filled;
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		draw(g2d, new Ellipse2D.Double(120, 120, 720, 720), 55);
		draw(g2d, new Ellipse2D.Double(300, 300, 360, 360), 55);
		// Filled adds only the centre dot; both rings are drawn either way.
		if (filled) {
			g2d.fill(new Ellipse2D.Double(420, 420, 120, 120));
		}
	}
}
