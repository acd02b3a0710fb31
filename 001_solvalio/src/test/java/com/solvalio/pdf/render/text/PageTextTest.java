package com.solvalio.pdf.render.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.TextPositionWithContext;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.render.ContentStreamParser;
import com.solvalio.pdf.resources.cache.PdfResources;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;

import org.junit.Assume;
import org.junit.Test;

/**
 * A page whose text uses a standard font, an embedded TrueType font and a Type0/Identity-H font
 * (DejaVu Sans, read from the system at test time): drawn, and its text read back in reading
 * order with positions.
 */
public class PageTextTest {
	/**
	 * When this file is missing, the test is skipped by the Assume below rather than failed.
	 */
	private static final Path DEJAVU = Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");

	private static PdfDictionary dict(Object... kv) {
		PdfDictionary d = new PdfDictionary();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			// Takes key/value pairs: a String value becomes a name, an Integer a number, and
			// anything else must already be a PdfObject.
			d.put((String) kv[i], v instanceof String ? new PdfName((String) v) : v instanceof Integer ? new PdfNumber((Integer) v) : (PdfObject) v);
		}
		return d;
	}

	private static PdfArray array(Object... items) {
		PdfArray a = new PdfArray();
		for (Object v : items) {
			a.add(v instanceof String ? new PdfName((String) v) : v instanceof Integer ? new PdfNumber((Integer) v) : (PdfObject) v);
		}
		return a;
	}

	@Test
	public void textIsDrawnAndReadInReadingOrder() throws Exception {
		Assume.assumeTrue(Files.exists(DEJAVU));
		PdfStream program = new PdfStream();
		program.setData(Files.readAllBytes(DEJAVU));
		PdfArray widths = new PdfArray();
		// Gives 38 entries, one per code from 84 to 121, all 600. Every letter of "True" and
		// "Type" is then 0.6 em, whatever widths the embedded program has.
		for (int c = 84; c <= 121; c++) {
			widths.add(new PdfNumber(600));
		}
		PdfDictionary trueType = dict("Type", "Font", "Subtype", "TrueType", "BaseFont", "DejaVuSans", "Encoding", "WinAnsiEncoding",
				"FirstChar", 84, "LastChar", 121, "Widths", widths, "FontDescriptor", dict("Type", "FontDescriptor", "Flags", 32, "FontFile2", program));
		// With Identity-H, code 0x0024 is CID 36 and 0x0025 is CID 37. The W entry gives them 684
		// and 686; any other CID takes DW 1000.
		PdfDictionary type0 = dict("Type", "Font", "Subtype", "Type0", "BaseFont", "DejaVuSans", "Encoding", "Identity-H",
				"DescendantFonts", array(dict("Type", "Font", "Subtype", "CIDFontType2", "BaseFont", "DejaVuSans",
						"CIDSystemInfo", dict("Registry", new PdfString("Adobe"), "Ordering", new PdfString("Identity"), "Supplement", 0),
						"FontDescriptor", dict("Type", "FontDescriptor", "Flags", 4, "FontFile2", program), "DW", 1000,
						"W", array(36, array(684, 686)))));
		PdfDictionary page = dict("Type", "Page", "MediaBox", array(0, 0, 612, 792),
				"Resources", dict("Font", dict("F1", dict("Type", "Font", "Subtype", "Type1", "BaseFont", "Helvetica",
						"Encoding", "WinAnsiEncoding"), "F2", trueType, "F3", type0)));
		// Written bottom line first: reading order comes from the positions, not the content order.
		String content = "BT /F3 20 Tf 72 600 Td <00240025> Tj ET\n"
				+ "BT /F1 20 Tf 72 700 Td (Hello World) Tj ET\n"
				+ "BT /F2 20 Tf 72 650 Td [(True) -250 (Type)] TJ ET\n";

		ContentStreamParser parser = new ContentStreamParser(new PdfResources(page), null, page);
		parser.parse(new ByteArrayInputStream(content.getBytes(StandardCharsets.ISO_8859_1)));
		List<Operation> ops = parser.getOperators();

		BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 612, 792);
		// Flips y so page coordinates map onto the 792-pixel-high image.
		g.transform(new AffineTransform(1, 0, 0, -1, 0, 792));
		RenderContext ctx = new RenderContext(g);
		for (Operation op : ops) {
			op.apply(ctx);
		}
		// Each line leaves ink in its band, above its baseline.
		for (int baseline : new int[] { 700, 650, 600 }) {
			// Checks the 14 image rows just above each baseline, starting at x = 72, for more than
			// 20 inked pixels.
			assertTrue("ink at " + baseline, ink(image, 72, 792 - baseline - 14, 100, 14) > 20);
		}
		// Checks that the right part of the page, from x 300 to 612, stays blank because no line
		// reaches that far.
		assertEquals(0, ink(image, 300, 0, 312, 792));

		AffineTransform mirror = new AffineTransform(1, 0, 0, -1, 0, 792);
		Vector<?> glyphs = new TextExtractor(new Rectangle2D.Double(0, 0, 612, 792)).extract(ops);
		TextModel text = new TextModel(glyphs, mirror, mirror);
		// Lines come out by falling baseline (700, 650, 600), not in content order. The -250 TJ
		// gap is read as a space.
		assertEquals("Hello World\nTrue Type\nAB", text.getText());

		TextPositionWithContext match = text.findTextWithContext("type", 1, false, true).get(0);
		// The context before the match is the start of its line.
		assertEquals("True ", match.getBeforeText());
		// "True" is 4 x 600/1000 em wide by the Widths array, and the TJ adjustment adds 0.25 em.
		assertEquals(72 + (2.4 + 0.25) * 20, match.getPDFQuadrilaterals().get(0)[0].getX(), 0.5);
		// Type0 widths come from the W array: "A" is 684/1000 em.
		assertEquals(72 + 0.684 * 20, text.findText("B", true, false, 1).get(0).getPDFQuadrilaterals().get(0)[0].getX(), 0.01);
	}

	private static int ink(BufferedImage image, int x, int y, int w, int h) {
		int n = 0;
		for (int i = x; i < x + w; i++) {
			// Only y is clamped to the image. Callers must keep x + w within the width: 300 + 312
			// = 612.
			for (int j = Math.max(0, y); j < Math.min(image.getHeight(), y + h); j++) {
				if ((image.getRGB(i, j) & 0xFFFFFF) != 0xFFFFFF) {
					n++;
				}
			}
		}
		return n;
	}
}
