package com.solvalio.pdf.resources.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdfViewer.fonts.PdfFont;

import java.awt.geom.Rectangle2D;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Assume;
import org.junit.Test;

/**
 * Fonts built by the factory from font dictionaries: ToUnicode, Differences, CID widths and an
 * embedded TrueType program (DejaVu Sans from the system, read at test time).
 */
public class PdfFontFactoryTest {
	private static final Path DEJAVU = Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");

	/**
	 * Keys and values alternate: a String value becomes a name, an Integer a number, and any other
	 * value must already be a PdfObject. An odd count of arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static PdfDictionary dict(Object... kv) {
		PdfDictionary d = new PdfDictionary();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			d.put((String) kv[i], v instanceof String ? new PdfName((String) v) : v instanceof Integer ? new PdfNumber((Integer) v) : (PdfObject) v);
		}
		return d;
	}

	/**
	 * Items convert the same way as the values of dict do.
	 */
	private static PdfArray array(Object... items) {
		PdfArray a = new PdfArray();
		for (Object v : items) {
			a.add(v instanceof String ? new PdfName((String) v) : v instanceof Integer ? new PdfNumber((Integer) v) : (PdfObject) v);
		}
		return a;
	}

	private static PdfStream stream(byte[] data) {
		PdfStream s = new PdfStream();
		s.setData(data);
		return s;
	}

	private static PdfFont font(PdfDictionary fontDict) throws Exception {
		return new PdfFontFactory(null).getFont(fontDict, 12f, null);
	}

	/** DejaVu Sans embedded as an Identity-H Type 0 font, default width 500, with the W array given. */
	private static PdfFont dejaVuCidFont(PdfArray w) throws Exception {
		PdfDictionary descriptor = dict("Type", "FontDescriptor", "FontName", "DejaVuSans", "Flags", 4,
				"FontFile2", stream(Files.readAllBytes(DEJAVU)));
		PdfDictionary cidFont = dict("Type", "Font", "Subtype", "CIDFontType2", "BaseFont", "DejaVuSans",
				"CIDSystemInfo", dict("Registry", new PdfString("Adobe"), "Ordering", new PdfString("Identity"), "Supplement", 0),
				"FontDescriptor", descriptor, "DW", 500, "W", w);
		return font(dict("Type", "Font", "Subtype", "Type0", "BaseFont", "DejaVuSans", "Encoding", "Identity-H",
				"DescendantFonts", array(cidFont)));
	}

	@Test
	public void toUnicodeMapGivesTheTextOfCodes() throws Exception {
		// <41> maps to B. The range <61> to <63> counts up from x, so <62> gives y. <66> maps to
		// two code units, "fi".
		String cmap = "/CIDInit /ProcSet findresource begin 12 dict begin begincmap\n"
				+ "1 begincodespacerange <00> <FF> endcodespacerange\n"
				+ "1 beginbfchar <41> <0042> endbfchar\n"
				+ "1 beginbfrange <61> <63> <0078> endbfrange\n"
				+ "1 beginbfchar <66> <00660069> endbfchar\n"
				+ "endcmap CMapName currentdict /CMap defineresource pop end end";
		PdfFont font = font(dict("Type", "Font", "Subtype", "Type1", "BaseFont", "Helvetica",
				"ToUnicode", stream(cmap.getBytes(StandardCharsets.US_ASCII))));
		assertEquals("B", font.getUnicode(0x41));
		assertEquals("y", font.getUnicode(0x62));
		assertEquals("fi", font.getUnicode(0x66));
		// Codes the map lacks fall back to the encoding.
		assertEquals("C", font.getUnicode(0x43));
	}

	@Test
	public void differencesReplaceCodesOfTheBaseEncoding() throws Exception {
		// Names after a number take the codes that follow it: 65 is Euro and 66 is eacute. At 97,
		// uni0416 names U+0416.
		PdfDictionary encoding = dict("Type", "Encoding", "BaseEncoding", "WinAnsiEncoding",
				"Differences", array(65, "Euro", "eacute", 97, "uni0416"));
		PdfFont font = font(dict("Type", "Font", "Subtype", "Type1", "BaseFont", "Helvetica", "Encoding", encoding));
		assertEquals("\u20AC", font.getUnicode(65));
		assertEquals("\u00E9", font.getUnicode(66));
		assertEquals("\u0416", font.getUnicode(97));
		// 0x92 is not in Differences, so it keeps WinAnsi's right single quotation mark.
		assertEquals("\u2019", font.getUnicode(0x92));
		assertEquals("C", font.getUnicode(67));
	}

	@Test
	public void cidFontWidthsComeFromTheWArray() throws Exception {
		Assume.assumeTrue(Files.exists(DEJAVU));
		// 36 [600 700] gives CIDs 36 and 37 their own widths. 10 20 250 gives every CID from 10 to
		// 20 the width 250. Widths are thousandths of the em, so 600 is 0.6.
		PdfFont font = dejaVuCidFont(array(36, array(600, 700), 10, 20, 250));

		// Identity-H takes two bytes per code, high byte first: 0 36 is 36, and 1 0 is 256.
		char[] codes = font.getCodes(new byte[] { 0, 36, 0, 37, 0, 15, 1, 0 });
		assertArrayEquals(new char[] { 36, 37, 15, 256 }, codes);
		assertEquals(0.6, font.getWidth(36), 1e-9);
		assertEquals(0.7, font.getWidth(37), 1e-9);
		assertEquals(0.25, font.getWidth(15), 1e-9);
		// 256 has no W entry, so it takes DW 500.
		assertEquals(0.5, font.getWidth(256), 1e-9);
		// Glyph 36 of DejaVu Sans is "A": drawn from the embedded program, read back through its cmap.
		assertEquals("A", font.getUnicode(36));
		Rectangle2D a = font.getGlyphOutline(36).getBounds2D();
		// The outline is in em units, so the top of A is near 0.729.
		assertEquals(0.729, a.getMaxY(), 0.01);
	}

	/**
	 * The timeout turns a hang while the reference is resolved into a test failure.
	 */
	@Test(timeout = 30000)
	public void cidFontWhoseWArrayRefersToAMissingObjectLoadsWithTheDefaultWidth() throws Exception {
		Assume.assumeTrue(Files.exists(DEJAVU));
		// Object 9 exists nowhere, so the W entry for 36 gives no width and DW 500 stands.
		PdfFont font = dejaVuCidFont(array(36, new PdfReference(null, 9, 0)));
		assertEquals(0.5, font.getWidth(36), 1e-9);
	}

	@Test
	public void embeddedTrueTypeDrawsTheEncodedGlyphAtTheDictionaryWidth() throws Exception {
		Assume.assumeTrue(Files.exists(DEJAVU));
		// Flags 32 is the nonsymbolic flag, unlike the 4 (symbolic) of the CID font above.
		PdfDictionary descriptor = dict("Type", "FontDescriptor", "FontName", "DejaVuSans", "Flags", 32,
				"FontFile2", stream(Files.readAllBytes(DEJAVU)));
		PdfFont font = font(dict("Type", "Font", "Subtype", "TrueType", "BaseFont", "DejaVuSans", "Encoding", "WinAnsiEncoding",
				"FirstChar", 65, "LastChar", 66, "Widths", array(684, 686), "FontDescriptor", descriptor));
		assertTrue(font.isEmbedded());
		// Widths cover only codes 65 and 66. 686 for 66 gives 0.686. 67 lies past LastChar, so its
		// width is 0.
		assertEquals(0.686, font.getWidth(66), 1e-9);
		assertEquals(0.0, font.getWidth(67), 1e-9);
		assertNotNull(font.getGlyphOutline(65));
		// 0x80 is the euro sign in WinAnsiEncoding.
		assertEquals("\u20AC", font.getUnicode(0x80));
	}
}
