package com.solvalio.pdfNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdfNotes.dialogs.AnnotationManager;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The comment pane of the notes bean (needs a display: run under xvfb-run) lists the comments of
 * an opened document, each row with the comment's text under its header.
 */
public class NotesCommentPaneTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void listsEachCommentWithItsText() throws Exception {
		PDFDocument source = new PDFDocument();
		source.appendNewPage(200, 300);
		Annotation2 note = (Annotation2) source.getAnnotationFactory().createText("Check the total", false, "Comment");
		note.setRectangle(new Rectangle2D.Double(10, 20, 20, 20));
		source.getPage(0).addAnnotation(note);
		final File file = tmp.newFile("note.pdf");
		source.saveDocument(file.getPath());
		final Exception[] failure = new Exception[1];

		SwingUtilities.invokeAndWait(() -> {
			try {
				PDFNotesBean bean = new PDFNotesBean();
				bean.loadDocument(file.getPath());
				JTree tree = bean.getCommentPanel().getCommentTree();
				// Row 0 is above the comment, and the one comment is row 1.
				assertEquals(2, tree.getRowCount());
				TreePath row = tree.getPathForRow(1);
				// The renderer is asked for row 1 as not selected, expanded, a leaf and without
				// focus, and its labels are read directly.
				Component cell = tree.getCellRenderer().getTreeCellRendererComponent(tree, row.getLastPathComponent(), false, true, true, 1, false);
				assertTrue(labelText((Container) cell).contains("Check the total"));
				// the text shows under the row's header, inside the pane's width
				cell.setSize(cell.getPreferredSize());
				((Container) cell).doLayout();
				JLabel text = textLabel((Container) cell, "Check the total");
				// y > 0 puts the text below the header. x < 50 keeps it near the left edge.
				assertTrue(text.getY() > 0);
				assertTrue(text.getX() < 50);
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	@Test
	public void anEmptyNoteShowsThatItHasNoText() throws Exception {
		PDFDocument source = new PDFDocument();
		source.appendNewPage(200, 300);
		Annotation2 note = (Annotation2) source.getAnnotationFactory().createText("", false, "Comment");
		note.setRectangle(new Rectangle2D.Double(10, 20, 20, 20));
		source.getPage(0).addAnnotation(note);
		final File file = tmp.newFile("empty.pdf");
		source.saveDocument(file.getPath());
		final Exception[] failure = new Exception[1];

		SwingUtilities.invokeAndWait(() -> {
			try {
				PDFNotesBean bean = new PDFNotesBean();
				bean.loadDocument(file.getPath());
				JTree tree = bean.getCommentPanel().getCommentTree();
				assertEquals(2, tree.getRowCount());
				Component cell = tree.getCellRenderer().getTreeCellRendererComponent(tree, tree.getPathForRow(1).getLastPathComponent(), false, true, true, 1, false);
				// A note with empty text shows "No note" in place of its text.
				assertTrue(labelText((Container) cell).contains("No note"));
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	@Test
	public void deletesTheCommentSelectedInThePane() throws Exception {
		final File file = twoNotes(false);
		final Exception[] failure = new Exception[1];

		SwingUtilities.invokeAndWait(() -> {
			try {
				PDFNotesBean bean = new PDFNotesBean();
				bean.loadDocument(file.getPath());
				JTree tree = bean.getCommentPanel().getCommentTree();
				// With nothing selected, Delete is disabled.
				assertFalse(bean.getCommentPanel().getjbDelete().isEnabled());
				// Row 2 is the note "Second", so "First" is the one left.
				tree.setSelectionRow(2);
				assertEquals(1, bean.getAnnotationManager().getSelectedComponents().size());
				bean.getCommentPanel().getjbDelete().doClick();
				assertEquals(2, tree.getRowCount());
				assertEquals(1, bean.getDocument().getIPage(0).getAnnotations().size());
				// After the delete, row 1 is the remaining note's row.
				assertTrue(tree.getPathForRow(1).getLastPathComponent().toString().startsWith("Text"));
				assertEquals("First", ((Annotation2) bean.getDocument().getIPage(0).getAnnotations().get(0)).getContents());
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	@Test
	public void aLockedCommentCannotBeDeletedFromThePane() throws Exception {
		final File file = twoNotes(true);
		final Exception[] failure = new Exception[1];

		SwingUtilities.invokeAndWait(() -> {
			try {
				PDFNotesBean bean = new PDFNotesBean();
				bean.loadDocument(file.getPath());
				// Row 2 is the locked note, and selecting it must not enable Delete.
				bean.getCommentPanel().getCommentTree().setSelectionRow(2);
				assertFalse(bean.getCommentPanel().getjbDelete().isEnabled());
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	@Test
	public void aCheckmarkAndAStatusShowOnTheCommentsRowAndAreSavedAsRepliesToIt() throws Exception {
		final File file = twoNotes(false);
		final File saved = new File(tmp.getRoot(), "saved.pdf");
		final Exception[] failure = new Exception[1];

		SwingUtilities.invokeAndWait(() -> {
			try {
				PDFNotesBean bean = new PDFNotesBean();
				bean.loadDocument(file.getPath());
				markAndAcceptTheFirst(bean);
				assertFirstRowMarkedAndAccepted(bean);
				bean.getMutableDocument().saveDocument(saved.getPath());
				// the state notes answer the comment (/IRT), so read back they are its checkmark and status
				Annotation2 first = (Annotation2) new PDFDocument(saved.getPath(), null).getPage(0).getAnnotations().get(0);
				assertTrue(first.isMarked());
				assertEquals("Accepted", first.getState("Review"));
				// The saved file is reloaded into the same bean, and the row must show the same
				// checkmark and status.
				bean.loadDocument(saved.getPath());
				assertFirstRowMarkedAndAccepted(bean);
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	@Test
	public void undoPutsBackAllThatADeleteFromThePaneTook() throws Exception {
		final File file = twoNotes(false);
		final Exception[] failure = new Exception[1];

		SwingUtilities.invokeAndWait(() -> {
			try {
				PDFNotesBean bean = new PDFNotesBean();
				bean.loadDocument(file.getPath());
				JTree tree = bean.getCommentPanel().getCommentTree();
				// the checkmark's note (hidden) stays selected with the two comments
				tree.setSelectionRow(1);
				bean.getCommentPanel().getjbCheckMark().doClick();
				tree.clearSelection();
				// Rows 1 and 2 are the two comments. The third selected component is the
				// checkmark's note, which has no row of its own.
				tree.setSelectionRows(new int[] { 1, 2 });
				assertEquals(3, bean.getAnnotationManager().getSelectedComponents().size());
				bean.getCommentPanel().getjbDelete().doClick();
				// All three annotations go, the hidden note with them.
				assertEquals(0, bean.getDocument().getIPage(0).getAnnotations().size());
				bean.undo();
				assertEquals(3, bean.getDocument().getIPage(0).getAnnotations().size());
				// Three rows: the row above the comments and the two comments. The restored hidden
				// note adds no row.
				assertEquals(3, tree.getRowCount());
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	/** A page with the notes "First" and "Second", the second one locked when asked. */
	private File twoNotes(boolean lockSecond) throws Exception {
		PDFDocument source = new PDFDocument();
		source.appendNewPage(200, 300);
		String[] texts = { "First", "Second" };
		for (int i = 0; i < texts.length; i++) {
			Annotation2 note = (Annotation2) source.getAnnotationFactory().createText(texts[i], false, "Comment");
			// x is 10 and 60, so the two notes do not overlap.
			note.setRectangle(new Rectangle2D.Double(10 + 50 * i, 20, 20, 20));
			// Only the second note is locked, and only when lockSecond is true.
			note.setLocked(lockSecond && i == 1);
			source.getPage(0).addAnnotation(note);
		}
		File file = tmp.newFile();
		source.saveDocument(file.getPath());
		return file;
	}

	/** Marks the first comment with a checkmark and sets its status Accepted from the pane. */
	private static void markAndAcceptTheFirst(PDFNotesBean bean) {
		JTree tree = bean.getCommentPanel().getCommentTree();
		tree.setSelectionRow(1);
		bean.getCommentPanel().getjbCheckMark().doClick();
		tree.clearSelection();
		// Row 1 is selected again so the status goes to the same comment the checkmark went to.
		tree.setSelectionRow(1);
		((AnnotationManager) bean.getAnnotationManager()).applyCheckmarks("Review", "Accepted");
	}

	private static void assertFirstRowMarkedAndAccepted(PDFNotesBean bean) {
		JTree tree = bean.getCommentPanel().getCommentTree();
		Container cell = (Container) tree.getCellRenderer().getTreeCellRendererComponent(tree, tree.getPathForRow(1).getLastPathComponent(), false, true, true, 1, false);
		assertTrue(labelText(cell).contains("Accepted"));
		JCheckBox mark = null;
		// The last check box in the cell wins. With none, mark stays null and isSelected throws,
		// failing the test.
		for (Component c : cell.getComponents())
			mark = c instanceof JCheckBox ? (JCheckBox) c : mark;
		assertTrue(mark.isSelected());
	}

	/**
	 * Returns null when no label holds the text, and the caller's getY then throws.
	 */
	private static JLabel textLabel(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel && ((JLabel) child).getText().contains(text)) {
				return (JLabel) child;
			}
		}
		return null;
	}

	/**
	 * Label texts are joined with no separator, so a contains check could match across two labels.
	 */
	private static String labelText(Container c) {
		StringBuilder sb = new StringBuilder();
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel) {
				sb.append(((JLabel) child).getText());
			}
		}
		return sb.toString();
	}
}
