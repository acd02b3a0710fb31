package com.solvalio.pdfProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.TextPositionWithContext;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdfProcess.writer.IncrementalPdfWriter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import org.junit.Test;

/**
 * Text with positions, embedded fonts and rendering of pages made through PDFDocument and read
 * back from the saved bytes.
 */
public class PDFPageTest {

	/**
	 * Saves and reopens, so every check goes through the written file.
	 */
	static PDFDocument reopen(PDFDocument doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		return new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null);
	}

	/** "Second" is drawn before "First" but stands right of it on the same line. */
	static PDFDocument twoWordLine() throws Exception {
		PDFDocument doc = new PDFDocument();
		PDFPage page = doc.appendNewPage(300, 200);
		Font helvetica = new Font("Helvetica", Font.PLAIN, 20);
		page.drawText("Second", helvetica, Color.BLACK, 150, 50, null);
		page.drawText("First", helvetica, Color.BLACK, 20, 50, null);
		return reopen(doc);
	}

	@Test
	public void standardFontTextComesBackInReadingOrderWithItsPosition() throws Exception {
		PDFDocument doc = twoWordLine();
		assertEquals(1, doc.getPageCount());
		// The text before "Second" holds "First". Text is ordered by position, not by the order it
		// was drawn.
		Vector<TextPositionWithContext> hits = doc.getPage(0).findTextWithContext("Second", true, true);
		assertEquals(1, hits.size());
		assertTrue(hits.get(0).getBeforeText(), hits.get(0).getBeforeText().contains("First"));
		Rectangle2D box = hits.get(0).getPDFSelectionShape().getBounds2D();
		// drawn at x 150, baseline 50 (y down, as drawText places it)
		assertEquals(150, box.getMinX(), 2);
		// 20 pt glyphs on baseline 50, y down: the top lies above 40, and the bottom lies below
		// the baseline but above 60.
		assertTrue(box.toString(), box.getMinY() < 40 && box.getMaxY() > 50 && box.getMaxY() < 60);
	}

	@Test
	public void findTextMatchesCaseOnlyWhenAskedTo() throws Exception {
		PDFPage page = twoWordLine().getPage(0);
		// (text, matchCase, wholeWord), as IPDFPage declares them
		assertEquals(1, page.findText("second", false, true).size());
		assertEquals(0, page.findText("second", true, true).size());
		// "Seco" is a prefix. It is found inside a word, but not as a whole word and not when the
		// case differs.
		assertEquals(1, page.findTextWithContext("Seco", true, false).size());
		assertEquals(0, page.findTextWithContext("Seco", true, true).size());
		assertEquals(0, page.findTextWithContext("seco", true, false).size());
	}

	@Test
	public void embeddedTrueTypeTextIsDrawnAndExtracted() throws Exception {
		String path = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
		// Skips the test where the font file is absent.
		org.junit.Assume.assumeTrue(new File(path).isFile());
		PDFDocument doc = new PDFDocument();
		Font dejaVu = doc.embedFont(path, Font.TRUETYPE_FONT).deriveFont(24f);
		doc.appendNewPage(300, 200).drawText("Embedded Glyphs", dejaVu, Color.BLACK, 20, 100, null);
		PDFPage page = reopen(doc).getPage(0);

		Vector<TextPositionWithContext> hits = page.findTextWithContext("Glyphs", true, true);
		assertEquals(1, hits.size());
		assertEquals("Embedded", hits.get(0).getBeforeText().trim());
		Rectangle2D box = hits.get(0).getPDFSelectionShape().getBounds2D();
		// The box must span baseline 100, y down.
		assertTrue(box.toString(), box.getMinY() < 90 && box.getMaxY() > 100);
		assertTrue(inked(page, box));
	}

	/** Some pixel inside the box (y down) of the page image is black; the watermark is lighter. */
	static boolean inked(PDFPage page, Rectangle2D box) throws Exception {
		BufferedImage image = page.getImage();
		// One pixel per page unit is assumed: pageImageShowsWhatWasPainted checks that a 300 by
		// 200 page gives a 300 by 200 image.
		for (int x = (int) box.getMinX(); x < box.getMaxX(); x++) {
			for (int y = (int) box.getMinY(); y < box.getMaxY(); y++) {
				// Only the low byte (blue) is tested: 0 for black, 255 for white.
				if ((image.getRGB(x, y) & 0xff) < 100) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void type0IdentityHTextIsDrawnAndExtracted() throws Exception {
		String path = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
		org.junit.Assume.assumeTrue(new File(path).isFile());
		byte[] program = Files.readAllBytes(Paths.get(path));
		// At size 1000, glyph advances come out in the 1000-per-em units that the W array uses.
		Font font = Font.createFont(Font.TRUETYPE_FONT, new ByteArrayInputStream(program)).deriveFont(1000f);
		String text = "Composite Words";
		// Glyph i is paired with charAt(i), which holds only while each character maps to one
		// glyph.
		GlyphVector glyphs = font.createGlyphVector(new FontRenderContext(null, false, true), text);
		StringBuilder codes = new StringBuilder();
		StringBuilder cmap = new StringBuilder("/CIDInit /ProcSet findresource begin 12 dict begin begincmap /CMapName /Test def\n"
				+ "1 begincodespacerange <0000> <FFFF> endcodespacerange\n" + text.length() + " beginbfchar\n");
		PdfArray widths = new PdfArray();
		for (int i = 0; i < text.length(); i++) {
			int gid = glyphs.getGlyphCode(i);
			// Each glyph id becomes four hex digits, the two-byte code that Identity-H reads.
			codes.append(String.format("%04X", gid));
			// Maps each code back to its character. The header count, text.length() (15 here),
			// equals the number of entries. Repeated letters repeat an identical entry.
			cmap.append(String.format("<%04X> <%04X>\n", gid, (int) text.charAt(i)));
			// W entries: the glyph id, then an array holding its rounded advance.
			widths.add(new PdfNumber(gid));
			PdfArray w = new PdfArray();
			w.add(new PdfNumber(Math.round(glyphs.getGlyphMetrics(i).getAdvance())));
			widths.add(w);
		}
		cmap.append("endbfchar endcmap CMapName currentdict /CMap defineresource pop end end");

		PdfArray id = new PdfArray();
		// The writer takes a file ID made of two equal strings.
		id.add(new PdfString(new byte[] { 1, 2, 3, 4 }, 1));
		id.add(new PdfString(new byte[] { 1, 2, 3, 4 }, 1));
		IncrementalPdfWriter writer = new IncrementalPdfWriter(id);
		PdfStream file = new PdfStream();
		file.setData(program);
		PdfDictionary descriptor = new PdfDictionary();
		descriptor.set("Type", new PdfName("FontDescriptor"));
		descriptor.set("FontName", new PdfName("DejaVuSans"));
		descriptor.set("Flags", new PdfNumber(32));
		descriptor.set("FontBBox", PDFDocumentFormTest.numbers(-1021, -463, 1793, 1232));
		descriptor.set("ItalicAngle", new PdfNumber(0));
		descriptor.set("Ascent", new PdfNumber(928));
		descriptor.set("Descent", new PdfNumber(-236));
		descriptor.set("CapHeight", new PdfNumber(729));
		descriptor.set("StemV", new PdfNumber(80));
		descriptor.set("FontFile2", writer.addObject(file));
		PdfDictionary info = new PdfDictionary();
		info.set("Registry", new PdfString("Adobe"));
		info.set("Ordering", new PdfString("Identity"));
		info.set("Supplement", new PdfNumber(0));
		PdfDictionary cid = new PdfDictionary();
		cid.set("Type", new PdfName("Font"));
		cid.set("Subtype", new PdfName("CIDFontType2"));
		cid.set("BaseFont", new PdfName("DejaVuSans"));
		cid.set("CIDSystemInfo", info);
		cid.set("FontDescriptor", writer.addObject(descriptor));
		// Identity: a code is its CID and its glyph id, so the codes above select glyphs directly.
		cid.set("CIDToGIDMap", new PdfName("Identity"));
		cid.set("W", widths);
		PdfArray descendants = new PdfArray();
		descendants.add(writer.addObject(cid));
		PdfStream toUnicode = new PdfStream();
		toUnicode.setData(cmap.toString().getBytes(StandardCharsets.US_ASCII));
		PdfDictionary type0 = new PdfDictionary();
		type0.set("Type", new PdfName("Font"));
		type0.set("Subtype", new PdfName("Type0"));
		type0.set("BaseFont", new PdfName("DejaVuSans"));
		type0.set("Encoding", new PdfName("Identity-H"));
		type0.set("DescendantFonts", descendants);
		type0.set("ToUnicode", writer.addObject(toUnicode));
		PdfDictionary fonts = new PdfDictionary();
		fonts.set("F0", writer.addObject(type0));
		PdfDictionary resources = new PdfDictionary();
		resources.set("Font", fonts);
		PdfStream content = new PdfStream();
		// 24 pt at (20, 100) with y up. On a 200-high page, 100 is also 100 with y down, so the
		// box check below holds in either space.
		content.setData(("BT /F0 24 Tf 20 100 Td <" + codes + "> Tj ET").getBytes(StandardCharsets.US_ASCII));

		PdfDictionary pages = new PdfDictionary();
		pages.set("Type", new PdfName("Pages"));
		// Pages is added before its Kids are known, because each page needs the reference for
		// Parent.
		PdfReference pagesRef = writer.addObject(pages);
		PdfDictionary page = new PdfDictionary();
		page.set("Type", new PdfName("Page"));
		page.set("Parent", pagesRef);
		page.set("MediaBox", PDFDocumentFormTest.numbers(0, 0, 300, 200));
		page.set("Resources", resources);
		page.set("Contents", writer.addObject(content));
		PdfArray kids = new PdfArray();
		kids.add(writer.addObject(page));
		pages.set("Kids", kids);
		pages.set("Count", new PdfNumber(1));
		((PdfDictionary) writer.getTrailer().get("Root")).set("Pages", pagesRef);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writer.saveIncremental(out);

		PDFPage read = new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null).getPage(0);
		Vector<TextPositionWithContext> hits = read.findTextWithContext("Words", true, true);
		assertEquals(1, hits.size());
		assertEquals("Composite", hits.get(0).getBeforeText().trim());
		Rectangle2D box = hits.get(0).getPDFSelectionShape().getBounds2D();
		// "Words" starts where the widths of "Composite " end: 20 + their advances at 24 pt
		double start = 20 + 24 * (glyphs.getGlyphPosition(10).getX()) / 1000;
		assertEquals(start, box.getMinX(), 1);
		assertTrue(box.toString(), box.getMinY() < 90 && box.getMaxY() > 100);
		assertTrue(inked(read, box));
	}

	@Test
	public void pageImageShowsWhatWasPainted() throws Exception {
		PDFDocument doc = new PDFDocument();
		// The rectangle covers x 10 to 60 and y 120 to 170, y down. Pixel (35, 145) lies inside it
		// and (5, 145) lies to its left.
		doc.appendNewPage(300, 200).fillShape(new Rectangle(10, 120, 50, 50), Color.RED, 0, 0, null);
		BufferedImage image = reopen(doc).getPage(0).getImage();
		assertEquals(300, image.getWidth());
		assertEquals(200, image.getHeight());
		// The mask drops alpha and compares only the colour.
		assertEquals(0xff0000, image.getRGB(35, 145) & 0xffffff);
		assertEquals(0xffffff, image.getRGB(5, 145) & 0xffffff);
	}

	@Test
	public void anOpaqueFillAfterAClipEndsIsOpaqueAgain() throws Exception {
		PDFDocument doc = new PDFDocument();
		PDFPage page = doc.appendNewPage(300, 200);
		// A half-transparent fill comes first, so a transparency state is active before the clip.
		// The compares below include alpha, so both red fills must be fully opaque.
		page.fillShape(new Rectangle(200, 10, 10, 10), new Color(0, 0, 255, 128), 0, 0, null);
		page.setClip(new Area(new Rectangle(0, 0, 300, 200)));
		page.fillShape(new Rectangle(10, 120, 50, 50), Color.RED, 0, 0, null);
		page.setClip(null);
		page.fillShape(new Rectangle(100, 120, 50, 50), Color.RED, 0, 0, null);
		BufferedImage image = reopen(doc).getPage(0).getImage();
		assertEquals(0xffff0000, image.getRGB(35, 145));
		assertEquals(0xffff0000, image.getRGB(125, 145));
	}

	@Test
	public void shapesAreFilledAndStrokedAtTheirOffset() throws Exception {
		PDFDocument doc = new PDFDocument();
		PDFPage page = doc.appendNewPage(612, 792);
		page.fillShape(new Rectangle(0, 0, 40, 40), Color.RED, 100, 600, null);
		page.strokeShape(new Rectangle(0, 0, 40, 40), Color.BLUE, 300, 600, null);
		BufferedImage image = reopen(doc).getPage(0).getImage();
		// x right and y down from the page's top left corner
		assertEquals(0xff0000, image.getRGB(120, 620) & 0xffffff);
		assertEquals(0x0000ff, image.getRGB(300, 620) & 0xffffff);
	}
}
