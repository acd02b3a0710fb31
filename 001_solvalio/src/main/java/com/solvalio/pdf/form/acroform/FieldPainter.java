/*
 * Draws a red crossed box with an optional centred message into a width × height area of a
 * Graphics2D, scaling the line and text to the area. The graphics state it changes is restored
 * afterwards.
 */
package com.solvalio.pdf.form.acroform;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Paints what a field shows when its content cannot be drawn: a red box, crossed, with a message.
 */
public class FieldPainter {

	private static final Color ERROR_COLOR = new Color(204, 0, 0);

	/**
	 * Draws the error box over width by height (in the graphics' units), the message centred in it
	 * at a size that fits the width.
	 */
	public static void drawError(Graphics2D g, double width, double height, String message) {
		// Colour, stroke, font and clip are saved here and restored in finally, even when drawing
		// throws.
		Color oldColor = g.getColor();
		java.awt.Stroke oldStroke = g.getStroke();
		Font oldFont = g.getFont();
		Shape oldClip = g.getClip();
		try {
			// g.clip intersects with any existing clip, so the box never paints outside both
			// areas.
			g.clip(new Rectangle2D.Double(0, 0, width, height));
			// The line is a fortieth of the shorter side, with a minimum of 0.1; a 200 × 40 box
			// gets a 1.0 line.
			float line = (float) Math.max(0.1, Math.min(width, height) / 40);
			g.setColor(ERROR_COLOR);
			g.setStroke(new BasicStroke(line));
			// The frame is inset by half the line width so its whole stroke stays inside the clip.
			g.draw(new Rectangle2D.Double(line / 2, line / 2, width - line, height - line));
			g.draw(new Line2D.Double(0, 0, width, height));
			g.draw(new Line2D.Double(0, height, width, 0));
			if (message != null && message.length() > 0) {
				// The font size starts at a quarter of the height; for a height of 40 it is 10.
				Font f = oldFont.deriveFont((float) Math.max(1, height / 4));
				FontMetrics fm = g.getFontMetrics(f);
				double w = fm.stringWidth(message);
				// When the text is wider than 90% of the width, it is scaled down to fit. At size
				// 10, a 200-wide string in a 100-wide box becomes 10 × 90 / 200 = 4.5.
				if (w > width * 0.9)
					f = f.deriveFont((float) (f.getSize2D() * width * 0.9 / w));
				g.setFont(f);
				fm = g.getFontMetrics(f);
				// Centred horizontally; the baseline (height + ascent − descent) / 2 puts the
				// middle of the glyphs at the middle of the box.
				g.drawString(message, (float) ((width - fm.stringWidth(message)) / 2), (float) ((height + fm.getAscent() - fm.getDescent()) / 2));
			}
		} finally {
			g.setClip(oldClip);
			g.setFont(oldFont);
			g.setStroke(oldStroke);
			g.setColor(oldColor);
		}
	}
}
