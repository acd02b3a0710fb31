package com.solvalio.pdfNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdfNotes.support.NotesListenerAdapter;
import com.solvalio.pdfProcess.PDFDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Opening a file in the notes bean: the document opens as a mutable document, listeners hear of
 * the open (with the file) and of the close, and a page deleted through the bean's document
 * leaves it modified. Annotations added to and removed from a page through
 * the bean reach the page, and listeners hear of them.
 */
public class PDFNotesBeanTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Two pages of different sizes, saved to a temporary file so the bean opens them from disk
	 * like a user's file.
	 */
	private File twoPagePdf() throws Exception {
		PDFDocument doc = new PDFDocument();
		doc.appendNewPage(200, 200);
		doc.appendNewPage(300, 300);
		File f = tmp.newFile("two.pdf");
		doc.saveDocument(f.getPath());
		return f;
	}

	@Test
	public void opensFileAsMutableDocumentAndTellsListeners() throws Exception {
		final File file = twoPagePdf();
		final List<String> events = new ArrayList<String>();
		// Exceptions caught on the event thread are kept here and rethrown after invokeAndWait
		// returns. The test then fails with the original exception rather than one wrapped by
		// invokeAndWait.
		final Exception[] failure = new Exception[1];

		// The bean is a Swing component, so it is built and driven on the event dispatch thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				try {
					PDFNotesBean bean = new PDFNotesBean();
					bean.addPDFListener(new IPDFListener() {
						public void afterDocOpened(PDFNotesBean b, String name, File f) {
							events.add("opened " + name + " " + f.getName());
						}

						public void afterDocSaved(PDFNotesBean b, String name, File f) {
						}

						public void afterDocClosed(PDFNotesBean b) {
							events.add("closed");
						}

						public void annotAdded(PDFNotesBean b, Annotation a, IPDFPage p, int i) {
						}

						public void annotDeleted(PDFNotesBean b, Annotation a, int i) {
						}

						public void annotModified(PDFNotesBean b, Annotation a, int i) {
						}
					});

					bean.loadDocument(file.getPath());
					assertEquals(2, bean.getMutableDocument().getPageCount());
					assertFalse(bean.isModified());

					// The page is deleted on the document itself, not through a bean method, and
					// the bean still reports itself modified.
					bean.getMutableDocument().deletePage(0);
					assertEquals(1, bean.getMutableDocument().getPageCount());
					assertTrue(bean.isModified());

					bean.clearDocument();
					assertEquals(null, bean.getMutableDocument());
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		// Read after invokeAndWait has returned, so every listener call has been made: one open,
		// carrying both the name and the file "two.pdf", then one close from clearDocument.
		assertEquals("[opened two.pdf two.pdf, closed]", events.toString());
	}

	@Test
	public void tellsListenersOfAnnotationsAddedAndRemoved() throws Exception {
		final File file = twoPagePdf();
		final List<String> events = new ArrayList<String>();
		final Exception[] failure = new Exception[1];

		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				try {
					PDFNotesBean bean = new PDFNotesBean();
					bean.loadDocument(file.getPath());
					// Added after loadDocument, so only the annotation events are recorded; the
					// adapter supplies empty bodies for the rest.
					bean.addPDFListener(new NotesListenerAdapter() {
						@Override
						public void annotAdded(PDFNotesBean b, Annotation a, IPDFPage p, int i) {
							// The page is compared by identity with the bean's own page at index
							// 1.
							events.add("added " + a.getSubtype() + " on " + i + (p == b.getDocument().getIPage(1) ? " (page 1)" : ""));
						}

						@Override
						public void annotDeleted(PDFNotesBean b, Annotation a, int i) {
							events.add("deleted " + a.getSubtype() + " on " + i);
						}
					});

					Annotation box = bean.getMutableDocument().getAnnotationFactory().createSquare("Box");
					bean.addAnnotation(box, 1);
					assertEquals(1, bean.getMutableDocument().getPage(1).getAnnotations().size());
					bean.removeAnnotation(box, 1);
					assertEquals(0, bean.getMutableDocument().getPage(1).getAnnotations().size());
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		assertEquals("[added Square on 1 (page 1), deleted Square on 1]", events.toString());
	}
}
