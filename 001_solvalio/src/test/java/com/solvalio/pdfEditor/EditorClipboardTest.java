/*
 * Drives a visible PDFEditorBean through Swing to check that a selected image is copied and pasted
 * as a second image. It also checks that an editor is garbage-collected after a text edit helper
 * has been made for it. Swing work runs inside SwingUtilities.invokeAndWait, and results leave the
 * runnable through one-element arrays. The helpers count a page's images by flattening its content
 * operators and find toolbar buttons by their text.
 */
package com.solvalio.pdfEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.settings.ImageCompression;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.redaction.ContentFlattener;
import com.solvalio.pdfProcess.redaction.ImageRedaction;
import com.solvalio.pdfProcess.redaction.PaintObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Copy and paste of selected page content in the editor: an image copied (Ctrl+C) is pasted
 * (Ctrl+V) onto the page as a second image. And an editor that is dropped is collected with its
 * text edit helper.
 */
public class EditorClipboardTest {
	/**
	 * Files made here are removed after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static List<ImageRedaction> images(PDFPage page) throws Exception {
		List<ImageRedaction> images = new ArrayList<ImageRedaction>();
		// Only ImageRedaction items are kept, in the order the flattener returns them.
		for (PaintObject item : new ContentFlattener(page, null).flatten(page.getPDFGraphicsOperators(true)))
			if (item instanceof ImageRedaction)
				images.add((ImageRedaction) item);
		return images;
	}

	/**
	 * Depth-first search that returns the first button whose text matches exactly, or null if none
	 * does.
	 */
	private static AbstractButton button(Container root, String text) {
		for (Component c : root.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
			AbstractButton b = c instanceof Container ? button((Container) c, text) : null;
			if (b != null)
				return b;
		}
		return null;
	}

	@Test
	public void copiedImageIsPasted() throws Exception {
		final File file = tmp.newFile("image.pdf");
		PDFDocument made = new PDFDocument();
		// A 20x20 blank image is drawn into a 40x40 box, so the saved page holds exactly one
		// image.
		made.appendNewPage(300, 300).drawImage(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), 50, 50, 40, 40, null, null, new ImageCompression(4, 1f));
		made.saveDocument(file.getPath());

		final PDFEditorBean[] editor = new PDFEditorBean[1];
		SwingUtilities.invokeAndWait(() -> editor[0] = new PDFEditorBean()); // Swing parts are made on the event thread
		final PDFEditorBean bean = editor[0];
		final JFrame frame = new JFrame();
		final int[] count = new int[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.setContentPane(bean);
				frame.setSize(600, 600);
				frame.setVisible(true);
				// A checked exception is wrapped unchecked so invokeAndWait reports it and fails
				// the test. The finally block closes the frame either way.
				try {
					bean.loadPDF(file.getPath());
					PDFPage page = bean.getDocument().getPage(0);
					button(bean, "Edit content").doClick();
					// as the Edit content tool selects the clicked image and the keys copy and paste it
					bean.getPGOManager().selectContent(images(page).get(0), (PageViewPanel) bean.getPageView(1), false);
					bean.getPGOManager().copy(false);
					bean.paste();
					// Edits are committed first so the page's operators include the pasted image
					// before counting.
					bean.commitEdits();
					count[0] = images(page).size();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				} finally {
					frame.dispose();
				}
			}
		});
		// The original image plus the pasted copy make two.
		assertEquals(2, count[0]);
	}

	@Test
	public void editorWithItsTextEditHelperIsCollected() throws Exception {
		final PDFEditorBean[] editor = new PDFEditorBean[1];
		// The helper is made on the event thread. Only the array slot holds the editor strongly,
		// and it is cleared next.
		SwingUtilities.invokeAndWait(() -> EditorHelperFactory.getHelper(editor[0] = new PDFEditorBean()));
		WeakReference<PDFEditorBean> ref = new WeakReference<PDFEditorBean>(editor[0]);
		editor[0] = null;
		// Up to 50 collection attempts with 20 ms pauses, about one second in all, stopping as
		// soon as the reference clears.
		for (int i = 0; i < 50 && ref.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull("a dropped editor is collected", ref.get());
	}
}
