package com.solvalio.pdfPreflight.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ProfileType;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfProcess.PDFDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PdfUaVerificationTest {

	/**
	 * Objects are numbered from 1 in argument order. The first must be the catalog, since the
	 * trailer's Root is 1 0 R. ISO-8859-1 writes each char as one byte, so out.size() is the byte
	 * offset the xref needs.
	 */
	private static byte[] pdf(String... objs) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The comment line of high bytes marks the file as binary.
		out.write("%PDF-1.7\n%\u00e2\u00e3\u00cf\u00d3\n".getBytes(StandardCharsets.ISO_8859_1));
		StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objs.length; i++) {
			// Each xref entry is exactly 20 bytes: a ten-digit offset, space, generation, space,
			// n, space, newline. The entry is taken before the object is written, so it points at
			// "N 0 obj".
			xref.append(String.format("%010d 00000 n \n", out.size()));
			out.write(((i + 1) + " 0 obj\n" + objs[i] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
		}
		// startxref must give the offset of the xref keyword, so it is taken before that keyword
		// is written.
		int start = out.size();
		out.write((xref + "trailer\n<< /Size " + (objs.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		return out.toByteArray();
	}

	/**
	 * A tagged one-page document: three tagged runs (two headings and a Figure) in DejaVu Sans
	 * (F1, embedded, in WinAnsiEncoding), then lastRun; F2
	 * is a Type 0 font whose embedded CMap has another ordering than its CIDFont (for a tagged P
	 * run, MCID 3, that lastRun may show), with a ToUnicode stream where one is given; displayDocTitle
	 * goes into the viewer preferences.
	 */
	static byte[] taggedPdf(String secondHeading, String figureAlt, String lastRun, boolean displayDocTitle, String... toUnicode) throws Exception {
		// Operators are counted from 0 across the stream. The three tagged runs take 0 to 18, so
		// lastRun starts at 19; in the first test its Tj is operator 22.
		String content = "/H1 <</MCID 0>> BDC BT /F1 24 Tf 72 720 Td (Title) Tj ET EMC\n"
				+ "/" + secondHeading + " <</MCID 1>> BDC BT /F1 18 Tf 72 680 Td (Section) Tj ET EMC\n"
				+ "/Figure <</MCID 2>> BDC 0 0 1 rg 72 500 100 100 re f EMC\n" + lastRun + "\n";
		// Codes map to CIDs in order from 0, so code 0000 is CID 0, the .notdef glyph. Its Japan1
		// ordering differs from the Identity ordering of object 14, and checkpoint 31 reports that
		// mismatch.
		String cmap = "/CIDInit /ProcSet findresource begin 12 dict begin begincmap /CIDSystemInfo << /Registry (Adobe) "
				+ "/Ordering (Japan1) /Supplement 2 >> def /CMapName /Test-H def 1 begincodespacerange <0000> <FFFF> "
				+ "endcodespacerange 1 begincidrange <0000> <FFFF> 0 endcidrange endcmap end end";
		// Object numbers follow argument order: 16 is the font file, and 17 is either the
		// ToUnicode stream or a null object, so that number always exists. The parent tree maps
		// the page's MCIDs 0 to 3 by position to elements 7, 8, 9 and 15. The CIDFont's descriptor
		// names no font file and the font has no CIDToGIDMap, and checkpoint 31 reports both.
		return pdf("<< /Type /Catalog /Pages 2 0 R /MarkInfo << /Marked true >> /StructTreeRoot 5 0 R /Lang (en) "
						+ "/ViewerPreferences << /DisplayDocTitle " + displayDocTitle + " >> >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /StructParents 0 /Resources << /Font << /F1 4 0 R /F2 12 0 R >> >> /Contents 11 0 R >>",
				"<< /Type /Font /Subtype /TrueType /BaseFont /DejaVuSans /Encoding /WinAnsiEncoding /FontDescriptor << /Type /FontDescriptor "
						+ "/FontName /DejaVuSans /Flags 32 /FontBBox [0 -200 1000 900] /ItalicAngle 0 /Ascent 900 /Descent -200 /CapHeight 700 "
						+ "/StemV 80 /FontFile2 16 0 R >> >>",
				"<< /Type /StructTreeRoot /K 6 0 R /ParentTree 10 0 R >>",
				"<< /Type /StructElem /S /Document /P 5 0 R /K [7 0 R 8 0 R 9 0 R 15 0 R] >>",
				"<< /Type /StructElem /S /H1 /P 6 0 R /Pg 3 0 R /K 0 >>",
				"<< /Type /StructElem /S /" + secondHeading + " /P 6 0 R /Pg 3 0 R /K 1 >>",
				"<< /Type /StructElem /S /Figure /P 6 0 R /Pg 3 0 R /K 2" + figureAlt + " >>",
				"<< /Nums [0 [7 0 R 8 0 R 9 0 R 15 0 R]] >>",
				"<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
				"<< /Type /Font /Subtype /Type0 /BaseFont /DejaVuSans /Encoding 13 0 R /DescendantFonts [14 0 R]" + (toUnicode.length > 0 ? " /ToUnicode 17 0 R" : "") + " >>",
				"<< /Type /CMap /CMapName /Test-H /CIDSystemInfo << /Registry (Adobe) /Ordering (Japan1) /Supplement 2 >> /Length "
						+ cmap.length() + " >>\nstream\n" + cmap + "\nendstream",
				"<< /Type /Font /Subtype /CIDFontType2 /BaseFont /DejaVuSans /CIDSystemInfo << /Registry (Adobe) /Ordering (Identity) "
						+ "/Supplement 0 >> /DW 600 /FontDescriptor << /Type /FontDescriptor /FontName /DejaVuSans /Flags 32 "
						+ "/FontBBox [0 -200 1000 900] /ItalicAngle 0 /Ascent 900 /Descent -200 /CapHeight 700 /StemV 80 >> >>",
				"<< /Type /StructElem /S /P /P 6 0 R /Pg 3 0 R /K 3 >>", dejaVu(),
				toUnicode.length > 0 ? "<< /Length " + toUnicode[0].length() + " >>\nstream\n" + toUnicode[0] + "\nendstream" : "null");
	}

	/** DejaVu Sans as a FontFile2 stream object. */
	static String dejaVu() throws Exception {
		// Reads DejaVu Sans from a fixed system path; every test using taggedPdf fails where that
		// file is absent. The stream is unfiltered, so Length1, the font's own length, equals
		// Length.
		byte[] b = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"));
		// ISO-8859-1 maps each byte to one char and back, so the font bytes survive the trip
		// through a String.
		return "<< /Length " + b.length + " /Length1 " + b.length + " >>\nstream\n" + new String(b, StandardCharsets.ISO_8859_1) + "\nendstream";
	}

	private static ResultsReport verify(byte[] pdf) throws Exception {
		PdfaContext document = new PdfaContext(new PDFDocument(new ByteArrayInputStream(pdf), null), false);
		return VerificationRunner.verify(ProfileType.PDF_UA.createProfile(), document, null);
	}

	/** The results as "header: detail". */
	private static List<String> results(ResultsReport report) {
		List<String> l = new ArrayList<String>();
		for (ResultRecord r : report.getResults()) {
			l.add(r.getHeader() + ": " + r.getDetail());
		}
		return l;
	}

	@Test
	public void aTaggedDocumentFailsItsCheckpointsAndTheReportIsSaved() throws Exception {
		// The H3 after H1 skips a level, the Figure has no Alt, and DisplayDocTitle is false.
		// <00000041> shows two two-byte codes in F2, the first of which is CID 0.
		ResultsReport report = verify(taggedPdf("H3", "", "BT /F1 12 Tf 72 400 Td (Untagged) Tj ET\n"
				+ "/P <</MCID 3>> BDC BT /F2 12 Tf 72 300 Td <00000041> Tj ET EMC", false));

		List<String> found = results(report);
		assertTrue(found.toString(), found.contains("Matterhorn Checkpoint 13: Graphics: Figure tag is missing an Alt attribute."));
		assertTrue(found.contains("Matterhorn Checkpoint 14: Headings: Heading H3 follows H1: numbered heading levels are skipped."));
		assertTrue(found.contains("PDF/UA Matterhorn Checkpoint 07: ViewerPreferences dictionary of the Catalog dictionary contains "
				+ "DisplayDocTitle key with a value of false."));
		// the untagged text shows with operator 22 of the page
		assertTrue(found.contains("Matterhorn Checkpoint 01: Real Content Tagged: Content is neither marked as Artifact nor tagged as real content. (operator 22)"));
		assertTrue(found.contains("Matterhorn Checkpoint 31: Fonts: Font DejaVuSans has incompatible CIDSystemInfo entries, "
				+ "CMap uses: Japan1, but font dictionary uses: Identity"));
		assertTrue(found.contains("Matterhorn Checkpoint 31: Fonts: Text references the .notdef glyph"));
		assertFalse(report.isSuccessful());

		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		report.savePreflightReport(saved, 612, 792);
		// 612 by 792 is US Letter in points.
		assertTrue(new PDFDocument(new ByteArrayInputStream(saved.toByteArray()), null).getPageCount() >= 1);
	}

	@Test
	public void aDocumentThatMeetsTheCheckpointsIsNotReportedUnderThem() throws Exception {
		ResultsReport report = verify(taggedPdf("H2", " /Alt (A blue square)", "/Artifact BMC BT /F1 12 Tf 72 400 Td (Page 1) Tj ET EMC", true));

		for (String r : results(report)) {
			assertFalse(r, r.startsWith("Matterhorn Checkpoint 13") || r.startsWith("Matterhorn Checkpoint 14") || r.startsWith("Matterhorn Checkpoint 31")
					|| r.startsWith("PDF/UA Matterhorn Checkpoint 07"));
			// the page's own content is operators 0 to 26; only the demo marks the library draws after
			// it on an unlicensed page are untagged
			if (r.startsWith("Matterhorn Checkpoint 01")) {
				// Pulls the number out of the trailing "(operator N)".
				assertTrue(r, Integer.parseInt(r.replaceAll(".*operator (\\d+)\\)", "$1")) > 26);
			}
		}
	}

	@Test
	public void anUntaggedDocumentHasEveryContentRunReported() throws Exception {
		String content = "BT /F1 12 Tf 72 720 Td (One) Tj ET 0 0 1 rg 72 500 100 100 re f /Artifact BMC /P <</MCID 0>> BDC 72 400 10 10 re f EMC EMC";
		ResultsReport report = verify(pdf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
				"<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"));

		List<String> found = results(report);
		String untagged = "Matterhorn Checkpoint 01: Real Content Tagged: Content is neither marked as Artifact nor tagged as real content.";
		// Counting from 0, the text is reported at its ET (operator 4) and the rectangle at its
		// fill (operator 7).
		assertTrue(found.toString(), found.contains(untagged + " (operator 4)"));
		assertTrue(found.contains(untagged + " (operator 7)"));
		// the square in an Artifact passes, though its MCID finds no element: there is no structure tree
		assertFalse(found.contains(untagged + " (operator 10)"));
		assertTrue(found.contains("PDF/UA Matterhorn Checkpoint 07: ViewerPreferences dictioanry is not present."));
	}

	@Test
	public void theMatterhornMapNamesItsCheckpointAndRefusesOthers() throws Exception {
		// getRule throws for an index with no rule, so 31-001 must be one the map has.
		PDFUA_Rule rule = PDF_UA_MatterhornRules.getRule("31-001");
		ResultsReport report = verify(taggedPdf("H2", "", "/P <</MCID 3>> BDC BT /F2 12 Tf 72 300 Td <0041> Tj ET EMC", true));
		int matched = 0;
		for (ResultRecord r : report.getResults()) {
			if (r instanceof PDFUA_ResultRecord && rule.matches((PDFUA_ResultRecord) r)) {
				matched++;
				assertEquals("Matterhorn Checkpoint 31: Fonts", r.getHeader());
			}
		}
		assertEquals(1, matched);

		try {
			PDF_UA_MatterhornRules.getRule("13-004");
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("No rule for index: 13-004", e.getMessage());
		}
	}

	/** The details of the results that the rule mapped to a checkpoint caused. */
	private static List<String> underCheckpoint(ResultsReport report, String checkpoint) {
		PDFUA_Rule rule = PDF_UA_MatterhornRules.getRule(checkpoint);
		List<String> l = new ArrayList<String>();
		for (ResultRecord r : report.getResults()) {
			if (r instanceof PDFUA_ResultRecord && rule.matches((PDFUA_ResultRecord) r)) {
				l.add(r.getDetail());
			}
		}
		return l;
	}

	@Test
	public void aFontWithoutToUnicodeIsReportedUnderCheckpoint31() throws Exception {
		// With no ToUnicode argument, object 17 is null and F2 has no ToUnicode entry.
		ResultsReport report = verify(taggedPdf("H2", " /Alt (A blue square)", "/P <</MCID 3>> BDC BT /F2 12 Tf 72 300 Td <0041> Tj ET EMC", true));
		assertEquals(Arrays.asList("Unicode info not available for font"), underCheckpoint(report, "31-027"));
		assertEquals(Arrays.asList("Type 2 Font DejaVuSans does not have a CIDToGIDMap."), underCheckpoint(report, "31-004"));
		assertEquals(Arrays.asList("Font DejaVuSans is not embedded. "), underCheckpoint(report, "31-009"));
		assertFalse(report.isSuccessful());
	}

	@Test
	public void aToUnicodeMapGivingZeroIsReportedAndTheFontHasUnicode() throws Exception {
		// Maps code 0041 to U+0000. Having a map at all keeps the "Unicode info not available"
		// result away.
		String map = "/CIDInit /ProcSet findresource begin 12 dict begin begincmap 1 begincodespacerange <0000> <FFFF> "
				+ "endcodespacerange 1 beginbfchar <0041> <0000> endbfchar endcmap end end";
		List<String> found = results(verify(taggedPdf("H2", " /Alt (A blue square)", "/P <</MCID 3>> BDC BT /F2 12 Tf 72 300 Td <0041> Tj ET EMC", true, map)));
		assertTrue(found.toString(), found.contains("Matterhorn Checkpoint 31: Fonts: One or more Unicode values specified in the ToUnicode CMap are zero (0)."));
		assertFalse(found.contains("Matterhorn Checkpoint 31: Fonts: Unicode info not available for font"));
	}

	@Test
	public void aSymbolicTrueTypeFontWithAnEncodingIsReported() throws Exception {
		byte[] pdf = taggedPdf("H2", " /Alt (A blue square)", "", true);
		// Flags 32 is nonsymbolic and 4 is symbolic. The trailing space keeps the length
		// unchanged, so the xref offsets stay right. Both descriptors contain this text, and both
		// are changed.
		String text = new String(pdf, StandardCharsets.ISO_8859_1).replace("/FontName /DejaVuSans /Flags 32", "/FontName /DejaVuSans /Flags 4 ");
		List<String> found = results(verify(text.getBytes(StandardCharsets.ISO_8859_1)));
		assertTrue(found.toString(), found.contains("Matterhorn Checkpoint 31: Fonts: Font is symbolic but specifies an Encoding entry."));
	}

	@Test
	public void aFontThatOnlyAFormShowsTextWithIsChecked() throws Exception {
		// F9 exists only in the form's resources, and the page paints the form only inside an
		// Artifact. The font check therefore has to follow Do into the form.
		String page = "/Artifact BMC /Fm1 Do EMC";
		String form = "BT /F9 12 Tf 72 700 Td (In a form) Tj ET";
		ResultsReport report = verify(pdf("<< /Type /Catalog /Pages 2 0 R /MarkInfo << /Marked true >> /Lang (en) >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /XObject << /Fm1 5 0 R >> >> /Contents 4 0 R >>",
				"<< /Length " + page.length() + " >>\nstream\n" + page + "\nendstream",
				"<< /Type /XObject /Subtype /Form /BBox [0 0 612 792] /Resources << /Font << /F9 6 0 R >> >> /Length " + form.length()
						+ " >>\nstream\n" + form + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"));
		assertEquals(Arrays.asList("Font Helvetica is not embedded. "), underCheckpoint(report, "31-009"));
	}
}
