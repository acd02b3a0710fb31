package com.solvalio.cb.pdfx.checks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdfPreflight.profiles.PDFXConversionOptions;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfProcess.PDFDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * PDF/X conversion step that removes transparency (PDF/X-1a and X-3 allow none), on PDFs made
 * here: transparent fills are blended into their colours against white, and the ExtGState
 * entries and groups that make transparency go.
 */
public class TransparencyRemoverTest {

	/** A page filling a square with a colour at 50% opacity in Multiply mode; a transparency group where given. */
	static byte[] pdf(String colour, String pageExtra) {
		// q and Q bracket the transparent state. The colour operator comes right before the fill,
		// where the remover adds its blended colour.
		String content = "q /GS0 gs " + colour + " 10 10 100 100 re f Q";
		// pageExtra is spliced into the page dictionary before its closing >>, so it must begin
		// with a space.
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] /Resources << /ExtGState << /GS0 5 0 R >> >> /Contents 4 0 R" + pageExtra + " >>",
				"<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream", "<< /Type /ExtGState /ca 0.5 /BM /Multiply >>" };
		StringBuilder sb = new StringBuilder("%PDF-1.3\n");
		int[] offsets = new int[objects.length];
		for (int i = 0; i < objects.length; i++) {
			// Same layout as the font test: offsets at the headers, one byte per character,
			// 20-byte xref entries.
			offsets[i] = sb.length();
			sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = sb.length();
		sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int off : offsets) {
			sb.append(String.format("%010d 00000 n \n", off));
		}
		sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	static List<String> run(PDFDocument doc) throws Exception {
		PdfaContext context = new PdfaContext(doc, false);
		ResultsReport report = new ResultsReport(doc, null, null);
		new TransparencyRemover(new PDFXConversionOptions()).check(context, report);
		List<String> details = new ArrayList<String>();
		for (ResultRecord r : report.getResults()) {
			// Every finding must be fixable and marked to be fixed, or the helper fails the test.
			assertTrue(r.isFixable() && r.willFix());
			details.add(r.getDetail());
		}
		return details;
	}

	static String content(PDFDocument doc) throws Exception {
		return new String(((com.solvalio.pdf.objects.PdfStream) com.solvalio.pdfProcess.PdfGraphicsFactory.getPageDict(doc.getPage(0)).get("Contents")).getDecodedData(),
				StandardCharsets.ISO_8859_1);
	}

	@Test
	public void transparencyIsReportedAndBlendedIntoTheColours() throws Exception {
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(pdf("1 0 0 rg", " /Group << /S /Transparency /CS /DeviceRGB >>")), null);
		List<String> details = run(doc);
		assertTrue(details.toString(), details.contains("ExtGState uses invalid blend mode"));
		assertTrue(details.toString(), details.contains("ExtGState uses ca not equal to 1.0"));
		assertTrue(details.toString(), details.contains("Form XObject uses transparency group"));
		// The red at 50% over white is painted as an opaque pink
		assertTrue(content(doc), content(doc).replace("\n", " ").matches(".*1 0 0 rg 1 0\\.5 0\\.5 sc .* f .*"));
		// The page's transparency group is removed as well.
		assertNull(com.solvalio.pdfProcess.PdfGraphicsFactory.getPageDict(doc.getPage(0)).get("Group"));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		PDFDocument saved = new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null);
		// Reading the saved file back and running again finds nothing, so the removal persists and
		// a second pass has no work.
		assertEquals(new ArrayList<String>(), run(saved));
		PdfDictionary gs = (PdfDictionary) com.solvalio.pdfProcess.PdfGraphicsFactory.getPageResources(saved.getPage(0)).getResource("ExtGState", "GS0");
		assertNull(gs.get("ca"));
		assertNull(gs.get("BM"));
	}

	@Test
	public void anOpaqueFillAfterATransparentOneKeepsItsColour() throws Exception {
		// The content becomes "q /GS0 gs 1 0 0 rg 10 10 50 50 re f /GS1 gs 10 10 100 100 re f Q":
		// a transparent square, then an opaque one.
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(pdf("1 0 0 rg 10 10 50 50 re f /GS1 gs", "")), null);
		// GS1 exists only in memory and sets ca 1, which returns the fill to full opacity.
		PdfDictionary opaque = new PdfDictionary();
		opaque.put("ca", new com.solvalio.pdf.objects.PdfNumber(1));
		PdfDictionary resources = (PdfDictionary) com.solvalio.pdfProcess.PdfGraphicsFactory.getPageDict(doc.getPage(0)).get("Resources");
		((PdfDictionary) resources.get("ExtGState")).put("GS1", opaque);
		run(doc);
		// the second square is painted in the red it was given, not in the pink blended for the first
		String c = content(doc).replace("\n", " ");
		// After /GS1 the remover must write the unblended 1 0 0 again, because the blended sc
		// before it is still the current fill colour.
		assertTrue(c, c.matches(".*1 0 0 rg 1 0\\.5 0\\.5 sc .* f /GS1 gs 1 0 0 sc .* f .*"));
	}

	@Test
	public void aTransparentCmykFillStaysCmyk() throws Exception {
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(pdf("0 0 0 1 k", "")), null);
		run(doc);
		// Black at 50% over white becomes the CMYK of a middle grey in the output profile
		String c = content(doc).replace("\n", " ");
		// The blended colour is written with four sc operands, so it stays in CMYK instead of
		// becoming RGB.
		assertTrue(c, c.matches(".*0 0 0 1 k \\S+ \\S+ \\S+ \\S+ sc .*"));
		String[] k = c.replaceAll(".*0 0 0 1 k (\\S+ \\S+ \\S+ \\S+) sc .*", "$1").split(" ");
		float[] cmyk = new float[4];
		for (int i = 0; i < 4; i++) {
			cmyk[i] = Float.parseFloat(k[i]);
		}
		// Converted back through the device CMYK space, each RGB channel must land within 0.06 of
		// 0.5, because a profile round trip is not exact.
		float[] rgb = com.solvalio.pdfViewer.colorspace.DeviceCmykColorSpace.getInstance().getJavaColorSpace().toRGB(cmyk);
		for (float v : rgb) {
			assertEquals(0.5, v, 0.06);
		}
	}
}
