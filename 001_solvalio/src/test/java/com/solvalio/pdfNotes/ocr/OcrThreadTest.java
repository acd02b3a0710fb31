package com.solvalio.pdfNotes.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The OCR job: Tesseract reads a page made of an image of typed words and the words become the
 * page's invisible text, in their place also on a page shown turned; a page that already holds
 * invisible text is skipped with a warning (needs a display and the tesseract program with English:
 * run under xvfb-run).
 */
public class OcrThreadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A page made of an image of typed words; sideways, the image is stored turned, shown upright by /Rotate 90. */
	private PDFDocument scan(boolean sideways) throws Exception {
		// The sideways image is 792 wide and 612 high. After translate then rotate, a point drawn
		// at (x, y) lands at (y, 612 − x), so each line runs upward.
		BufferedImage scan = sideways ? new BufferedImage(792, 612, BufferedImage.TYPE_INT_RGB)
				: new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scan.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, scan.getWidth(), scan.getHeight());
		if (sideways) {
			g.translate(0, 612);
			g.rotate(-Math.PI / 2);
		}
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SERIF, Font.PLAIN, 28));
		g.drawString("The quick brown fox jumps", 60, 150);
		g.drawString("over the lazy dog.", 60, 200);
		g.dispose();
		File png = tmp.newFile();
		ImageIO.write(scan, "png", png);
		PDFDocument made = new PDFDocument();
		made.appendPNGAsPage(png.getPath());
		if (sideways) {
			// /Rotate 90 makes the sideways image show upright.
			made.getPage(0).setPageRotation(90);
		}
		File pdf = tmp.newFile();
		made.saveDocument(pdf.getPath());
		// Reopened from the saved file, so the document has a source path for the OCR job.
		return new PDFDocument(pdf.getPath(), null);
	}

	private static void ocr(PDFDocument doc) throws Exception {
		// Pages are numbered from 1, and the result is written to the same path it is read from.
		OcrThread ocr = new OcrThread(doc, null, Arrays.asList(1), doc.getPDFSource().getPath(), doc.getPDFSource().getPath());
		ocr.start();
		// Waits up to 120 s for the job. The empty invokeAndWait then lets events the job queued
		// on the event thread run before the checks.
		ocr.join(120000);
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	@Test
	public void aScannedPageGetsItsWordsAsInvisibleText() throws Exception {
		PDFDocument doc = scan(false);
		PDFPage page = doc.getPage(0);
		assertFalse(page.getText().contains("quick"));
		BufferedImage before = page.getImage(72);

		ocr(doc);

		String text = page.getText().replaceAll("\\s+", " ");
		assertTrue(text, text.contains("The quick brown fox jumps over the"));
		assertTrue(text, text.contains("lazy dog"));
		assertTrue(page.containsInvisibleText());
		// the words' band looks as before (the demo mark goes above it)
		BufferedImage after = page.getImage(72);
		// Rows 100 to 259 hold both lines, drawn at baselines 150 and 200 in a 28-point font. At
		// 72 dpi a pixel is a point, so the 612 columns span the page.
		for (int y = 100; y < 260; y++) {
			for (int x = 0; x < 612; x++) {
				assertEquals(x + "," + y, before.getRGB(x, y), after.getRGB(x, y));
			}
		}
	}

	@Test
	public void aPageShownTurnedGetsItsWordsAtTheirSize() throws Exception {
		PDFDocument doc = scan(true);
		ocr(doc);
		// "quick" runs down the stored page, about as long as drawn (77 points) and a line high
		Rectangle2D quick = doc.getPage(0).findText("quick", true, false).get(0).getPDFSelectionShape().getBounds2D();
		// Height and width are swapped against upright text because the word runs down the stored
		// page.
		assertEquals(77, quick.getHeight(), 6);
		assertEquals(27, quick.getWidth(), 4);
	}

	@Test
	public void aPageWithInvisibleTextIsSkippedWithAWarning() throws Exception {
		PDFDocument doc = new PDFDocument();
		doc.appendNewPage(612, 792);
		PDFPage page = doc.getPage(0);
		// The true flag inserts the words as invisible text, so the page already holds some before
		// the job runs.
		page.insert_hOCR("<html><body><div class='ocr_page' title='bbox 0 0 612 792'><span class='ocr_line' title='bbox 60 120 300 150'>"
				+ "<span class='ocrx_word' title='bbox 60 120 160 150'>Already</span> <span class='ocrx_word' title='bbox 170 120 300 150'>read</span>"
				+ "</span></div></body></html>", true);
		String text = page.getText();

		OcrThread ocr = new OcrThread(doc, null, Arrays.asList(1), "scan.pdf", "scan.pdf");
		ocr.start();
		ocr.join(60000);

		JOptionPane warning = null;
		// Looks for up to 10 s for a visible dialog whose first component is an option pane, and
		// closes it on the event thread.
		for (int i = 0; i < 100 && warning == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w.isVisible() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					warning = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					final Window shown = w;
					SwingUtilities.invokeLater(() -> shown.dispose());
				}
			}
		}
		assertEquals("Some pages not processed due to invisible text\nPage 1 contains invisible text... not processed\n",
				warning.getMessage());
		// The page's text is unchanged because the page was skipped.
		assertEquals(text, page.getText());
	}
}
