package com.solvalio.pdfViewer.panels.annotationtree;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.dom.IPDFPage;

/**
 * An entry of the page thumbnail list: a page, the size of its thumbnail (the page scaled to fit
 * the thumbnail size, keeping its shape), the rendered thumbnail once made, and whether the page is
 * marked (e.g. cut) or shown transparent.
 */
public class ThumbnailItem {

	/** Room for the top margin and the page label below the thumbnail. */
	private static final int LABEL_HEIGHT = 45;

	private final IPDFPage page;
	private final int thumbWidth;
	private final int thumbHeight;
	private BufferedImage image;
	private boolean marked;

	public ThumbnailItem(IPDFPage page, int thumbSize) {
		this.page = page;
		// Both sides are clamped to at least 1, so a zero-sized page cannot divide by zero below.
		double w = Math.max(1, page.getDisplayWidth());
		double h = Math.max(1, page.getDisplayHeight());
		// The longer side fills thumbSize. For example, a 612×792 page with thumbSize 150 gives a
		// scale of 150/792 ≈ 0.189, so the thumbnail is 116×150.
		double scale = thumbSize / Math.max(w, h);
		thumbWidth = Math.max(1, (int) Math.round(w * scale));
		thumbHeight = Math.max(1, (int) Math.round(h * scale));
	}

	public IPDFPage getPage() {
		return page;
	}

	public int getThumbWidth() {
		return thumbWidth;
	}

	public int getThumbHeight() {
		return thumbHeight;
	}

	/** The size the list cell needs for the thumbnail and its label. */
	public Dimension getPreferredSize() {
		// The 20 px leaves room beside the thumbnail; LABEL_HEIGHT covers the margin and the
		// label.
		return new Dimension(thumbWidth + 20, thumbHeight + LABEL_HEIGHT);
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	/** Marked pages are shown transparent. */
	public boolean isTransparent() {
		return marked;
	}

	/**
	 * Paints the thumbnail at the point, rendering the page on first use; a page that cannot be
	 * rendered shows as a box of the background colour. Inverted pages are painted with their
	 * colours inverted.
	 */
	public void paintThumbnail(Graphics2D g2, int x, int y, Color background, boolean inverted) {
		// The page is rendered once and cached. A failed render leaves image null, so the next
		// paint tries again.
		if (image == null) {
			try {
				image = page.getImage(thumbWidth, thumbHeight, true);
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
		}
		if (image == null) {
			g2.setColor(background);
			g2.fillRect(x, y, thumbWidth, thumbHeight);
			return;
		}
		BufferedImage shown = image;
		if (inverted) {
			// The image is drawn onto an opaque RGB copy, so the inversion works on plain colour
			// bands whatever type the rendered image has.
			BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			rgb.createGraphics().drawImage(image, 0, 0, null);
			// Each band becomes 255 − v, so white (255) turns black (0). A new image is made on
			// every paint, and the cached one stays uninverted.
			shown = new RescaleOp(-1f, 255f, null).filter(rgb, null);
		}
		g2.drawImage(shown, x, y, thumbWidth, thumbHeight, null);
	}
}
