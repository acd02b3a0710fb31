package com.solvalio.pdfNotes.dialogs;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Paints the mark a toolbar control shows while the selection holds mixed values: a translucent
 * wash over the control.
 */
public class HighlightPainter {

	private static final Color WASH = new Color(255, 200, 0, 80);

	/**
	 * Covers only the clip area; with no clip nothing is painted, and the colour of g is put back
	 * afterwards.
	 */
	public static void paintHighlight(Graphics g) {
		Rectangle r = g.getClipBounds();
		if (r == null) {
			return;
		}
		Color old = g.getColor();
		g.setColor(WASH);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.setColor(old);
	}
}
