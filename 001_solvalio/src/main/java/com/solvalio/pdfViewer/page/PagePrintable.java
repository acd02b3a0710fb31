package com.solvalio.pdfViewer.page;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.dom.IPDFPage;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Prints the pages of a document as images, fitted and centred in the imageable area.
 */
public class PagePrintable implements Printable {

	/** The resolution the pages are rendered at. */
	private static final double DPI = 150;

	private final IPDFDocument document;
	private final int onlyPage;

	/**
	 * @param pageNumber the one-based number of the only page to print, or null for all pages
	 */
	public PagePrintable(IPDFDocument document, String pageNumber) {
		this.document = document;
		// "3" gives index 2. A string that is not a number throws NumberFormatException.
		this.onlyPage = pageNumber == null ? -1 : Integer.parseInt(pageNumber.trim()) - 1;
	}

	@Override
	public int print(Graphics g, PageFormat pf, int jobPage) throws PrinterException {
		// With a single page, only job page 0 prints it. Any later job page ends the job.
		int pageIndex = onlyPage >= 0 ? (jobPage == 0 ? onlyPage : -1) : jobPage;
		if (pageIndex < 0 || pageIndex >= document.getPageCount()) {
			return NO_SUCH_PAGE;
		}
		IPDFPage page = document.getIPage(pageIndex);
		// At 90 or 270 degrees the displayed width and height swap.
		boolean turned = page.getPageRotation() % 180 != 0;
		double w = turned ? page.getDisplayHeight() : page.getDisplayWidth();
		double h = turned ? page.getDisplayWidth() : page.getDisplayHeight();
		BufferedImage image;
		try {
			// Pixel size at DPI. A 612 pt wide page gives 612 * 150 / 72 = 1275 px.
			image = page.getImage((int) Math.ceil(w * DPI / 72), (int) Math.ceil(h * DPI / 72), true);
		} catch (PDFException e) {
			throw new PrinterException("Error printing page " + (pageIndex + 1) + " - " + e.getMessage());
		}
		// One scale for both axes fits the whole page and keeps its aspect ratio.
		double scale = Math.min(pf.getImageableWidth() / w, pf.getImageableHeight() / h);
		// A copy, so the translate and scale do not change the caller's graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(pf.getImageableX() + (pf.getImageableWidth() - w * scale) / 2,
				pf.getImageableY() + (pf.getImageableHeight() - h * scale) / 2);
		// Converts image pixels back to points: one pixel is 72 / 150 pt before the fit scale.
		g2.scale(scale * 72 / DPI, scale * 72 / DPI);
		g2.drawImage(image, 0, 0, null);
		g2.dispose();
		return PAGE_EXISTS;
	}
}
