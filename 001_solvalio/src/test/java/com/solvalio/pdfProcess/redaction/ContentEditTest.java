package com.solvalio.pdfProcess.redaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.content.extraction.ExtractedItem;
import com.solvalio.pdf.content.extraction.QuadrilateralExtractor;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.text.extract.TextBlock;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.undo.ContentChangeSet;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * Editing page content as the editor's content tool does: objects of a page made through
 * PDFDocument are moved and resized, and its text is grouped into lines and paragraphs.
 */
public class ContentEditTest {

	private static PDFPage reopen(PDFDocument doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		return new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null).getPage(0);
	}

	/**
	 * Returns the first path among the flattened items.
	 */
	private static ShapeContent square(List<Operation> ops, PDFPage page) throws Exception {
		for (PaintObject po : new ContentFlattener(page, null).flatten(ops)) {
			if (po instanceof ShapeContent)
				return (ShapeContent) po;
		}
		throw new AssertionError("no path on the page");
	}

	private static PDFPage pageWithSquare() throws Exception {
		PDFDocument doc = new PDFDocument();
		doc.appendNewPage(300, 300).fillShape(new Rectangle2D.Double(50, 60, 40, 20), Color.RED, 0, 0, null);
		return reopen(doc);
	}

	@Test
	public void movedShapeShiftsOnThePageAndUndoRestoresTheContent() throws Exception {
		PDFPage page = pageWithSquare();
		List<Operation> ops = page.getPDFGraphicsOperators(true);
		ShapeContent shape = square(ops, page);
		Rectangle2D before = (Rectangle2D) shape.getBounds().clone();
		int count = ops.size();

		Vector<EditCommand> changes = new Vector<EditCommand>();
		// 10 right and 5 down on the screen: PDF y grows upward
		shape.move(10, 5, changes);
		assertEquals(before.getX() + 10, shape.getBounds().getX(), 0.01);
		assertEquals(before.getY() - 5, shape.getBounds().getY(), 0.01);
		// The move adds exactly three operators, and undo must remove all of them.
		assertEquals(count + 3, ops.size());

		new ContentChangeSet(changes).undo();
		assertEquals(count, ops.size());
		assertEquals(before, square(ops, page).getBounds());
	}

	@Test
	public void resizeFromTheBottomRightGripKeepsTheTopLeftCorner() throws Exception {
		PDFPage page = pageWithSquare();
		List<Operation> ops = page.getPDFGraphicsOperators(true);
		ShapeContent shape = square(ops, page);
		Rectangle2D before = (Rectangle2D) shape.getBounds().clone();

		// x2 horizontally, x1.5 vertically: 40 x 20 becomes 80 x 30. PDF y grows upward, so the
		// top-left corner is minX, maxY.
		shape.insertTransformOps(Cursor.SE_RESIZE_CURSOR, 2, 1.5, new Vector<EditCommand>(), 0);
		Rectangle2D after = shape.getBounds();
		assertEquals(before.getWidth() * 2, after.getWidth(), 0.01);
		assertEquals(before.getHeight() * 1.5, after.getHeight(), 0.01);
		assertEquals(before.getMinX(), after.getMinX(), 0.01);
		assertEquals(before.getMaxY(), after.getMaxY(), 0.01);
	}

	@Test
	public void pageTextFormsParagraphsOfLines() throws Exception {
		PDFDocument doc = new PDFDocument();
		PDFPage made = doc.appendNewPage(300, 300);
		Font helvetica = new Font("Helvetica", Font.PLAIN, 20);
		made.drawText("First line", helvetica, Color.BLACK, 20, 50, null);
		// Baselines 24 apart with a 20-point font join one block. The run at 250 is far enough
		// down to start another.
		made.drawText("Second line", helvetica, Color.BLACK, 20, 74, null);
		made.drawText("Apart", helvetica, Color.BLACK, 20, 250, null);
		PDFPage page = reopen(doc);

		Vector<ExtractedItem> items = new PaintObjectBuilder(page, page.getCropBox(), null)
				.buildPaintObjects(page.getPDFGraphicsOperators(false));
		// Identity transforms keep the blocks in page space.
		QuadrilateralExtractor model = new QuadrilateralExtractor(items, new AffineTransform(), new AffineTransform());
		List<TextBlock> blocks = model.getBlocks();

		// the demo watermark the page shows adds its own blocks after the page's text
		assertEquals(2, blocks.get(0).getLines().size());
		assertEquals("First line", blocks.get(0).getLines().get(0).getItems().get(0).getText());
		assertEquals(1, blocks.get(1).getLines().size());
		assertEquals("Apart", blocks.get(1).getLines().get(0).getItems().get(0).getText());
		// startsWith, because the watermark text follows the page's own text.
		assertTrue(model.extractText(), model.extractText().startsWith("First line\nSecond line\nApart\n"));
	}
}
