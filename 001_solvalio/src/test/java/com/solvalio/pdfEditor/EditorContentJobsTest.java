package com.solvalio.pdfEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvalio.annotation.editor.AnnotationHandle;
import com.solvalio.annotation.editor.NumericComboBox;
import com.solvalio.annotation.editor.TextAnnotationEditor;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdf.settings.ImageCompression;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.redaction.ContentFlattener;
import com.solvalio.pdfProcess.redaction.ImageRedaction;
import com.solvalio.pdfProcess.redaction.PaintObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs of the editor as its user does them: selected page content aligned or an image replaced
 * from the content menu, then saved and read again; a second document compared side by side, and
 * the document shown in a split view.
 */
public class EditorContentJobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PDFEditorBean bean;
	private final JFrame frame = new JFrame();
	private File file;

	private interface Job {
		void run() throws Exception;
	}

	private static void onEdt(final Job job) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				job.run();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** A one-page document with a red box, a blue box below it and a blue image, open in the editor with the Edit content tool on. */
	private void open() throws Exception {
		file = tmp.newFile("page.pdf");
		PDFDocument made = new PDFDocument();
		PDFPage page = made.appendNewPage(300, 300);
		page.fillShape(new Rectangle2D.Double(50, 60, 40, 20), Color.RED, 0, 0, null);
		page.fillShape(new Rectangle2D.Double(150, 150, 40, 40), Color.BLUE, 0, 0, null);
		page.drawImage(square(Color.BLUE), 200, 200, 40, 40, null, null, new ImageCompression(4, 1f));
		made.saveDocument(file.getPath());
		onEdt(() -> {
			bean = new PDFEditorBean(); // made on the event thread, as Swing parts are
			frame.setContentPane(bean);
			frame.setSize(800, 600);
			frame.setVisible(true);
			bean.loadPDF(file.getPath());
			find(bean, AbstractButton.class, b -> "Edit content".equals(b.getText())).doClick();
		});
	}

	@After
	public void close() throws Exception {
		onEdt(frame::dispose);
	}

	private static BufferedImage square(Color color) {
		BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 20, 20);
		g.dispose();
		return img;
	}

	private static List<PaintObject> items(PDFPage page) throws Exception {
		return new ArrayList<PaintObject>(new ContentFlattener(page, null).flatten(page.getPDFGraphicsOperators(true)));
	}

	private static <T> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component c : root.getComponents()) {
			T found = type.isInstance(c) && test.test(type.cast(c)) ? type.cast(c) : c instanceof Container ? find((Container) c, type, test) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** The dialog the editor shows, once it shows. */
	private static JDialog dialog() throws Exception {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(250);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					return (JDialog) w;
		}
		throw new AssertionError("no dialog");
	}

	/** Saves as the Save button does, the demo version's question answered with OK; the saved page's items. */
	private List<PaintObject> saveAndReopen() throws Exception {
		SwingUtilities.invokeLater(bean::save);
		final JOptionPane question = find(dialog(), JOptionPane.class, q -> true);
		onEdt(() -> question.setValue(0));
		// the save goes on once the question closes
		onEdt(() -> {});
		return items(new PDFDocument(file.getPath(), null).getPage(0));
	}

	/** The documents of the page views the window shows, one entry a view. */
	private static List<Object> shownDocuments(Container root) {
		List<Object> documents = new ArrayList<Object>();
		for (Component c : root.getComponents())
			if (c instanceof PageViewPanel && c.isShowing())
				documents.add(((PDFPage) ((PageViewPanel) c).getPDFPage()).getDocument());
			else if (c instanceof Container)
				documents.addAll(shownDocuments((Container) c));
		return documents;
	}

	private static JMenuItem item(MenuElement menu, String command) {
		for (MenuElement e : menu.getSubElements()) {
			JMenuItem found = e instanceof JMenuItem && command.equals(((JMenuItem) e).getActionCommand()) ? (JMenuItem) e : item(e, command);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Selects the items (Ctrl-click) and opens the content menu on the last, as a right click does; its item for the command. */
	private JMenuItem menuItem(String command, PaintObject... selected) throws Exception {
		PageViewPanel view = (PageViewPanel) bean.getPageView(1);
		AnnotationHandle handle = null;
		for (PaintObject content : selected)
			handle = bean.getPGOManager().selectContent(content, view, true);
		bean.getPageViewPanel().handle(handle, new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, true, MouseEvent.BUTTON3));
		return item(MenuSelectionManager.defaultManager().getSelectedPath()[0], command);
	}

	@Test
	public void alignBottomIsUndoneRedoneAndSaved() throws Exception {
		open();
		final Rectangle2D[] red = new Rectangle2D[2];
		onEdt(() -> {
			PDFPage page = bean.getDocument().getPage(0);
			menuItem("AlignBottom", items(page).get(0), items(page).get(1)).doClick();
			red[0] = items(page).get(0).getBounds();
			bean.getAnnotToolbar().getJbUndo().doClick();
			red[1] = items(page).get(0).getBounds();
			bean.getAnnotToolbar().getJbRedo().doClick();
		});
		// the red box's bottom goes down to the blue box's bottom (y 110 from the page's foot)
		assertEquals(new Rectangle2D.Double(50, 110, 40, 20), red[0]);
		assertEquals(new Rectangle2D.Double(50, 220, 40, 20), red[1]);
		List<PaintObject> saved = saveAndReopen();
		assertEquals(new Rectangle2D.Double(50, 110, 40, 20), saved.get(0).getBounds());
		assertEquals(new Rectangle2D.Double(150, 110, 40, 40), saved.get(1).getBounds());
	}

	@Test
	public void replacedImageIsSaved() throws Exception {
		open();
		final File green = tmp.newFile("green.png");
		ImageIO.write(square(Color.GREEN), "png", green);
		// the file chooser is modal: the menu item is clicked as a later event
		SwingUtilities.invokeLater(() -> {
			try {
				menuItem("ReplaceImage", items(bean.getDocument().getPage(0)).get(2)).doClick();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		final JFileChooser chooser = find(dialog(), JFileChooser.class, c -> true);
		onEdt(() -> {
			chooser.setSelectedFile(green);
			chooser.approveSelection();
		});
		ImageRedaction saved = (ImageRedaction) saveAndReopen().get(2);
		Color middle = new Color(((BufferedImage) saved.getImageData()).getRGB(10, 10));
		// stored as JPEG, so the colour comes back within a few steps
		assertEquals(0, middle.getRed(), 8);
		assertEquals(255, middle.getGreen(), 8);
		assertEquals(0, middle.getBlue(), 8);
	}

	@Test
	public void imageItemsAreHiddenForAShape() throws Exception {
		open();
		final boolean[] shown = new boolean[2];
		onEdt(() -> {
			shown[0] = menuItem("ReplaceImage", items(bean.getDocument().getPage(0)).get(0)).isVisible();
			shown[1] = item(MenuSelectionManager.defaultManager().getSelectedPath()[0], "ReloadImage").isVisible();
			MenuSelectionManager.defaultManager().clearSelectedPath();
		});
		// the red box is no image: replacing or reloading an image is not offered for it
		assertFalse(shown[0]);
		assertFalse(shown[1]);
	}

	@Test
	public void escapeEndsTheToolOnItsPressOnly() throws Exception {
		open();
		final Object[] tool = new Object[2];
		onEdt(() -> {
			ViewerPanel glass = (ViewerPanel) bean.getRootPane().getGlassPane();
			// the release of an Escape whose press closed a menu, then a press of its own
			for (KeyListener l : glass.getKeyListeners())
				l.keyReleased(new KeyEvent(glass, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
			tool[0] = glass.getActiveTool();
			for (KeyListener l : glass.getKeyListeners())
				l.keyPressed(new KeyEvent(glass, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
			tool[1] = glass.getActiveTool();
		});
		assertTrue(tool[0] != null && tool[1] == null);
	}

	@Test
	public void comparedSideBySideAndSplitViewShowBothViews() throws Exception {
		open();
		File otherFile = tmp.newFile("other.pdf");
		PDFDocument made = new PDFDocument();
		made.appendNewPage(200, 200);
		made.appendNewPage(200, 200);
		made.saveDocument(otherFile.getPath());
		final PDFDocument other = new PDFDocument(otherFile.getPath(), null);
		final List<List<Object>> shown = new ArrayList<List<Object>>();
		onEdt(() -> bean.startCompare(other, PDFEditorBean.MODE_COMPARE_SIDEBYSIDE, null));
		// each view starts on a later event
		onEdt(() -> shown.add(shownDocuments(frame)));
		onEdt(() -> bean.startCompare(null, 2, null));
		onEdt(() -> shown.add(shownDocuments(frame)));
		assertTrue(shown.get(0).contains(bean.getDocument()) && shown.get(0).contains(other));
		// the split view shows the one-page document twice
		assertEquals(Arrays.asList(bean.getDocument(), bean.getDocument()), shown.get(1));
	}

	@Test
	public void aPathWidthWithADecimalCommaIsApplied() throws Exception {
		open();
		DecimalFormatSymbols symbols = TextAnnotationEditor.decimalFormat.getDecimalFormatSymbols();
		// the width list writes its numbers as the user's language does: a German user's 1,5
		TextAnnotationEditor.decimalFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.GERMANY));
		try {
			// the properties dialog is modal: the menu item is clicked as a later event
			SwingUtilities.invokeLater(() -> {
				try {
					menuItem("properties", items(bean.getDocument().getPage(0)).get(0)).doClick();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			final JDialog properties = dialog();
			onEdt(() -> {
				find(properties, NumericComboBox.class, c -> true).setSelectedItem("1,5");
				properties.getRootPane().getDefaultButton().doClick();
			});
			// the path is changed once the dialog has closed
			onEdt(() -> {});
		} finally {
			TextAnnotationEditor.decimalFormat.setDecimalFormatSymbols(symbols);
		}
		boolean width = false;
		for (com.solvalio.pdf.content.operators.Operation op : bean.getDocument().getPage(0).getPDFGraphicsOperators(true)) {
			com.solvalio.pdf.objects.ContentWriter w = new com.solvalio.pdf.objects.ContentWriter();
			op.write(w);
			width |= new String(w.toBytes(), "ISO-8859-1").trim().equals("1.5 w");
		}
		assertTrue("the line width is set", width);
	}
}
