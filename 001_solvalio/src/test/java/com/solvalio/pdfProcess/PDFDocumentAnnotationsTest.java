/*
 * Builds a one-page document holding a blue square annotation from the annotation factory, then
 * saves and reopens it. The tests check that the square survives a save, an edit made after a
 * save, and a move to a fresh copy of the blank page by XFDF and by FDF. Other tests add a text
 * note and look for its icon in a 72 dpi render. They also flatten annotations and check three
 * things: the appearance lands on the annotation's rectangle, a partly flattened page restores
 * each annotation once, and the page's Tf operators name only fonts in its resources. withSquare
 * produces the reopened starting document, and assertTheSquare checks that page 0 holds exactly
 * that square.
 */
package com.solvalio.pdfProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.Square;
import com.solvalio.pdf.annotations.Text;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfProcess.flatten.RestoreAnnotationsTask;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * A square annotation added to a page is saved with it and travels to another document by XFDF
 * and by FDF.
 */
public class PDFDocumentAnnotationsTest {

	/** A saved document whose page (300 x 200) holds a blue square at 50,50 (100 x 60, y down). */
	static PDFDocument withSquare(byte[] blank) throws Exception {
		PDFDocument doc = PDFDocumentTest.open(blank, null);
		Square square = doc.getAnnotationFactory().createSquare("a box");
		square.setRectangle(new Rectangle2D.Double(50, 50, 100, 60));
		square.setColor(Color.BLUE);
		doc.getPage(0).addAnnotation(square);
		// Reopening from the saved bytes means callers see the square as it was read from the
		// file, not the in-memory object that was just added.
		return PDFDocumentTest.open(PDFDocumentTest.save(doc), null);
	}

	static void assertTheSquare(PDFDocument doc) throws Exception {
		// Page 0 must hold exactly one annotation, so a square written twice on save would fail
		// the size check.
		Vector<Annotation> annots = doc.getPage(0).getAnnotations();
		assertEquals(1, annots.size());
		assertEquals("Square", annots.get(0).getSubtype());
		// The rectangle is compared in the same y-down frame that setRectangle was given in
		// withSquare.
		assertEquals(new Rectangle2D.Double(50, 50, 100, 60), annots.get(0).getRectangle());
	}

	@Test
	public void addedAnnotationIsSavedWithThePage() throws Exception {
		assertTheSquare(withSquare(PDFDocumentTest.onePage(300)));
	}

	@Test
	public void annotationChangedAfterASaveIsSavedChangedAgain() throws Exception {
		PDFDocument doc = withSquare(PDFDocumentTest.onePage(300));
		// The annotation is fetched before the first save, so the same object is edited after that
		// save. The test expects the second save to write the edit again rather than skip the
		// object.
		Annotation2 square = (Annotation2) doc.getPage(0).getAnnotations().get(0);
		PDFDocumentTest.save(doc);
		square.setContents("changed");
		PDFDocument saved = PDFDocumentTest.open(PDFDocumentTest.save(doc), null);
		assertEquals("changed", ((Annotation2) saved.getPage(0).getAnnotations().get(0)).getContents());
	}

	@Test
	public void annotationChangedAfterASaveIsSavedWithANewAppearance() throws Exception {
		PDFDocument doc = withSquare(PDFDocumentTest.onePage(300));
		Annotation2 square = (Annotation2) doc.getPage(0).getAnnotations().get(0);
		// The colour and the width both change. The reread appearance must show each: a red stroke
		// operator 1 0 0 RG in its content, and 200 as element 2 of its BBox, the upper x of a box
		// starting at 0.
		square.setColor(Color.RED);
		square.setRectangle(new Rectangle2D.Double(50, 50, 200, 60));
		PdfStream ap = ((Annotation2) PDFDocumentTest.open(PDFDocumentTest.save(doc), null).getPage(0).getAnnotations().get(0)).getAppearanceStream();
		// ISO-8859-1 maps each byte to one char, so operators in the decoded stream can be
		// searched as plain text.
		assertTrue(new String(ap.getDecodedData(), StandardCharsets.ISO_8859_1).contains("1 0 0 RG"));
		assertEquals(200, ((PdfArray) ap.get("BBox")).get(2).doubleValue(), 0);
	}

	@Test
	public void annotationsGoToAnotherDocumentByXfdf() throws Exception {
		byte[] blank = PDFDocumentTest.onePage(300);
		ByteArrayOutputStream xfdf = new ByteArrayOutputStream();
		// The square is exported from one reopened copy and imported into a fresh open of the same
		// blank bytes, so both pages have the same size.
		withSquare(blank).exportAnnotsAsXFDF(xfdf, null, null);
		PDFDocument other = PDFDocumentTest.open(blank, null);
		other.importAnnotsXFDF(new ByteArrayInputStream(xfdf.toByteArray()));
		assertTheSquare(other);
	}

	@Test
	public void annotationsGoToAnotherDocumentByFdf() throws Exception {
		byte[] blank = PDFDocumentTest.onePage(300);
		ByteArrayOutputStream fdf = new ByteArrayOutputStream();
		// Unlike the XFDF test, the imported result is checked only after a further save and
		// reopen.
		withSquare(blank).exportAnnotsAsFDF(fdf, null, null);
		PDFDocument other = PDFDocumentTest.open(blank, null);
		other.importAnnotsFDF(new ByteArrayInputStream(fdf.toByteArray()));
		// the imported square keeps its appearance, so it is saved and read again whole
		assertTheSquare(PDFDocumentTest.open(PDFDocumentTest.save(other), null));
	}

	@Test
	public void noteIsSavedAndDrawnWithItsIcon() throws Exception {
		PDFDocument doc = PDFDocumentTest.open(PDFDocumentTest.onePage(300), null);
		Text note = doc.getAnnotationFactory().createText("remember this", true, "Comment");
		// A 20 x 20 note at 200,100 has its centre at 210,110, which is the pixel checked in the
		// 72 dpi render, where one point is one pixel.
		note.setRectangle(new Rectangle2D.Double(200, 100, 20, 20));
		doc.getPage(0).addAnnotation(note);
		PDFDocument saved = PDFDocumentTest.open(PDFDocumentTest.save(doc), null);
		Vector<Annotation> annots = saved.getPage(0).getAnnotations();
		assertEquals(1, annots.size());
		assertEquals("Text", annots.get(0).getSubtype());
		assertEquals("remember this", ((Annotation2) annots.get(0)).getContentsText());
		// the note icon is painted where the note is (y down from the page top)
		assertNotEquals(0xffffff, saved.getPage(0).getImage(72).getRGB(210, 110) & 0xffffff);
	}

	@Test
	public void flattenedAppearanceIsDrawnWhereTheAnnotationWas() throws Exception {
		PDFDocument doc = withSquare(PDFDocumentTest.onePage(300));
		// an appearance twice the size of the square, not at the origin, filled blue, kept as it is
		Annotation2 square = (Annotation2) doc.getPage(0).getAnnotations().get(0);
		// With regeneration off, the hand-written stream below is what gets flattened, rather than
		// a newly drawn appearance.
		square.setRegenerateAppearance(false);
		PdfStream ap = square.getAppearanceStream();
		// The BBox 50,30 to 250,150 is 200 x 120, twice the 100 x 60 square, and does not start at
		// the origin. The re operator fills exactly that box.
		PdfArray bbox = new PdfArray();
		for (int v : new int[] { 50, 30, 250, 150 })
			bbox.add(new PdfNumber(v));
		ap.put("BBox", bbox);
		ap.setData("0 0 1 rg 50 30 200 120 re f".getBytes(StandardCharsets.ISO_8859_1));
		// flattenAnnotations returns a count, and the single square is the one annotation
		// flattened.
		assertEquals(1, doc.flattenAnnotations(false));
		java.awt.image.BufferedImage image = PDFDocumentTest.open(PDFDocumentTest.save(doc), null).getPage(0).getImage(72);
		// blue in the square's top right corner (it is at 50,50 to 150,110), none left of it
		assertEquals(0x0000ff, image.getRGB(145, 55) & 0xffffff);
		// Pixel 40,115 is left of and below the square, so blue there would mean the appearance
		// was drawn at its own size or offset.
		assertNotEquals(0x0000ff, image.getRGB(40, 115) & 0xffffff);
	}

	@Test
	public void annotationsFlattenedBesideOthersAreRestoredOnceEach() throws Exception {
		PDFDocument doc = withSquare(PDFDocumentTest.onePage(300));
		PDFPage page = doc.getPage(0);
		Text note = doc.getAnnotationFactory().createText("kept", true, "Comment");
		note.setRectangle(new Rectangle2D.Double(200, 100, 20, 20));
		page.addAnnotation(note);
		// Square is the only subtype listed, so the test expects the square to leave the
		// annotation list and the note to stay.
		PdfGraphicsFactory.exportPage(page, true, java.util.Arrays.asList("Square"), null);
		assertEquals(1, page.getAnnotations().size());
		// Redoing the restore task must bring the square back. Two annotations with different
		// subtypes show that the square returned once and the note was not duplicated.
		new RestoreAnnotationsTask(doc, page).redo();
		Vector<Annotation> annots = page.getAnnotations();
		assertEquals(2, annots.size());
		assertNotEquals(annots.get(0).getSubtype(), annots.get(1).getSubtype());
	}

	@Test
	public void flattenedPageNamesOnlyFontsOfItsResources() throws Exception {
		PDFDocument doc = withSquare(PDFDocumentTest.onePage(300));
		// Once the square is part of the page content, the reopened page must list no annotations.
		assertEquals(1, doc.flattenAnnotations(false));
		PDFPage page = PDFDocumentTest.open(PDFDocumentTest.save(doc), null).getPage(0);
		assertEquals(0, page.getAnnotations().size());
		// the square is now drawn by the page itself
		assertEquals(0x0000ff, page.getImage(72).getRGB(50, 80) & 0xffffff);

		// Every font named by a Tf operator in any content stream must be a key of the page's own
		// Resources Font dictionary.
		PdfDictionary fonts = (PdfDictionary) ((PdfDictionary) page.getPageDictionary2().get("Resources")).get("Font");
		// After flattening, Contents is read as an array of streams rather than a single stream.
		PdfArray contents = (PdfArray) page.getPageDictionary2().get("Contents");
		for (int i = 0; i < contents.size(); i++) {
			String content = new String(((PdfStream) contents.getResolved(i)).getDecodedData(), StandardCharsets.ISO_8859_1);
			// The pattern captures the name token before a numeric size and Tf; for example, /Helv
			// 12 Tf gives Helv.
			Matcher tf = Pattern.compile("/(\\S+) [\\d.]+ Tf").matcher(content);
			while (tf.find()) {
				assertNotNull(tf.group(1) + " is not in the resources", fonts.get(tf.group(1)));
			}
		}
	}
}
