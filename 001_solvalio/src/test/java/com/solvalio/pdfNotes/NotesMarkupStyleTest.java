package com.solvalio.pdfNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.CaretAnnotation;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdfNotes.controls.ListPopupButton;
import com.solvalio.pdfNotes.dialogs.AnnotationManager;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Text markup made from selected text, and the style toolbar on a selected square, in the notes bean
 * (needs a display: run under xvfb-run).
 */
public class NotesMarkupStyleTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PDFNotesBean bean;
	private JFrame frame;

	/** A page of 400 by 300 with a line of text near its top and a square with a 3 pt border. */
	private void open() throws Exception {
		// Object n is objs[n - 1]. The text's baseline is at y 200 of a 300 high page, which is
		// 100 down from the top. The square is the page's only annotation, so markups made later
		// come at index 1 and up.
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 300] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> /Annots [6 0 R] >>",
				"BT /F1 24 Tf 40 200 Td (Mark this text) Tj ET", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
				"<< /Type /Annot /Subtype /Square /Rect [250 20 350 100] /C [0 0 1] /Border [0 0 3] >>" };
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		// Each xref entry must be exactly 20 bytes, newline included, as "%010d 00000 n \n" is.
		// The 7 entries are the free object 0 and the six objects, which matches /Size 7 in the
		// trailer.
		StringBuilder xref = new StringBuilder("xref\n0 7\n0000000000 65535 f \n");
		for (int i = 0; i < objs.length; i++) {
			// The offset is taken before the object is appended, so it points at "N 0 obj". All
			// the text is ASCII written as ISO-8859-1, so one char is one byte.
			xref.append(String.format("%010d 00000 n \n", sb.length()));
			// Index 3 is object 4, the page's /Contents, so it is the only one wrapped as a
			// stream. /Length counts the content bytes and not the newline before endstream.
			String o = i == 3 ? "<< /Length " + objs[i].length() + " >>\nstream\n" + objs[i] + "\nendstream" : objs[i];
			sb.append(i + 1).append(" 0 obj\n").append(o).append("\nendobj\n");
		}
		// This is the byte offset of the "xref" keyword, which startxref must name.
		int start = sb.length();
		sb.append(xref).append("trailer\n<< /Size 7 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		File file = tmp.newFile("text.pdf");
		Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.ISO_8859_1));
		// The frame is built and the file loaded on the event thread, and invokeAndWait returns
		// only when both are done. A checked exception is rethrown unchecked because the Runnable
		// cannot throw it.
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame();
			bean = new PDFNotesBean();
			frame.add(bean);
			frame.setBounds(0, 0, 1000, 800);
			frame.setVisible(true);
			try {
				bean.loadDocument(file.getPath());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/**
	 * Turns a page point, measured down from the page top, into a screen point for the robot. At
	 * scale 150, (40, 100) lies 60 and 150 pixels from the page view's corner, truncated to whole
	 * pixels. It waits on the event thread, so it must not be called from that thread.
	 */
	private Point onPage(double x, double y) throws Exception {
		Point[] p = new Point[1];
		SwingUtilities.invokeAndWait(() -> {
			Point o = ((Component) bean.getPageView(1)).getLocationOnScreen();
			double s = bean.getScale2D() / 100.0;
			p[0] = new Point(o.x + (int) (x * s), o.y + (int) (y * s));
		});
		return p[0];
	}

	@Test
	public void aHighlightFromSelectedTextShowsOverItsTextAndIsSavedWithItsQuadPoints() throws Exception {
		open();
		selectText();

		File saved = tmp.newFile("marked.pdf");
		SwingUtilities.invokeAndWait(() -> {
			// The click and the painting run in one event-thread task, so the image shows the
			// state the click left.
			bean.getPageViewPanel().getTextSelectionContextMenuNotes().getHighlightMenuItem().doClick();
			try {
				// the page view paints the page and the highlight's component over it
				Component view = (Component) bean.getPageView(1);
				BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
				view.paint(image.getGraphics());
				assertTextShowsThroughYellow(image);
				bean.getMutableDocument().saveDocument(saved.getPath());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		PDFPage page = new PDFDocument(saved.getPath(), null).getPage(0);
		assertTextShowsThroughYellow(page.getImage(72));
		// Index 1 is used because the square comes first in /Annots.
		Annotation2 reopened = (Annotation2) page.getAnnotations().get(1);
		assertEquals("Highlight", reopened.getSubtype());
		PdfArray quad = (PdfArray) reopened.getDictionary().get("QuadPoints");
		// Eight numbers make one quadrilateral of four x, y corners, and one line of selected text
		// gives one.
		assertEquals(8, quad.size());
		// over the text: from its start, across its baseline (100 down from the page top)
		assertEquals(40, reopened.getRectangle().getX(), 1);
		assertTrue(reopened.getRectangle().getMinY() < 100 && reopened.getRectangle().getMaxY() > 100);
	}

	/** Asserts that the image has a yellow band with dark letters inside it: a highlight over text that shows through. */
	public static void assertTextShowsThroughYellow(BufferedImage image) {
		// This is the bounding box of the pixels that are exactly yellow. TYPE_INT_RGB pixels are
		// opaque, so they can equal Color.yellow.getRGB(); pixels whose colour a blend or
		// smoothing changed are left out.
		Rectangle band = null;
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if (image.getRGB(x, y) == Color.yellow.getRGB())
					band = band == null ? new Rectangle(x, y, 1, 1) : band.union(new Rectangle(x, y, 1, 1));
		assertTrue("no highlight", band != null);
		int dark = 0;
		for (int y = band.y; y < band.getMaxY(); y++)
			for (int x = band.x; x < band.getMaxX(); x++)
				if (new Color(image.getRGB(x, y)).getGreen() < 80)
					dark++;
		assertTrue("no text under the highlight", dark > 20);
	}

	/** Drags the mouse from one screen point to another in five steps. */
	public static void drag(Robot robot, Point from, Point to) {
		robot.mouseMove(from.x, from.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Multiplying before dividing makes the last step land exactly on the target: from x 100
		// to 200 the moves are 120, 140, 160, 180 and 200. The steps between press and release
		// give the view drag events rather than one jump.
		for (int i = 1; i <= 5; i++)
			robot.mouseMove(from.x + (to.x - from.x) * i / 5, from.y + (to.y - from.y) * i / 5);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}

	/** Drags the text tool over the line of text, y down from the page top: about 82 to 106. */
	private Robot selectText() throws Exception {
		SwingUtilities.invokeAndWait(() -> bean.startTextSelection());
		Robot robot = new Robot();
		robot.setAutoDelay(40);
		robot.waitForIdle();
		// Robot events go to whatever is on screen, so the shown frame and the text tool get time
		// first.
		Thread.sleep(500);
		// The drag runs from left of the text's start (40) to past its end (about 183), with both
		// ends inside its row (82 to 106).
		drag(robot, onPage(36, 90), onPage(215, 96));
		assertEquals("Mark this text", bean.getSelectedText().getText());
		// The robot is returned so a test can go on with it.
		return robot;
	}

	@Test
	public void insertTextPlacesACaretOnItsRowAtTheEndOfTheSelectedTextAndSavesItWithItsAppearance() throws Exception {
		open();
		selectText();
		SwingUtilities.invokeAndWait(() -> bean.getPageViewPanel().getTextSelectionContextMenuNotes().getInsertMenuItem().doClick());
		// These are the square from the file and the caret.
		assertEquals(2, bean.getMutableDocument().getPage(0).getAnnotations().size());
		CaretAnnotation caret = (CaretAnnotation) bean.getMutableDocument().getPage(0).getAnnotations().get(1);
		// just inside the text's right end (about 183); the caret's shape for its width, its foot in the middle of
		// the text's row (82 to 106), as the Replace text caret
		assertEquals(178, caret.getRectangle().getX(), 3);
		assertEquals(Math.round(caret.getWidth() * 1.4), caret.getRectangle().getHeight(), 0.01);
		assertEquals(94, caret.getRectangle().getMaxY(), 2);
		// saved with its appearance, it keeps its size when opened again
		File saved = tmp.newFile("inserted.pdf");
		bean.getMutableDocument().saveDocument(saved.getPath());
		PDFDocument opened = new PDFDocument(saved.getPath(), null);
		Annotation2 reopened = (Annotation2) opened.getPage(0).getAnnotations().get(1);
		assertTrue("no /AP", reopened.getDictionary().get("AP") instanceof PdfDictionary);
		assertTrue("printable", reopened.isPrintable());
		assertEquals(caret.getRectangle().getWidth(), reopened.getRectangle().getWidth(), 0.01);
		assertEquals(caret.getRectangle().getHeight(), reopened.getRectangle().getHeight(), 0.01);
		// Opening the saved file alone must not mark it modified.
		assertFalse(opened.isDocumentModified());
	}

	@Test
	public void replaceTextMakesTheCaretAndItsStrikeOutOneComment() throws Exception {
		open();
		selectText();
		SwingUtilities.invokeAndWait(() -> bean.getPageViewPanel().getTextSelectionContextMenuNotes().getReplaceTextMenuItem().doClick());
		Annotation2 strikeOut = (Annotation2) bean.getMutableDocument().getPage(0).getAnnotations().get(1);
		CaretAnnotation caret = (CaretAnnotation) bean.getMutableDocument().getPage(0).getAnnotations().get(2);
		assertEquals("StrikeOut", strikeOut.getSubtype());
		assertSame(strikeOut, caret.getCompositeChild());
		// the pane lists the caret (in its group), its strike-out not apart
		String rows = "";
		for (int r = 0; r < bean.getCommentPanel().getCommentTree().getRowCount(); r++)
			rows += bean.getCommentPanel().getCommentTree().getPathForRow(r).getLastPathComponent();
		assertTrue(rows.contains("Caret") && !rows.contains("StrikeOut"));

		File saved = tmp.newFile("replaced.pdf");
		bean.getMutableDocument().saveDocument(saved.getPath());
		Annotation2 reopened = (Annotation2) new PDFDocument(saved.getPath(), null).getPage(0).getAnnotations().get(1);
		assertTrue(reopened.isIRTGroup() && "Caret".equals(reopened.getIRTAnnotation().getSubtype()));
	}

	@Test
	public void theReplaceTextCaretStandsOnItsStrikeOutAndAClickSelectsIt() throws Exception {
		open();
		Robot robot = selectText();
		SwingUtilities.invokeAndWait(() -> bean.getPageViewPanel().getTextSelectionContextMenuNotes().getReplaceTextMenuItem().doClick());
		CaretAnnotation caret = (CaretAnnotation) bean.getMutableDocument().getPage(0).getAnnotations().get(2);
		// the caret's shape for its width, its foot on the text's line (82 to 106)
		assertEquals(caret.getWidth() * 1.4, caret.getRectangle().getHeight(), 1);
		assertTrue(caret.getRectangle().getMaxY() > 82 && caret.getRectangle().getMaxY() < 106);
		// with the hand tool, a click in the middle of the caret selects it
		SwingUtilities.invokeAndWait(() -> {
			bean.getAnnotationManager().clearSelection();
			bean.stopTextSelection();
		});
		Point at = onPage(caret.getRectangle().getCenterX(), caret.getRectangle().getCenterY());
		robot.mouseMove(at.x, at.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		assertEquals(1, bean.getAnnotationManager().getSelectedComponents().size());
		assertSame(caret.getComponent(), bean.getAnnotationManager().getSelectedComponents().get(0));
	}

	@Test
	public void undoOfReplaceTextTakesAwayCaretAndStrikeOutAndRedoBringsBothBack() throws Exception {
		open();
		selectText();
		SwingUtilities.invokeAndWait(() -> bean.getPageViewPanel().getTextSelectionContextMenuNotes().getReplaceTextMenuItem().doClick());
		// The three are the square, the strike-out and the caret. One Undo takes both parts of the
		// replacement and leaves the square.
		assertEquals(3, bean.getMutableDocument().getPage(0).getAnnotations().size());
		SwingUtilities.invokeAndWait(() -> bean.getAnnotToolbar().getJbUndo().doClick());
		assertEquals(1, bean.getMutableDocument().getPage(0).getAnnotations().size());
		assertTrue(bean.getAnnotToolbar().getJbRedo().isEnabled());
		SwingUtilities.invokeAndWait(() -> bean.getAnnotToolbar().getJbRedo().doClick());
		assertEquals(3, bean.getMutableDocument().getPage(0).getAnnotations().size());
	}

	@Test
	public void aDeleteOfEitherPartOfAReplacementTakesBothAndOneUndoBringsThemBackLinked() throws Exception {
		open();
		selectText();
		SwingUtilities.invokeAndWait(() -> bean.getPageViewPanel().getTextSelectionContextMenuNotes().getReplaceTextMenuItem().doClick());
		Annotation2 strikeOut = (Annotation2) bean.getMutableDocument().getPage(0).getAnnotations().get(1);
		CaretAnnotation caret = (CaretAnnotation) bean.getMutableDocument().getPage(0).getAnnotations().get(2);
		// Deleting either part removes both, and the Undo brings back the same two objects still
		// linked. The final Redo repeats the last delete, the strike-out's.
		for (Annotation2 selected : new Annotation2[] { caret, strikeOut }) {
			SwingUtilities.invokeAndWait(() -> {
				bean.getAnnotationManager().clearSelection();
				bean.selectAnnotation(selected);
				((AnnotationManager) bean.getAnnotationManager()).deleteIfPermitted();
			});
			assertEquals(1, bean.getMutableDocument().getPage(0).getAnnotations().size());
			SwingUtilities.invokeAndWait(() -> bean.getAnnotToolbar().getJbUndo().doClick());
			assertEquals(3, bean.getMutableDocument().getPage(0).getAnnotations().size());
			assertSame(strikeOut, caret.getCompositeChild());
			assertTrue(bean.getAnnotToolbar().getJbRedo().isEnabled());
		}
		SwingUtilities.invokeAndWait(() -> bean.getAnnotToolbar().getJbRedo().doClick());
		assertEquals(1, bean.getMutableDocument().getPage(0).getAnnotations().size());
	}

	@Test
	public void aDragOfTheReplaceTextCaretIsTakenBackByOneUndo() throws Exception {
		open();
		Robot robot = selectText();
		SwingUtilities.invokeAndWait(() -> bean.getPageViewPanel().getTextSelectionContextMenuNotes().getReplaceTextMenuItem().doClick());
		CaretAnnotation caret = (CaretAnnotation) bean.getMutableDocument().getPage(0).getAnnotations().get(2);
		Rectangle2D before = caret.getRectangle();
		SwingUtilities.invokeAndWait(() -> {
			bean.getAnnotationManager().clearSelection();
			bean.stopTextSelection();
		});
		// with the hand tool, the caret is dragged 30 pt right and 40 pt down
		Point from = onPage(before.getCenterX(), before.getCenterY());
		drag(robot, from, onPage(before.getCenterX() + 30, before.getCenterY() + 40));
		// This runs nothing, but it returns only once the events queued before it are handled.
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(caret.getRectangle().getX() > before.getX() + 20);
		SwingUtilities.invokeAndWait(() -> bean.undo());
		// the caret is back, the replacement still there
		assertEquals(3, bean.getMutableDocument().getPage(0).getAnnotations().size());
		// The tolerance allows for the whole-pixel rounding of the robot's drag.
		assertEquals(before.getX(), caret.getRectangle().getX(), 1.5);
		assertEquals(before.getY(), caret.getRectangle().getY(), 1.5);
		// clicked and moved by the arrow keys, it is put back by one Undo as well
		robot.mouseMove(from.x, from.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		for (int i = 0; i < 5; i++) {
			robot.keyPress(KeyEvent.VK_RIGHT);
			robot.keyRelease(KeyEvent.VK_RIGHT);
		}
		robot.waitForIdle();
		// The keys' timer has to record the five presses as one step before the Undo below.
		Thread.sleep(800);
		assertTrue(caret.getRectangle().getX() > before.getX() + 2);
		SwingUtilities.invokeAndWait(() -> bean.undo());
		assertEquals(3, bean.getMutableDocument().getPage(0).getAnnotations().size());
		assertEquals(before.getX(), caret.getRectangle().getX(), 1.5);
	}

	@Test
	public void theStyleToolbarSetsTheSelectedSquaresLineWidthWithUndo() throws Exception {
		open();
		Thread.sleep(500);
		Annotation2 square = (Annotation2) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
		SwingUtilities.invokeAndWait(() -> bean.selectAnnotation(square));
		Robot robot = new Robot();
		robot.setAutoDelay(40);
		robot.waitForIdle();
		// the line width button opens its list; a click on "8 pt" chooses it
		ListPopupButton width = (ListPopupButton) bean.getPropertiesToolbarManager().getPropsToolbar().getJbLineWidth();
		// The width starts at 3, the /Border width in the file.
		assertEquals(3.0, width.getValue());
		Point[] at = new Point[1];
		SwingUtilities.invokeAndWait(() -> at[0] = width.getLocationOnScreen());
		robot.mouseMove(at[0].x + width.getWidth() / 2, at[0].y + width.getHeight() / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		SwingUtilities.invokeAndWait(() -> {
			// The open popup is the first element of the menu selection path, and its list is the
			// popup's first child.
			JList<?> list = (JList<?>) ((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0]).getComponent(0);
			// Index 8 is the "8 pt" entry. indexToLocation gives the cell's top left corner, so
			// the click goes 5 and 3 pixels into it.
			Point item = list.indexToLocation(8);
			SwingUtilities.convertPointToScreen(item, list);
			at[0] = new Point(item.x + 5, item.y + 3);
		});
		robot.mouseMove(at[0].x, at[0].y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		assertEquals(8, square.getBorderWidth(), 0);
		SwingUtilities.invokeAndWait(() -> bean.undo());
		assertEquals(3, square.getBorderWidth(), 0);
	}
}
