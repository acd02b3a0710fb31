package com.solvalio.pdfProcess.ocr;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.FontCache;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;

import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes the words of hOCR onto a page as text in Helvetica, each word stretched over its box:
 * with mode 1 (search only) invisible (render mode 3), else filled.
 */
public class HocrProcessor {

	/**
	 * Identity transform, no antialiasing and fractional metrics, so widths are measured unhinted
	 * at the font size.
	 */
	private static final FontRenderContext FRC = new FontRenderContext(null, false, true);

	private final PDFPage page;
	private final FontCache fonts;
	private final ContentWriter out;
	private final AffineTransform deviceTransform;
	/** 1: the text only serves search (invisible); 0: the text is drawn */
	public int mode;

	private DocFontResource font;
	private String fontName;
	/** image pixels to page points */
	private double scaleX = 1;
	private double scaleY = 1;
	private final Map<Integer, Integer> angleCounts = new HashMap<Integer, Integer>();

	/**
	 * @param deviceTransform
	 *            the page's y-down display space (points from the top-left of the crop box) to
	 *            its user space
	 */
	public HocrProcessor(PDFPage page, FontCache fonts, ContentWriter out, AffineTransform deviceTransform) {
		this.page = page;
		this.fonts = fonts;
		this.out = out;
		this.deviceTransform = deviceTransform;
	}

	/**
	 * An ocr_page: its box (the scanned image in pixels) is fitted to the page as shown, which for a
	 * page turned a quarter is its crop box's height across.
	 */
	void startPage(Rectangle bbox) {
		if (bbox.width > 0 && bbox.height > 0) {
			// A page turned 90 or 270 degrees shows its crop box sideways, so width and height
			// trade places. For example, a 612-point display width over a 2550-pixel image gives a
			// scale of 0.24.
			boolean turned = page.getPageRotation() % 180 != 0;
			scaleX = (turned ? page.getDisplayHeight() : page.getDisplayWidth()) / bbox.width;
			scaleY = (turned ? page.getDisplayWidth() : page.getDisplayHeight()) / bbox.height;
		}
	}

	void startLine(int textAngle) {
		angleCounts.merge(textAngle, 1, Integer::sum);
	}

	/** Writes a word at its box (image pixels, y down). */
	void word(Rectangle bbox, String text) throws PDFException {
		// The font is looked up and added to the page resources once, on the first word, so a page
		// with no words gets no font.
		if (font == null) {
			font = fonts.getStandardFont(FontEmbedder.getStandardFontCode("Helvetica"), "WinAnsiEncoding");
			fontName = PdfGraphicsFactory.getPageResources(page).addFont(font.getReference(), null);
		}
		double height = bbox.height * scaleY;
		double width = bbox.width * scaleX;
		if (height <= 0 || width <= 0) {
			return;
		}
		// The font size is the box height in points.
		float size = (float) height;
		double textWidth = font.toAwtFont(size).getStringBounds(text, FRC).getWidth();
		AffineTransform at = new AffineTransform(deviceTransform);
		// The baseline sits at the bottom of the box, since y points down.
		at.translate(bbox.x * scaleX, (bbox.y + bbox.height) * scaleY);
		// A zero measured width (no glyph widths) leaves the text unstretched instead of dividing
		// by zero.
		if (textWidth > 0) {
			at.scale(width / textWidth, 1);
		}
		// Render mode 3 draws the text invisibly, so it is searchable but not seen.
		DocFontResource.writeText(out, size, fontName, mode == 1 ? 3 : 0, at, font.encode(text, false), false);
	}

	/** The text angle most lines of the hOCR give (0 when none gives one). */
	public int getTextAngle() {
		int angle = 0;
		int count = 0;
		// On a tie, whichever angle the HashMap iterates first wins.
		for (Map.Entry<Integer, Integer> e : angleCounts.entrySet()) {
			if (e.getValue() > count) {
				angle = e.getKey();
				count = e.getValue();
			}
		}
		return angle;
	}
}
