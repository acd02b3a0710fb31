/*
 * Checks how free-text and callout annotations read from a page, or newly made, draw their
 * appearance streams and keep their dictionaries in step. Each loaded case builds a one-page PDF
 * in memory around the annotation dictionary it tests. It then parses that PDF through PDFDocument
 * and takes the page's first annotation. Drawn cases call createAppearance first and then search
 * the decoded stream text for the operators they expect.
 */
package com.solvalio.pdf.annotations.comments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class FreeTextAnnotationTest {

	/** A one-page PDF whose page holds the annotation dictionary given. */
	private static byte[] pdf(String annot) {
		// The annotation string becomes object 4, which the page's /Annots entry names.
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 300] /Annots [4 0 R] >>", annot };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The subsection "0 5" covers the free entry 0 plus the four objects. Each entry must be
		// exactly 20 bytes, which the trailing space before the newline supplies.
		StringBuilder xref = new StringBuilder("xref\n0 5\n0000000000 65535 f \n");
		out.writeBytes("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
		for (int i = 0; i < objs.length; i++) {
			// Each object's offset is taken before it is written. ISO-8859-1 maps one char to one
			// byte, so out.size() is a true byte offset.
			xref.append(String.format("%010d 00000 n \n", out.size()));
			out.writeBytes(((i + 1) + " 0 obj\n" + objs[i] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
		}
		// startxref must hold the byte offset of the "xref" keyword, which is the size reached
		// after the last object.
		int start = out.size();
		out.writeBytes((xref + "trailer\n<< /Size 5 /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
		return out.toByteArray();
	}

	/**
	 * The cast fails unless the parser builds a FreeTextAnnotation, or a subclass of it, for
	 * object 4.
	 */
	private static FreeTextAnnotation load(String annot) throws Exception {
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(pdf(annot)), null);
		return (FreeTextAnnotation) doc.getPage(0).getAnnotations().get(0);
	}

	private static String content(PdfStream s) throws Exception {
		return new String(s.getDecodedData(), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void freeTextFromAPageIsDrawnInItsDefaultStyle() throws Exception {
		// The /DA colour is blue but the /DS colour is red; /Q 1 asks for centred text.
		FreeTextAnnotation a = load("<< /Type /Annot /Subtype /FreeText /Rect [50 200 200 250] /Contents (Free text here)"
				+ " /DA (0 0 1 rg /Helv 10 Tf) /DS (font: 'Helvetica' 10.0pt; text-align:center; color:#FF0000) /Q 1 >>");
		assertEquals(1, a.getAlignHorizontal());
		assertTrue(a.createAppearance());

		PdfStream ap = a.getAppearanceStream();
		String c = content(ap);
		// The red from /DS wins over the blue in /DA, and the font is drawn under the resource
		// name /F.
		assertTrue(c, c.contains("1 0 0 rg\n/F 10 Tf\n"));
		assertTrue(c, c.contains("(Free text here) Tj"));
		// centred: the line starts well right of the 2-point inset
		String td = c.substring(c.indexOf("Tf\n") + 3, c.indexOf(" Td"));
		assertTrue(td, Double.parseDouble(td.split(" ")[0]) > 20);
		PdfDictionary font = (PdfDictionary) ((PdfDictionary) ((PdfDictionary) ap.get("Resources")).get("Font")).get("F");
		assertEquals("Helvetica", font.get("BaseFont").asString());
		// After drawing, the dictionary's /DA is rewritten to name /F as well.
		assertTrue(a.getDictionary().get("DA").asString().endsWith("/F 10 Tf"));
	}

	@Test
	public void calloutDrawsItsLineAndMovesTheBoxByItsInsets() throws Exception {
		// /RD insets the box 10 from the left and 5 from the bottom.
		FreeTextAnnotation a = load("<< /Type /Annot /Subtype /FreeText /IT /FreeTextCallout /Rect [10 10 200 250] /Contents (Note)"
				+ " /CL [20 20 60 100 80 200] /RD [10 0 0 5] /LE /OpenArrow >>");
		assertTrue(a instanceof FreeTextCalloutAnnotation);
		assertTrue(a.createAppearance());

		String c = content(a.getAppearanceStream());
		// The box's drawing is shifted by the left and bottom insets, giving the translation 10 5.
		assertTrue(c, c.contains("1 0 0 1 10 5 cm"));
		// The /CL points are taken relative to the /Rect origin (10,10): (20,20) becomes 10 10,
		// (60,100) becomes 50 90 and (80,200) becomes 70 190.
		assertTrue(c, c.contains("10 10 m\n50 90 l\n70 190 l\n"));
		assertTrue(c, c.contains("(Note) Tj"));
	}

	@Test
	public void calloutLineMovesWithItsBox() throws Exception {
		FreeTextCalloutAnnotation a = (FreeTextCalloutAnnotation) load("<< /Type /Annot /Subtype /FreeText /IT /FreeTextCallout"
				+ " /Rect [10 10 200 250] /Contents (Note) /CL [20 20 60 100 80 200] >>");
		// The box is moved by (15,25) and getArrow must give the same numbers afterwards, within
		// 1e-9.
		double[] before = a.getArrow();
		Rectangle2D r = a.getRectangle();
		a.setRectangle(new Rectangle2D.Double(r.getX() + 15, r.getY() + 25, r.getWidth(), r.getHeight()));
		a.updateAfterMove();
		assertArrayEquals(before, a.getArrow(), 1e-9);
	}

	@Test
	public void aNewCalloutIsDrawnBeforeItsTextBoxIsSet() throws Exception {
		// This callout has no /CL, /RD or /LE, yet drawing still succeeds.
		FreeTextCalloutAnnotation a = new FreeTextCalloutAnnotation(0, (DocumentResourceManager) new PDFDocument().getResourceManager());
		a.setRectangle(new Rectangle2D.Double(50, 50, 100, 60));
		a.setContents("Call");
		assertTrue(a.createAppearance());
		assertTrue(content(a.getAppearanceStream()).contains("(Call) Tj"));
	}

	@Test
	public void aNewBoxColouredBeforeItsTextIsDrawnNamesAFont() throws Exception {
		FreeTextAnnotation a = new FreeTextAnnotation(0, (DocumentResourceManager) new PDFDocument().getResourceManager());
		a.setBorderColor(Color.RED);
		// Colour components are written as doubles, and the default font /Helv 12 is added when no
		// /DA existed yet.
		assertEquals("1.0 0.0 0.0 rg /Helv 12 Tf", a.getDictionary().get("DA").asString());
	}
}
