package com.solvalio.pdfNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Undo and redo of the notes bean (needs a display: run under xvfb-run): an annotation the bean
 * adds is taken back by the toolbar's undo and put back by its redo; undo past the first edit
 * changes nothing.
 */
public class NotesUndoTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void undoAndRedoAnAddedAnnotationFromTheToolbar() throws Exception {
		PDFDocument source = new PDFDocument();
		source.appendNewPage(200, 300);
		final File file = tmp.newFile("page.pdf");
		source.saveDocument(file.getPath());
		// The lambda cannot throw checked exceptions, so a failure from the bean is kept here and
		// rethrown after invokeAndWait returns. Assertion errors are not caught and reach the test
		// wrapped in an InvocationTargetException.
		final Exception[] failure = new Exception[1];

		// The bean and its Swing components are created and used only on the event dispatch
		// thread.
		SwingUtilities.invokeAndWait(() -> {
			try {
				PDFNotesBean bean = new PDFNotesBean();
				bean.loadDocument(file.getPath());
				assertFalse(bean.getAnnotToolbar().getJbUndo().isEnabled());

				Annotation2 box = (Annotation2) bean.getMutableDocument().getAnnotationFactory().createSquare("Box");
				box.setRectangle(new Rectangle2D.Double(10, 20, 30, 40));
				bean.addAnnotation(box, 0);
				assertEquals(1, bean.getMutableDocument().getPage(0).getAnnotations().size());
				assertTrue(bean.getAnnotToolbar().getJbUndo().isEnabled());
				// A parent means the page view shows the box, which undo must remove.
				assertNotNull(box.getComponent().getParent());

				bean.getAnnotToolbar().getJbUndo().doClick();
				assertEquals(0, bean.getMutableDocument().getPage(0).getAnnotations().size());
				// the page view no longer shows it
				assertNull(box.getComponent().getParent());
				assertTrue(bean.getAnnotToolbar().getJbRedo().isEnabled());

				// undo past the first edit does nothing
				bean.undo();
				assertEquals(0, bean.getMutableDocument().getPage(0).getAnnotations().size());

				bean.getAnnotToolbar().getJbRedo().doClick();
				assertEquals(1, bean.getMutableDocument().getPage(0).getAnnotations().size());
				// After the only edit is redone, nothing is left to redo.
				assertFalse(bean.getAnnotToolbar().getJbRedo().isEnabled());
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}
}
