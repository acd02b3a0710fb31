package com.solvalio.pdfNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdfNotes.contextmenus.AnnotationContextMenu;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The annotation context menu of the notes bean's comment pane (needs a display: run under
 * xvfb-run): its Delete item deletes the comment the menu was opened on, undoably, and leaves a
 * locked comment in place.
 */
public class NotesContextMenuTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void deleteFromTheMenuIsUndone() throws Exception {
		// An unlocked square: Delete removes it, and undo brings it back.
		onMenu(false, (bean, menu) -> {
			menu.getDeleteMenuItem().doClick();
			assertEquals(0, bean.getDocument().getIPage(0).getAnnotations().size());
			bean.undo();
			assertEquals(1, bean.getDocument().getIPage(0).getAnnotations().size());
		});
	}

	@Test
	public void aLockedCommentIsNotDeletedFromTheMenu() throws Exception {
		onMenu(true, (bean, menu) -> {
			menu.getDeleteMenuItem().doClick();
			assertEquals(1, bean.getDocument().getIPage(0).getAnnotations().size());
			// A refused delete leaves nothing on the undo list.
			assertFalse(bean.getUndoManager().canUndo());
		});
	}

	/**
	 * Lets the check throw checked exceptions, which Runnable cannot.
	 */
	private interface MenuCheck {
		void run(PDFNotesBean bean, AnnotationContextMenu menu) throws Exception;
	}

	/** Opens a page with one square, locked when asked, and the pane's menu on its row. */
	private void onMenu(boolean locked, MenuCheck check) throws Exception {
		PDFDocument source = new PDFDocument();
		source.appendNewPage(200, 300);
		Annotation2 box = (Annotation2) source.getAnnotationFactory().createSquare("Box");
		box.setRectangle(new Rectangle2D.Double(10, 20, 60, 40));
		box.setLocked(locked);
		source.getPage(0).addAnnotation(box);
		final File file = tmp.newFile("box.pdf");
		source.saveDocument(file.getPath());
		final Exception[] failure = new Exception[1];

		SwingUtilities.invokeAndWait(() -> {
			try {
				PDFNotesBean bean = new PDFNotesBean();
				bean.loadDocument(file.getPath());
				JTree tree = bean.getCommentPanel().getCommentTree();
				// Row 1 is the square's row. The menu acts on the selection.
				tree.setSelectionRow(1);
				AnnotationContextMenu menu = bean.getCommentPanel().getAnnotContextMenu();
				assertTrue(menu.isActive());
				// showing the menu sets its items by the selection
				menu.getPopupMenu().setInvoker(tree);
				menu.getPopupMenu().setVisible(true);
				check.run(bean, menu);
				// Not reached if the check throws. The failure is kept and rethrown below.
				menu.getPopupMenu().setVisible(false);
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}
}
