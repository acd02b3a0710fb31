package com.solvalio.pdfViewer.rendering;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfViewer.page.DocumentUtil;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/*
 * Paints a default text watermark.
 */
public class Watermark extends PageOverlay {
	private static final String WATERMARK_TEXT = "Example Vendor"; //$NON-NLS-1$

	/**
	 * Paints a watermark using the default font scaled by the page size.
	 */
	@Override
	public void paintOverlay(Graphics2D g2d, IPDFPage page) {
		// The watermark is drawn only when the document is not unlocked and bit 0x80 of the logger
		// options is clear; only the studio build's pages leave the diagonal text to this overlay.
		if (ScaleProvider.isPdfStudio() && !DocumentUtil.isUnlocked((ViewerGraphicsContext)page.getIDocument())) {
			if ((ErrorLogger.getFlags() & 0x80) == 0) {
				drawWatermark(g2d, page);
			}
		}
	}
	
	void drawWatermark(Graphics2D g2d, IPDFPage page) {
		Rectangle2D r2d = new Rectangle2D.Double(page.getCropBox().getX(), page.getCropBox().getY(), page.getCropBox().getWidth(), page.getCropBox().getHeight());
		// The scale is relative to a 612 x 792 page. For example, a 1224-wide crop box gives
		// xscale 2, which doubles the 72-point font to 144.
		double xscale = r2d.getWidth() / 612f;
		double yscale = r2d.getHeight() / 792f;
		double maxscale = Math.max(xscale, yscale);

		g2d.setFont(new Font("Helvetica", Font.PLAIN, (int)(72*maxscale))); //$NON-NLS-1$
		
		Rectangle2D sbound = g2d.getFontMetrics().getStringBounds(WATERMARK_TEXT, null);

		// ww and hh are half the squared width and height, so sqrt(ww) = width/√2. This is the
		// horizontal extent of the text once it is rotated by 45 degrees.
		double ww = sbound.getWidth() * sbound.getWidth() / 2;
		double hh = sbound.getHeight() * sbound.getHeight() / 2;
		// rsize approximates the side of the box covering the rotated text, which is used to
		// centre it.
		double rsize = Math.sqrt(ww) + Math.sqrt(hh);

		// Sets the string's start point so that after the -45 degree rotation around it, the text
		// runs diagonally across the middle of the crop box.
		double x = (r2d.getWidth() - rsize) / 2                                // horizontal center of page
				+ Math.sqrt(hh)
				- 10 * xscale                                           // slightly move left
				+ r2d.getX();                                             // offset of the crop box

		double y = (r2d.getHeight() - rsize) / 2                                // vertical center of page
				+ 10 * yscale
				+ r2d.getY();                                             // offset of the crop box
		
		// convert from the bottom-up PDF y axis to the top-down display y axis
		y = page.getDisplayHeight() - y;

		g2d.setColor(new Color(0.85f,0.85f,0.85f));
		AffineTransform at = new AffineTransform();
		// The rotation is around the drawing origin, so the start point stays fixed and the text
		// turns about it.
		at.rotate(Math.toRadians(-45), (float)x, (float)y);
		// The transform is not restored, so the rotation and font stay on g2d after this call.
		g2d.transform(at);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.drawString(WATERMARK_TEXT, (float)x, (float)y);
	}
}
