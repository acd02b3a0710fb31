package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Ink: a pen drawing a stroke; outlined or filled.
 */
public class CursorImage extends AnnotationIcon {
	private boolean filled;

	@Override
	public String getKey() {
		return super.getKey() + "/" + filled;
	}

	/**
	 * filled stays false here, so this icon is the outlined pen in the default colour.
	 */
	public CursorImage(int size) {
		super(size, null);
	}

	public CursorImage(int size, Color color, boolean filled) {
		super(size, color);
		this.filled = filled;
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		Path2D.Double pen = new Path2D.Double();
		pen.moveTo(700, 80); pen.lineTo(880, 260); pen.lineTo(380, 760); pen.lineTo(160, 820); pen.lineTo(200, 580); pen.closePath();
		g2d.setPaint(c);
		if (filled) {
			g2d.fill(pen);
		} else {
			draw(g2d, pen, 45);
		}
		// The stroke under the pen is drawn in both styles.
		draw(g2d, new Line2D.Double(80, 900, 300, 900), 45);
	}
}
