package com.solvalio.pdfNotes.controls;

import com.solvalio.pdf.util.ScaleProvider;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * The small drop-down arrow drawn on popup buttons, sized for the screen scale.
 */
class ArrowImages {

	private static BufferedImage arrow;

	/**
	 * Built once and cached; the scale is read only on the first call, so a later scale change
	 * keeps the first size.
	 */
	static synchronized BufferedImage getArrowImage() {
		if (arrow == null) {
			// Never narrower than 5 pixels; at scale 1 the arrow is 7 wide and 4 high, at scale 2
			// it is 14 by 7.
			int w = Math.max(5, (int) Math.round(7 * ScaleProvider.getScale()));
			int h = (w + 1) / 2;
			arrow = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = arrow.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setColor(Color.darkGray);
			g.fillPolygon(new int[] { 0, w, w / 2 }, new int[] { 0, 0, h }, 3);
			g.dispose();
		}
		return arrow;
	}
}
