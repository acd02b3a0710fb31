package com.solvalio.cb.pdfx.checks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.settings.ImageCompression;
import com.solvalio.pdfPreflight.profiles.PDFXConversionOptions;
import com.solvalio.pdfPreflight.profiles.PDFX_1a_2001;
import com.solvalio.pdfPreflight.profiles.PDFX_1a_2001_Conversion;
import com.solvalio.pdfPreflight.profiles.PDFX_3_2002;
import com.solvalio.pdfPreflight.profiles.PDFX_3_2002_Conversion;
import com.solvalio.pdfPreflight.profiles.VerificationRunner;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfViewer.util.CmykProfiles;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Conversion to PDF/X-1a:2001 through its conversion profile as VerificationRunner runs it, on a
 * page drawn and saved here (PDF 1.7, object streams) with RGB colours, an RGB image, transparency
 * and a font not embedded.
 */
public class CmykConversionRuleTest {

	/**
	 * Saves to memory and reads the bytes back, so later steps work on a document as it is parsed
	 * from a saved file rather than on the one built in memory.
	 */
	static PDFDocument reopen(PDFDocument doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		return new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null);
	}

	@Test
	public void theConvertedFileSavedAsPdf13PassesTheRecheckButForTheDemoMarks() throws Exception {
		PDFDocument made = new PDFDocument();
		made.appendNewPage(300, 300);
		// read from a stream, the document has no file name to take a title from
		made.getDocumentInfo().setTitle("CMYK");
		made.getPage(0).fillShape(new Rectangle2D.Double(20, 20, 120, 80), new Color(230, 40, 40), 0, 0, null);
		// Alpha 128 makes this fill half transparent, which gives the page its transparency.
		made.getPage(0).fillShape(new Rectangle2D.Double(200, 20, 80, 80), new Color(0, 0, 255, 128), 0, 0, null);
		made.getPage(0).drawText("Blue", new Font("Serif", Font.BOLD, 24), new Color(20, 60, 220), 20, 150, null);
		BufferedImage rgb = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		// Only one pixel is set; the rest stay black. The image needs only to be RGB, not to show
		// anything.
		rgb.setRGB(0, 0, 0x2060e0);
		made.getPage(0).drawImage(rgb, 150, 170, 120, 120, null, null, new ImageCompression(0, 0.9f));
		PDFDocument doc = reopen(made);

		VerificationRunner.verify(new PDFX_1a_2001_Conversion(new PDFXConversionOptions()), new PdfaContext(doc, true), null);
		// the PDF version check reports, and does not change, the version: the caller sets it
		doc.setPDFFileVersion(1, 3);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		String file = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
		// PDF 1.3 has no object streams or cross-reference streams, so the file must carry neither
		// after the version is lowered.
		assertTrue(file.startsWith("%PDF-1.3") && !file.contains("/ObjStm") && !file.contains("/XRef"));
		PDFDocument saved = new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null);
		// what remains is the demo mark that saving without a licence key draws: DeviceRGB text in Helvetica
		for (ResultRecord r : VerificationRunner.verify(new PDFX_1a_2001(), new PdfaContext(saved, false), null).getResults()) {
			assertTrue(r.getHeader() + ": " + r.getDetail(), r.getDetail().matches("Font is not embedded: Helvetica .*|Text uses DeviceRGB.*|DeviceRGB used in text color.*"));
		}

		// The second content stream holds the drawing made above.
		PdfArray contents = (PdfArray) PdfGraphicsFactory.getPageDict(saved.getPage(0)).get("Contents");
		String content = new String(((PdfStream) contents.get(1)).getDecodedData(), StandardCharsets.ISO_8859_1);
		// No DeviceRGB fill operator may remain in the drawing.
		assertFalse(content, content.contains(" rg"));
		// The red fill in the output profile: no cyan, full magenta and yellow
		Matcher red = Pattern.compile("/DeviceCMYK cs\\s+(\\S+) (\\S+) (\\S+) (\\S+) sc\\s+20 280 m").matcher(content);
		assertTrue(content, red.find());
		assertTrue(Float.parseFloat(red.group(1)) < 0.1 && Float.parseFloat(red.group(2)) > 0.9 && Float.parseFloat(red.group(3)) > 0.9);
		// "0.9" only as a prefix: any cyan from 0.9 up to below 1, as the blue fills should give.
		assertTrue(content, content.contains("/DeviceCMYK cs\n0.9"));

		// The page still shows a red rectangle
		Color shown = new Color(saved.getPage(0).getImage(72).getRGB(80, 60));
		assertTrue(shown.toString(), shown.getRed() > 200 && shown.getGreen() < 80 && shown.getBlue() < 80);
	}

	static PdfArray array(PdfObject... items) {
		PdfArray a = new PdfArray();
		for (PdfObject item : items) {
			a.add(item);
		}
		return a;
	}

	@Test
	public void aSpotColourTintBecomesFourCmykComponents() throws Exception {
		PDFDocument made = new PDFDocument();
		made.appendNewPage(300, 300);
		PdfDictionary tint = new PdfDictionary();
		// A type 2 function with N 1 interpolates linearly from C0 to C1. A tint of 1 gives C1,
		// full magenta.
		tint.put("FunctionType", new PdfNumber(2));
		tint.put("Domain", array(new PdfNumber(0), new PdfNumber(1)));
		tint.put("C0", array(new PdfNumber(0), new PdfNumber(0), new PdfNumber(0), new PdfNumber(0)));
		tint.put("C1", array(new PdfNumber(0), new PdfNumber(1), new PdfNumber(0), new PdfNumber(0)));
		tint.put("N", new PdfNumber(1));
		PdfDictionary spaces = new PdfDictionary();
		// Separation array: colourant name, alternate space, tint transform.
		spaces.put("CS1", array(new PdfName("Separation"), new PdfName("Spot"), new PdfName("DeviceCMYK"), tint));
		PdfStream content = new PdfStream();
		// Fills at full tint through the Separation space.
		content.setDecodedData("/CS1 cs 1 scn 20 20 100 100 re f".getBytes(StandardCharsets.ISO_8859_1));
		PdfGraphicsFactory.getPageDict(made.getPage(0)).put("Contents", content);
		PDFDocument doc = reopen(made);
		// beside the font of the mark that saving draws
		((PdfDictionary) PdfGraphicsFactory.getPageDict(doc.getPage(0)).get("Resources")).put("ColorSpace", spaces);

		// The rule is run directly with the installed CMYK profile rather than through a profile.
		new CmykConversionRule(CmykProfiles.getInstance().getCmykColorSpace().getProfile(), new PDFXConversionOptions()).check(new PdfaContext(doc, true),
				new ResultsReport(doc, null, null));
		PDFDocument saved = reopen(doc);
		PdfArray contents = (PdfArray) PdfGraphicsFactory.getPageDict(saved.getPage(0)).get("Contents");
		// Newlines become spaces so the whole stream matches one line pattern.
		String converted = new String(((PdfStream) contents.get(1)).getDecodedData(), StandardCharsets.ISO_8859_1).replace("\n", " ");
		// the tint of the spot colour, as four components under DeviceCMYK
		assertTrue(converted, converted.matches(".*/DeviceCMYK cs \\S+ \\S+ \\S+ \\S+ sc 20 20 m .*"));
	}

	@Test
	public void thePdfx3ConversionWritesTheOutputIntentItsRecheckWants() throws Exception {
		PDFDocument made = new PDFDocument();
		made.appendNewPage(300, 300);
		made.getDocumentInfo().setTitle("X-3");
		made.getPage(0).fillShape(new Rectangle2D.Double(20, 20, 120, 80), new Color(230, 40, 40), 0, 0, null);
		PDFDocument doc = reopen(made);
		// Only the red fill is drawn. Anything the recheck reports must come from the mark that
		// saving draws.
		VerificationRunner.verify(new PDFX_3_2002_Conversion(new PDFXConversionOptions()), new PdfaContext(doc, true), null);
		doc.setPDFFileVersion(1, 3);
		for (ResultRecord r : VerificationRunner.verify(new PDFX_3_2002(), new PdfaContext(reopen(doc), false), null).getResults()) {
			assertTrue(r.getHeader() + ": " + r.getDetail(), r.getDetail().matches("Font is not embedded: Helvetica .*|DeviceRGB used in text color.*"));
		}
	}
}
