/*
 * Prints a paged document through java.awt.print, placing one or more source pages on each sheet
 * through the Pager layout, and blending each page with its counterpart when a compare document is
 * set. The printing system asks getNumberOfPages for the total, then calls print once per sheet
 * index. sourcePageIndex maps that index to a layout sheet, allowing for copies, collation and the
 * blank padding of two-sided jobs. print then draws each cell through the LayoutTransformer's cell
 * transform, or draws a single page directly. The drawing goes to drawCompareOverlay, the
 * PrintOverride or the document itself, as the setters' shared state decides.
 */
package com.solvalio.pdf.pageview;

import com.solvalio.pdf.compare.CompareOverlayOptions;
import com.solvalio.pdf.composite.BlendComposite;
import com.solvalio.pdf.composite.BlendFunction;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.util.LayoutTransformer;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.Pager;
import com.solvalio.pdfViewer.page.PrintOverride;
import com.solvalio.pdfViewer.render.ColorComposite;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Stack;

public class ComparePrintable implements Pageable, Printable {
	private IPDFDocument document;
	private PageFormat pageFormat;
	private Pager pageLayout;
	private boolean drawBorders = false;
	private IPDFDocument compareDocument;
	private CompareOverlayOptions overlayOptions = new CompareOverlayOptions();
	private final LayoutTransformer layoutTransformer;
	private static final Composite overlayComposite = new BlendComposite(1f, new BlendFunction(), null, 0f, null, false);
	/**
	 * Pages are rasterized at this factor, about 2.08, so a 612x792 page becomes a 1275x1650
	 * overlay image.
	 */
	private static final double SCALE_FACTOR = 25.0 / 12.0;

	/**
	 * Total sheets are multiplied by copies; sequentialOrder picks whether a whole run repeats
	 * (0,1,2,0,1,2) or each sheet repeats in place (0,0,1,1,2,2).
	 */
	private int copies = 1;
	private boolean sequentialOrder = true;
	private boolean twoSided = false;
	private PrintOverride printOverride;

	public ComparePrintable(IPDFDocument document, PageFormat pageFormat, Pager pageLayout,
			LayoutTransformer layoutTransformer) {
		this.document = document;
		this.pageFormat = pageFormat;
		this.pageLayout = pageLayout;
		this.layoutTransformer = layoutTransformer;
	}

	@Override
	public PageFormat getPageFormat(int pageIndex) {
		return pageFormat;
	}

	@Override
	public int getNumberOfPages() {
		int pages = pageLayout.getPageCount();
		// Two-sided jobs with an odd sheet count get one blank sheet per copy so that each copy
		// starts on a front side; 5 sheets with 2 copies give 12.
		if (twoSided && pages % 2 != 0)
			return copies * (pages + 1);
		return copies * pages;
	}

	@Override
	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
		// The same object serves every index because print itself maps the index to a source
		// sheet.
		return this;
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		if (pageIndex < getNumberOfPages()) {

			int docIndex = sourcePageIndex(pageIndex);
			// -1 marks the blank padding sheet of a two-sided job; it is reported as existing so
			// that it still prints, empty.
			if (docIndex == -1) {
				return Printable.PAGE_EXISTS;
			}

			if (pageLayout.getPageSize() > 1) {
				int[] pageNumbers = pageLayout.getPage(docIndex);
				for (int iCell = 0; iCell < pageNumbers.length; iCell++) {
					// Cell entries are treated as 1-based page numbers, with -1 for an empty cell,
					// hence the -1 on each lookup.
					if (pageNumbers[iCell] != -1) {

						IPDFPage page = document.getIPage(pageNumbers[iCell] - 1);
						Rectangle2D.Double pageRect = new Rectangle2D.Double(0, 0, ObjectUtils.getPageWidth(page),
								ObjectUtils.getPageHeight(page));

						// Each cell draws on its own graphics copy so that one cell's transform
						// and clip never leak into the next.
						Graphics2D printGraphic = (Graphics2D) graphics.create();
						AffineTransform at = layoutTransformer.getCellTransform(iCell, pageRect);
						printGraphic.transform(at);
						printGraphic.clip(pageRect);

						if (compareDocument != null) {
							drawCompareOverlay(printGraphic, pageFormat, pageNumbers[iCell] - 1);
						} else {
							if (printOverride == null)
								document.print(printGraphic, pageFormat, pageNumbers[iCell] - 1);
							else
								printOverride.print(printGraphic, pageFormat, pageNumbers[iCell] - 1);
						}

						if (drawBorders) {
							// A fresh unclipped copy is used so that the border stroke is not cut
							// off by the cell clip.
							printGraphic = (Graphics2D) graphics.create();
							printGraphic.transform(at);
							printGraphic.setStroke(new BasicStroke(1));
							printGraphic.setColor(Color.black);
							printGraphic.draw(pageRect);
						}
					}
				}
			} else {
				if (compareDocument != null) {
					drawCompareOverlay(graphics, pageFormat, pageLayout.getPage(docIndex)[0] - 1);
				} else {
					if (printOverride == null)
						document.print(graphics, pageFormat, pageLayout.getPage(docIndex)[0] - 1);
					else
						printOverride.print(graphics, pageFormat, pageLayout.getPage(docIndex)[0] - 1);
				}
			}

			return Printable.PAGE_EXISTS;
		} else {
			return (Printable.NO_SUCH_PAGE);
		}
	}

	/**
	 * Draws the page and its compare page into one image, blended using the
	 * overlay composite. It is ok for the second page to be absent.
	 */
	private void drawCompareOverlay(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// The caller's transform is saved and restored at the end, so the scaling below does not
		// affect later drawing on the same graphics.
		Stack<AffineTransform> saveTransforms = new Stack<AffineTransform>();
		saveTransforms.push(((Graphics2D) graphics).getTransform());

		IPDFPage page = document.getIPage(pageIndex);
		BufferedImage overlayImage = new BufferedImage((int) (page.getDisplayWidth() * SCALE_FACTOR),
				(int) (page.getDisplayHeight() * SCALE_FACTOR), BufferedImage.TYPE_INT_ARGB);

		Graphics2D overlayGraphics = overlayImage.createGraphics();
		// Both page images are drawn through the shared blend composite; a ColorComposite tint is
		// applied only when both pages are rendered, so a single page keeps its own colors.
		overlayGraphics.setComposite(overlayComposite);

		// draw the first document
		if (overlayOptions.isRenderOriginal()) {
			BufferedImage pageImage = new BufferedImage(overlayImage.getWidth(), overlayImage.getHeight(),
					BufferedImage.TYPE_INT_ARGB);
			Graphics2D pageGraphics = pageImage.createGraphics();
			pageGraphics.scale(SCALE_FACTOR, SCALE_FACTOR);

			document.print(pageGraphics, pageFormat, pageIndex);

			ColorComposite composite = null;
			if (overlayOptions.isRenderCompare()) {
				composite = new ColorComposite(overlayOptions.getColorOriginal());
			}
			overlayGraphics.drawImage(pageImage, composite, 0, 0);
		}
		// draw the second document
		if (overlayOptions.isRenderCompare() && pageIndex < compareDocument.getPageCount()) {
			// The compare page is skipped once pageIndex passes the compare document's page count,
			// leaving only the original.
			IPDFPage comparePage = compareDocument.getIPage(pageIndex);
			BufferedImage compareImage = new BufferedImage(overlayImage.getWidth(), overlayImage.getHeight(),
					BufferedImage.TYPE_INT_ARGB);
			Graphics2D compareGraphics = compareImage.createGraphics();
			compareGraphics.scale(SCALE_FACTOR, SCALE_FACTOR);
			// The offset is applied in page units, then the page is rotated about the centre of
			// its scaled size, then scaled.
			compareGraphics.translate(overlayOptions.getX(), overlayOptions.getY());
			compareGraphics.rotate(Math.toRadians(overlayOptions.getRotation()),
					ObjectUtils.getPageWidth(comparePage) * overlayOptions.getScaleX() / 2,
					ObjectUtils.getPageHeight(comparePage) * overlayOptions.getScaleY() / 2);
			compareGraphics.scale(overlayOptions.getScaleX(), overlayOptions.getScaleY());
			compareDocument.print(compareGraphics, pageFormat, pageIndex);

			ColorComposite composite = null;
			if (overlayOptions.isRenderOriginal()) {
				composite = new ColorComposite(overlayOptions.getColorCompare());
			}
			overlayGraphics.drawImage(compareImage, composite, 0, 0);
		}

		// 0.48 is the inverse of SCALE_FACTOR
		((Graphics2D) graphics).scale(0.48, 0.48);
		((Graphics2D) graphics).drawImage(overlayImage, 0, 0, Color.WHITE, null);
		((Graphics2D) graphics).setTransform(saveTransforms.pop());
	}

	public void setDrawBorders(boolean borders) {
		drawBorders = borders;
	}

	public void setCompareDocument(IPDFDocument compareDoc) {
		compareDocument = compareDoc;
	}

	public void setOverlayOptions(CompareOverlayOptions opts) {
		overlayOptions = opts;
	}

	public void setCopies(int c) {
		copies = c;
	}

	public void setSequentialOrder(boolean order) {
		sequentialOrder = order;
	}

	public void setTwoSided(boolean twoSided) {
		this.twoSided = twoSided;
	}

	public void setPrintOverride(boolean enabled, String overrideText) {
		if (enabled) {
			// The override replaces only plain document printing; compare printing still renders
			// the documents directly.
			printOverride = new PrintOverride(document, overrideText);
		} else {
			printOverride = null;
		}
	}

	private int sourcePageIndex(int requestedIndex) {
		int pages = pageLayout.getPageCount();
		int pageIndex;
		if (twoSided) {
			if (sequentialOrder) {
				// The divisor is the sheet count rounded up to even, so with 5 sheets, index 5
				// maps to 5, which equals pages and becomes -1, and index 6 starts the next copy
				// at 0.
				pageIndex = requestedIndex % (pages + (pages % 2 == 0 ? 0 : 1));
				if (pageIndex == pages)
					pageIndex = -1;
			} else {
				// Uncollated front and back pairs repeat per copy; with copies=2, indices 0,1,2,3
				// give 0,1,0,1 and index 4 gives 2.
				pageIndex = (requestedIndex / (2 * copies)) * 2 + ((requestedIndex + 1) % 2 == 0 ? 1 : 0);
				if (pageIndex == pages)
					pageIndex = -1;
			}
		} else {
			if (sequentialOrder) {
				pageIndex = requestedIndex % pages;
			} else {
				// Integer division repeats each sheet copies times in a row; with copies=3,
				// indices 0 to 2 all give 0.
				pageIndex = requestedIndex / copies;
			}
		}

		return pageIndex;
	}
}
