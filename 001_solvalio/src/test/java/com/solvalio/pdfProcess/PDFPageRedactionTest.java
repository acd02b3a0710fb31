package com.solvalio.pdfProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.TextSelection;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

/**
 * A redaction annotation applied to a page takes the words under it out of the content.
 */
public class PDFPageRedactionTest {

	@Test
	public void redactedWordsLeaveTheContentAndOthersStay() throws Exception {
		PDFDocument doc = new PDFDocument();
		PDFPage page = doc.appendNewPage(300, 200);
		Font font = new Font("Helvetica", Font.PLAIN, 20);
		page.drawText("Alpha", font, Color.BLACK, 20, 50, null);
		page.drawText("Omega", font, Color.BLACK, 20, 150, null);
		// Reopened from bytes, so redaction works on parsed content, as it does for a loaded file.
		doc = PDFDocumentTest.open(PDFDocumentTest.save(doc), null);
		page = doc.getPage(0);
		// the top half of the page (PDF space), where "Alpha" stands
		page.addAnnotation(new StatusAnnotation((DocumentResourceManager) doc.getResourceManager(),
				new Rectangle2D.Double(0, 100, 300, 100)));
		assertTrue(page.applyRedactionAnnotations());

		// Saved and reopened again, so the check reads the written content rather than the
		// in-memory page.
		String text = PDFDocumentTest.open(PDFDocumentTest.save(doc), null).getPage(0).getText();
		assertFalse(text, text.contains("Alpha"));
		assertTrue(text, text.contains("Omega"));
	}

	@Test
	public void onlyTheMarkedWordsOfARunGoAndTheWordsAfterKeepTheirPlace() throws Exception {
		PDFDocument doc = new PDFDocument();
		doc.appendNewPage(400, 200).drawText("Secret number 4711-CONFIDENTIAL stays hidden.", new Font("Helvetica", Font.PLAIN, 14), Color.BLACK, 20, 50, null);
		doc = PDFDocumentTest.open(PDFDocumentTest.save(doc), null);
		PDFPage page = doc.getPage(0);
		// The x of the first corner of "stays", taken before redaction. Afterwards "stays" must
		// start at the same x, so removed glyphs must not pull the following text left.
		double stays = page.findText("stays", true, false).get(0).getPDFQuadrilaterals().get(0)[0].getX();
		// as a search result is marked for redaction: by the quadrilaterals of the found text
		page.addAnnotation(new StatusAnnotation((DocumentResourceManager) doc.getResourceManager(),
				page.findText("4711-CONFIDENTIAL", true, false).get(0).getPDFQuadrilaterals()));
		assertTrue(page.applyRedactionAnnotations());

		page = PDFDocumentTest.open(PDFDocumentTest.save(doc), null).getPage(0);
		String text = page.getText();
		assertFalse(text, text.contains("4711") || text.contains("CONFIDENTIAL"));
		assertTrue(text, text.contains("Secret number") && text.contains("stays hidden."));
		assertEquals(stays, page.findText("stays", true, false).get(0).getPDFQuadrilaterals().get(0)[0].getX(), 0.01);
	}

	@Test
	public void aWordDraggedOverFromSpaceToSpaceGoesAndTheLettersBesideItStay() throws Exception {
		PDFDocument doc = new PDFDocument();
		doc.appendNewPage(400, 200).drawText("Second line keepme delta epsilon", new Font("Helvetica", Font.PLAIN, 14), Color.BLACK, 72, 50, null);
		doc = PDFDocumentTest.open(PDFDocumentTest.save(doc), null);
		PDFPage page = doc.getPage(0);
		// as the redaction tool marks a drag (view space) from the space before the word to the one after it
		Rectangle2D word = page.findText("delta", true, false).get(0).getViewSelectionShape().getBounds2D();
		// The drag runs from 2 units left of the word's box to 2 units right of it, at its
		// vertical middle, so both ends lie in the spaces.
		TextSelection drag = page.getTextModel().selectRange(new Point2D.Double(word.getMinX() - 2, word.getCenterY()),
				new Point2D.Double(word.getMaxX() + 2, word.getCenterY()));
		page.addAnnotation(new StatusAnnotation((DocumentResourceManager) doc.getResourceManager(), drag.getPDFQuadrilaterals()));
		assertTrue(page.applyRedactionAnnotations());

		String text = PDFDocumentTest.open(PDFDocumentTest.save(doc), null).getPage(0).getText();
		// The neighbouring words must stay whole even though the drag reached into the spaces
		// beside them.
		assertTrue(drag.getText() + ": " + text, text.contains("keepme") && text.contains("epsilon") && !text.contains("delta"));
	}
}
