package com.solvalio.cb.pdfx.checks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfPreflight.profiles.PDFXConversionOptions;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PdfGraphicsFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * PDF/X conversion step that embeds the fonts a document does not embed, on PDFs made here.
 */
public class FontEmbedRuleTest {

	/** A page showing a string in font F1 (5 0 R). */
	static byte[] pdf(String string, String font) {
		// The string goes in as written, so the caller supplies its delimiters: parentheses for a
		// literal, angle brackets for hex.
		String content = "BT /F1 12 Tf 72 100 Td " + string + " Tj ET";
		// Object i of this array is written as object i + 1, so the font argument becomes 5 0 R.
		// Objects 6 to 8 (a CIDFontType2 descendant, a ToUnicode CMap and a descriptor with no
		// font file) are reached only when that font refers to them.
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
				stream(content), font,
				"<< /Type /Font /Subtype /CIDFontType2 /BaseFont /Frutiger /CIDSystemInfo << /Registry (Adobe) /Ordering (Identity) /Supplement 0 >> /DW 600 /FontDescriptor 8 0 R >>",
				stream("/CIDInit /ProcSet findresource begin 12 dict begin begincmap 1 begincodespacerange <0000> <FFFF> endcodespacerange "
						+ "1 beginbfrange <0033> <0034> <0050> endbfrange endcmap CMapName currentdict /CMap defineresource pop end end"),
				"<< /Type /FontDescriptor /FontName /Frutiger /Flags 32 /FontBBox [0 -200 1000 900] /ItalicAngle 0 /Ascent 800 /Descent -200 /CapHeight 700 /StemV 80 >>" };
		StringBuilder sb = new StringBuilder("%PDF-1.3\n");
		int[] offsets = new int[objects.length];
		for (int i = 0; i < objects.length; i++) {
			// The offset is taken before the "n 0 obj" header, which is where each xref entry must
			// point.
			offsets[i] = sb.length();
			sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = sb.length();
		// The table starts at object 0, the free-list head, so it holds objects.length + 1
		// entries. Every entry is exactly 20 bytes, as the fixed-width format requires.
		sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int off : offsets) {
			sb.append(String.format("%010d 00000 n \n", off));
		}
		sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		// ISO-8859-1 writes one byte per character, so the character offsets above are also byte
		// offsets. A character outside Latin-1 would shift every later offset.
		return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	static String stream(String data) {
		// Length counts characters, which equals bytes only because pdf encodes one byte per
		// character.
		return "<< /Length " + data.length() + " >>\nstream\n" + data + "\nendstream";
	}

	static ResultsReport run(PDFDocument doc) throws Exception {
		ResultsReport report = new ResultsReport(doc, null, null);
		new FontEmbedRule(new PDFXConversionOptions()).check(new PdfaContext(doc, false), report);
		return report;
	}

	static PdfDictionary font(PDFDocument doc) throws Exception {
		return (PdfDictionary) PdfGraphicsFactory.getPageResources(doc.getPage(0)).getResource("Font", "F1");
	}

	@Test
	public void anUnembeddedFontIsEmbeddedWhole() throws Exception {
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(pdf("(Proof)", "<< /Type /Font /Subtype /TrueType /BaseFont /Arial,Bold /Encoding /WinAnsiEncoding >>")), null);
		// A font the rule can fix leaves no record in the report.
		assertTrue(run(doc).getResults().isEmpty());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);

		PDFDocument saved = new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null);
		PdfDictionary font = font(saved);
		// Arial stands for the metric-compatible Nimbus Sans; the whole program is embedded
		assertEquals("NimbusSans-Bold", font.get("BaseFont").asString());
		PdfDictionary descriptor = (PdfDictionary) font.get("FontDescriptor");
		PdfStream program = (PdfStream) descriptor.get("FontFile");
		assertNotNull(program);
		// Length2 is the length of the encrypted part of a Type 1 program. More than 10000 bytes
		// rules out a stub or a small subset.
		assertTrue(program.get("Length2").intValue() > 10000);
		// Text extraction still finds the word, so the replacement kept the encoding.
		assertTrue(saved.getPage(0).getText().contains("Proof"));
	}

	@Test
	public void aCompositeFontWithoutProgramIsReportedAndLeft() throws Exception {
		// Both 2-byte codes fall inside the ToUnicode range <0033> to <0034>, so the text stays
		// mapped while the descendant has no program.
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(pdf("<00330034>", "<< /Type /Font /Subtype /Type0 /BaseFont /Frutiger /Encoding /Identity-H /DescendantFonts [6 0 R] /ToUnicode 7 0 R >>")), null);
		ResultsReport report = run(doc);
		assertEquals(1, report.getResults().size());
		ResultRecord r = report.getResults().get(0);
		assertEquals("Font Embedding", r.getHeader());
		assertTrue(r.getDetail(), r.getDetail().contains("Only a simple Type 1 or TrueType font gets a program embedded"));
		// The rule leaves composite fonts as they are, so the finding cannot be fixed.
		assertFalse(r.isFixable());
		PdfDictionary descendant = (PdfDictionary) ((com.solvalio.pdf.objects.PdfArray) font(doc).get("DescendantFonts")).get(0);
		// The descendant's descriptor still carries no FontFile2, so nothing was embedded.
		assertEquals(null, ((PdfDictionary) descendant.get("FontDescriptor")).get("FontFile2"));
	}
}
