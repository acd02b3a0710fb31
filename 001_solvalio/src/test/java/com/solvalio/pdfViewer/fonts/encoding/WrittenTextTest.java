package com.solvalio.pdfViewer.fonts.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.render.ContentStreamParser;
import com.solvalio.pdf.render.text.TextExtractor;
import com.solvalio.pdf.render.text.TextModel;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.fonts.StandardFontFactory;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * Text written as a page's drawText writes it (codes from the encoders, a text object placed in
 * the page's y-down space) reads back as the same text, upright, where it was placed.
 */
public class WrittenTextTest {

	private static TextModel readBack(byte[] content, PdfDictionary page) throws Exception {
		ContentStreamParser parser = new ContentStreamParser(new PdfResources(page), null, page);
		parser.parse(new ByteArrayInputStream(content));
		List<Operation> ops = parser.getOperators();
		// This flips PDF's y-up space into y-down space for a 792 high page. It is passed as both
		// of the TextModel's transforms.
		AffineTransform mirror = new AffineTransform(1, 0, 0, -1, 0, 792);
		// The extraction area is the whole 612 x 792 page.
		Vector<?> glyphs = new TextExtractor(new Rectangle2D.Double(0, 0, 612, 792)).extract(ops);
		return new TextModel(glyphs, mirror, mirror);
	}

	@Test
	public void textWrittenInStandardFontsReadsBackUpright() throws Exception {
		PdfDictionary fonts = new PdfDictionary();
		fonts.put("Helv", StandardFontFactory.getFont("helvetica").createFontDictionary());
		PdfDictionary resources = new PdfDictionary();
		resources.put("Font", fonts);
		PdfDictionary page = new PdfDictionary();
		page.put("Type", new PdfName("Page"));
		page.put("Resources", resources);

		// The page's device transform (y down from the top of a 792 high page), at (72, 100)
		AffineTransform at = new AffineTransform(1, 0, 0, -1, 0, 792);
		// The translation is in y-down space, so the baseline lands at PDF y = 792 - 100 = 692 and
		// x = 72.
		at.translate(72, 100);
		ContentWriter out = new ContentWriter();
		// Strict encoding returns null for a character without a code. Every character here has
		// one, so codes is not null.
		byte[] codes = FontRegistry.getInstance().encode("Grüße – 5 €", true);
		DocFontResource.writeText(out, 20, "Helv", 0, at, codes, false);

		TextModel text = readBack(out.toBytes(), page);
		assertEquals("Grüße – 5 €", text.getText());
		Point2D[] quad = text.findText("G", true, false, 1).get(0).getPDFQuadrilaterals().get(0);
		Rectangle2D box = new Rectangle2D.Double(quad[0].getX(), quad[0].getY(), 0, 0);
		for (Point2D p : quad) {
			box.add(p);
		}
		// Upright: the glyph rises above its baseline at y = 792 - 100
		assertEquals(72, box.getMinX(), 0.01);
		// A 20 point glyph written upright rises from 692 to above 700. A mirrored glyph would
		// hang below the baseline and fail the max-Y check. The 0.5 allows for the glyph box
		// starting slightly below 692.
		assertTrue(box.toString(), box.getMaxY() > 700 && box.getMinY() < 692.5);
	}

	@Test
	public void strictEncodingFailsOnACharacterWithoutCodeAndRunsSplitThere() {
		// The symbolic fonts' own code tables: ZapfDingbats a19/a20, Symbol alpha
		assertEquals("34", new String(StandardFontMapper.getInstance().encode("\u2713\u2714", true)));
		assertEquals("a", new String(ElementSpan.getInstance().encode("\u03b1", true)));
		// In strict mode one character without a code makes the whole result null. In non-strict
		// mode that character is dropped, giving "ab".
		assertNull(FontRegistry.getInstance().encode("a\u4e2db", true));
		assertEquals("ab", new String(FontRegistry.getInstance().encode("a\u4e2db", false)));
		// The runs split wherever encodability changes: "ab", the two CJK characters, then "c".
		// The middle run holds two bytes for its two characters.
		Vector<GlyphRun> runs = FontRegistry.getInstance().splitRuns("ab\u4e2d\u4e2dc");
		assertEquals(3, runs.size());
		assertEquals(0, runs.get(0).getType());
		assertEquals(1, runs.get(1).getType());
		assertEquals(2, runs.get(1).getBytes().length);
		assertEquals('c', runs.get(2).getBytes()[0]);
	}
}
