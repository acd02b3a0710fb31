package com.solvalio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The program's path field with its URL and All buttons: a URL that cannot be read is told in a
 * message and leaves the open document as it was; a folder without PDFs loads nothing.
 */
public class PdfEditorDemoTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PdfEditorDemo demo;

	private static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Types the text into the path field and presses the button, as a user does. */
	private void press(final String button, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (demo == null) {
					demo = new PdfEditorDemo();
					demo.setVisible(true);
				}
				// the path field sits in the control panel beside the buttons
				Container controls = find(demo.getContentPane(), AbstractButton.class, "Load").getParent();
				find(controls, JTextField.class, null).setText(text);
			}
		});
		final AbstractButton b = find(demo.getContentPane(), AbstractButton.class, button);
		// the button's message dialog is modal, so the press must not hold this thread
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
		Thread.sleep(1500);
	}

	private PDFEditorBean editor() {
		return find(demo.getContentPane(), PDFEditorBean.class, null);
	}

	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows())
					w.dispose();
			}
		});
	}

	@Test
	public void unreadableUrlIsToldAndTheOpenDocumentStays() throws Exception {
		File pdf = tmp.newFile("two.pdf");
		PDFDocument made = new PDFDocument();
		made.appendNewPage(200, 200);
		made.appendNewPage(200, 200);
		made.saveDocument(pdf.getPath());
		press("Load", pdf.getPath());
		Object open = editor().getDocument();

		press("URL", new File(tmp.getRoot(), "missing.pdf").toURI().toURL().toString());
		JOptionPane message = null;
		for (Window w : Window.getWindows())
			if (w.isShowing() && w != demo && message == null)
				message = find(w, JOptionPane.class, null);
		assertTrue(String.valueOf(message.getMessage()), String.valueOf(message.getMessage()).contains("missing.pdf"));
		assertSame(open, editor().getDocument());
		assertEquals(2, editor().getPageCount());
	}

	@Test
	public void folderWithoutPdfsLoadsNothing() throws Exception {
		File folder = tmp.newFolder("none");
		Files.write(new File(folder, "readme.txt").toPath(), "no PDF here".getBytes());
		press("All", folder.getPath());
		assertNull(editor().getDocument());
		for (Window w : Window.getWindows())
			assertTrue("no message opens", !w.isShowing() || w == demo);
	}
}
