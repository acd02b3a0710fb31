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

/**
 * PDF/A checks and conversions run through VerificationRunner. Results are compared by detail
 * text, and converted files are saved and checked again.
 */
public class VerificationRunnerTest {

	/**
	 * A one-page PDF 1.6 with PDF/A faults: no XMP metadata, no output intent, an unembedded
	 * Helvetica, a transfer function and transparency in an ExtGState, catalog trigger events, a
	 * JavaScript open action and a hidden note.
	 */
	static byte[] faultyPdf() throws Exception {
		// Length is taken from content.length(), which equals the byte count only while the
		// content stays ASCII.
		String content = "q /GS1 gs 1 0 0 rg 72 600 200 100 re f Q BT /F1 24 Tf 72 720 Td (Hello PDF/A) Tj ET";
		// Objects are numbered by index plus one. Object 6, the JavaScript action, serves as both
		// the catalog's WC trigger and its open action. The note's F value 2 is the Hidden
		// annotation flag.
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

	/**
	 * Only the detail text is kept, so the checks here match messages without their headers.
	 */
	private static List<String> details(ResultsReport report) {
		List<String> l = new ArrayList<String>();
		for (ResultRecord r : report.getResults()) {
			l.add(r.getDetail());
		}
		return l;
	}

	/**
	 * The results of checking a saved file, but for its demo mark: saving without a licence key
	 * marks each page in Helvetica, which is not embedded.
	 */
	static List<String> recheck(ResultsReport report) {
		List<String> found = details(report);
		// This fails the test if the demo mark's font result is absent. remove drops only one such
		// entry.
		assertTrue(found.toString(), found.remove("Font Helvetica is not embedded. "));
		return found;
	}

	/** A PDF 1.4 file of the given objects, 1 0 R its catalog. */
	static byte[] pdf(String... objs) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n".getBytes(StandardCharsets.ISO_8859_1));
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

	/**
	 * "Hello" in an unembedded Helvetica and "AB" (CIDs 0x24, 0x25) in a subset of DejaVu Sans,
	 * embedded as a CID font without CIDSet and without ToUnicode.
	 */
	static byte[] fontsPdf() throws Exception {
		String content = "BT /F1 12 Tf 72 700 Td (Hello) Tj /F2 12 Tf 0 -20 Td <00240025> Tj ET";
		// The font is read from a fixed system path, so the test needs DejaVu Sans installed
		// there.
		byte[] dejaVu = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"));
		// /W starts at CID 36 (0x24) and gives widths for CIDs 36 and 37. Length1 equals Length
		// because the font stream has no filter.
		return pdf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R /F2 5 0 R >> >> /Contents 9 0 R >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
				"<< /Type /Font /Subtype /Type0 /BaseFont /ABCDEF+DejaVuSans /Encoding /Identity-H /DescendantFonts [6 0 R] >>",
				"<< /Type /Font /Subtype /CIDFontType2 /BaseFont /ABCDEF+DejaVuSans /CIDSystemInfo << /Registry (Adobe) /Ordering (Identity) /Supplement 0 >> /FontDescriptor 7 0 R /CIDToGIDMap /Identity /W [36 [684 686]] >>",
				"<< /Type /FontDescriptor /FontName /ABCDEF+DejaVuSans /Flags 32 /FontBBox [0 -200 1000 900] /ItalicAngle 0 /Ascent 800 /Descent -200 /CapHeight 700 /StemV 80 /FontFile2 8 0 R >>",
				"<< /Length " + dejaVu.length + " /Length1 " + dejaVu.length + " >>\nstream\n" + new String(dejaVu, StandardCharsets.ISO_8859_1) + "\nendstream",
				"<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
	}

	@Test
	public void anUnembeddedFontAndACidSubsetWithoutCidSetAreReportedAndConvertingRepairsThem() throws Exception {
		String helvetica = "Font Helvetica is not embedded. ", cidSet = "CID font subset: ABCDEF+DejaVuSans missing CIDSet.",
				unicode = "Unicode encoding info missing for font: ABCDEF+DejaVuSans";
		for (ProfileType type : new ProfileType[] { ProfileType.PDFA_1b, ProfileType.PDFA_2b, ProfileType.PDFA_1a, ProfileType.PDFA_2u }) {
			List<String> found = details(VerificationRunner.verify(type.createProfile(), open(fontsPdf()), null));
			assertTrue(type + ": " + found, found.contains(helvetica));
			// a CIDSet is wanted in PDF/A-1 (6.3.5); in PDF/A-2 (6.2.11.4.2) only where there is one
			assertEquals(type + ": " + found, type == ProfileType.PDFA_1b || type == ProfileType.PDFA_1a, found.contains(cidSet));
			// text that maps to Unicode: levels a and u
			assertEquals(type + ": " + found, type == ProfileType.PDFA_1a || type == ProfileType.PDFA_2u, found.contains(unicode));
		}

		// Each pair is a conversion profile and the verification profile of the same part. The
		// conversion edits the opened document, and only its saved bytes are checked again.
		VerificationProfile[][] runs = { { new PDFA_1_B_Conversion(new PDFAConversionOptions()), new PDFA_1_B_Verification() },
				{ new PDFA_2_B_Conversion(new PDFAConversionOptions()), new PDFA_2_B_Verification() } };
		for (VerificationProfile[] run : runs) {
			PdfaContext document = open(fontsPdf());
			VerificationRunner.verify(run[0], document, null);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			document.document.saveDocument(out);

			PdfaContext converted = open(out.toByteArray());
			// Apart from the demo mark's font, the recheck must find nothing. The part name labels
			// a failure.
			assertEquals(((PDFA_Profile) run[1]).getPDFAName(), new ArrayList<String>(), recheck(VerificationRunner.verify(run[1], converted, null)));
			PdfDictionary fonts = (PdfDictionary) ((PdfDictionary) converted.pages.get(0).dictionary.getResolved("Resources")).getResolved("Font");
			PdfDictionary descriptor = (PdfDictionary) ((PdfDictionary) fonts.getResolved("F1")).getResolved("FontDescriptor");
			// Converting embeds a replacement for the unembedded Helvetica under this name.
			assertEquals("NimbusSans-Regular", descriptor.get("FontName").asString());
			assertNotNull(descriptor.get("FontFile"));
			PdfDictionary cidFont = (PdfDictionary) ((PdfArray) ((PdfDictionary) fonts.getResolved("F2")).getResolved("DescendantFonts")).get(0);
			// Converting adds a CIDSet only for PDF/A-1, matching the checks above.
			assertEquals(run[1] instanceof PDFA_1_Profile, ((PdfDictionary) cidFont.getResolved("FontDescriptor")).get("CIDSet") != null);
		}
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
	public void theSavedReportOfACleanFileSaysNoProblemsFound() throws Exception {
		// This minimal XMP declares PDF/A part 1, conformance B. The page has no content, so there
		// is nothing to report.
		String xmp = "<?xpacket begin=\"\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?><x:xmpmeta xmlns:x=\"adobe:ns:meta/\"><rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"><rdf:Description rdf:about=\"\""
				+ " xmlns:pdfaid=\"http://www.aiim.org/pdfa/ns/id/\"><pdfaid:part>1</pdfaid:part><pdfaid:conformance>B</pdfaid:conformance></rdf:Description></rdf:RDF></x:xmpmeta><?xpacket end=\"w\"?>";
		ResultsReport report = VerificationRunner.verify(ProfileType.PDFA_1b.createProfile(), open(pdf("<< /Type /Catalog /Pages 2 0 R /Metadata 4 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>", "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] /Resources << >> >>",
				"<< /Type /Metadata /Subtype /XML /Length " + xmp.length() + " >>\nstream\n" + xmp + "\nendstream")), null);
		assertEquals(new ArrayList<String>(), details(report));
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		report.savePreflightReport(saved, 612, 792);
		// The phrase must occur exactly once on the report's first page.
		assertEquals(1, new PDFDocument(new ByteArrayInputStream(saved.toByteArray()), null).getPage(0).findText("No problems found", true, true).size());
	}

	@Test
	public void aConvertedDocumentIsSavedAndPassesTheRecheck() throws Exception {
		VerificationProfile[][] runs = { { new PDFA_1_B_Conversion(new PDFAConversionOptions()), new PDFA_1_B_Verification() },
				{ new PDFA_2_B_Conversion(new PDFAConversionOptions()), new PDFA_2_B_Verification() } };
		for (VerificationProfile[] run : runs) {
			PdfaContext document = open(faultyPdf());
			ResultsReport fixed = VerificationRunner.verify(run[0], document, null);
			assertTrue(details(fixed).contains("Document has no XMP metadata stream."));
			// The conversion changes the opened document in place, so the catalog's AA is already
			// gone before saving.
			assertNull(document.catalog.get("AA"));
			PdfDictionary note = (PdfDictionary) ((PdfArray) document.pages.get(0).dictionary.get("Annots")).get(0);
			// These are annotation flags Print (4), NoZoom (8) and NoRotate (16), 28 in all. The
			// Hidden flag (2) set in faultyPdf is cleared.
			assertEquals(4 | 8 | 16, note.get("F").intValue());

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			document.document.saveDocument(out);
			PdfaContext converted = open(out.toByteArray());
			String xmp = new String(((PdfStream) converted.catalog.getResolved("Metadata")).getDecodedData(), StandardCharsets.UTF_8);
			PDFA_Profile part = (PDFA_Profile) run[1];
			// The XMP written by the conversion must name the part of the matching verification
			// profile.
			assertTrue(xmp.contains("<pdfaid:part>" + part.getVersionIdentifier() + "</pdfaid:part>"));
			assertTrue(xmp.contains("<pdfaid:conformance>B</pdfaid:conformance>"));

			ResultsReport again = VerificationRunner.verify(run[1], converted, null);
			assertEquals(part.getPDFAName(), new ArrayList<String>(), recheck(again));
		}
	}

	@Test
	public void aZugferdInvoiceIsCheckedAgainstPdfa3b() throws Exception {
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(faultyPdf()), null);
		doc.addEmbeddedFile(new ByteArrayInputStream("<rsm:CrossIndustryDocument/>".getBytes(StandardCharsets.UTF_8)),
				"ZUGFeRD-invoice.xml", new Date(), new Date());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);

		// The attachment is saved into the file before it is opened, so the check sees it as part
		// of the document.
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
		// toByteArray copied the earlier bytes, so the buffer can be reused for the converted
		// file.
		out.reset();
		document.document.saveDocument(out);
		ResultsReport again = VerificationRunner.verify(new PDFA_3_B_Verification(), open(out.toByteArray()), null);

		assertNotNull(open(out.toByteArray()).catalog.get("AF"));
		// Besides the demo mark, the only result left is the attachment's missing MIME type, which
		// the conversion does not supply.
		assertEquals(java.util.Arrays.asList("Embedded File Stream missing MIME type entry"), recheck(again));
	}

	@Test
	public void aVerificationReportsWithoutRepairing() throws Exception {
		PdfaContext document = open(faultyPdf());
		VerificationRunner.verify(new PDFA_1_B_Verification(), document, null);

		// A verification profile leaves the document as it was: AA stays and no Metadata is added.
		assertNotNull(document.catalog.get("AA"));
		assertNull(document.catalog.get("Metadata"));
	}

	@Test
	public void aCancelledRunStopsBeforeTheDocumentIsWalked() throws Exception {
		final List<ResultRecord> added = new ArrayList<ResultRecord>();
		ProgressListener cancel = new ProgressListener() {
			// Cancelling before the first step leaves both the report and the listener without
			// results.
			@Override public boolean shouldCancel() { return true; }
			@Override public void progress(int page, int percent, String message) { }
			@Override public void resultAdded(ResultRecord record) { added.add(record); }
		};

		ResultsReport report = VerificationRunner.verify(new PDFA_2_B_Verification(), open(faultyPdf()), cancel);

		assertEquals(0, report.getResults().size());
		assertTrue(added.isEmpty());
	}

	@Test
	public void contentWithoutResourcesOfItsOwnIsReportedInPdfA2AndConvertingGivesItSome() throws Exception {
		// The page draws a form, scaling its 1x1 BBox to a 100x100 square at (72, 600).
		String content = "q 100 0 0 100 72 600 cm /Fm1 Do Q";
		String form = "0 0 1 rg 0 0 1 1 re f";
		// Resources exist only on the Pages node, from which the page inherits them. Neither the
		// page nor the form has its own.
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 /Resources << /XObject << /Fm1 5 0 R >> >> >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R >>",
				"<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
				"<< /Type /XObject /Subtype /Form /BBox [0 0 1 1] /Length " + form.length() + " >>\nstream\n" + form + "\nendstream" };
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		// Unlike the other builders, this header has no binary comment line.
		pdf.write("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
		StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objs.length; i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.size()));
			pdf.write(((i + 1) + " 0 obj\n" + objs[i] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
		}
		int start = pdf.size();
		pdf.write((xref + "trailer\n<< /Size " + (objs.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));

		List<String> found = details(VerificationRunner.verify(ProfileType.PDFA_2b.createProfile(), open(pdf.toByteArray()), null));
		assertTrue(found.toString(), found.contains("Missing Resources dictionary."));
		assertTrue(found.contains("Content stream missing Resources dictionary."));
		// PDF/A-1 does not report the page's missing Resources.
		assertFalse(details(VerificationRunner.verify(ProfileType.PDFA_1b.createProfile(), open(pdf.toByteArray()), null)).contains("Missing Resources dictionary."));

		PdfaContext document = open(pdf.toByteArray());
		VerificationRunner.verify(new PDFA_2_B_Conversion(new PDFAConversionOptions()), document, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		document.document.saveDocument(out);
		List<String> again = details(VerificationRunner.verify(new PDFA_2_B_Verification(), open(out.toByteArray()), null));
		assertFalse(again.toString(), again.contains("Missing Resources dictionary.") || again.contains("Content stream missing Resources dictionary."));
	}
}
