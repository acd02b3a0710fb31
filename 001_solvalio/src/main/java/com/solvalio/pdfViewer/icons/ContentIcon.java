package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Content pane: a page with a number of text lines; outlined or filled.
 */
public class ContentIcon extends AnnotationIcon {
	private int lines;
	private boolean filled;

	@Override
	public String getKey() {
		return super.getKey() + "/" + lines + "/" + filled;
	}

	public ContentIcon(int size, int lines, boolean filled) {
		super(size, null);
		this.lines = lines;
		this.filled = filled;
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		if (filled) {
			g2d.fill(new Rectangle2D.Double(160, 80, 640, 800));
			g2d.setPaint(Color.white);
		} else {
			draw(g2d, new Rectangle2D.Double(160, 80, 640, 800), 50);
		}
		// Zero or negative counts still draw one line. Lines are spaced evenly over 640 units:
		// with 3 lines the step is 160, at y 240, 400 and 560; the last is shorter.
		int n = Math.max(1, lines);
		double step = 640.0 / (n + 1);
		for (int i = 1; i <= n; i++) {
			draw(g2d, new Line2D.Double(280, 80 + i * step, i == n ? 520 : 680, 80 + i * step), 45);
		}
	}
}
