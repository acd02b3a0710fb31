package com.solvalio.cb.pdfx.checks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.settings.ImageCompression;
import com.solvalio.pdfPreflight.profiles.PDFXConversionOptions;
import com.solvalio.pdfPreflight.profiles.PDFX_1a_2001_Conversion;
import com.solvalio.pdfPreflight.profiles.PDFX_Profile;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PdfGraphicsFactory;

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
 * Conversion to PDF/X-1a:2001 through the document steps its conversion profile lists (what the
 * PreflightRunner runs first), on a page drawn here with RGB colours and an RGB image.
 */
public class CmykConversionRuleTest {

	static PDFDocument reopen(PDFDocument doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		return new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null);
	}

	@Test
	public void rgbColoursAndImagesBecomeCmykUnderAGtsPdfxIntent() throws Exception {
		PDFDocument made = new PDFDocument();
		made.appendNewPage(300, 300);
		made.getPage(0).fillShape(new Rectangle2D.Double(20, 20, 120, 80), new Color(230, 40, 40), 0, 0, null);
		made.getPage(0).drawText("Blue", new Font("Serif", Font.BOLD, 24), new Color(20, 60, 220), 20, 150, null);
		BufferedImage rgb = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		rgb.setRGB(0, 0, 0x2060e0);
		made.getPage(0).drawImage(rgb, 150, 170, 120, 120, null, null, new ImageCompression(0, 0.9f));
		PDFDocument doc = reopen(made);

		PDFX_Profile profile = new PDFX_1a_2001_Conversion(new PDFXConversionOptions());
		PdfaContext context = new PdfaContext(doc, true);
		ResultsReport report = new ResultsReport(doc, profile, null);
		for (PdfxCheck step : profile.getStructureSteps()) {
			step.check(context, report);
		}
		PDFDocument saved = reopen(doc);

		PdfArray contents = (PdfArray) PdfGraphicsFactory.getPageDict(saved.getPage(0)).get("Contents");
		String content = new String(((PdfStream) contents.get(1)).getDecodedData(), StandardCharsets.ISO_8859_1);
		assertFalse(content, content.contains(" rg"));
		// The red fill in the output profile: no cyan, full magenta and yellow
		Matcher red = Pattern.compile("/DeviceCMYK cs\\s+(\\S+) (\\S+) (\\S+) (\\S+) sc\\s+20 280 m").matcher(content);
		assertTrue(content, red.find());
		assertTrue(Float.parseFloat(red.group(1)) < 0.1 && Float.parseFloat(red.group(2)) > 0.9 && Float.parseFloat(red.group(3)) > 0.9);
		assertTrue(content, content.contains("/DeviceCMYK cs\n0.9"));

		PdfDictionary xobjects = (PdfDictionary) PdfGraphicsFactory.getPageResources(saved.getPage(0)).get("XObject");
		PdfStream image = (PdfStream) xobjects.get(xobjects.keys().nextElement());
		assertEquals("DeviceCMYK", image.get("ColorSpace").asString());

		PdfDictionary intent = (PdfDictionary) ((PdfArray) new PdfaContext(saved, false).catalog.get("OutputIntents")).get(0);
		assertEquals("GTS_PDFX", intent.get("S").asString());
		assertEquals(4, ((PdfStream) intent.get("DestOutputProfile")).get("N").intValue());

		// The page still shows a red rectangle
		Color shown = new Color(saved.getPage(0).getImage(72).getRGB(80, 60));
		assertTrue(shown.toString(), shown.getRed() > 200 && shown.getGreen() < 80 && shown.getBlue() < 80);
	}
}
