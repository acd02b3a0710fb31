package com.solvalio.pdfNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Pasting copied annotations in the notes bean (needs a display: run under xvfb-run): each paste
 * adds a new copy to the current page, centred on the page and of the copied size; text on the
 * clipboard pastes nothing.
 */
public class NotesPasteTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void pastesCopiesCentredOnTheCurrentPage() throws Exception {
		PDFDocument source = new PDFDocument();
		source.appendNewPage(200, 300);
		final File file = tmp.newFile("page.pdf");
		source.saveDocument(file.getPath());
		// Runnable.run cannot throw the checked exceptions of loadDocument and paste, so they are
		// kept here and rethrown on the test thread once invokeAndWait has returned.
		final Exception[] failure = new Exception[1];

		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				try {
					PDFNotesBean bean = new PDFNotesBean();
					bean.loadDocument(file.getPath());

					// Plain text on the clipboard: canPaste is false and paste adds nothing.
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("text"), null);
					assertFalse(bean.canPaste());
					bean.paste();
					assertEquals(0, bean.getMutableDocument().getPage(0).getAnnotations().size());

					Annotation2 box = (Annotation2) bean.getMutableDocument().getAnnotationFactory().createSquare("Box");
					box.setRectangle(new Rectangle2D.Double(10, 20, 30, 40));
					Toolkit.getDefaultToolkit().getSystemClipboard()
							.setContents(new Annotation2.AnnotationTransferable(new Annotation2[] { box }, null), null);
					// The copy on the clipboard sits at 10, 20. Each paste adds a new annotation,
					// so two pastes give two distinct objects.
					assertTrue(bean.canPaste());
					bean.paste();
					bean.paste();

					List<?> annots = bean.getMutableDocument().getPage(0).getAnnotations();
					assertEquals(2, annots.size());
					assertNotSame(annots.get(0), annots.get(1));
					Rectangle2D r = ((Annotation2) annots.get(1)).getRectangle();
					// The page is 200 by 300, so a centred copy has its centre at 100, 150 and
					// keeps the copied 30 by 40 size.
					assertEquals(100, r.getCenterX(), 0.01);
					assertEquals(150, r.getCenterY(), 0.01);
					assertEquals(30, r.getWidth(), 0.01);
					assertEquals(40, r.getHeight(), 0.01);
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}
}
