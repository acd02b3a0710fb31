package com.solvalio.cb.pdfx.checks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.color.CmykColorConverter;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The PDF/X colour check on PDFs made here: colours must suit the output intent's profile.
 */
public class ColorProfileCheckTest {

	/**
	 * ISO-8859-1 maps each byte to one char, so /Length and the string length agree.
	 */
	static String stream(byte[] data, String entries) {
		return "<< /Length " + data.length + entries + " >>\nstream\n" + new String(data, StandardCharsets.ISO_8859_1) + "\nendstream";
	}

	/** A page filling a square with the colour operators given; a CMYK GTS_PDFX output intent where asked. */
	static byte[] pdf(String colour, boolean intent) {
		String content = colour + " 10 10 100 100 re f";
		byte[] cmyk = ((ICC_ColorSpace) CmykColorConverter.getInstance().getColorSpace()).getProfile().getData();
		// Object numbers are array index + 1: 5 is the sRGB profile behind /CS0, 6 is the CMYK
		// profile of the intent.
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R" + (intent ? " /OutputIntents [<< /Type /OutputIntent /S /GTS_PDFX /OutputConditionIdentifier (CMYK) /Info (CMYK) /DestOutputProfile 6 0 R >>]" : "") + " >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] /Resources << /ColorSpace << /CS0 [/ICCBased 5 0 R] >> >> /Contents 4 0 R >>",
				stream(content.getBytes(StandardCharsets.ISO_8859_1), ""), stream(ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData(), " /N 3"),
				stream(cmyk, " /N 4") };
		StringBuilder sb = new StringBuilder("%PDF-1.3\n");
		int[] offsets = new int[objects.length];
		for (int i = 0; i < objects.length; i++) {
			// Char positions are byte offsets because every char is one byte in ISO-8859-1.
			offsets[i] = sb.length();
			sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = sb.length();
		// Entry 0 heads the free list with generation 65535, so there is one more entry than
		// objects.
		sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int off : offsets) {
			// Each entry is exactly 20 bytes: 10-digit offset, 5-digit generation, "n" and a
			// two-byte line end.
			sb.append(String.format("%010d 00000 n \n", off));
		}
		sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	static List<String> check(String colour, boolean intent) throws Exception {
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(pdf(colour, intent)), null);
		ResultsReport report = new ResultsReport(doc, null, null);
		new ColorProfileCheck("PDF/X-3").check(new PdfaContext(doc, false), report);
		List<String> details = new ArrayList<String>();
		for (ResultRecord r : report.getResults()) {
			// Every result of this check is filed under the standard's name given above.
			assertEquals("PDF/X-3 Colors", r.getHeader());
			details.add(r.getDetail());
		}
		return details;
	}

	@Test
	public void rgbColoursDoNotSuitACmykOutputIntent() throws Exception {
		assertEquals(List.of("DeviceRGB used in shape fill color not compatible with Output Intent."), check("1 0 0 rg", true));
		// With a CMYK intent, DeviceCMYK and DeviceGray pass.
		assertTrue(check("0 1 1 0 k", true).isEmpty());
		assertTrue(check("0.5 g", true).isEmpty());
	}

	@Test
	public void iccBasedColourIsKept() throws Exception {
		// An ICCBased RGB colour carries its own profile and passes, even against a CMYK intent.
		assertTrue(check("/CS0 cs 1 0 0 sc", true).isEmpty());
	}

	@Test
	public void withoutAnOutputIntentDeviceColoursAreReported() throws Exception {
		// With no intent, even DeviceCMYK has nothing to match and is reported.
		assertEquals(List.of("DeviceCMYK used in shape fill color not compatible with Output Intent."), check("0 1 1 0 k", false));
	}
}
