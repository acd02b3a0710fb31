/*
 * Exercises undoable text edits on a one-page document that is built, saved and parsed again, so
 * the text comes back as real content operators. Each test finds its text run by flattening the
 * page's operators and collects its edits in a vector of EditCommand. It commits them with
 * PdfGraphicsFactory.commitEdits, then replays undo and redo through a ContentChangeSet over that
 * same vector. The page is invalidated after each undo or redo before it is read. The final checks
 * save and reopen the document, so they test the written bytes rather than the live objects.
 */
package com.solvalio.pdfProcess.redaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.annotations.comments.ContentWriter;
import com.solvalio.pdf.util.ContentBuilder;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfViewer.page.ContentStream;
import com.solvalio.pdfViewer.undo.ContentChangeSet;
import com.solvalio.pdfViewer.undo.EditCommand;
import com.solvalio.undo.AnnotationInsert;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Vector;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.Test;

/**
 * Page text edited as the editor edits it: a change undone and redone after the page's content
 * was written, a run's outline width, scaling and colour set for it alone, and new text placed
 * as a form where the edited text stood.
 */
public class TextEditUndoTest {

	/**
	 * Saves the document to memory, parses it again and returns its first page.
	 */
	private static PDFPage reopen(PDFDocument doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		return new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null).getPage(0);
	}

	/**
	 * Draws one run in 20 pt Helvetica at (20,150) on a 300 by 300 page, then reopens it so the
	 * run exists as parsed content.
	 */
	private static PDFPage madePage() throws Exception {
		PDFDocument doc = new PDFDocument();
		PDFPage page = doc.appendNewPage(300, 300);
		page.drawText("Hello world", new Font("Helvetica", Font.PLAIN, 20), Color.BLACK, 20, 150, null);
		return reopen(doc);
	}

	private static TextContent hello(PDFPage page) throws Exception {
		// Returns the first flattened text run whose text begins with "Hello", and fails the test
		// if there is none.
		for (PaintObject item : new ContentFlattener(page, null).flatten(page.getPDFGraphicsOperators(true)))
			if (item instanceof TextContent && ((TextContent) item).getText().startsWith("Hello"))
				return (TextContent) item;
		throw new AssertionError("no text run");
	}

	@Test
	public void editUndoneAfterTheContentWasWrittenIsSavedUndone() throws Exception {
		PDFPage page = madePage();
		TextContent text = hello(page);
		// The run is marked editable before its text is replaced, and setText appends its commands
		// to changes.
		text.setEditable(true);
		Vector<EditCommand> changes = new Vector<EditCommand>();
		text.setText("Hello again", changes, null);
		// The edit is committed before the undo, so the undo has to reverse an edit that is
		// already written into the page content.
		PdfGraphicsFactory.commitEdits(page);

		new ContentChangeSet(changes).undo();
		// The page is invalidated after every undo or redo so that the next getText follows the
		// change.
		PdfGraphicsFactory.invalidatePage(page);
		assertTrue(page.getText().contains("Hello world"));
		new ContentChangeSet(changes).redo();
		PdfGraphicsFactory.invalidatePage(page);
		assertTrue(page.getText().contains("Hello again"));
		new ContentChangeSet(changes).undo();
		PdfGraphicsFactory.invalidatePage(page);
		// Ending on an undo and then reopening checks that the saved document holds the original
		// text.
		assertTrue(reopen(page.getDocument()).getText().contains("Hello world"));
	}

	@Test
	public void outlineWidthScalingAndColourAreSetForTheRunAndSaved() throws Exception {
		PDFPage page = madePage();
		TextContent text = hello(page);
		Vector<EditCommand> changes = new Vector<EditCommand>();
		// All four edits go into one vector, so one ContentChangeSet undoes or redoes them
		// together.
		text.setBorderWidth(2.5f, changes);
		text.setOpacity(1.5, changes);
		text.setVerticalScale(4, changes);
		text.setTextColor(Color.RED, false, changes);
		PdfGraphicsFactory.commitEdits(page);
		new ContentChangeSet(changes).undo();
		PdfGraphicsFactory.invalidatePage(page);
		TextContent undone = hello(page);
		// After the undo the run reads back opacity 1, vertical scale 0 and black.
		assertEquals(1, undone.getOpacity(), 1e-4);
		assertEquals(0, undone.getVerticalScale(), 1e-4);
		assertEquals(Color.BLACK, undone.getTextColor());

		new ContentChangeSet(changes).redo();
		PdfGraphicsFactory.invalidatePage(page);
		TextContent saved = hello(reopen(page.getDocument()));
		assertEquals(2.5f, saved.getBorderWidth(), 1e-4);
		assertEquals(1.5, saved.getOpacity(), 1e-4);
		// The width check expects the 1.5 passed to setOpacity as its factor. The y check expects
		// the 4 passed to setVerticalScale as its shift. Both are measured against the undone
		// run's bounds, within 0.5.
		assertEquals(4, saved.getVerticalScale(), 1e-4);
		// the dialog's scaling widens the run, its baseline offset raises it
		assertEquals(1.5 * undone.getBounds().getWidth(), saved.getBounds().getWidth(), 0.5);
		assertEquals(undone.getBounds().getY() + 4, saved.getBounds().getY(), 0.5);
		assertEquals(Color.RED, saved.getTextColor());
	}

	@Test
	public void textWrittenAsAFormIsPlacedOnThePageAsText() throws Exception {
		PDFPage page = madePage();
		DocumentResourceManager resources = (DocumentResourceManager) page.getDocument().getResourceManager();
		// The form's box is 120 by 30 at the origin, and it is later placed on the page at
		// (20,200) with the same size.
		Rectangle2D area = new Rectangle2D.Double(0, 0, 120, 30);
		ContentBuilder builder = new ContentBuilder(area, resources);
		SimpleAttributeSet style = new SimpleAttributeSet();
		StyleConstants.setFontFamily(style, "Helvetica");
		StyleConstants.setFontSize(style, 14);
		StyleConstants.setForeground(style, Color.BLUE);
		// Writes blue 14 pt Helvetica into the builder, and the parentheses in the string must
		// come back unchanged in the run's text.
		new ContentWriter(style).write(builder, "Placed (text)", area, area, null);
		ContentStream form = new ContentStream(builder.build(), null, resources);
		// The form's object is added to the document's object store before the insert refers to
		// it.
		PDFDocumentAccess.getObjectStore(page.getDocument()).addObject(form.getObject());

		AnnotationInsert insert = new AnnotationInsert(PdfGraphicsFactory.getPageResources(page), page.getPDFGraphicsOperators(true),
				new Rectangle2D.Double(20, 200, 120, 30), form, null);
		// apply inserts the form into the operators taken above, and commitEdits then writes them
		// to the page.
		insert.apply();
		PdfGraphicsFactory.commitEdits(page);

		// Read against the page, the form must give exactly one text run with the exact string.
		List<PaintObject> placed = form.getElements(page);
		assertEquals(1, placed.size());
		assertEquals("Placed (text)", ((TextContent) placed.get(0)).getText());
		insert.undo();
		PdfGraphicsFactory.invalidatePage(page);
		assertTrue(!page.getText().contains("Placed"));
		insert.redo();
		PdfGraphicsFactory.invalidatePage(page);
		assertTrue(reopen(page.getDocument()).getText().contains("Placed (text)"));
	}
}
