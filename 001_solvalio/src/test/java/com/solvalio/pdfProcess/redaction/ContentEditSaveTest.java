package com.solvalio.pdfProcess.redaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.settings.ImageCompression;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfViewer.undo.ContentChangeSet;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The content editor's edits written back into the page content: a path moved, a text run's
 * text changed, an image deleted or replaced, the document saved and read again.
 */
public class ContentEditSaveTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Saves and parses the document again, so the assertions read what was written rather than
	 * what is held in memory.
	 */
	private static PDFPage reopen(PDFDocument doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		return new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null).getPage(0);
	}

	private static BufferedImage square(Color color) {
		BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 20, 20);
		g.dispose();
		return img;
	}

	/**
	 * Reopened, so the red path, the text run and the blue image come from a parsed content
	 * stream.
	 */
	private static PDFPage madePage() throws Exception {
		PDFDocument doc = new PDFDocument();
		PDFPage page = doc.appendNewPage(300, 300);
		page.fillShape(new Rectangle2D.Double(50, 60, 40, 20), Color.RED, 0, 0, null);
		page.drawText("Hello world", new Font("Helvetica", Font.PLAIN, 20), Color.BLACK, 20, 150, null);
		page.drawImage(square(Color.BLUE), 200, 200, 40, 40, null, null, new ImageCompression(4, 1f));
		return reopen(doc);
	}

	private static List<PaintObject> items(PDFPage page) throws Exception {
		return new ArrayList<PaintObject>(new ContentFlattener(page, null).flatten(page.getPDFGraphicsOperators(true)));
	}

	/**
	 * Returns null when no item of that type exists. The delete test relies on this.
	 */
	private static <T> T first(List<PaintObject> items, Class<T> type) {
		for (PaintObject item : items)
			if (type.isInstance(item))
				return type.cast(item);
		return null;
	}

	@Test
	public void movedPathEditedTextAndDeletedImageAreSaved() throws Exception {
		PDFPage page = madePage();
		List<PaintObject> items = items(page);
		ImageRedaction image = first(items, ImageRedaction.class);
		assertNotNull("the page's image XObject is a selectable item", image);
		// The image was drawn at y 200 with height 40 on a 300-high page, so in PDF space it sits
		// at 300 - 200 - 40 = 60.
		assertEquals(new Rectangle2D.Double(200, 60, 40, 40), image.getBounds());

		Vector<EditCommand> changes = new Vector<EditCommand>();
		first(items, ShapeContent.class).move(10, 5, changes);
		first(items, TextContent.class).setText("Howdy", changes, null);
		image.delete(changes);
		// Edits reach the page content only through commitEdits, so it must run before saving.
		PdfGraphicsFactory.commitEdits(page);

		List<PaintObject> saved = items(reopen(page.getDocument()));
		// The path started at 50, 220. A screen move of 10 right and 5 down gives 60, 215.
		assertEquals(new Rectangle2D.Double(60, 215, 40, 20), first(saved, ShapeContent.class).getBounds());
		assertEquals("Howdy", first(saved, TextContent.class).getText());
		assertNull(first(saved, ImageRedaction.class));
	}

	@Test
	public void replacedImageIsSaved() throws Exception {
		PDFPage page = madePage();
		File green = tmp.newFile("green.png");
		ImageIO.write(square(Color.GREEN), "png", green);

		first(items(page), ImageRedaction.class).replaceFromFile(green);
		PdfGraphicsFactory.commitEdits(page);

		ImageRedaction saved = first(items(reopen(page.getDocument())), ImageRedaction.class);
		assertEquals(new Rectangle2D.Double(200, 60, 40, 40), saved.getBounds());
		BufferedImage pixels = (BufferedImage) saved.getImageData();
		// the new image is stored as JPEG, so its colour comes back within a few steps
		Color middle = new Color(pixels.getRGB(10, 10));
		assertEquals(0, middle.getRed(), 8);
		assertEquals(255, middle.getGreen(), 8);
		assertEquals(0, middle.getBlue(), 8);
	}

	@Test
	public void imageCopiedOntoAnotherPageAndAMoveUndoneAndRedoneAreSaved() throws Exception {
		PDFPage page = madePage();
		PDFPage target = page.getDocument().appendNewPage(300, 300);
		List<PaintObject> items = items(page);

		Vector<EditCommand> pasted = new Vector<EditCommand>();
		PaintObject copy = first(items, ImageRedaction.class).createPageCopier()
				.createItem(target, new Vector<PaintObject>(), new ArrayList<PaintListener>(), pasted);
		// The copy lands on the target page at the source's place, 200, 60; moving it by -150
		// gives 50, 60.
		copy.move(-150, 0, pasted);

		Vector<EditCommand> moved = new Vector<EditCommand>();
		first(items, ShapeContent.class).move(100, 0, moved);
		ContentChangeSet move = new ContentChangeSet(moved);
		move.undo();
		// Undo then redo must leave the move applied: x 50 + 100 = 150.
		move.redo();
		PdfGraphicsFactory.commitEdits(page);
		// Each edited page is committed on its own.
		PdfGraphicsFactory.commitEdits(target);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		page.getDocument().saveDocument(out);
		PDFDocument saved = new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null);
		assertEquals(new Rectangle2D.Double(150, 220, 40, 20), first(items(saved.getPage(0)), ShapeContent.class).getBounds());
		assertEquals(new Rectangle2D.Double(200, 60, 40, 40), first(items(saved.getPage(0)), ImageRedaction.class).getBounds());
		assertEquals(new Rectangle2D.Double(50, 60, 40, 40), first(items(saved.getPage(1)), ImageRedaction.class).getBounds());
	}

	@Test
	public void textPropertiesOfOneRunAreSavedAndTheNextRunKeepsItsOwn() throws Exception {
		PDFDocument doc = new PDFDocument();
		PDFPage made = doc.appendNewPage(300, 300);
		made.drawText("Edited", new Font("Helvetica", Font.PLAIN, 20), Color.BLACK, 20, 50, null);
		made.drawText("Times", new Font("Times New Roman", Font.PLAIN, 20), Color.BLACK, 20, 150, null);
		made.drawText("Untouched", new Font("Helvetica", Font.PLAIN, 20), Color.BLACK, 20, 250, null);
		PDFPage page = reopen(doc);
		List<PaintObject> items = items(page);
		// Items come in content order: 0 is "Edited", 1 is "Times", 2 is "Untouched".
		TextContent edited = (TextContent) items.get(0), times = (TextContent) items.get(1);
		assertEquals("Edited", edited.getText());
		// The operator count before editing. Undoing all four property edits must restore exactly
		// this count.
		int count = page.getPDFGraphicsOperators(true).size();

		Vector<EditCommand> changes = new Vector<EditCommand>();
		edited.setFontSize(30, changes);
		edited.setCharSpacing(2, changes);
		edited.setWordSpacing(3, changes);
		edited.setOpacity(0.5, changes);
		new ContentChangeSet(changes).undo();
		assertEquals(count, page.getPDFGraphicsOperators(true).size());
		new ContentChangeSet(changes).redo();
		// The edited run reuses the font resource the page already shows the Times run under.
		edited.setFont(times.getFont(), timesName(page), changes);
		PdfGraphicsFactory.commitEdits(page);

		List<PaintObject> saved = items(reopen(page.getDocument()));
		TextContent run = (TextContent) saved.get(0);
		assertEquals("Edited", run.getText());
		assertEquals(30, run.getFontSize(), 0.001);
		assertEquals(2, run.getCharSpacing(), 0.001);
		assertEquals(3, run.getWordSpacing(), 0.001);
		assertEquals(0.5, run.getOpacity(), 0.01);
		assertEquals(times.getFont().getBaseName(), run.getFont().getBaseName());
		// The third run must keep all its defaults, so the first run's settings must not carry
		// over to later runs.
		TextContent last = (TextContent) saved.get(2);
		assertEquals("Untouched", last.getText());
		assertEquals(20, last.getFontSize(), 0.001);
		assertEquals(0, last.getCharSpacing(), 0.001);
		assertEquals(0, last.getWordSpacing(), 0.001);
		assertEquals(1, last.getOpacity(), 0.01);
		assertEquals("Helvetica", last.getFont().getBaseName());
	}

	/** The resource name the page shows its second run's font under. */
	private static String timesName(PDFPage page) throws Exception {
		// Keeps the font name last set before each show operator and returns the one in effect at
		// the second show.
		int runs = 0;
		String name = null;
		for (com.solvalio.pdf.content.operators.Operation op : page.getPDFGraphicsOperators(true)) {
			if (op instanceof com.solvalio.pdf.content.operators.TextFontOperator)
				name = ((com.solvalio.pdf.content.operators.TextFontOperator) op).getFontName();
			if (op instanceof com.solvalio.pdf.content.operators.TextShowOperator && ++runs == 2)
				return name;
		}
		throw new AssertionError("no second run");
	}

	@Test
	public void pathColoursWidthAndOpacityAreSavedForThatPathAlone() throws Exception {
		PDFDocument doc = new PDFDocument();
		PDFPage made = doc.appendNewPage(300, 300);
		made.fillShape(new Rectangle2D.Double(50, 60, 40, 20), Color.RED, 0, 0, null);
		made.fillShape(new Rectangle2D.Double(150, 60, 40, 20), Color.RED, 0, 0, null);
		PDFPage page = reopen(doc);
		List<PaintObject> items = items(page);

		Vector<EditCommand> changes = new Vector<EditCommand>();
		ShapeContent path = (ShapeContent) items.get(0);
		path.setFillColor(Color.BLUE, changes);
		path.setStrokeColor(Color.GREEN, changes);
		path.setLineWidth(3, changes);
		path.setOpacity(0.25, false, changes);
		PdfGraphicsFactory.commitEdits(page);

		PDFPage again = reopen(page.getDocument());
		List<PaintObject> saved = items(again);
		ShapeContent edited = (ShapeContent) saved.get(0), other = (ShapeContent) saved.get(1);
		assertEquals(Color.BLUE, edited.getFillColor());
		assertEquals(Color.GREEN, edited.getStrokeColor());
		assertEquals(0.25, edited.getFillOpacity(), 0.01);
		assertEquals(Color.RED, other.getFillColor());
		assertEquals(1, other.getFillOpacity(), 0.01);
		// the path keeps its place
		assertEquals(new Rectangle2D.Double(50, 220, 40, 20), edited.getBounds());
		// The line width is not read back from the path, so the written operators are searched for
		// a literal "3 w".
		boolean width = false;
		for (com.solvalio.pdf.content.operators.Operation op : again.getPDFGraphicsOperators(true)) {
			com.solvalio.pdf.objects.ContentWriter w = new com.solvalio.pdf.objects.ContentWriter();
			op.write(w);
			width |= new String(w.toBytes(), "ISO-8859-1").trim().equals("3 w");
		}
		assertTrue("the line width is written", width);
	}
}
