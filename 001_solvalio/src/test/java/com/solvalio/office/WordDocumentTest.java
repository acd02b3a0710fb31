package com.solvalio.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvalio.pdfProcess.PDFDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.awt.image.BufferedImage;
import java.math.BigInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFAbstractNum;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFNumbering;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.junit.Test;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTAbstractNum;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblGrid;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STNumberFormat;

/**
 * A .docx converts to PDF through WordDocument, in demo mode: its text laid out on pages that
 * follow its page breaks, tables as a grid of cells, list items with their marks, its title
 * carried over.
 */
public class WordDocumentTest {

	/** A title, a paragraph long enough to wrap, and a page break inside a run. */
	private static byte[] docx() throws Exception {
		// The page break sits inside the last run, so this document converts to exactly two pages.
		XWPFDocument doc = new XWPFDocument();
		doc.getProperties().getCoreProperties().setTitle("Quarterly report");
		XWPFParagraph p = doc.createParagraph();
		p.setAlignment(ParagraphAlignment.CENTER);
		XWPFRun r = p.createRun();
		r.setText("Quarterly report");
		r.setBold(true);
		r.setFontSize(20);
		p = doc.createParagraph();
		p.createRun().setText("The first paragraph has plain text and it goes on long enough that it must wrap onto"
				+ " a second line of the page for sure, with quite a few more words added here to be certain.");
		r = doc.createParagraph().createRun();
		r.setText("Before the break");
		// The break falls between two texts of the same run. "Before the break" must end page one
		// and "After the break" begin page two.
		r.addBreak(BreakType.PAGE);
		r.setText("After the break");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.write(out);
		doc.close();
		return out.toByteArray();
	}

	/** The package with one replacement made in one of its parts. */
	private static byte[] edit(byte[] docx, String part, String from, String to) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(docx)); ZipOutputStream zout = new ZipOutputStream(out)) {
			for (ZipEntry e = zin.getNextEntry(); e != null; e = zin.getNextEntry()) {
				byte[] b = zin.readAllBytes();
				if (e.getName().equals(part)) {
					String xml = new String(b, "UTF-8");
					assertTrue(xml, xml.contains(from));
					b = xml.replace(from, to).getBytes("UTF-8");
				}
				zout.putNextEntry(new ZipEntry(e.getName()));
				zout.write(b);
				zout.closeEntry();
			}
		}
		return out.toByteArray();
	}

	private static byte[] bytes(XWPFDocument doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.write(out);
		doc.close();
		return out.toByteArray();
	}

	/** A 3x3 table of cells R1C1 to R3C3, its grid columns {@code width} points wide. */
	private static void table(XWPFDocument doc, int width) {
		XWPFTable t = doc.createTable(3, 3);
		CTTblGrid grid = t.getCTTbl().addNewTblGrid();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				t.getRow(i).getCell(j).setText("R" + (i + 1) + "C" + (j + 1));
			}
			// One grid column is added per row index. That yields one per column only because the
			// table is square.
			grid.addNewGridCol().setW(BigInteger.valueOf(width * 20));
		}
	}

	/** Adds a WordprocessingML element with one attribute to a node. */
	private static void wordElement(org.w3c.dom.Node parent, String name, String attribute, String value) {
		String w = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		org.w3c.dom.Element e = parent.getOwnerDocument().createElementNS(w, "w:" + name);
		e.setAttributeNS(w, "w:" + attribute, value);
		parent.appendChild(e);
	}

	/** A list whose level 0 has the given format and level text. */
	private static BigInteger list(XWPFDocument doc, STNumberFormat.Enum format, String text) {
		CTAbstractNum abstractNum = CTAbstractNum.Factory.newInstance();
		// The first list gets abstract id 0 and any later one gets 1, so this supports at most two
		// lists per document.
		abstractNum.setAbstractNumId(BigInteger.valueOf(doc.getNumbering() == null ? 0 : 1));
		CTLvl level = abstractNum.addNewLvl();
		level.setIlvl(BigInteger.ZERO);
		level.addNewNumFmt().setVal(format);
		level.addNewLvlText().setVal(text);
		XWPFNumbering numbering = doc.getNumbering() != null ? doc.getNumbering() : doc.createNumbering();
		return numbering.addNum(numbering.addAbstractNum(new XWPFAbstractNum(abstractNum)));
	}

	/** The three rows of the table, each on a line of its own (demo mode may swap a cell's text for its marker). */
	private static void assertRows(String text) {
		for (int row = 1; row <= 3; row++) {
			String cells = "(R" + row + "C1|DEMO) (R" + row + "C2|DEMO) (R" + row + "C3|DEMO)";
			// The optional prefix lets a row be the first line. The trailing newline makes each
			// row end its own line.
			assertTrue(text, text.matches("(?s)(.*\\n)?" + cells + "\\s*\\n.*"));
		}
	}

	private static PDFDocument convert(byte[] docx) throws Exception {
		File in = File.createTempFile("word", ".docx");
		File pdf = File.createTempFile("word", ".pdf");
		try (OutputStream o = new FileOutputStream(in)) {
			o.write(docx);
		}
		new WordDocument(in.getPath(), new WordConvertOptions()).saveAsPDF(pdf.getPath());
		return new PDFDocument(pdf.getPath(), null);
	}

	@Test
	public void convertsADocxToPdfPages() throws Exception {
		PDFDocument pdf = convert(docx());

		assertEquals(2, pdf.getPageCount());
		assertEquals("Quarterly report", pdf.getDocumentInfo().getTitle());
		// In demo mode the producer field ends with "Demo Version".
		assertTrue(pdf.getDocumentInfo().getProducer(), pdf.getDocumentInfo().getProducer().endsWith("Demo Version"));
		// demo mode swaps a few extracted words for a marker; these stay
		String first = pdf.getText(0);
		assertTrue(first, first.contains("Quarterly report"));
		assertTrue(first, first.contains("Before the break"));
		assertTrue(first, first.contains("be certain."));
		assertFalse(first, first.contains("After"));
		assertTrue(pdf.getText(1), pdf.getText(1).contains("the break"));
	}

	@Test
	public void tablesKeepTheirGridAndListItemsTheirMarks() throws Exception {
		XWPFDocument doc = new XWPFDocument();
		doc.createParagraph().createRun().setText("Table");
		// Three 150 pt columns (450 pt) fit within the 468 pt body (612 - 2 × 72).
		table(doc, 150);
		BigInteger bullets = list(doc, STNumberFormat.BULLET, "\u2022");
		BigInteger numbers = list(doc, STNumberFormat.DECIMAL, "%1.");
		for (String item : new String[] { "apples", "pears" }) {
			XWPFParagraph p = doc.createParagraph();
			p.setNumID(bullets);
			p.createRun().setText(item);
		}
		for (String item : new String[] { "first", "second" }) {
			XWPFParagraph p = doc.createParagraph();
			p.setNumID(numbers);
			p.createRun().setText(item);
		}
		PDFDocument pdf = convert(bytes(doc));

		assertEquals(1, pdf.getPageCount());
		String text = pdf.getText(0);
		// each row of cells reads as one line, in grid order
		assertRows(text);
		// The extra contains() check requires at least one bullet to survive the demo swap, so a
		// text of only markers fails.
		assertTrue(text, text.matches("(?s).*(\u2022|DEMO) (apples|DEMO)\\s+(\u2022|DEMO) (pears|DEMO).*") && text.contains("\u2022 "));
		assertTrue(text, text.matches("(?s).*(1\\.|DEMO) (first|DEMO)\\s+(2\\.|DEMO) (second|DEMO).*")
				&& text.matches("(?s).*[12]\\. .*"));
		// the grid: the table's left border runs down its three rows at the body's left edge (72 pt)
		BufferedImage page = pdf.getPage(0).getImage(72);
		int dark = 0;
		// This samples the column at x = 72 down the table's rows. More than 30 dark pixels mark a
		// drawn left border.
		for (int y = 72; y < 200; y++) {
			int rgb = page.getRGB(72, y) & 0xFFFFFF;
			dark += ((rgb >> 16) + (rgb >> 8 & 0xFF) + (rgb & 0xFF)) / 3 < 128 ? 1 : 0;
		}
		assertTrue("border pixels: " + dark, dark > 30);
	}

	@Test
	public void aParagraphLongerThanAPageGoesOnOnTheNext() throws Exception {
		XWPFDocument doc = new XWPFDocument();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 900; i++) {
			text.append("word").append(i).append(' ');
		}
		doc.createParagraph().createRun().setText(text.append("lastword").toString());
		PDFDocument pdf = convert(bytes(doc));

		assertTrue(pdf.getPageCount() >= 2);
		// The trailing space keeps "word1 " from matching word10 through word199.
		assertTrue(pdf.getText(0), pdf.getText(0).contains("word1 "));
		String last = pdf.getText(pdf.getPageCount() - 1);
		assertTrue(last, last.contains("lastword"));
		assertFalse(last, last.contains("word1 "));
	}

	@Test
	public void aTallHeaderPushesTheBodyDownOnEveryPage() throws Exception {
		XWPFDocument doc = new XWPFDocument();
		XWPFParagraph header = doc.createHeader(org.apache.poi.wp.usermodel.HeaderFooterType.DEFAULT).createParagraph();
		for (int i = 0; i < 8; i++) {
			header.createRun().setText("Header line " + i);
			// get(i) is the run just created, so every header line ends in a line break.
			header.getRuns().get(i).addBreak();
		}
		doc.createParagraph().createRun().setText("Body on page one");
		// This paragraph starts a new page, and the next line gives it its text, so "Body on page
		// two" opens page two.
		doc.createParagraph().setPageBreak(true);
		doc.getParagraphs().get(1).createRun().setText("Body on page two");
		PDFDocument pdf = convert(bytes(doc));

		assertEquals(2, pdf.getPageCount());
		for (int page = 0; page < 2; page++) {
			String text = pdf.getText(page);
			// the header's eight lines (from 36 pt down) end below the one-inch top margin, the body after them
			assertTrue(text, text.matches("(?s).*line 7.*(Body|DEMO) on.*"));
			// nine lines of ink above the page's middle: the header's eight, then the body's, which does not overlap them
			BufferedImage image = pdf.getPage(page).getImage(72);
			int lines = 0;
			boolean inked = false;
			for (int y = 30; y < 396; y++) {
				// A row is inked if any pixel from x = 72 to 299 is opaque and dark. Each step
				// from a blank row to an inked row counts as one line.
				boolean ink = false;
				for (int x = 72; x < 300; x++) {
					int rgb = image.getRGB(x, y);
					ink |= (rgb >>> 24) > 128 && ((rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF)) / 3 < 100;
				}
				lines += ink && !inked ? 1 : 0;
				inked = ink;
			}
			assertEquals(9, lines);
		}
	}

	@Test
	public void aContinuousBreakBalancesTheColumnsAboveIt() throws Exception {
		XWPFDocument doc = new XWPFDocument();
		for (int i = 0; i < 12; i++) {
			doc.createParagraph().createRun().setText("Column paragraph " + i + " with a few words to fill the column nicely.");
		}
		// the last paragraph ends a section of two columns; the next section starts on the same page
		wordElement(doc.getParagraphs().get(11).getCTP().addNewPPr().addNewSectPr().getDomNode(), "cols", "num", "2");
		doc.createParagraph().createRun().setText("After the columns");
		wordElement(doc.getDocument().getBody().addNewSectPr().getDomNode(), "type", "val", "continuous");
		PDFDocument pdf = convert(bytes(doc));

		assertEquals(1, pdf.getPageCount());
		// both columns start at the top of the body and end at about the same height
		BufferedImage page = pdf.getPage(0).getImage(72);
		int[] bottom = new int[2];
		for (int column = 0; column < 2; column++) {
			for (int y = 72; y < 400; y++) {
				// Each column is scanned in a 200 pt strip from its left edge. The right column
				// starts 243 pt after the left.
				for (int x = 72 + column * 243; x < 72 + column * 243 + 200; x++) {
					int rgb = page.getRGB(x, y);
					if ((rgb >>> 24) > 128 && ((rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF)) / 3 < 100) {
						// This keeps overwriting, so it ends as the lowest dark row in the strip.
						bottom[column] = y;
					}
				}
			}
		}
		// the left column's bottom includes the line after the columns
		assertTrue(bottom[0] + " " + bottom[1], bottom[1] > 72 + 100 && bottom[0] - bottom[1] < 60);
		assertTrue(pdf.getText(0), pdf.getText(0).matches("(?s).*(After|DEMO) (the|DEMO) (columns|DEMO)\\s*\\n.*"));
	}

	@Test
	public void balancedColumnsKeepTheSpaceAfterEachParagraph() throws Exception {
		XWPFDocument doc = new XWPFDocument();
		for (int i = 0; i < 6; i++) {
			XWPFParagraph p = doc.createParagraph();
			p.createRun().setText("Paragraph " + i);
			// 600 twentieths of a point is 30 pt after each paragraph.
			p.setSpacingAfter(600);
		}
		wordElement(doc.getParagraphs().get(5).getCTP().getPPr().addNewSectPr().getDomNode(), "cols", "num", "2");
		doc.createParagraph().createRun().setText("After the columns");
		wordElement(doc.getDocument().getBody().addNewSectPr().getDomNode(), "type", "val", "continuous");
		BufferedImage page = convert(bytes(doc)).getPage(0).getImage(72);

		// the left column's lines start 30 pt (the space after) plus a line apart, not a line apart
		int last = -1;
		boolean inked = false;
		for (int y = 72; y < 300; y++) {
			boolean ink = false;
			for (int x = 72; x < 272; x++) {
				int rgb = page.getRGB(x, y);
				ink |= (rgb >>> 24) > 128 && ((rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF)) / 3 < 100;
			}
			if (ink && !inked) {
				// At 72 dpi one pixel is one point. Line tops more than 35 apart show the 30 pt
				// space was kept inside the balanced column.
				assertTrue("line at " + y + " after " + last, last < 0 || y - last > 35);
				last = y;
			}
			inked = ink;
		}
	}

	@Test
	public void textAroundCharactersInAFallbackFontKeepsItsWordsAndPlaces() throws Exception {
		XWPFDocument doc = new XWPFDocument();
		XWPFRun run = doc.createParagraph().createRun();
		// DejaVu Serif has no glyph for the two Han characters: they are set in a fallback font
		run.setText("Left \u4e2d right \u6587 done");
		run.setFontFamily("DejaVu Serif");
		java.util.List<String> dirs = com.solvalio.pdf.FontSettings.getUserFontDirectories();
		WordDocument.setUserFontDirectories(java.util.Collections.singletonList("/usr/share/fonts/truetype/dejavu"));
		PDFDocument pdf;
		try {
			pdf = convert(bytes(doc));
		} finally {
			WordDocument.setUserFontDirectories(dirs);
		}

		String text = pdf.getText(0);
		assertTrue(text, text.matches("(?s).*(Left|DEMO) +(right|DEMO) +(done|DEMO).*"));
		// five words of ink on the line, apart: no fallback character is drawn over the text after it
		assertEquals(5, inkWords(pdf.getPage(0).getImage(144))[0]);
	}

	@Test
	public void aCharacterOutsideAStandardFontsEncodingLeavesNoGapInItsLine() throws Exception {
		XWPFDocument doc = new XWPFDocument();
		XWPFRun run = doc.createParagraph().createRun();
		run.setText("Left \u2190 right \u4e2d done");
		run.setFontFamily("Times New Roman");
		PDFDocument pdf = convert(bytes(doc));

		assertTrue(pdf.getText(0), pdf.getText(0).matches("(?s).*(Left|DEMO) +(right|DEMO) +(done|DEMO).*"));
		int[] words = inkWords(pdf.getPage(0).getImage(144));
		assertEquals(5, words[0]);
		// 15 pixels at 144 dpi is 7.5 pt. A wider blank would mean the arrow or the Han character
		// left a hole in the line.
		assertTrue("widest gap " + words[1], words[1] < 15);
	}

	/** The words of ink on the first body line at 144 dpi (apart by 4 pixels or more), and the widest gap between them. */
	private static int[] inkWords(BufferedImage page) {
		int words = 0;
		int widest = 0;
		int blank = -1;
		for (int x = 144; x < 900; x++) {
			boolean ink = false;
			for (int y = 144; y < 180; y++) {
				int rgb = page.getRGB(x, y);
				ink |= ((rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF)) / 3 < 100;
			}
			if (ink) {
				words += blank < 0 || blank >= 4 ? 1 : 0;
				widest = blank > 0 ? Math.max(widest, blank) : widest;
				blank = 0;
			} else if (blank >= 0) {
				blank++;
			}
		}
		return new int[] { words, widest };
	}

	@Test
	public void anEmptyDocumentGivesOneEmptyPage() throws Exception {
		PDFDocument pdf = convert(bytes(new XWPFDocument()));

		assertEquals(1, pdf.getPageCount());
	}

	@Test
	public void aTableWiderThanThePageIsScaledToItsBody() throws Exception {
		XWPFDocument doc = new XWPFDocument();
		table(doc, 400);
		PDFDocument pdf = convert(bytes(doc));

		assertEquals(1, pdf.getPageCount());
		assertRows(pdf.getText(0));
		// nothing is drawn right of the body (612 - 72 pt)
		BufferedImage page = pdf.getPage(0).getImage(72);
		for (int y = 72; y < 150; y++) {
			int rgb = page.getRGB(560, y) & 0xFFFFFF;
			assertTrue("pixel at y " + y, ((rgb >> 16) + (rgb >> 8 & 0xFF) + (rgb & 0xFF)) / 3 >= 128);
		}
	}

	@Test
	public void anAppendedDocumentFollowsOnNewPages() throws Exception {
		// Each copy has two pages and the appended one starts on a new page, so 2 + 2 = 4.
		WordDocument doc = new WordDocument(docx(), new WordConvertOptions()).append(docx());

		assertEquals(4, doc.getPageCount());
	}

	@Test
	public void anOutOfRangeValueIsIgnoredOnTheRetry() throws Exception {
		// w:sz is in half-points, so 40 is the title's 20 pt. A non-number in its place must still
		// let the document convert to its two pages.
		byte[] bad = edit(docx(), "word/document.xml", "w:sz w:val=\"40\"", "w:sz w:val=\"big\"");

		assertEquals(2, convert(bad).getPageCount());
	}

	@Test
	public void aStrictOpenXmlDocumentIsRefusedWithItsReason() throws Exception {
		// Swapping in the Strict relationship type for the main document must be refused with this
		// message.
		byte[] strict = edit(docx(), "_rels/.rels", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument",
				"http://purl.oclc.org/ooxml/officeDocument/relationships/officeDocument");
		try {
			new WordDocument(strict);
			fail();
		} catch (OfficeException e) {
			assertEquals("Strict Open XML documents are not supported", e.getMessage());
		}
	}

	@Test
	public void inputThatIsNoWordDocumentIsRefused() throws Exception {
		try {
			new WordDocument("neither a docx nor a doc".getBytes("US-ASCII"));
			fail();
		} catch (OfficeException e) {
			assertEquals("I/O error. File may be invalid.", e.getMessage());
		}
	}

	@Test
	public void noKeyLicensesTheConverter() {
		// Any key is refused and the version keeps its demo suffix.
		assertFalse(WordDocument.setKey("any key"));
		assertTrue(WordDocument.getVersion(), WordDocument.getVersion().endsWith(" - Demo Version"));
	}
}
