/*
 * Writes small PDFs as text, loads them, and runs the PDF/A and PDF/UA font checks over the font
 * usages that the check tree finds. Most tests use a check three times: a reporting pass, a pass
 * with the context enabled so the check converts, and a pass on the saved and reloaded document to
 * show that the fault is gone. The helpers write the PDF bytes with a computed cross-reference
 * table and build a check context under one fixed profile. They also walk visitors over font
 * usages only and collect result details as strings. Some tests read font programs from system
 * font directories, so they need those files installed.
 */
package com.solvalio.cb.k.d.c.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.DefaultCheckContext;
import com.solvalio.cb.g.checks.DepthFirstIterator;
import com.solvalio.conformance.visitor.VisitorBuilder;
import com.solvalio.conformance.visitor.VisitorCollection;
import com.solvalio.conformance.visitor.ObjectVisitorBase;
import com.solvalio.pdfPreflight.profiles.ConversionOptions;
import com.solvalio.pdfPreflight.profiles.PDFAConversionOptions;
import com.solvalio.pdfPreflight.profiles.Profile;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.preflight.model.checks.FontUsage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The PDF/A font checks on the font usages the check tree finds on the pages of PDFs made here.
 */
public class FontChecksTest {

	/** One page showing "AB" (CIDs 0x24, 0x25) in a Type 0 font; its descendant and descriptor given. */
	static byte[] type0(String encoding, String descriptor, String... more) {
		// The Type 0 font is object 5 and names object 6, the CIDFontType2 descendant that pdf
		// writes. The encoding is either a predefined CMap name or a reference such as 8 0 R, the
		// custom CMap stream.
		return pdf("<00240025>", "<< /Type /Font /Subtype /Type0 /BaseFont /ABCDEF+DejaVuSans /Encoding " + encoding + " /DescendantFonts [6 0 R] >>", descriptor, more);
	}

	/** One page showing a string in font 5 0 R, its descriptor 7 0 R; more objects from 9 0 R on. */
	static byte[] pdf(String string, String font, String descriptor, String... more) {
		// The string is pasted into the content as it is, so a caller can put operators such as 3
		// Tr in front of the show. Content length is counted in chars, which is also the byte
		// count under ISO-8859-1.
		String content = "BT /F1 12 Tf 72 700 Td " + string + " Tj ET";
		// Objects are numbered by position from 1: catalog 1, page tree 2, page 3, content 4, the
		// given font 5, a CID descendant 6, and the descriptor 7 with the caller's entries added
		// before its closing. Object 8 is an empty CMap stream whose registry Other differs from
		// the descendant's Adobe. Objects 6 to 8 are written even when the font does not refer to
		// them.
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
				"<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
				font,
				"<< /Type /Font /Subtype /CIDFontType2 /BaseFont /ABCDEF+DejaVuSans /CIDSystemInfo << /Registry (Adobe) /Ordering (Identity) /Supplement 0 >> /FontDescriptor 7 0 R /CIDToGIDMap /Identity /DW 600 >>",
				"<< /Type /FontDescriptor /FontName /ABCDEF+DejaVuSans /Flags 32 /FontBBox [0 -200 1000 900] /ItalicAngle 0 /Ascent 800 /Descent -200 /CapHeight 700 /StemV 80" + descriptor + " >>",
				"<< /Type /CMap /CMapName /Custom /CIDSystemInfo << /Registry (Other) /Ordering (Custom) /Supplement 0 >> /Length 0 >>\nstream\n\nendstream" };
		// Extra objects are appended after the fixed eight, so the first becomes 9 0 R and the
		// second 10 0 R.
		objects = java.util.stream.Stream.concat(Arrays.stream(objects), Arrays.stream(more)).toArray(String[]::new);
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objects.length];
		for (int i = 0; i < objects.length; i++) {
			// Each offset is the position of the object header in the builder. The text is later
			// encoded one char per byte, so these char positions equal byte offsets in the file.
			offsets[i] = sb.length();
			sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = sb.length();
		// The table has one entry more than there are objects, because entry 0 is the head of the
		// free list. Every entry, free or used, is 20 bytes long, with the offset padded to ten
		// digits.
		sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int off : offsets) {
			sb.append(String.format("%010d 00000 n \n", off));
		}
		// startxref gives the offset of the xref keyword, taken before the table was appended.
		// Size counts entry 0 as well.
		sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		// ISO-8859-1 maps each char back to one byte. This keeps the offsets exact and turns
		// binary font programs, read in as ISO-8859-1 strings, back into their original bytes.
		return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	/** A profile that converts, with the default conversion options. */
	static final Profile PDFA = new Profile() {
		// One options object is kept for the profile, so every call of getConversionOptions
		// returns the same instance.
		final PDFAConversionOptions options = new PDFAConversionOptions();

		public String getName() {
			return "PDF/A-1b";
		}

		public String getDescription() {
			return "PDF/A-1b conversion";
		}

		public ConversionOptions getConversionOptions() {
			return options;
		}
	};

	static DefaultCheckContext context(PDFDocument doc) throws Exception {
		// Every call builds a new context and report over the same document. Each pass therefore
		// starts with an empty result list, while the document keeps any change an earlier
		// converting pass made.
		return new DefaultCheckContext(new PdfaContext(doc, false), PDFA, new ResultsReport(doc, PDFA, null));
	}

	/** Font usage checks through the visitor collection that a conversion pass walks with. */
	static void walk(DefaultCheckContext context, ObjectVisitorBase... checks) throws Exception {
		VisitorCollection collection = new VisitorCollection();
		new VisitorBuilder(collection).addVisitors(Arrays.asList(checks));
		for (DepthFirstIterator it = new DepthFirstIterator(context); it.hasNext();) {
			CheckNode node = it.next();
			// Only FontUsage nodes accept the collection, so the checks walked here see no other
			// node of the tree.
			if (node instanceof FontUsage) {
				node.accept(collection);
			}
		}
	}

	/** The font usages of the check tree, in walking order. */
	static List<FontUsage> fontUsages(DefaultCheckContext context) {
		// Each call walks the tree again from the start with a new iterator, so after a conversion
		// it reads the font dictionaries as they stand then.
		List<FontUsage> usages = new ArrayList<FontUsage>();
		for (DepthFirstIterator it = new DepthFirstIterator(context); it.hasNext();) {
			CheckNode node = it.next();
			if (node instanceof FontUsage) {
				usages.add((FontUsage) node);
			}
		}
		return usages;
	}

	/** The subset check's CID fixer on every font usage, then its task, as a conversion runs them. */
	static void runSubsetCheck(DefaultCheckContext context) throws Exception {
		CidFontSubsetCheck check = new CidFontSubsetCheck(context);
		for (FontUsage fu : fontUsages(context)) {
			// fix is called on every usage first, and execute runs once afterwards over what those
			// calls gathered.
			check.fix(fu);
		}
		check.execute();
	}

	static List<String> details(DefaultCheckContext context) {
		List<String> details = new ArrayList<String>();
		for (ResultRecord r : context.getResultLog().getResults()) {
			details.add(r.getDetail());
		}
		return details;
	}

	@Test
	public void aCidSubsetWithoutCidSetIsReportedAndConvertingWritesIt() throws Exception {
		// No extra descriptor entries are given, so the subset font has neither a program nor a
		// CIDSet. Under Identity-H the two shown codes give the used CIDs.
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(type0("/Identity-H", "")), null);
		DefaultCheckContext check = context(doc);
		List<FontUsage> usages = fontUsages(check);
		assertEquals(1, usages.size());
		assertEquals(new HashSet<Integer>(Arrays.asList(0x24, 0x25)), usages.get(0).getUsedCids());
		runSubsetCheck(check);
		assertEquals(Arrays.asList("CID font subset: ABCDEF+DejaVuSans missing CIDSet."), details(check));

		// The enabled pass runs on the same document, writes the CIDSet and reports nothing. After
		// a save and reload the check passes, and the stored set holds just the two used CIDs.
		DefaultCheckContext convert = context(doc);
		convert.setEnabled(true);
		runSubsetCheck(convert);
		assertTrue(details(convert).isEmpty());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);

		PDFDocument saved = new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null);
		DefaultCheckContext recheck = context(saved);
		runSubsetCheck(recheck);
		assertTrue(details(recheck).isEmpty());
		assertEquals(new HashSet<Integer>(Arrays.asList(0x24, 0x25)),
				new CidFontData(fontUsages(recheck).get(0).getFontDictionary()).getCidSet());
	}

	@Test
	public void aCidSetThatLacksAUsedCidIsIncomplete() throws Exception {
		// The CIDSet marks CID 0x24 only: 0x25 is shown but not in the set
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(type0("/Identity-H", "")), null);
		DefaultCheckContext check = context(doc);
		// setCidSet stores a one-CID set in the font before the check runs, so one shown CID is
		// missing from it.
		new CidFontData(fontUsages(check).get(0).getFontDictionary()).setCidSet(new HashSet<Integer>(Arrays.asList(0x24)));
		runSubsetCheck(check);
		assertEquals(Arrays.asList("CID font subset: ABCDEF+DejaVuSans CIDSet incomplete."), details(check));
	}

	static List<String> runSystemInfoCheck(PDFDocument doc) throws Exception {
		DefaultCheckContext context = context(doc);
		walk(context, new CidSystemInfoCheck());
		return details(context);
	}

	@Test
	public void aCMapOfAnotherRegistryThanTheFontIsReported() throws Exception {
		// With Identity-H nothing is reported. With 8 0 R the encoding is the custom CMap, whose
		// registry Other differs from the Adobe registry in the descendant's system info, so there
		// is one result.
		assertTrue(runSystemInfoCheck(new PDFDocument(new ByteArrayInputStream(type0("/Identity-H", "")), null)).isEmpty());
		List<String> details = runSystemInfoCheck(new PDFDocument(new ByteArrayInputStream(type0("8 0 R", "")), null));
		assertEquals(1, details.size());
		assertTrue(details.get(0), details.get(0).contains("CMap uses: Other, but font dictionary uses: Adobe"));
	}

	static final String HELVETICA = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>";

	@Test
	public void anUnembeddedFontIsReportedAndConvertingEmbedsIt() throws Exception {
		// The font dictionary names no descriptor or program, so the check reports the font as not
		// embedded and fixable. An empty descriptor string leaves object 7 unused.
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(pdf("(Hello) ", HELVETICA, "")), null);
		DefaultCheckContext check = context(doc);
		walk(check, new EmbeddedFontsCheck(new TrueTypeCollectionCheck()));
		assertEquals(1, check.getResultLog().getResults().size());
		ResultRecord result = check.getResultLog().getResults().get(0);
		assertEquals("Font Helvetica is not embedded. ", result.getDetail());
		assertTrue(result.isFixable());

		DefaultCheckContext convert = context(doc);
		convert.setEnabled(true);
		EmbeddedFontCheck embedding = new EmbeddedFontCheck(false);
		walk(convert, new EmbeddedFontsCheck(embedding));
		// The embedding check is passed into the walk, and its execute runs after the walk; only
		// then are the results read.
		embedding.execute();
		assertTrue(details(convert).isEmpty());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);

		PDFDocument saved = new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null);
		DefaultCheckContext recheck = context(saved);
		walk(recheck, new EmbeddedFontsCheck(new TrueTypeCollectionCheck()));
		// The page's font now has the installed face of its family (the demo mark that saving adds
		// to the page is set in a standard font, which is not embedded)
		FontUsage usage = fontUsages(recheck).get(0);
		// After the reload the page's font names the installed face that replaced it and is
		// embedded. Its entry still maps the shown codes back to the text Hello.
		assertEquals("NimbusSans-Regular", usage.getFontDictionary().get("BaseFont").asString());
		assertTrue(usage.getFont().isEmbedded());
		assertFalse(details(recheck).toString(), details(recheck).toString().contains("NimbusSans"));
		assertEquals("Hello", new String(usage.getFontEntry().getEntry("Hello".toCharArray()).getUnicodes(false)));
	}

	@Test
	public void aCompositeFontWithoutProgramCannotBeEmbedded() throws Exception {
		// The descriptor has no font file, and the result is not fixable. The converting pass then
		// reports that the font can not be embedded, not that it is missing.
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(type0("/Identity-H", "")), null);
		DefaultCheckContext check = context(doc);
		walk(check, new EmbeddedFontsCheck(new TrueTypeCollectionCheck()));
		ResultRecord result = check.getResultLog().getResults().get(0);
		assertTrue(result.getDetail(), result.getDetail().startsWith("Font ABCDEF+DejaVuSans is not embedded."));
		assertFalse(result.isFixable());

		DefaultCheckContext convert = context(doc);
		convert.setEnabled(true);
		EmbeddedFontCheck embedding = new EmbeddedFontCheck(false);
		walk(convert, new EmbeddedFontsCheck(embedding));
		embedding.execute();
		assertEquals(Arrays.asList("Font ABCDEF+DejaVuSans can not be embedded."), details(convert));
	}

	/** DejaVu Sans as a FontFile2 stream object. */
	static String dejaVu() throws Exception {
		// The path is fixed, so the test fails where that font file is absent. Length and Length1
		// both give the program's byte count because the stream has no filter.
		byte[] b = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"));
		return "<< /Length " + b.length + " /Length1 " + b.length + " >>\nstream\n" + new String(b, StandardCharsets.ISO_8859_1) + "\nendstream";
	}

	@Test
	public void aFontWithoutToUnicodeIsReportedAndConvertingWritesOne() throws Exception {
		// DejaVu Sans embedded as a CID font of the Identity ordering: its program gives the text
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(type0("/Identity-H", " /FontFile2 9 0 R", dejaVu())), null);
		DefaultCheckContext check = context(doc);
		Set<PdfDictionary> failing = new HashSet<PdfDictionary>();
		walk(check, new UnicodeFontCheck(failing));
		assertEquals(1, check.getResultLog().getResults().size());
		ResultRecord result = check.getResultLog().getResults().get(0);
		assertEquals("Unicode encoding info missing for font: ABCDEF+DejaVuSans", result.getDetail());
		assertTrue(result.isFixable());
		// The reporting pass fills the failing set with the font dictionaries it can fix. That set
		// is handed to UnicodeCheck, which in the enabled pass writes ToUnicode maps, and its
		// execute runs after the walk.
		assertEquals(1, failing.size());

		// The next pass writes a ToUnicode map of the codes shown
		DefaultCheckContext convert = context(doc);
		convert.setEnabled(true);
		UnicodeCheck unicode = new UnicodeCheck(failing);
		walk(convert, unicode);
		unicode.execute();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);

		PDFDocument saved = new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null);
		DefaultCheckContext recheck = context(saved);
		walk(recheck, new UnicodeFontCheck(new HashSet<PdfDictionary>()));
		assertEquals(Arrays.asList(), details(recheck));
		PdfStream toUnicode = (PdfStream) fontUsages(recheck).get(0).getFontDictionary().get("ToUnicode");
		String cmap = new String(toUnicode.getDecodedData(), StandardCharsets.ISO_8859_1);
		// Each shown CID maps to the Unicode value of its letter: 0x24 to 0041 and 0x25 to 0042,
		// the A and B of the shown text.
		assertTrue(cmap, cmap.contains("<0024> <0041>") && cmap.contains("<0025> <0042>"));
	}

	@Test
	public void aFontWhoseCodesMapToNoTextCannotBeFixed() throws Exception {
		// With no embedded program the codes give no text, so the result is not fixable and the
		// font is not added to the failing set.
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(type0("/Identity-H", "")), null);
		DefaultCheckContext check = context(doc);
		Set<PdfDictionary> failing = new HashSet<PdfDictionary>();
		walk(check, new UnicodeFontCheck(failing));
		ResultRecord result = check.getResultLog().getResults().get(0);
		assertEquals("Unicode encoding info missing for font: ABCDEF+DejaVuSans", result.getDetail());
		assertFalse(result.isFixable());
		assertTrue(failing.isEmpty());
	}

	@Test
	public void aSimpleFontInWinAnsiEncodingHasUnicode() throws Exception {
		// A simple font in WinAnsiEncoding has Unicode through its encoding, so nothing is
		// reported.
		DefaultCheckContext check = context(new PDFDocument(new ByteArrayInputStream(pdf("(Hello) ", HELVETICA, "")), null));
		walk(check, new UnicodeFontCheck(new HashSet<PdfDictionary>()));
		assertEquals(Arrays.asList(), details(check));
	}

	/** Nimbus Sans (URW base-35) as a FontFile stream object: the whole Type 1 program. */
	static String nimbusSans() throws Exception {
		byte[] b = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/usr/share/fonts/type1/urw-base35/NimbusSans-Regular.t1"));
		// The offset of eexec plus 6 covers the keyword's five letters and the byte after it.
		// Length1 is the clear-text part up to there, Length2 the rest, and Length3 is 0.
		int eexec = new String(b, StandardCharsets.ISO_8859_1).indexOf("eexec") + 6;
		return "<< /Length " + b.length + " /Length1 " + eexec + " /Length2 " + (b.length - eexec) + " /Length3 0 >>\nstream\n" + new String(b, StandardCharsets.ISO_8859_1) + "\nendstream";
	}

	/**
	 * The base name has a subset prefix, which makes the subset checks apply. FontDescriptor 7 0 R
	 * is the descriptor that pdf writes.
	 */
	static final String TYPE1_SUBSET = "<< /Type /Font /Subtype /Type1 /BaseFont /ABCDEF+NimbusSans-Regular /Encoding /WinAnsiEncoding /FontDescriptor 7 0 R >>";

	@Test
	public void aType1SubsetWhoseCharSetDoesNotListItsGlyphsIsReportedAndConvertingDropsIt() throws Exception {
		byte[] pdf = pdf("(AB)", TYPE1_SUBSET, " /FontFile 9 0 R /CharSet (/A/B)", nimbusSans());
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(pdf), null);
		DefaultCheckContext check = context(doc);
		// The font's used names include Euro and zcaron besides A and B, so a CharSet of only /A/B
		// does not list them all.
		assertTrue(((com.solvalio.pdfViewer.fonts.Type1Font) fontUsages(check).get(0).getFont()).getUsedCharNames().containsAll(Arrays.asList("A", "B", "Euro", "zcaron")));
		walk(check, new FontSubsetCheck(new Type1SubsetCheck2(), new CidFontSubsetCheck(check)));
		assertEquals(Arrays.asList("Type1 font subset: ABCDEF+NimbusSans-Regular CharSet incomplete."), details(check));

		DefaultCheckContext convert = context(doc);
		convert.setEnabled(true);
		walk(convert, new FontSubsetCheck(new Type1SubsetCheck2(), new CidFontSubsetCheck(convert)));
		assertTrue(details(convert).isEmpty());
		// Converting removes the CharSet rather than rewriting it, so the accessor reads null.
		assertEquals(null, new FontCharSetAccessor(fontUsages(convert).get(0).getFontDictionary()).getCharSet());
	}

	@Test
	public void aType1SubsetWithoutCharSetGetsOneListingItsGlyphs() throws Exception {
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(pdf("(AB)", TYPE1_SUBSET, " /FontFile 9 0 R", nimbusSans())), null);
		DefaultCheckContext check = context(doc);
		walk(check, new FontSubsetCheck(new Type1SubsetCheck(), new CidFontSubsetCheck(check)));
		// Without a CharSet the check reports one result, and the enabled pass writes one.
		assertEquals(Arrays.asList("Type1 font subset: ABCDEF+NimbusSans-Regular missing Charset."), details(check));

		DefaultCheckContext convert = context(doc);
		convert.setEnabled(true);
		walk(convert, new FontSubsetCheck(new Type1SubsetCheck(), new CidFontSubsetCheck(convert)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);

		DefaultCheckContext recheck = context(new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null));
		walk(recheck, new FontSubsetCheck(new Type1SubsetCheck(), new CidFontSubsetCheck(recheck)));
		assertTrue(details(recheck).toString(), details(recheck).isEmpty());
		// The written CharSet lists the glyph names of the program, Euro among them, but leaves
		// out .notdef.
		Set<String> charSet = new FontCharSetAccessor(fontUsages(recheck).get(0).getFontDictionary()).getCharSet();
		assertTrue(charSet.containsAll(Arrays.asList("A", "B", "Euro")));
		assertFalse(charSet.contains(".notdef"));
	}

	@Test
	public void aType2CidFontWithoutCidToGidMapIsReportedAndConvertingAddsIdentity() throws Exception {
		// The Type 0 font points at object 10, which comes after the program at 9 and has no
		// CIDToGIDMap. Object 6 is still written but no longer referenced.
		byte[] pdf = pdf("<00240025>", "<< /Type /Font /Subtype /Type0 /BaseFont /ABCDEF+DejaVuSans /Encoding /Identity-H /DescendantFonts [10 0 R] >>",
				" /FontFile2 9 0 R", dejaVu(),
				"<< /Type /Font /Subtype /CIDFontType2 /BaseFont /ABCDEF+DejaVuSans /CIDSystemInfo << /Registry (Adobe) /Ordering (Identity) /Supplement 0 >> /FontDescriptor 7 0 R /DW 600 >>");
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(pdf), null);
		DefaultCheckContext check = context(doc);
		walk(check, CidFontToGidCheck.instance);
		assertEquals(Arrays.asList("Type 2 Font ABCDEF+DejaVuSans does not have a CIDToGIDMap."), details(check));

		DefaultCheckContext convert = context(doc);
		convert.setEnabled(true);
		walk(convert, CidFontToGidCheck.instance);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		DefaultCheckContext recheck = context(new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null));
		walk(recheck, CidFontToGidCheck.instance);
		assertTrue(details(recheck).toString(), details(recheck).isEmpty());
		PdfDictionary descendant = (PdfDictionary) ((com.solvalio.pdf.objects.PdfArray) fontUsages(recheck).get(0).getFontDictionary().get("DescendantFonts")).get(0);
		// The descendant is found through DescendantFonts after the reload, and the fix has set
		// its CIDToGIDMap to the name Identity.
		assertEquals("Identity", descendant.get("CIDToGIDMap").asString());
	}

	@Test
	public void aFontWithAnEncodingOfItsOwnIsNotEmbedded() throws Exception {
		// The Differences array gives the font an encoding of its own, so the check marks it not
		// fixable.
		String font = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding << /Differences [72 /e] >> >>";
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(pdf("(Hello) ", font, "")), null);
		DefaultCheckContext check = context(doc);
		walk(check, new EmbeddedFontsCheck(new TrueTypeCollectionCheck()));
		assertFalse(check.getResultLog().getResults().get(0).isFixable());

		DefaultCheckContext convert = context(doc);
		convert.setEnabled(true);
		EmbeddedFontCheck embedding = new EmbeddedFontCheck(false);
		walk(convert, new EmbeddedFontsCheck(embedding));
		embedding.execute();
		// Conversion reports that the font can not be embedded and leaves BaseFont unchanged.
		assertEquals(Arrays.asList("Font Helvetica can not be embedded. A font with an encoding of its own would show other glyphs once embedded in WinAnsiEncoding."), details(convert));
		assertEquals("Helvetica", fontUsages(convert).get(0).getFontDictionary().get("BaseFont").asString());
	}

	/**
	 * Left without its closing >>, so tests can append FirstChar, LastChar and Widths before
	 * closing it.
	 */
	static final String DEJAVU_TRUETYPE = "<< /Type /Font /Subtype /TrueType /BaseFont /ABCDEF+DejaVuSans /Encoding /WinAnsiEncoding /FontDescriptor 7 0 R";

	@Test
	public void aTrueTypeProgramInAType1FontIsAnInvalidFontFile() throws Exception {
		// The subtype says Type1 but the descriptor holds a FontFile2 program, which the check
		// reports as an invalid font file.
		String font = "<< /Type /Font /Subtype /Type1 /BaseFont /ABCDEF+DejaVuSans /Encoding /WinAnsiEncoding /FontDescriptor 7 0 R >>";
		DefaultCheckContext check = context(new PDFDocument(new ByteArrayInputStream(pdf("(AB)", font, " /FontFile2 9 0 R", dejaVu())), null));
		walk(check, FontTypesCheck.INSTANCE);
		assertEquals(Arrays.asList("Font ABCDEF+DejaVuSans's font file is invalid."), details(check));

		// The same program under a TrueType subtype gives no result.
		DefaultCheckContext valid = context(new PDFDocument(new ByteArrayInputStream(pdf("(AB)", DEJAVU_TRUETYPE + " >>", " /FontFile2 9 0 R", dejaVu())), null));
		walk(valid, FontTypesCheck.INSTANCE);
		assertTrue(details(valid).isEmpty());
	}

	@Test
	public void widthsThatDifferFromTheProgramAreReported() throws Exception {
		// DejaVu Sans advances A by 684 and B by 686 units
		DefaultCheckContext check = context(new PDFDocument(new ByteArrayInputStream(
				pdf("(AB)", DEJAVU_TRUETYPE + " /FirstChar 65 /LastChar 66 /Widths [500 686] >>", " /FontFile2 9 0 R", dejaVu())), null));
		// A width of 500 for A differs from the program's advance and gives the single result. The
		// matching pass below changes only that entry.
		walk(check, FontWidthCheck.instance);
		assertEquals(Arrays.asList("Font widths must be the same in both the font dictionary and the embedded font file."), details(check));

		DefaultCheckContext matching = context(new PDFDocument(new ByteArrayInputStream(
				pdf("(AB)", DEJAVU_TRUETYPE + " /FirstChar 65 /LastChar 66 /Widths [684 686] >>", " /FontFile2 9 0 R", dejaVu())), null));
		walk(matching, FontWidthCheck.instance);
		assertTrue(details(matching).isEmpty());
	}

	@Test
	public void invisibleTextIsExemptFromTheWidthCheck() throws Exception {
		// 3 Tr sets text render mode 3, invisible text, before the show. Widths that match neither
		// glyph then give no result.
		byte[] pdf = pdf("3 Tr (AB)", DEJAVU_TRUETYPE + " /FirstChar 65 /LastChar 66 /Widths [500 500] >>", " /FontFile2 9 0 R", dejaVu());
		DefaultCheckContext check = context(new PDFDocument(new ByteArrayInputStream(pdf), null));
		assertTrue(fontUsages(check).get(0).isInvisible());
		walk(check, FontWidthCheck.instance);
		assertTrue(details(check).toString(), details(check).isEmpty());
	}

	@Test
	public void aSymbolicTrueTypeFontWithManyCmapSubtablesIsReportedAndConvertingKeepsOne() throws Exception {
		String font = "<< /Type /Font /Subtype /TrueType /BaseFont /ABCDEF+DejaVuSans /FontDescriptor 7 0 R >>";
		// Flags 32 becomes Flags 4 with a trailing space, so the length stays the same and every
		// cross-reference offset stays valid. The font, which has no Encoding, then counts as
		// symbolic.
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(new String(pdf("(AB)", font, " /FontFile2 9 0 R", dejaVu()), StandardCharsets.ISO_8859_1)
				.replace("/Flags 32", "/Flags 4 ").getBytes(StandardCharsets.ISO_8859_1)), null);
		DefaultCheckContext check = context(doc);
		int count = ((com.solvalio.pdfViewer.fonts.TrueTypeFont) fontUsages(check).get(0).getFont()).getCmapCount();
		// The expected message is built from the counted subtables, so the test holds for any
		// count above one.
		assertTrue(count > 1);
		walk(check, new EncodingCheck());
		assertEquals(Arrays.asList("Font ABCDEF+DejaVuSans's cmap table contains " + count + " encodings, but should only contain 1"), details(check));

		DefaultCheckContext convert = context(doc);
		convert.setEnabled(true);
		walk(convert, new EncodingCheck());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		DefaultCheckContext recheck = context(new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null));
		walk(recheck, new EncodingCheck());
		assertTrue(details(recheck).toString(), details(recheck).isEmpty());
		FontUsage usage = fontUsages(recheck).get(0);
		// After conversion the program has a single cmap subtable.
		assertEquals(1, ((com.solvalio.pdfViewer.fonts.TrueTypeFont) usage.getFont()).getCmapCount());
		// the program still draws the text
		assertTrue(usage.getFont().getGlyphOutline('A') != null);
	}

	@Test
	public void aNonsymbolicTrueTypeFontOutsideWinAnsiAndMacRomanIsReported() throws Exception {
		// A nonsymbolic TrueType font in StandardEncoding is reported, because only
		// WinAnsiEncoding and MacRomanEncoding are accepted.
		String font = "<< /Type /Font /Subtype /TrueType /BaseFont /ABCDEF+DejaVuSans /Encoding /StandardEncoding /FontDescriptor 7 0 R >>";
		DefaultCheckContext check = context(new PDFDocument(new ByteArrayInputStream(pdf("(AB)", font, " /FontFile2 9 0 R", dejaVu())), null));
		walk(check, new EncodingCheck2());
		assertEquals(Arrays.asList("Font ABCDEF+DejaVuSans is not symbolic but Encoding is not WinAnsiEncoding or MacRomanEncoding"), details(check));
	}

	@Test
	public void anEmbeddedCMapWhoseWModeDiffersFromItsDictionaryIsReported() throws Exception {
		// The embedded CMap program sets WMode 0 inside its own data.
		String cmap = "/CIDInit /ProcSet findresource begin 12 dict begin begincmap /CMapName /Custom-V def /WMode 0 def "
				+ "1 begincodespacerange <0000> <FFFF> endcodespacerange 1 begincidrange <0000> <FFFF> 0 endcidrange endcmap end end";
		// The stream dictionary gives WMode 1, which conflicts with the program. The stream is
		// object 9, and type0 uses 9 0 R as the font's encoding.
		String stream = "<< /Type /CMap /CMapName /Custom-V /CIDSystemInfo << /Registry (Adobe) /Ordering (Identity) /Supplement 0 >> /WMode 1 /Length "
				+ cmap.length() + " >>\nstream\n" + cmap + "\nendstream";
		DefaultCheckContext check = context(new PDFDocument(new ByteArrayInputStream(type0("9 0 R", "", stream)), null));
		walk(check, CidFontCMapCheck.instance);
		assertEquals(Arrays.asList("CID Font ABCDEF+DejaVuSans has mismatched WModes in CMap dictionary and embedded CMap"), details(check));

		DefaultCheckContext identity = context(new PDFDocument(new ByteArrayInputStream(type0("/Identity-H", "")), null));
		walk(identity, CidFontCMapCheck.instance);
		assertTrue(details(identity).isEmpty());
	}

	@Test
	public void aType1ProgramInPfbSegmentsIsStrippedToItsSections() throws Exception {
		byte[] t1 = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/usr/share/fonts/type1/urw-base35/NimbusSans-Regular.t1"));
		int eexec = new String(t1, StandardCharsets.ISO_8859_1).indexOf("eexec") + 6;
		ByteArrayOutputStream pfb = new ByteArrayOutputStream();
		// Each PFB segment starts with byte 0x80, a type (1 for the clear-text part, 2 for the
		// binary part) and a four-byte little-endian length.
		for (int[] segment : new int[][] { { 1, 0, eexec }, { 2, eexec, t1.length } }) {
			int n = segment[2] - segment[1];
			pfb.write(new byte[] { (byte) 0x80, (byte) segment[0], (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24) });
			pfb.write(t1, segment[1], n);
		}
		// The 0x80 3 marker ends the PFB file.
		pfb.write(new byte[] { (byte) 0x80, 3 });
		String program = "<< /Length " + pfb.size() + " >>\nstream\n" + new String(pfb.toByteArray(), StandardCharsets.ISO_8859_1) + "\nendstream";
		DefaultCheckContext check = context(new PDFDocument(new ByteArrayInputStream(pdf("(AB)", TYPE1_SUBSET, " /FontFile 9 0 R", program)), null));
		FontUsage usage = fontUsages(check).get(0);

		// After processing, the FontFile holds the plain program again: its decoded length matches
		// the original and it starts with %!.
		new FontFileCompressor().process(usage);
		PdfStream file = (PdfStream) ((PdfDictionary) usage.getFontDictionary().get("FontDescriptor")).get("FontFile");
		assertEquals(t1.length, file.getDecodedData().length);
		assertEquals("%!", new String(file.getDecodedData(), 0, 2, StandardCharsets.ISO_8859_1));
		// Length1 and Length2 give the sizes of the two sections, split at the same eexec offset.
		assertEquals(eexec, file.get("Length1").intValue());
		assertEquals(t1.length - eexec, file.get("Length2").intValue());
	}

	@Test
	public void aPdfaCheckReportsTheFontFaultsOfClause6_3() throws Exception {
		// Removing Encoding, setting the symbolic flag and giving A a width of 500 put two faults
		// into one font.
		String font = DEJAVU_TRUETYPE.replace("/Encoding /WinAnsiEncoding ", "") + " /FirstChar 65 /LastChar 66 /Widths [500 686] >>";
		byte[] pdf = new String(pdf("(AB)", font, " /FontFile2 9 0 R", dejaVu()), StandardCharsets.ISO_8859_1).replace("/Flags 32", "/Flags 4 ")
				.getBytes(StandardCharsets.ISO_8859_1);
		for (com.solvalio.cb.conversion.ProfileType type : new com.solvalio.cb.conversion.ProfileType[] { com.solvalio.cb.conversion.ProfileType.PDFA_1b,
				com.solvalio.cb.conversion.ProfileType.PDFA_2b }) {
			// The full verification of each PDF/A profile must report both the width fault and the
			// cmap fault.
			ResultsReport report = com.solvalio.pdfPreflight.profiles.VerificationRunner.verify(type.createProfile(),
					new PdfaContext(new PDFDocument(new ByteArrayInputStream(pdf), null), false), null);
			List<String> found = new ArrayList<String>();
			for (ResultRecord r : report.getResults()) {
				found.add(r.getDetail());
			}
			assertTrue(type + ": " + found, found.contains("Font widths must be the same in both the font dictionary and the embedded font file."));
			// The number of encodings is matched as any digits, since it depends on the installed
			// program.
			assertTrue(found.toString(), found.stream().anyMatch(d -> d.matches("Font ABCDEF\\+DejaVuSans's cmap table contains \\d+ encodings, but should only contain 1")));
		}
	}

	/** A Type 3 font whose encoding names A, B and C; its CharProcs (object 9) are given by the test. */
	private static final String TYPE3_ABC = "<< /Type /Font /Subtype /Type3 /FontBBox [0 0 1000 1000] /FontMatrix [0.001 0 0 0.001 0 0] /CharProcs 9 0 R"
			+ " /Encoding << /Type /Encoding /Differences [65 /A /B /C] >> /FirstChar 65 /LastChar 67 /Widths [1000 1000 1000] >>";
	/**
	 * d1 sets a 1000-unit advance and the glyph box, then a square is filled. The Length of 38 is
	 * that content's byte count.
	 */
	private static final String TYPE3_GLYPH = "<< /Length 38 >>\nstream\n1000 0 0 0 900 900 d1 0 0 900 900 re f\nendstream";

	@Test
	public void aType3FontDefinesTheGlyphsItsEncodingNamesInCharProcs() throws Exception {
		// CharProcs define A and B, both through the glyph stream at object 10. Showing AC uses C,
		// which the encoding names but CharProcs lacks, so only that case must report.
		for (String shown : new String[] { "(AB)", "(AC)" }) {
			ResultsReport report = com.solvalio.pdfPreflight.profiles.VerificationRunner.verify(com.solvalio.cb.conversion.ProfileType.PDFA_1b.createProfile(),
					new PdfaContext(new PDFDocument(new ByteArrayInputStream(pdf(shown, TYPE3_ABC, "", "<< /A 10 0 R /B 10 0 R >>", TYPE3_GLYPH)), null), false), null);
			List<String> found = new ArrayList<String>();
			for (ResultRecord r : report.getResults()) {
				found.add(r.getDetail());
			}
			// The assertion passes when the glyph fault is found for AC and not for AB.
			assertEquals(shown + found, shown.equals("(AC)"), found.stream().anyMatch(d -> d.endsWith("does not define all referenced glyphs.")));
		}
	}

	@Test
	public void invisibleTextIsExemptFromThePdfUaGlyphCheck() throws Exception {
		for (String shown : new String[] { "(AC)", "3 Tr (AC)" }) {
			DefaultCheckContext check = context(new PDFDocument(new ByteArrayInputStream(pdf(shown, TYPE3_ABC, "", "<< /A 10 0 R /B 10 0 R >>", TYPE3_GLYPH)), null));
			for (DepthFirstIterator it = new DepthFirstIterator(check); it.hasNext();) {
				CheckNode node = it.next();
				// The PDF/UA rule is called directly on each annotation page node, not through a
				// visitor walk.
				if (node instanceof com.solvalio.pdf.annot.AnnotationPageNode) {
					com.solvalio.preflight.rules.pdfua.fonts.GlyphCoverageRule.getInstance().check((com.solvalio.pdf.annot.AnnotationPageNode) node);
				}
			}
			// In render mode 3 the missing C is not reported. In normal mode there is one result.
			assertEquals(shown, shown.startsWith("3") ? Arrays.asList() : Arrays.asList("Font Type3-1 does not define all referenced glyphs."), details(check));
		}
	}

	@Test
	public void aCidSetThatDoesNotListTheProgramsGlyphsIsReportedAndConvertingDropsIt() throws Exception {
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(type0("/Identity-H", " /FontFile2 9 0 R", dejaVu())), null);
		DefaultCheckContext check = context(doc);
		// The CIDSet lists both shown CIDs, yet the check reports it incomplete, so with a program
		// embedded the set is held against that program's glyphs.
		new CidFontData(fontUsages(check).get(0).getFontDictionary()).setCidSet(new HashSet<Integer>(Arrays.asList(0x24, 0x25)));
		new CidSubsetCheck().fix(fontUsages(check).get(0));
		assertEquals(Arrays.asList("CID font subset: ABCDEF+DejaVuSans CIDSet incomplete."), details(check));

		DefaultCheckContext convert = context(doc);
		convert.setEnabled(true);
		new CidSubsetCheck().fix(fontUsages(convert).get(0));
		assertTrue(details(convert).isEmpty());
		// The enabled pass reports nothing and removes the CIDSet instead of filling it.
		assertEquals(null, new CidFontData(fontUsages(convert).get(0).getFontDictionary()).getCidSet());
	}
}
