package com.solvalio.pdf.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.PdfResources;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Text render modes and Type 3 glyphs, drawn through the parsed text operators.
 */
public class TextShowingTest {

	/** A page with a Type 3 font (F3: code 65 "box" is a 500 x 500 square, 600 wide) and Helvetica (F1). */
	private static BufferedImage draw(String content) throws Exception {
		// The glyph procedure declares a 600-unit advance and a 0 0 500 500 box with d1, then
		// fills exactly that box.
		PdfStream box = new PdfStream();
		box.setData("600 0 0 0 500 500 d1 0 0 500 500 re f".getBytes(StandardCharsets.ISO_8859_1));
		PdfDictionary procs = new PdfDictionary();
		procs.put("box", box);
		PdfArray differences = new PdfArray();
		differences.add(new PdfNumber(65));
		differences.add(new PdfName("box"));
		PdfDictionary encoding = new PdfDictionary();
		encoding.put("Differences", differences);
		PdfArray matrix = new PdfArray();
		// This FontMatrix makes 1000 glyph units one text-space unit, so at size 100 the box is 50
		// x 50 and the advance is 60.
		for (double v : new double[] { 0.001, 0, 0, 0.001, 0, 0 }) {
			matrix.add(new PdfReal(v));
		}
		PdfArray widths = new PdfArray();
		// There is one width only, because FirstChar and LastChar are both 65.
		widths.add(new PdfNumber(600));
		PdfDictionary type3 = new PdfDictionary();
		type3.put("Type", new PdfName("Font"));
		type3.put("Subtype", new PdfName("Type3"));
		type3.put("FontMatrix", matrix);
		type3.put("CharProcs", procs);
		type3.put("Encoding", encoding);
		type3.put("FirstChar", new PdfNumber(65));
		type3.put("LastChar", new PdfNumber(65));
		type3.put("Widths", widths);
		PdfDictionary helvetica = new PdfDictionary();
		helvetica.put("Type", new PdfName("Font"));
		helvetica.put("Subtype", new PdfName("Type1"));
		helvetica.put("BaseFont", new PdfName("Helvetica"));
		PdfDictionary fonts = new PdfDictionary();
		fonts.put("F3", type3);
		fonts.put("F1", helvetica);
		PdfDictionary resources = new PdfDictionary();
		resources.put("Font", fonts);
		PdfDictionary page = new PdfDictionary();
		page.put("Resources", resources);

		ContentStreamParser parser = new ContentStreamParser(new PdfResources(page), null, page);
		parser.parse(new ByteArrayInputStream(content.getBytes(StandardCharsets.ISO_8859_1)));
		BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 400, 400);
		// Flips y so PDF space, with its origin at the bottom left, lands upright in the
		// 400-pixel-high image.
		g.transform(new AffineTransform(1, 0, 0, -1, 0, 400));
		RenderContext ctx = new RenderContext(g);
		for (Operation op : parser.getOperators()) {
			op.apply(ctx);
		}
		return image;
	}

	private static boolean inked(BufferedImage image, double x, double y) {
		// Converts a PDF-space y to an image row, so y = 0 is row 399; any pixel that is not pure
		// white counts as ink.
		return (image.getRGB((int) x, 400 - 1 - (int) y) & 0xFFFFFF) != 0xFFFFFF;
	}

	@Test
	public void type3GlyphRunsItsProcedureInGlyphSpace() throws Exception {
		// At size 100 the box is 50 x 50 and the advance 60, so the second glyph starts at x = 160.
		BufferedImage image = draw("BT /F3 100 Tf 100 100 Td (AA) Tj ET");
		// The first box spans 100..150, the gap runs 150..160, the second box spans 160..210, and
		// the top edge is at y = 150.
		assertTrue(inked(image, 125, 125));
		assertTrue(!inked(image, 155, 125));
		assertTrue(inked(image, 185, 125));
		assertTrue(!inked(image, 125, 155));
	}

	@Test
	public void clippingRenderModeClipsLaterPaintAtEndOfText() throws Exception {
		// Mode 7 adds the glyph to the clip at ET, paints nothing; the full-page fill then only
		// shows inside the "I".
		BufferedImage image = draw("BT /F1 200 Tf 7 Tr 100 100 Td (I) Tj ET 0 g 0 0 400 400 re f");
		// These points lie outside the "I", so the clip hides the full-page black fill there.
		assertTrue(!inked(image, 50, 50));
		assertTrue(!inked(image, 300, 300));
		int ink = 0;
		// Scans across y = 150 through the glyph; a few inked columns are enough to show the fill
		// appears inside it.
		for (int x = 100; x < 160; x++) {
			ink += inked(image, x, 150) ? 1 : 0;
		}
		assertTrue(ink > 5);
	}

	@Test
	public void invisibleTextPaintsNothing() throws Exception {
		// Mode 3 is neither filled nor stroked, so the same scan must find no ink at all.
		BufferedImage image = draw("BT /F1 200 Tf 3 Tr 100 100 Td (I) Tj ET");
		int ink = 0;
		for (int x = 100; x < 160; x++) {
			ink += inked(image, x, 150) ? 1 : 0;
		}
		assertEquals(0, ink);
	}
}
