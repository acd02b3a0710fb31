package com.solvalio.pdfPreflight.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvalio.cb.conversion.DemoPreflightReport;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ProfileType;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfPreflight.ProgressListener;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfProcess.PDFDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class VerificationRunnerTest {

	/**
	 * A one-page PDF 1.6 with PDF/A faults: no XMP metadata, no output intent, an unembedded
	 * Helvetica, a transfer function and transparency in an ExtGState, catalog trigger events, a
	 * JavaScript open action and a hidden note.
	 */
	static byte[] faultyPdf() throws Exception {
		String content = "q /GS1 gs 1 0 0 rg 72 600 200 100 re f Q BT /F1 24 Tf 72 720 Td (Hello PDF/A) Tj ET";
		String[] objs = {
				"<< /Type /Catalog /Pages 2 0 R /AA << /WC 6 0 R >> /OpenAction 6 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> /ExtGState << /GS1 5 0 R >> >> /Contents 7 0 R /Annots [8 0 R] >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
				"<< /Type /ExtGState /ca 0.5 /CA 0.5 /TR /Identity >>",
				"<< /S /JavaScript /JS (var checked = 1;) >>",
				"<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
				"<< /Type /Annot /Subtype /Text /Rect [300 700 320 720] /Contents (note) /F 2 >>" };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("%PDF-1.6\n%\u00e2\u00e3\u00cf\u00d3\n".getBytes(StandardCharsets.ISO_8859_1));
		StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objs.length; i++) {
			xref.append(String.format("%010d 00000 n \n", out.size()));
			out.write(((i + 1) + " 0 obj\n" + objs[i] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
		}
		int start = out.size();
		out.write((xref + "trailer\n<< /Size " + (objs.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		return out.toByteArray();
	}

	private static PdfaContext open(byte[] pdf) throws Exception {
		return new PdfaContext(new PDFDocument(new ByteArrayInputStream(pdf), null), false);
	}

	private static List<String> details(ResultsReport report) {
		List<String> l = new ArrayList<String>();
		for (ResultRecord r : report.getResults()) {
			l.add(r.getDetail());
		}
		return l;
	}

	@Test
	public void aFaultyDocumentFailsEachPdfaPartAndItsReportIsSaved() throws Exception {
		for (ProfileType type : new ProfileType[] { ProfileType.PDFA_1b, ProfileType.PDFA_2b, ProfileType.PDFA_2u, ProfileType.PDFA_3b }) {
			ResultsReport report = VerificationRunner.verify(type.createProfile(), open(faultyPdf()), null);

			List<String> found = details(report);
			assertTrue(type + ": " + found, found.contains("Document has no XMP metadata stream."));
			assertTrue(found.contains("Additional Actions entry not allowed in Catalog dictionary."));
			assertTrue(found.contains("JavaScript is not an allowed action."));
			assertTrue(found.contains("ExtGState uses TR"));
			assertTrue(found.contains("Text Annotation's Hidden flag is set"));
			// PDF/A-1 allows no transparency; PDF/A-2 and 3 do
			assertEquals(type == ProfileType.PDFA_1b, found.contains("ExtGState uses ca not equal to 1.0"));
			assertFalse(report.isSuccessful());
			// no licence key: the demo report
			assertTrue(report instanceof DemoPreflightReport);

			ByteArrayOutputStream saved = new ByteArrayOutputStream();
			report.savePreflightReport(saved, 612, 792);
			PDFDocument reportPdf = new PDFDocument(new ByteArrayInputStream(saved.toByteArray()), null);
			assertTrue(reportPdf.getPageCount() >= 1);
		}
	}

	@Test
	public void aConvertedDocumentIsSavedAndPassesTheRecheck() throws Exception {
		VerificationProfile[][] runs = { { new PDFA_1_B_Conversion(new PDFAConversionOptions()), new PDFA_1_B_Verification() },
				{ new PDFA_2_B_Conversion(new PDFAConversionOptions()), new PDFA_2_B_Verification() } };
		for (VerificationProfile[] run : runs) {
			PdfaContext document = open(faultyPdf());
			ResultsReport fixed = VerificationRunner.verify(run[0], document, null);
			assertTrue(details(fixed).contains("Document has no XMP metadata stream."));
			assertNull(document.catalog.get("AA"));
			PdfDictionary note = (PdfDictionary) ((PdfArray) document.pages.get(0).dictionary.get("Annots")).get(0);
			assertEquals(4 | 8 | 16, note.get("F").intValue());

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			document.document.saveDocument(out);
			PdfaContext converted = open(out.toByteArray());
			String xmp = new String(((PdfStream) converted.catalog.getResolved("Metadata")).getDecodedData(), StandardCharsets.UTF_8);
			PDFA_Profile part = (PDFA_Profile) run[1];
			assertTrue(xmp.contains("<pdfaid:part>" + part.getVersionIdentifier() + "</pdfaid:part>"));
			assertTrue(xmp.contains("<pdfaid:conformance>B</pdfaid:conformance>"));

			ResultsReport again = VerificationRunner.verify(run[1], converted, null);
			assertEquals(part.getPDFAName() + ": " + details(again), 0, again.getResults().size());
			assertTrue(again.isSuccessful());
		}
	}

	@Test
	public void aZugferdInvoiceIsCheckedAgainstPdfa3b() throws Exception {
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(faultyPdf()), null);
		doc.addEmbeddedFile(new ByteArrayInputStream("<rsm:CrossIndustryDocument/>".getBytes(StandardCharsets.UTF_8)),
				"ZUGFeRD-invoice.xml", new Date(), new Date());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);

		ResultsReport report = VerificationRunner.verify(ProfileType.PDFA_3b_ZUGFeRD.createProfile(), open(out.toByteArray()), null);

		List<String> found = details(report);
		assertTrue(found.toString(), found.contains("AF entry missing for embedded file(s)"));
		assertTrue(found.contains("Invoice file spec's AFRelationship not specified (must be \"Alternative\")"));
		// demo mode hides the detail of some results, which ones depends on how many there are
		assertTrue(found.contains("DocumentType  must be INVOICE") || found.contains("Details not available in DEMO MODE"));
		assertTrue(found.contains("ZUGFeRD ConformanceLevel is not specified"));
	}

	@Test
	public void aPdfa3ConversionNamesTheAttachmentInAnAfEntryButCannotGuessItsMimeType() throws Exception {
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(faultyPdf()), null);
		doc.addEmbeddedFile(new ByteArrayInputStream("<rsm:CrossIndustryDocument/>".getBytes(StandardCharsets.UTF_8)),
				"ZUGFeRD-invoice.xml", new Date(), new Date());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		PdfaContext document = open(out.toByteArray());

		VerificationRunner.verify(new PDFA_3_B_Conversion(new PDFAConversionOptions()), document, null);
		out.reset();
		document.document.saveDocument(out);
		ResultsReport again = VerificationRunner.verify(new PDFA_3_B_Verification(), open(out.toByteArray()), null);

		assertNotNull(open(out.toByteArray()).catalog.get("AF"));
		assertEquals(1, again.getResults().size());
		assertEquals("Embedded File Stream missing MIME type entry", again.getResults().get(0).getDetail());
	}

	@Test
	public void aVerificationReportsWithoutRepairing() throws Exception {
		PdfaContext document = open(faultyPdf());
		VerificationRunner.verify(new PDFA_1_B_Verification(), document, null);

		assertNotNull(document.catalog.get("AA"));
		assertNull(document.catalog.get("Metadata"));
	}

	@Test
	public void aCancelledRunStopsBeforeTheDocumentIsWalked() throws Exception {
		final List<ResultRecord> added = new ArrayList<ResultRecord>();
		ProgressListener cancel = new ProgressListener() {
			@Override public boolean shouldCancel() { return true; }
			@Override public void progress(int page, int percent, String message) { }
			@Override public void resultAdded(ResultRecord record) { added.add(record); }
		};

		ResultsReport report = VerificationRunner.verify(new PDFA_2_B_Verification(), open(faultyPdf()), cancel);

		assertEquals(0, report.getResults().size());
		assertTrue(added.isEmpty());
	}
}
