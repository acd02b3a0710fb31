package com.solvalio.pdfPreflight.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ProfileType;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * PDF/A checks of what page content paints: device colours without an output intent, images,
 * transparency, XObjects.
 */
public class PageContentChecksTest {

	/**
	 * A PDF of the given objects (numbered from 1, the first the catalog); an object given as
	 * {dictionary, data} is a stream.
	 */
	static byte[] pdf(String[]... objs) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n".getBytes(StandardCharsets.ISO_8859_1));
		StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objs.length; i++) {
			xref.append(String.format("%010d 00000 n \n", out.size()));
			String obj = objs[i].length == 1 ? objs[i][0]
					: objs[i][0].replace(">>", "/Length " + objs[i][1].length() + " >>\nstream\n" + objs[i][1] + "\nendstream");
			if (objs[i].length > 1 && !objs[i][0].endsWith(">>")) {
				throw new IllegalArgumentException(objs[i][0]);
			}
			out.write(((i + 1) + " 0 obj\n" + obj + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
		}
		int start = out.size();
		out.write((xref + "trailer\n<< /Size " + (objs.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		return out.toByteArray();
	}

	private static String[] o(String... s) {
		return s;
	}

	/**
	 * One page, no output intent: a DeviceRGB path, an interpolated DeviceRGB image with a soft mask, a form
	 * XObject that is a transparency group painting at half opacity, and a PostScript XObject.
	 */
	static byte[] contentPdf() throws Exception {
		String content = "q 1 0 0 rg 10 10 100 100 re f Q q 100 0 0 100 200 200 cm /Im1 Do Q /Fm1 Do /PS1 Do";
		return pdf(o("<< /Type /Catalog /Pages 2 0 R >>"),
				o("<< /Type /Pages /Kids [3 0 R] /Count 1 >>"),
				o("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /XObject << /Im1 4 0 R /Fm1 6 0 R /PS1 8 0 R >> >> /Contents 9 0 R >>"),
				o("<< /Type /XObject /Subtype /Image /Width 2 /Height 2 /ColorSpace /DeviceRGB /BitsPerComponent 8 /Interpolate true /SMask 5 0 R >>",
						"\u00ff\u0000\u0000\u0000\u00ff\u0000\u0000\u0000\u00ff\u00ff\u00ff\u00ff"),
				o("<< /Type /XObject /Subtype /Image /Width 2 /Height 2 /ColorSpace /DeviceGray /BitsPerComponent 8 >>",
						"\u00ff\u0080\u0040\u0000"),
				o("<< /Type /XObject /Subtype /Form /BBox [0 0 100 100] /Group << /S /Transparency >> /Resources << /ExtGState << /GS1 7 0 R >> >> >>",
						"/GS1 gs 0 0 0.5 rg 300 300 50 50 re f"),
				o("<< /Type /ExtGState /ca 0.5 >>"),
				o("<< /Type /XObject /Subtype /PS >>", "0 0 moveto 100 100 lineto stroke"),
				o("<< >>", content));
	}

	static PdfaContext open(byte[] pdf) throws Exception {
		return new PdfaContext(new PDFDocument(new ByteArrayInputStream(pdf), null), false);
	}

	static List<String> results(ResultsReport report) {
		List<String> l = new ArrayList<String>();
		for (ResultRecord r : report.getResults()) {
			l.add(r.getHeader() + ": " + r.getDetail());
		}
		return l;
	}

	/** One page of DeviceRGB and DeviceGray paths, with the given page resources. */
	static byte[] rgbPdf(String resources, String[]... more) throws Exception {
		String[][] objs = new String[4 + more.length][];
		objs[0] = o("<< /Type /Catalog /Pages 2 0 R >>");
		objs[1] = o("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
		objs[2] = o("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources " + resources + " /Contents 4 0 R >>");
		objs[3] = o("<< >>", "0 0.5 0 rg 10 10 100 100 re f 0.2 G 0 0 m 200 200 l S");
		System.arraycopy(more, 0, objs, 4, more.length);
		return pdf(objs);
	}

	@Test
	public void deviceColoursTransparencyImagesAndPostScriptAreReportedUnderPdfa1bAnd2b() throws Exception {
		List<String> a1 = results(VerificationRunner.verify(ProfileType.PDFA_1b.createProfile(), open(contentPdf()), null));
		assertTrue(a1.toString(), a1.contains("Color spaces: Path uses RGB based color space but OutputIntent is not specified"));
		assertTrue(a1.contains("Color spaces: Image uses RGB based color space but OutputIntent is not specified"));
		assertTrue(a1.contains("Images: Image with interpolation used"));
		assertTrue(a1.contains("PostScript XObjects: PostScript XObject used"));
		// PDF/A-1 6.4: no soft mask, no transparency group, no constant alpha
		assertTrue(a1.contains("Transparency: Soft mask used"));
		assertTrue(a1.contains("Transparency: Form XObject uses transparency group"));
		assertTrue(a1.contains("Transparency: ExtGState uses ca not equal to 1.0"));

		List<String> a2 = results(VerificationRunner.verify(ProfileType.PDFA_2b.createProfile(), open(contentPdf()), null));
		assertTrue(a2.toString(), a2.contains("Color spaces: Path uses RGB based color space but OutputIntent is not specified"));
		assertTrue(a2.contains("Color spaces: Image uses RGB based color space but OutputIntent is not specified"));
		assertTrue(a2.contains("PostScript XObjects: PostScript XObject used"));
		// PDF/A-2 6.2.10: transparency is allowed, but without an output intent the page needs a
		// blending colour space
		assertTrue(a2.contains("Transparency: Page uses transparency but does not have a device independent Blending Color Space"));
		assertFalse(a2.contains("Transparency: Soft mask used"));
	}

	@Test
	public void aConversionToPdfa1bAddsAnSrgbOutputIntentAndTheRecheckPasses() throws Exception {
		PdfaContext document = open(rgbPdf("<< >>"));
		VerificationRunner.verify(new PDFA_1_B_Conversion(new PDFAConversionOptions()), document, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		document.document.saveDocument(out);

		PdfaContext converted = open(out.toByteArray());
		PdfDictionary intent = (PdfDictionary) ((PdfArray) converted.catalog.get("OutputIntents")).get(0);
		assertEquals("GTS_PDFA1", intent.get("S").toString().replace("/", ""));
		ICC_Profile profile = ICC_Profile.getInstance(((PdfStream) intent.get("DestOutputProfile")).getDecodedData());
		assertEquals(ColorSpace.TYPE_RGB, profile.getColorSpaceType());
		assertTrue(java.util.Arrays.equals(ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData(), profile.getData()));

		ResultsReport again = VerificationRunner.verify(new PDFA_1_B_Verification(), converted, null);
		assertEquals(results(again).toString(), 0, again.getResults().size());
	}

	@Test
	public void aDefaultRgbIccSpaceCoversDeviceRgbAndAnOutputIntentCoversGray() throws Exception {
		String srgb = new String(ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData(), StandardCharsets.ISO_8859_1);
		List<String> found = results(VerificationRunner.verify(ProfileType.PDFA_1b.createProfile(),
				open(rgbPdf("<< /ColorSpace << /DefaultRGB [/ICCBased 5 0 R] >> >>", o("<< /N 3 >>", srgb))), null));
		assertFalse(found.toString(), found.contains("Color spaces: Path uses RGB based color space but OutputIntent is not specified"));
		// DeviceGray still needs an output intent (or a DefaultGray)
		assertTrue(found.contains("Color spaces: Path uses Gray based color space but OutputIntent is not specified"));
	}

	@Test
	public void aPdfa2bConversionEmptiesThePostScriptXObjectAndGivesTheTransparentPageAnOutputIntent() throws Exception {
		PdfaContext document = open(contentPdf());
		VerificationRunner.verify(new PDFA_2_B_Conversion(new PDFAConversionOptions()), document, null);
		PdfStream ps = (PdfStream) document.pages.get(0).resources.getXObject("PS1");
		assertEquals("Form", ps.get("Subtype").toString().replace("/", ""));
		assertNotNull(document.catalog.get("OutputIntents"));
		assertTrue(document.pages.get(0).resources.getXObject("Im1").get("Interpolate") == null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		document.document.saveDocument(out);

		ResultsReport again = VerificationRunner.verify(new PDFA_2_B_Verification(), open(out.toByteArray()), null);
		assertEquals(results(again).toString(), 0, again.getResults().size());
	}

	/**
	 * Tagged text: the page's content is marked content (MCID 0) of a P element, with or without
	 * a Lang.
	 */
	static byte[] taggedPdf(String lang) throws Exception {
		return pdf(o("<< /Type /Catalog /Pages 2 0 R /MarkInfo << /Marked true >> /StructTreeRoot 6 0 R >>"),
				o("<< /Type /Pages /Kids [3 0 R] /Count 1 >>"),
				o("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /StructParents 0 /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>"),
				o("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"),
				o("<< >>", "/P << /MCID 0 >> BDC BT /F1 12 Tf 72 720 Td (Hello) Tj ET EMC"),
				o("<< /Type /StructTreeRoot /K [7 0 R] /ParentTree << /Nums [0 [7 0 R]] >> >>"),
				o("<< /Type /StructElem /S /P /P 6 0 R /Pg 3 0 R /K 0 " + lang + ">>"));
	}

	@Test
	public void taggedTextWithoutALanguageFailsMatterhorn11001() throws Exception {
		String detail = "Natural language for text in page content cannot be determined.";
		String failure = "Matterhorn Checkpoint 11: Declared Natural Language: " + detail;
		List<String> without = results(VerificationRunner.verify(ProfileType.PDF_UA.createProfile(), open(taggedPdf("")), null));
		assertTrue(without.toString(), without.contains(failure));
		List<String> with = results(VerificationRunner.verify(ProfileType.PDF_UA.createProfile(), open(taggedPdf("/Lang (en-US) ")), null));
		assertFalse(with.toString(), with.contains(failure));
	}

	@Test
	public void aGrayOnlyDocumentIsGivenAnSrgbOutputIntentToo() throws Exception {
		byte[] gray = pdf(o("<< /Type /Catalog /Pages 2 0 R >>"), o("<< /Type /Pages /Kids [3 0 R] /Count 1 >>"),
				o("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << >> /Contents 4 0 R >>"),
				o("<< >>", "0.5 g 10 10 100 100 re f"));
		assertTrue(results(VerificationRunner.verify(new PDFA_1_B_Verification(), open(gray), null))
				.contains("Color spaces: Path uses Gray based color space but OutputIntent is not specified"));
		PdfaContext document = open(gray);
		VerificationRunner.verify(new PDFA_1_B_Conversion(new PDFAConversionOptions()), document, null);
		assertEquals(ColorSpace.TYPE_RGB, document.getOutputProfile().getColorSpaceType());
	}

	@Test
	public void reportsNonStandardBlendModesAndFormAndReferenceXObjects() throws Exception {
		byte[] forms = pdf(o("<< /Type /Catalog /Pages 2 0 R >>"), o("<< /Type /Pages /Kids [3 0 R] /Count 1 >>"),
				o("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /XObject << /Fm1 5 0 R /Fm2 6 0 R >> /ExtGState << /GS1 7 0 R >> >> /Contents 4 0 R >>"),
				o("<< >>", "/GS1 gs 0.5 g 10 10 100 100 re f /Fm1 Do /Fm2 Do"),
				o("<< /Type /XObject /Subtype /Form /BBox [0 0 10 10] /OPI << /Version 1.3 >> >>", "0 0 5 5 re f"),
				o("<< /Type /XObject /Subtype /Form /BBox [0 0 10 10] /Ref << /F (other.pdf) /Page 0 >> >>", "0 0 5 5 re f"),
				o("<< /Type /ExtGState /BM /Glow >>"));
		List<String> found = results(VerificationRunner.verify(new PDFA_2_B_Verification(), open(forms), null));
		assertTrue(found.toString(), found.contains("Transparency: Graphic uses invalid blend mode: Glow"));
		assertTrue(found.contains("Form Xobjects: Form XObject with OPI used"));
		assertTrue(found.contains("Reference XObjects: Reference XObject used"));
	}

	static byte[] printerMarkPdf(String appearance) throws Exception {
		return pdf(o("<< /Type /Catalog /Pages 2 0 R /MarkInfo << /Marked true >> >>"), o("<< /Type /Pages /Kids [3 0 R] /Count 1 >>"),
				o("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << >> /Contents 4 0 R /Annots [5 0 R] >>"),
				o("<< >>", ""),
				o("<< /Type /Annot /Subtype /PrinterMark /Rect [0 0 10 10] /F 4 /AP << /N 6 0 R >> >>"),
				o("<< /Type /XObject /Subtype /Form /BBox [0 0 10 10] >>", appearance));
	}

	@Test
	public void aPrinterMarkAppearanceMustBeAnArtifact() throws Exception {
		String failure = "The appearance stream of a PrinterMark annotation contains content not marked as Artifact.";
		List<String> plain = results(VerificationRunner.verify(ProfileType.PDF_UA.createProfile(), open(printerMarkPdf("0 0 10 10 re f")), null));
		assertTrue(plain.toString(), plain.toString().contains(failure));
		List<String> artifact = results(VerificationRunner.verify(ProfileType.PDF_UA.createProfile(),
				open(printerMarkPdf("/Artifact BMC 0 0 10 10 re f EMC")), null));
		assertFalse(artifact.toString(), artifact.toString().contains(failure));
	}
}
