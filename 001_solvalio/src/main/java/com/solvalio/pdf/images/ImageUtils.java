package com.solvalio.pdf.images;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Marks images taken out of a document that runs in demo mode.
 */
public class ImageUtils {
	private static final String DEMO_TEXT = "DEMO"; //$NON-NLS-1$

	/**
	 * Draws the demo text in light gray along the diagonal of the image, in place. Opaque, so
	 * marking an image twice gives the same pixels (no antialiasing).
	 */
	public static void adjustImage(BufferedImage image) {
		int w = image.getWidth(), h = image.getHeight();
		Graphics2D g = image.createGraphics();
		try {
			Font font = new Font(Font.SANS_SERIF, Font.BOLD, 100);
			FontRenderContext frc = g.getFontRenderContext();
			Rectangle2D bounds = font.getStringBounds(DEMO_TEXT, frc);
			double diagonal = Math.hypot(w, h);
			// the text spans four fifths of the diagonal
			float size = (float) (100 * diagonal * 0.8 / bounds.getWidth());
			font = font.deriveFont(size);
			bounds = font.getStringBounds(DEMO_TEXT, frc);
			// Centre on the image, then turn by minus the diagonal's angle so the text runs from
			// bottom left to top right (y points down).
			g.translate(w / 2.0, h / 2.0);
			g.rotate(-Math.atan2(h, w));
			g.setFont(font);
			g.setColor(new Color(0.85f, 0.85f, 0.85f));
			// Offsetting by the centre of the text bounds puts the text's middle on the image
			// centre.
			g.drawString(DEMO_TEXT, (float) -bounds.getCenterX(), (float) -bounds.getCenterY());
		} finally {
			g.dispose();
		}
	}
}
