package com.solvalio.pdfNotes.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Page operations of the notes bean's thumbnail pane (needs a display: run under xvfb-run), run
 * from its context menu on the selected thumbnails; the saved file keeps them.
 */
public class ThumbnailEditorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PDFNotesBean bean;

	/** Page widths tell the pages apart: 200, 300 and 400 points. */
	private PDFNotesBean open() throws Exception {
		PDFDocument source = new PDFDocument();
		source.appendNewPage(200, 300);
		source.appendNewPage(300, 300);
		source.appendNewPage(400, 300);
		File file = tmp.newFile("pages.pdf");
		source.saveDocument(file.getPath());
		SwingUtilities.invokeAndWait(() -> {
			bean = new PDFNotesBean();
			try {
				bean.loadDocument(file.getPath());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return bean;
	}

	private String widths(PDFDocument doc) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < doc.getPageCount(); i++) {
			// Widths are cast to int and joined with single spaces, for example "200 300 400".
			b.append((int) doc.getPage(i).getDisplayWidth()).append(i + 1 < doc.getPageCount() ? " " : "");
		}
		return b.toString();
	}

	private void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	public void rotatePagesWithUndoPastTheFirstEdit() throws Exception {
		open();
		ThumbnailEditor editor = bean.getThumbnailEditor();
		JList<?> list = bean.getThumbnailPanel().getThumbList();
		PDFDocument doc = bean.getMutableDocument();
		onEdt(() -> {
			// Pages 0 and 2 turn 90° clockwise; page 0 then turns 180° more, so it ends at 270.
			list.setSelectedIndices(new int[] { 0, 2 });
			editor.getContextMenu().getRotateCw90MenuItem().doClick();
			list.setSelectedIndex(0);
			editor.getContextMenu().getRotate180MenuItem().doClick();
		});
		assertEquals(270, doc.getPage(0).getPageRotation());
		assertEquals(90, doc.getPage(2).getPageRotation());
		onEdt(() -> {
			bean.undo();
			bean.undo();
			// nothing more to take back
			bean.undo();
		});
		assertEquals(0, doc.getPage(0).getPageRotation());
		assertEquals(0, doc.getPage(2).getPageRotation());
		// Redo puts back only the first edit, the 90° turn of both pages.
		onEdt(() -> bean.redo());
		assertEquals(90, doc.getPage(0).getPageRotation());
		assertEquals(90, doc.getPage(2).getPageRotation());
	}

	@Test
	public void insertMoveAndDeletePagesFromTheThumbnails() throws Exception {
		open();
		ThumbnailEditor editor = bean.getThumbnailEditor();
		JList<?> list = bean.getThumbnailPanel().getThumbList();
		PDFDocument doc = bean.getMutableDocument();
		// a blank page of the selected page's size goes in before it
		onEdt(() -> {
			list.setSelectedIndex(1);
			editor.getContextMenu().getInsertPageMenuItem().doClick();
		});
		assertEquals("200 300 300 400", widths(doc));
		assertEquals(4, list.getModel().getSize());
		// the cut page moves to after the page selected when pasting
		onEdt(() -> {
			// The cut page (400) goes in after page 0 when pasted: 200 400 300 300.
			list.setSelectedIndex(3);
			editor.getContextMenu().getCutPageMenuItem().doClick();
			list.setSelectedIndex(0);
			editor.getContextMenu().getPastePageMenuItem().doClick();
		});
		assertEquals("200 400 300 300", widths(doc));
		// a copied page goes in again after the page selected when pasting
		onEdt(() -> {
			// A copy of the 400 page goes in after the last page.
			list.setSelectedIndex(1);
			editor.getContextMenu().getCopyPageMenuItem().doClick();
			list.setSelectedIndex(3);
			editor.getContextMenu().getPastePageMenuItem().doClick();
		});
		assertEquals("200 400 300 300 400", widths(doc));
		// deleting asks first
		answerYes();
		onEdt(() -> {
			// Deletes 200, 300 and 300, which leaves 400 400.
			list.setSelectedIndices(new int[] { 0, 2, 3 });
			editor.getContextMenu().getDeletePageMenuItem().doClick();
		});
		// Waits up to 5 s for the delete to take effect.
		for (int i = 0; i < 100 && doc.getPageCount() > 2; i++) {
			Thread.sleep(50);
		}
		assertEquals("400 400", widths(doc));
		File saved = tmp.newFile("saved.pdf");
		doc.saveDocument(saved.getPath());
		// Reopening the saved file shows that the page changes were written.
		assertEquals("400 400", widths(new PDFDocument(saved.getPath(), null)));
	}

	@Test
	public void movingAPageEmptiesTheUndoListOfEditsByPageIndex() throws Exception {
		open();
		ThumbnailEditor editor = bean.getThumbnailEditor();
		JList<?> list = bean.getThumbnailPanel().getThumbList();
		PDFDocument doc = bean.getMutableDocument();
		onEdt(() -> {
			try {
				Annotation2 box = (Annotation2) doc.getAnnotationFactory().createSquare("Box");
				box.setRectangle(new Rectangle2D.Double(10, 20, 30, 40));
				bean.addAnnotation(box, 0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			list.setSelectedIndex(0);
			editor.getContextMenu().getCutPageMenuItem().doClick();
			list.setSelectedIndex(2);
			// The page that holds the box moves to the end: 300 400 200.
			editor.getContextMenu().getPastePageMenuItem().doClick();
			// the placement's edit names page 1 by its old index: undo has nothing left to take back
			assertFalse(bean.getUndoManager().canUndo());
		});
		assertEquals("300 400 200", widths(doc));
		// The box travels with its page.
		assertEquals(1, doc.getPage(2).getAnnotations().size());
	}

	/** Presses Yes on the next question dialog. */
	private static void answerYes() {
		// A daemon thread, so it does not keep the JVM running if no question comes. It looks for
		// up to 100 × 50 ms = 5 s for a visible dialog holding an option pane, then answers Yes
		// and closes it on the event thread.
		Thread t = new Thread(() -> {
			for (int i = 0; i < 100; i++) {
				for (Window w : Window.getWindows()) {
					JOptionPane pane = w instanceof JDialog && w.isVisible() ? find(((JDialog) w).getContentPane()) : null;
					if (pane != null) {
						SwingUtilities.invokeLater(() -> {
							pane.setValue(JOptionPane.YES_OPTION);
							w.dispose();
						});
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/**
	 * A depth-first search that returns the first option pane found, or null if there is none.
	 */
	private static JOptionPane find(Container c) {
		for (Component x : c.getComponents()) {
			JOptionPane found = x instanceof JOptionPane ? (JOptionPane) x : x instanceof Container ? find((Container) x) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
