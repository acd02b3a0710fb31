package com.solvalio.pdfProcess.redaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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
		assertEquals(new Rectangle2D.Double(200, 60, 40, 40), image.getBounds());

		Vector<EditCommand> changes = new Vector<EditCommand>();
		first(items, ShapeContent.class).move(10, 5, changes);
		first(items, TextContent.class).setText("Howdy", changes, null);
		image.delete(changes);
		PdfGraphicsFactory.commitEdits(page);

		List<PaintObject> saved = items(reopen(page.getDocument()));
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
		copy.move(-150, 0, pasted);

		Vector<EditCommand> moved = new Vector<EditCommand>();
		first(items, ShapeContent.class).move(100, 0, moved);
		ContentChangeSet move = new ContentChangeSet(moved);
		move.undo();
		move.redo();
		PdfGraphicsFactory.commitEdits(page);
		PdfGraphicsFactory.commitEdits(target);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		page.getDocument().saveDocument(out);
		PDFDocument saved = new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null);
		assertEquals(new Rectangle2D.Double(150, 220, 40, 20), first(items(saved.getPage(0)), ShapeContent.class).getBounds());
		assertEquals(new Rectangle2D.Double(200, 60, 40, 40), first(items(saved.getPage(0)), ImageRedaction.class).getBounds());
		assertEquals(new Rectangle2D.Double(50, 60, 40, 40), first(items(saved.getPage(1)), ImageRedaction.class).getBounds());
	}
}
