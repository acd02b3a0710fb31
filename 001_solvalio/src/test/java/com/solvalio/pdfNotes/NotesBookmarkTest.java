package com.solvalio.pdfNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.Bookmark;
import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdfProcess.PDFDocument;

import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Bookmarks made in the notes bean's bookmark pane (needs a display: run under xvfb-run): the
 * tree's menu adds one going to the page shown, its title is edited in the tree, undo and redo take
 * it back and put it back, and the saved file has it.
 */
public class NotesBookmarkTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A field so the lambda below can assign it.
	 */
	private PDFNotesBean bean;

	@Test
	public void createBookmarkFromTheTreeMenuWithUndo() throws Exception {
		PDFDocument source = new PDFDocument();
		source.appendNewPage(200, 300);
		// Two pages, so the page shown is not the first one.
		source.appendNewPage(200, 300);
		File file = tmp.newFile("pages.pdf");
		source.saveDocument(file.getPath());
		SwingUtilities.invokeAndWait(() -> {
			bean = new PDFNotesBean();
			try {
				bean.loadDocument(file.getPath());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// setPage counts from 1. Page 2 here is page index 1 in the saved bookmark's action.
			bean.setPage(2);
		});
		JTree tree = bean.getBookmarkPanel().getBookmarkTree();
		PDFDocument doc = bean.getMutableDocument();
		assertNull(doc.getRootBookmark());

		// The first item of the tree's popup menu adds a bookmark to the page shown.
		SwingUtilities.invokeAndWait(() -> ((JMenuItem) tree.getComponentPopupMenu().getComponent(0)).doClick());
		SwingUtilities.invokeAndWait(() -> {
			// the title editor opens on the new bookmark; a title given there becomes its title
			assertTrue(tree.isEditing());
			// The open editor is cancelled and the title is set through the model, as a committed
			// edit would set it.
			tree.cancelEditing();
			tree.getModel().valueForPathChanged(new TreePath(tree.getModel().getChild(tree.getModel().getRoot(), 0)),
					"Second page");
		});
		assertEquals(1, doc.getRootBookmark().getChildCount());
		assertEquals(1, tree.getRowCount());

		SwingUtilities.invokeAndWait(() -> {
			bean.undo();
			// undo past the first edit changes nothing
			bean.undo();
		});
		assertEquals(0, doc.getRootBookmark().getChildCount());
		assertEquals(0, tree.getRowCount());
		// One redo brings the bookmark back, so the document saved below has it.
		SwingUtilities.invokeAndWait(() -> bean.redo());
		assertEquals(1, tree.getRowCount());

		File saved = tmp.newFile("saved.pdf");
		doc.saveDocument(saved.getPath());
		// Read back from the saved file, not from the document in memory.
		Bookmark root = new PDFDocument(saved.getPath(), null).getRootBookmark();
		assertEquals(1, root.getChildCount());
		assertEquals("Second page", root.getChildAt(0).toString());
		assertEquals(1, ((GotoPageAction) root.getChildAt(0).getActions().get(0)).getPage().getPageIndex());
	}
}
