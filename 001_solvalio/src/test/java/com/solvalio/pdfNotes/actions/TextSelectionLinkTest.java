package com.solvalio.pdfNotes.actions;

import static org.junit.Assert.assertEquals;

import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdfNotes.NotesMarkupStyleTest;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.dialogs.LinkPropertiesDialog;
import com.solvalio.pdfNotes.settings.LinkTool;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A link made from selected text in the notes bean (needs a display: run under xvfb-run): text
 * selected with the mouse, "Create link" in its menu, the link dialog set to go to page 2; a click
 * on the link shows page 2, and the saved file has the link.
 */
public class TextSelectionLinkTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PDFNotesBean bean;
	private JFrame frame;

	/**
	 * Writes a two-page PDF by hand. Both pages share content stream 4, so they show the same
	 * text, and both pages use Helvetica as /F1. Byte offsets are counted in characters, which
	 * holds because ISO-8859-1 writes one byte per character.
	 */
	private static byte[] twoPages(String text) {
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R 5 0 R] /Count 2 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 300] /Contents 4 0 R /Resources << /Font << /F1 6 0 R >> >> >>",
				text,
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 300] /Contents 4 0 R /Resources << /Font << /F1 6 0 R >> >> >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 7\n0000000000 65535 f \n");
		for (int i = 0; i < objs.length; i++) {
			// The offset is taken before the object is appended, so it points at the object's "n 0
			// obj" line.
			xref.append(String.format("%010d 00000 n \n", sb.length()));
			// Object 4 is the content stream, and its /Length is the text's length in bytes.
			String o = i == 3 ? "<< /Length " + objs[i].length() + " >>\nstream\n" + objs[i] + "\nendstream" : objs[i];
			sb.append(i + 1).append(" 0 obj\n").append(o).append("\nendobj\n");
		}
		int start = sb.length();
		// /Size 7 counts the six objects plus the free entry 0.
		sb.append(xref).append("trailer\n<< /Size 7 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	private Point onPage(double x, double y) throws Exception {
		Point[] p = new Point[1];
		SwingUtilities.invokeAndWait(() -> {
			Point o = ((Component) bean.getPageView(1)).getLocationOnScreen();
			// getScale2D is a percentage: at 150 one page unit takes 1.5 screen pixels. The cast
			// to int truncates.
			double s = bean.getScale2D() / 100.0;
			p[0] = new Point(o.x + (int) (x * s), o.y + (int) (y * s));
		});
		return p[0];
	}

	private void open(File file) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame();
			bean = new PDFNotesBean();
			frame.add(bean);
			frame.setBounds(0, 0, 1000, 800);
			frame.setVisible(true);
			try {
				bean.loadDocument(file.getPath());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Puts the bean in text selection mode, so the drag selects text.
			bean.startTextSelection();
		});
	}

	/** Drags the text tool over the page from one point to another (page units, y down from the page top). */
	private Robot select(double x1, double y1, double x2, double y2) throws Exception {
		Robot robot = new Robot();
		// A 40 ms pause between robot events, and half a second before the drag, give the frame
		// time to show and paint.
		robot.setAutoDelay(40);
		robot.waitForIdle();
		Thread.sleep(500);
		NotesMarkupStyleTest.drag(robot, onPage(x1, y1), onPage(x2, y2));
		return robot;
	}

	@Test
	public void copyTableOfSelectedTextPutsALineOfItARow() throws Exception {
		File file = tmp.newFile("table.pdf");
		Files.write(file.toPath(), twoPages("BT /F1 24 Tf 40 200 Td (Fruit     Price) Tj 0 -40 Td (Apples     12) Tj ET"));
		open(file);
		// the lines, y down from the page top: about 82 to 106 and 122 to 146
		select(36, 90, 300, 136);
		SwingUtilities.invokeAndWait(() -> bean.getPageViewPanel().getTextSelectionContextMenuNotes().getCopyTableMenuItem().doClick());
		String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		// The words of a line become tab-separated cells and the lines become rows. Trimming and
		// turning CRLF into LF keep the check independent of the platform's line ends.
		assertEquals("Fruit\tPrice\nApples\t12", copied.trim().replace("\r\n", "\n"));
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	@Test
	public void linkFromSelectedTextGoesToItsPage() throws Exception {
		File file = tmp.newFile("text.pdf");
		Files.write(file.toPath(), twoPages("BT /F1 24 Tf 40 200 Td (Go to page two) Tj ET"));
		// This static setting is shared with other tests, so it is set back to false at the end.
		LinkTool.setShowPropDialog(true);
		open(file);
		Robot robot = select(36, 90, 215, 96);
		assertEquals("Go to page two", bean.getSelectedText().getText());


		// invokeLater lets the test thread go on and look for the dialog while the click runs on
		// the event thread.
		SwingUtilities.invokeLater(() -> bean.getPageViewPanel().getTextSelectionContextMenuNotes().getCreateLinkMenuItem().doClick());
		LinkPropertiesDialog dialog = null;
		// Looks for up to 50 × 100 ms = 5 s for a showing link dialog.
		for (int i = 0; i < 50 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof LinkPropertiesDialog && w.isShowing())
					dialog = (LinkPropertiesDialog) w;
		}
		LinkPropertiesDialog d = dialog;
		SwingUtilities.invokeAndWait(() -> {
			d.pageRadio().doClick();
			// The field takes the page number 2; the saved action names it by index 1.
			d.pageField().setValue(2);
			d.saveButton().doClick();
		});
		robot.waitForIdle();
		Annotation2 link = (Annotation2) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
		assertEquals("Link", link.getSubtype());

		// A point inside the selected text, which spans x 36 to 215 and y 90 to 96.
		Point on = onPage(100, 93);
		robot.mouseMove(on.x, on.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		Thread.sleep(300);
		// getPageNumber counts from 1.
		assertEquals(2, bean.getPageNumber());

		File saved = tmp.newFile("linked.pdf");
		bean.getMutableDocument().saveDocument(saved.getPath());
		// Reopening the saved file shows that the link and its action were written, not just held
		// in memory.
		Annotation2 reopened = (Annotation2) new PDFDocument(saved.getPath(), null).getPage(0).getAnnotations().get(0);
		assertEquals("Link", reopened.getSubtype());
		assertEquals(1, ((GotoPageAction) reopened.getActions().get(0)).getPage().getPageIndex());
		LinkTool.setShowPropDialog(false);
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}
}
