/*
 * Builds small PDF 1.3 files byte by byte, runs them through VerificationRunner under the
 * PDF/X-1a:2001 and PDF/X-3:2002 profiles, and compares the results as "header: detail" strings.
 * pdf() lays out fixed object numbers and a cross-reference table with exact byte offsets.
 * conforming() fills in everything a PDF/X file needs except the page content, so the content
 * alone decides what is reported. check() parses the bytes, runs the profile with an optional
 * ProgressListener and flattens each ResultRecord. The last test uses that listener to cancel
 * between the document steps and the page checks.
 */
package com.solvalio.pdfPreflight.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ProfileType;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdfPreflight.ProgressListener;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.util.CmykProfiles;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * PDF/X checks run by the PDF/X profiles through PreflightRunner: the document steps, then what
 * each page's content paints.
 */
public class PdfxPreflightTest {

	/**
	 * Length is taken from the byte count, and ISO-8859-1 maps each byte to one char and back. The
	 * string therefore writes out as exactly the same bytes, and Length stays true even for binary
	 * ICC data.
	 */
	private static String stream(String dict, byte[] data) {
		return "<< " + dict + " /Length " + data.length + " >>\nstream\n" + new String(data, StandardCharsets.ISO_8859_1) + "\nendstream";
	}

	/**
	 * A PDF 1.3 file: one page with the given content and page entries, a Helvetica that is not
	 * embedded, an ExtGState with the given entries and an sRGB ICC colour space as resources; with
	 * the given Info entries and catalog entries (7 0 R is a CMYK output profile).
	 */
	static byte[] pdf(String content, String page, String gs, String info, String catalog) throws Exception {
		// Array index i becomes object i+1, so the order fixes the object numbers: catalog 1,
		// pages 2, page 3, content 4, sRGB profile 5, Info 6, CMYK profile 7, font 8. The
		// references 5 0 R, 6 0 R, 7 0 R and 8 0 R all depend on this order.
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R " + catalog + " >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] " + page + " /Resources << /Font << /F1 8 0 R >> /ExtGState << /GS1 << " + gs
						+ " >> >> /ColorSpace << /CS0 [/ICCBased 5 0 R] >> >> /Contents 4 0 R >>",
				stream("", content.getBytes(StandardCharsets.ISO_8859_1)),
				stream("/N 3", ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData()), "<< " + info + " >>",
				stream("/N 4", CmykProfiles.getInstance().getCmykColorSpace().getProfile().getData()),
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The second header line is a comment made of bytes above 127, which marks the file as
		// binary.
		out.write("%PDF-1.3\n%\u00e2\u00e3\u00cf\u00d3\n".getBytes(StandardCharsets.ISO_8859_1));
		// The table holds objs.length + 1 entries, because entry 0 is the free-list head written
		// right here.
		StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objs.length; i++) {
			// The offset is taken before the object is written, so it points at the "N 0 obj"
			// keyword. Each entry is a 10-digit offset, a generation and "n", padded to the fixed
			// 20-byte layout.
			xref.append(String.format("%010d 00000 n \n", out.size()));
			out.write(((i + 1) + " 0 obj\n" + objs[i] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
		}
		// This is the byte offset of the "xref" keyword, which startxref must name.
		int start = out.size();
		out.write((xref + "trailer\n<< /Size " + (objs.length + 1) + " /Root 1 0 R /Info 6 0 R /ID [<00112233445566778899aabbccddeeff> <00112233445566778899aabbccddeeff>] >>\nstartxref\n"
				+ start + "\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
		return out.toByteArray();
	}

	/** Everything a PDF/X file needs but the page content, for the given GTS_PDFX entries. */
	static byte[] conforming(String content, String version) throws Exception {
		// Adds a TrimBox, the Info entries a PDF/X check looks for plus the given version keys,
		// and a GTS_PDFX output intent whose DestOutputProfile is the CMYK profile, object 7.
		return pdf(content, "/TrimBox [0 0 612 792]", "", "/Title (X) /CreationDate (D:20240101000000Z) /ModDate (D:20240101000000Z) /Trapped /False " + version,
				"/OutputIntents [<< /Type /OutputIntent /S /GTS_PDFX /OutputConditionIdentifier (CGATS TR 001) /RegistryName (http://www.color.org) /Info (SWOP) /DestOutputProfile 7 0 R >>]");
	}

	/**
	 * PDF/X-1a needs both a version key and a conformance key; PDF/X-3 needs only the version key.
	 */
	static final String X1A = "/GTS_PDFXVersion (PDF/X-1:2001) /GTS_PDFXConformance (PDF/X-1a:2001)", X3 = "/GTS_PDFXVersion (PDF/X-3:2002)";

	private static List<String> check(ProfileType type, byte[] pdf, ProgressListener listener) throws Exception {
		// An empty list means the profile reported nothing.
		PdfaContext document = new PdfaContext(new PDFDocument(new ByteArrayInputStream(pdf), null), false);
		List<String> l = new ArrayList<String>();
		for (ResultRecord r : VerificationRunner.verify(type.createProfile(), document, listener).getResults()) {
			l.add(r.getHeader() + ": " + r.getDetail());
		}
		return l;
	}

	@Test
	public void aFaultyDocumentIsReportedUnderPdfx1aAndPdfx3AndTheReportSaved() throws Exception {
		// This file fails on purpose in several ways: no TrimBox or ArtBox, no output intent,
		// empty Info, a DeviceRGB fill, Helvetica not embedded at 24 pt, and an ExtGState with
		// alpha 0.5 and transfer functions /TR and /TR2.
		byte[] faulty = pdf("/GS1 gs 1 0 0 rg 72 72 200 100 re f BT /F1 24 Tf 72 300 Td (Hello) Tj ET", "", "/ca 0.5 /TR /Default /TR2 [1 0 R]", "", "");
		List<String> x1a = check(ProfileType.PDFX_1a_2001, faulty, null);
		for (String expected : new String[] { "Output intent missing: OutputIntent missing", "TrimBox or ArtBox missing: Missing Trim and Art box.",
				"Uses colors other than CMYK or Spot: Filled shape uses DeviceRGB color space.", "Font not embedded: Font is not embedded: Helvetica 24.00 pt",
				"Transparency not permitted: Alpha value of 0.5 is used.", "Transfer functions not permitted: Transfer functions not permitted",
				"Transparency: ExtGState uses ca not equal to 1.0" }) {
			assertTrue(expected + " in " + x1a, x1a.contains(expected));
		}
		List<String> x3 = check(ProfileType.PDFX_3_2002, faulty, null);
		assertTrue(x3.toString(), x3.contains("Font not embedded: Font is not embedded: Helvetica 24.00 pt"));
		assertTrue(x3.contains("TrimBox or ArtBox missing: Missing Trim and Art box."));
		// PDF/X-3 allows RGB: device colours are reported only against the output intent
		assertFalse(x3.toString(), x3.toString().contains("Uses colors other than CMYK or Spot"));

		// The same check is run again to keep the ResultsReport itself. The saved report must
		// parse back as a one-page PDF.
		ResultsReport report = VerificationRunner.verify(new PDFX_1a_2001(), new PdfaContext(new PDFDocument(new ByteArrayInputStream(faulty), null), false), null);
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		report.savePreflightReport(saved, 612, 792);
		assertEquals(1, new PDFDocument(new ByteArrayInputStream(saved.toByteArray()), null).getPageCount());
	}

	@Test
	public void iccBasedColourPassesPdfx3ButNotPdfx1aAndACmykDocumentPassesPdfx1a() throws Exception {
		// /CS0 is the sRGB ICCBased space from the page resources. PDF/X-3 accepts it, while
		// PDF/X-1a reports it as non-CMYK.
		String icc = "/CS0 cs 1 0 0 sc 72 72 200 100 re f";
		assertEquals(new ArrayList<String>(), check(ProfileType.PDFX_3_2002, conforming(icc, X3), null));
		assertEquals(List.of("Uses colors other than CMYK or Spot: Filled shape uses ICC Based  (RGB) color space."),
				check(ProfileType.PDFX_1a_2001, conforming(icc, X1A), null));
		// The k operator paints in DeviceCMYK, so a conforming PDF/X-1a file with this content
		// yields no results at all.
		assertEquals(new ArrayList<String>(), check(ProfileType.PDFX_1a_2001, conforming("0 1 1 0 k 72 72 200 100 re f", X1A), null));
	}

	@Test
	public void aRunCancelledAfterTheDocumentStepsChecksNoPage() throws Exception {
		// The listener counts progress calls and asks to cancel once the count equals the number
		// of document steps. This works only because the runner reports one progress call per
		// structure step before the pages.
		final int steps = new PDFX_1a_2001().getStructureSteps().size();
		ProgressListener cancel = new ProgressListener() {
			@Override public boolean shouldCancel() { return done == steps; }
			@Override public void progress(int page, int percent, String message) { done++; }
			@Override public void resultAdded(ResultRecord record) { }
			int done;
		};
		// The version is empty, so the document step for GTS_PDFXVersion reports, while the
		// DeviceRGB fill would only be found by the page step that is cancelled.
		List<String> found = check(ProfileType.PDFX_1a_2001, conforming("1 0 0 rg 72 72 200 100 re f", ""), cancel);
		assertTrue(found.toString(), found.contains("PDF/X version must be PDF/X-1:2001: Missing GTS_PDFXVersion key."));
		assertFalse(found.toString(), found.toString().contains("Filled shape uses DeviceRGB"));
		// Without the listener the same file does report the RGB fill. This shows that its absence
		// above comes from the cancellation.
		assertTrue(check(ProfileType.PDFX_1a_2001, conforming("1 0 0 rg 72 72 200 100 re f", ""), null).toString().contains("Filled shape uses DeviceRGB"));
	}
}
