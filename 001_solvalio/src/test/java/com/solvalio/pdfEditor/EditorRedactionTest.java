package com.solvalio.pdfEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.util.PageFilter;
import com.solvalio.pdfEditor.redaction.RedactionAnnotationComponent;
import com.solvalio.pdfEditor.redaction.RedactionDialog;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A redaction in a document the editor shows gets the editor's redaction component, whose
 * context menu offers to apply all redactions.
 */
public class EditorRedactionTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void redactionIsShownWithItsRedactionComponent() throws Exception {
		// The document is saved to a file and opened from there, so the editor builds its
		// components from what it reads back.
		final File file = tmp.newFile("marked.pdf");
		PDFDocument made = new PDFDocument();
		made.appendNewPage(300, 300).addAnnotation(new StatusAnnotation((DocumentResourceManager) made.getResourceManager(), new Rectangle2D.Double(10, 10, 100, 30)));
		made.saveDocument(file.getPath());

		// A one-element array carries the bean out of the lambda, which can only assign to an
		// element and not to a local.
		final PDFEditorBean[] editor = new PDFEditorBean[1];
		SwingUtilities.invokeAndWait(() -> editor[0] = new PDFEditorBean()); // Swing parts are made on the event thread
		final PDFEditorBean bean = editor[0];
		final JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.setContentPane(bean);
				frame.setSize(600, 600);
				frame.setVisible(true);
				// Runnable cannot throw checked exceptions; the wrapped one reaches invokeAndWait,
				// which rethrows it as an InvocationTargetException and fails the test.
				try {
					bean.loadPDF(file.getPath());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		// A fixed wait after loading, for the editor to build the page's annotation components
		// before they are read.
		Thread.sleep(1000);
		final Object[] component = new Object[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					// The first annotation of the first page is the only one the file holds.
					component[0] = bean.getDocument().getPage(0).getAnnotations().get(0).getComponent();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				// The window is closed before the assertion, so a failing assert leaves no frame
				// open.
				frame.dispose();
			}
		});
		// The message names the component found when it is not the redaction component.
		assertTrue(String.valueOf(component[0]), component[0] instanceof RedactionAnnotationComponent);
	}

	@Test
	public void redactionPropertiesShowTheirSettings() throws Exception {
		PDFDocument doc = new PDFDocument();
		final StatusAnnotation mark = new StatusAnnotation((DocumentResourceManager) doc.getResourceManager(), new Rectangle2D.Double(10, 10, 100, 30));
		doc.appendNewPage(300, 300).addAnnotation(mark);
		final PDFEditorBean[] editor = new PDFEditorBean[1];
		SwingUtilities.invokeAndWait(() -> editor[0] = new PDFEditorBean()); // Swing parts are made on the event thread
		final PDFEditorBean bean = editor[0];
		// the dialog is modal: it is opened as the annotation's Properties menu item opens it
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// edit returns only once the modal dialog closes. It is posted with invokeLater
				// because invokeAndWait would hold this thread until then, and the loop below
				// could never find and close the dialog.
				new RedactionDialog().edit(null, bean, 0, false, mark, "Redact");
			}
		});
		Window dialog = null;
		// Polls up to 40 times 250 ms, ten seconds in all. If no JDialog shows by then, dialog
		// stays null and the next lines throw, failing the test.
		for (int i = 0; i < 40 && dialog == null; i++) {
			Thread.sleep(250);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					dialog = w;
		}
		final Window shown = dialog;
		// The size is read before the dialog is disposed.
		final java.awt.Dimension size = shown.getSize();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Disposing on the event thread closes the modal dialog, so the edit call returns.
				shown.dispose();
			}
		});
		// the fill colour, overlay text, font and alignment rows above the buttons
		assertTrue(size.toString(), size.height > 200);
	}

	@Test
	public void allRedactionsAreAppliedWhileAPlainFilterHearsTheProgress() throws Exception {
		final File file = tmp.newFile("marked.pdf");
		PDFDocument made = new PDFDocument();
		made.appendNewPage(300, 300).addAnnotation(new StatusAnnotation((DocumentResourceManager) made.getResourceManager(), new Rectangle2D.Double(10, 10, 100, 30)));
		made.saveDocument(file.getPath());
		final int[] left = new int[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					PDFEditorBean bean = new PDFEditorBean();
					bean.loadPDF(file.getPath());
					bean.putClientProperty("confirm_apply_redactions", Boolean.FALSE); // applied without asking
					// A filter whose progress methods do nothing: applying the redactions must not
					// depend on the listener.
					bean.applyAllRedactions(new PageFilter() {
						public void setProgress(int percent, String message) {
						}

						public void setProgress(int percent) {
						}
					});
					// Counted in the same event-thread call, after applyAllRedactions has
					// returned.
					left[0] = bean.getDocument().getPage(0).getAnnotations().size();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		// the redaction is burnt in and its mark removed
		assertEquals(0, left[0]);
	}
}
