package com.solvalio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.TransferHandler;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The program's path field with its URL and All buttons: a URL that cannot be read is told in a
 * message and leaves the open document as it was; a folder without PDFs loads nothing.
 */
public class PdfEditorDemoTest {
	/**
	 * Files written here are deleted after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PdfEditorDemo demo;

	/**
	 * Depth-first search that returns the first match. A non-null text casts the match to
	 * AbstractButton, so text may only be given for button types. Null text matches any component
	 * of the type.
	 */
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

	/** Types the text (unless null) into the path field and presses the button, as a user does. */
	private void press(final String button, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The window is created on the event thread at the first press. JUnit makes a new
				// instance per test, so each test opens its own window.
				if (demo == null) {
					demo = new PdfEditorDemo();
					demo.setVisible(true);
				}
				// the path field sits in the control panel beside the buttons
				Container controls = find(demo.getContentPane(), AbstractButton.class, "Load").getParent();
				if (text != null)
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
		// Fixed wait for the click, any loading and any dialog. The assertions that follow rely on
		// it being long enough.
		Thread.sleep(1500);
	}

	/** Writes a PDF of square pages with the given sides and title. */
	private static File pdf(File folder, String name, String title, int... sides) throws Exception {
		File pdf = new File(folder, name);
		PDFDocument made = new PDFDocument();
		for (int side : sides)
			made.appendNewPage(side, side);
		made.getDocumentInfo().setTitle(title);
		made.saveDocument(pdf.getPath());
		return pdf;
	}

	/** The message dialog that a button opened. */
	private JOptionPane message() {
		// Returns the first showing window, other than the program's own, that holds a
		// JOptionPane, or null when no message is open.
		for (Window w : Window.getWindows())
			if (w.isShowing() && w != demo && find(w, JOptionPane.class, null) != null)
				return find(w, JOptionPane.class, null);
		return null;
	}

	private PDFEditorBean editor() {
		return find(demo.getContentPane(), PDFEditorBean.class, null);
	}

	@After
	public void close() throws Exception {
		// Disposes every window, dialogs and the drag source included, so the next test finds no
		// message left over from this one.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows())
					w.dispose();
			}
		});
	}

	@Test
	public void unreadableUrlIsToldAndTheOpenDocumentStays() throws Exception {
		press("Load", pdf(tmp.getRoot(), "two.pdf", "Two", 200, 200).getPath());
		// Kept to check by identity that the failed URL load leaves this very document open.
		Object open = editor().getDocument();

		// A file URL to a file that was never written, so reading it fails.
		press("URL", new File(tmp.getRoot(), "missing.pdf").toURI().toURL().toString());
		JOptionPane message = message();
		assertTrue(String.valueOf(message.getMessage()), String.valueOf(message.getMessage()).contains("missing.pdf"));
		assertSame(open, editor().getDocument());
		assertEquals(2, editor().getPageCount());
	}

	@Test
	public void folderWithoutPdfsLoadsNothing() throws Exception {
		File folder = tmp.newFolder("none");
		// The folder is not empty, but it holds no PDF.
		Files.write(new File(folder, "readme.txt").toPath(), "no PDF here".getBytes());
		press("All", folder.getPath());
		assertNull(editor().getDocument());
		for (Window w : Window.getWindows())
			assertTrue("no message opens", !w.isShowing() || w == demo);
	}

	@Test
	public void delDeletesTheShownPageInfoTellsAndClearLeavesNoDocument() throws Exception {
		press("Load", pdf(tmp.getRoot(), "three.pdf", "Three sides", 200, 300, 400).getPath());
		// setPage counts from 1 and getPage from 0. With sides 200, 300, 400, deleting page 2
		// leaves 200, 400, so getPage(1) has width 400.
		SwingUtilities.invokeAndWait(() -> editor().setPage(2));
		press("Del", null);
		assertEquals(2, editor().getPageCount());
		assertEquals(400, editor().getDocument().getPage(1).getMediaBox().getWidth(), 0);

		press("info", null);
		String told = String.valueOf(message().getMessage());
		// The message ends with the page count after the deletion.
		assertTrue(told, told.contains("Title: Three sides") && told.endsWith("Pages: 2"));
		// Closed by hand so it cannot be taken for a dialog opened by Clear.
		SwingUtilities.getWindowAncestor(message()).dispose();

		press("Clear", null);
		assertNull(editor().getDocument());
		// Clearing also empties the total-pages label.
		assertEquals("", editor().getToolbar().getjlTotalPages().getText());
	}

	@Test
	public void allShowsEachPdfOfTheFolderPageByPage() throws Exception {
		File folder = tmp.newFolder("two");
		pdf(folder, "a.pdf", "A", 300);
		pdf(folder, "b.pdf", "B", 200, 400);
		final Set<String> shown = new HashSet<String>();
		// looks at the window every 100 ms while the walk runs
		Timer look = new Timer(100, e -> {
			if (demo != null && editor().getDocument() != null)
				shown.add(editor().getDocument().getDocumentInfo().getTitle() + " page " + editor().getPageNumber());
		});
		look.start();
		press("All", folder.getPath());
		// The walk through all three pages must finish within this wait.
		Thread.sleep(7000);
		look.stop();
		// Exactly these three views: every page of each file was shown, and nothing else.
		assertEquals(new HashSet<String>(Arrays.asList("A page 1", "B page 1", "B page 2")), shown);
	}

	@Test
	public void aPdfDraggedOntoTheWindowLoads() throws Exception {
		final File pdf = pdf(tmp.getRoot(), "dropped.pdf", "Dropped", 300, 300, 300);
		final JLabel source = new JLabel("dropped.pdf");
		SwingUtilities.invokeAndWait(() -> {
			// another window drags the file out as a file list, as a file manager does
			source.setTransferHandler(new TransferHandler() {
				public int getSourceActions(JComponent c) {
					return COPY;
				}

				protected Transferable createTransferable(JComponent c) {
					return new Transferable() {
						public DataFlavor[] getTransferDataFlavors() {
							return new DataFlavor[] { DataFlavor.javaFileListFlavor };
						}

						public boolean isDataFlavorSupported(DataFlavor flavor) {
							return DataFlavor.javaFileListFlavor.equals(flavor);
						}

						public Object getTransferData(DataFlavor flavor) {
							return Collections.singletonList(pdf);
						}
					};
				}
			});
			source.addMouseMotionListener(new MouseMotionAdapter() {
				public void mouseDragged(MouseEvent e) {
					source.getTransferHandler().exportAsDrag(source, e, TransferHandler.COPY);
				}
			});
			// The source window sits at the screen's top left, 120 by 60.
			JFrame files = new JFrame();
			files.add(source);
			files.setBounds(0, 0, 120, 60);
			files.setVisible(true);
		});
		press("Clear", null); // the window opens empty

		// The editor is empty before the drop, so a loaded document can only come from the drop.
		Robot robot = new Robot();
		robot.setAutoDelay(20);
		Point from = source.getLocationOnScreen(), to = editor().getLocationOnScreen();
		// Turns to into the drag distance: editor origin plus (300, 200), minus the start point
		// from + (20, 10). The drag therefore ends 300 by 200 inside the editor.
		to.translate(300 - from.x - 20, 200 - from.y - 10);
		robot.mouseMove(from.x + 20, from.y + 10);
		// The press lands 20 by 10 inside the label, where the drag starts.
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Twenty steps give the drag gesture intermediate motion events. At i = 20 the pointer
		// reaches the target exactly.
		for (int i = 1; i <= 20; i++)
			robot.mouseMove(from.x + 20 + to.x * i / 20, from.y + 10 + to.y * i / 20);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// Waits for the drop to be handled and the file to load.
		Thread.sleep(2000);
		assertEquals("Dropped", editor().getDocument().getDocumentInfo().getTitle());
		assertEquals(3, editor().getPageCount());
	}
}
