package com.solvalio.pdfProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdf.TextSelection;
import com.solvalio.pdf.settings.ImageCompression;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

import org.junit.Test;

/**
 * Redaction as the editor applies it: text marked by its quadrilaterals and an area marked by a
 * rectangle are removed from the page, and the saved file holds neither.
 */
public class RedactionApplyTest {

	private static byte[] save(PDFDocument doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		return out.toByteArray();
	}

	/** The file's bytes with its Flate streams decoded. */
	private static String decoded(byte[] pdf) throws Exception {
		String raw = new String(pdf, StandardCharsets.ISO_8859_1);
		StringBuilder all = new StringBuilder(raw);
		// The lookbehind skips "endstream". The line break after "stream" is part of the match, so
		// the data starts right after it.
		Matcher m = Pattern.compile("(?<!end)stream\r?\n").matcher(raw);
		while (m.find()) {
			// Takes everything up to the next endstream. A line break before it is passed along
			// too; the inflater stops at the end of the compressed data.
			int end = raw.indexOf("endstream", m.end());
			// ISO-8859-1 maps each byte to one char and back, so binary data survives the round
			// trip.
			byte[] data = raw.substring(m.end(), end).getBytes(StandardCharsets.ISO_8859_1);
			try {
				all.append(new String(new InflaterInputStream(new ByteArrayInputStream(data)).readAllBytes(), StandardCharsets.ISO_8859_1));
			} catch (Exception notFlate) {
				// stored as it is
			}
		}
		return all.toString();
	}

	@Test
	public void markedTextAndAreaAreGoneFromTheSavedFile() throws Exception {
		PDFDocument made = new PDFDocument();
		PDFPage p = made.appendNewPage(300, 300);
		Font helvetica = new Font("Helvetica", Font.PLAIN, 20);
		p.drawText("Keep this", helvetica, Color.BLACK, 20, 50, null);
		p.drawText("Secret words", helvetica, Color.BLACK, 20, 150, null);
		p.drawText("Hidden area", helvetica, Color.BLACK, 20, 200, null);
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(save(made)), null);
		PDFPage page = doc.getPage(0);
		DocumentResourceManager rm = (DocumentResourceManager) doc.getResourceManager();

		// "Secret words" stands on the baseline y 150 of PDF space, "Hidden area" on y 100
		Point2D[] quad = { new Point2D.Double(20, 145), new Point2D.Double(140, 145), new Point2D.Double(20, 165),
				new Point2D.Double(140, 165) };
		page.addAnnotation(new StatusAnnotation(rm, Collections.singletonList(quad)));
		// Covers y 95 to 120, around baseline 100 of "Hidden area".
		page.addAnnotation(new StatusAnnotation(rm, new Rectangle2D.Double(10, 95, 200, 25)));
		assertTrue(page.applyRedactionAnnotations());

		byte[] saved = save(doc);
		String text = new PDFDocument(new ByteArrayInputStream(saved), null).getPage(0).getText();
		assertTrue(text, text.contains("Keep this"));
		assertFalse(text, text.contains("Secret"));
		assertFalse(text, text.contains("Hidden"));
		// Checks the raw and decoded bytes, so the text must be gone from the file, not just from
		// extraction.
		String file = decoded(saved);
		assertTrue(file.contains("Keep this"));
		assertFalse("the former page content stays in the file", file.contains("Secret words"));
		assertFalse(file.contains("Hidden area"));
	}

	@Test
	public void thePagesTextIsReadWhileRedactionChangesItsOperators() throws Exception {
		PDFDocument made = new PDFDocument();
		made.appendNewPage(300, 300).drawText("Keep this", new Font("Helvetica", Font.PLAIN, 20), Color.BLACK, 20, 50, null);
		PDFPage page = new PDFDocument(new ByteArrayInputStream(save(made)), null).getPage(0);
		List<Operation> ops = page.getPDFGraphicsOperators(true);
		// stands for an apply on another thread that changes the list while the text is read
		ops.add(0, new Operation() {
			// Each apply grows the list by one, so reading the text must not rely on the list
			// keeping its size while it runs.
			public void apply(RenderContext g) { ops.add(ops.get(ops.size() - 1)); }
			public void write(ContentWriter w) { }
			public Operation copy() { return this; }
			public String getOperator() { return "n"; }
		});
		assertTrue(page.getText().contains("Keep this"));
	}

	@Test
	public void areaTakesThePathsAndImageUnderItNotTheirMirror() throws Exception {
		PDFDocument made = new PDFDocument();
		PDFPage p = made.appendNewPage(300, 300);
		BufferedImage green = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = green.createGraphics();
		g.setColor(Color.GREEN);
		g.fillRect(0, 0, 10, 10);
		// The image covers 200 to 260 and 210 to 270, y down, which is y 30 to 90 in PDF space,
		// inside the marked area.
		p.drawImage(green, 200, 210, 60, 60, null, null, new ImageCompression(4, 1f)); // page space, y down
		// Blue covers PDF y 30 to 90, inside the mark. The red square (y down 30 to 90) lies at
		// PDF y 210 to 270, outside it.
		p.fillShape(new Rectangle2D.Double(0, 0, 60, 60), Color.BLUE, 120, 210, null);
		p.fillShape(new Rectangle2D.Double(0, 0, 60, 60), Color.RED, 120, 30, null); // the mirror of the blue one
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(save(made)), null);
		// the lower part of the page in PDF space (y 20 to 100), over the image and the blue square
		doc.getPage(0).addAnnotation(new StatusAnnotation((DocumentResourceManager) doc.getResourceManager(), new Rectangle2D.Double(100, 20, 180, 80)));
		assertTrue(doc.getPage(0).applyRedactionAnnotations());

		// At 72 dpi one pixel is one unit, y down. (150, 60) is in red, (150, 240) in blue and
		// (250, 240) in the image.
		BufferedImage shown = new PDFDocument(new ByteArrayInputStream(save(doc)), null).getPage(0).getImage(72);
		assertEquals(Color.RED.getRGB(), shown.getRGB(150, 60));
		assertNotEquals(Color.BLUE.getRGB(), shown.getRGB(150, 240));
		assertNotEquals(Color.GREEN.getRGB(), shown.getRGB(250, 240));
	}

	@Test
	public void fontTakenBeforeRedactionsAreAppliedIsSavedWithTextSetAfter() throws Exception {
		PDFDocument made = new PDFDocument();
		made.appendNewPage(300, 300).drawText("Secret words", new Font("Helvetica", Font.PLAIN, 20), Color.BLACK, 20, 150, null);
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(save(made)), null);
		DocumentResourceManager rm = (DocumentResourceManager) doc.getResourceManager();
		// as the redaction tool takes its overlay font
		rm.getFontCache().getStandardFont(FontEmbedder.getStandardFontCode("Helvetica"), "WinAnsiEncoding");
		PDFPage page = doc.getPage(0);
		// Covers y 140 to 170, around baseline 150.
		page.addAnnotation(new StatusAnnotation(rm, new Rectangle2D.Double(10, 140, 200, 30)));
		assertTrue(page.applyRedactionAnnotations());

		// This text uses the font fetched before the apply, so the saved file must still hold that
		// font.
		page.drawText("Written after", new Font("Helvetica", Font.PLAIN, 20), Color.BLACK, 20, 50, null);
		String text = new PDFDocument(new ByteArrayInputStream(save(doc)), null).getPage(0).getText();
		assertTrue(text, text.contains("Written after"));
		assertFalse(text, text.contains("Secret"));
	}

	@Test
	public void textMarkedByDraggingIsHitAcrossItsWholeHeight() throws Exception {
		PDFDocument made = new PDFDocument();
		made.appendNewPage(300, 300).drawText("Secret words", new Font("Helvetica", Font.PLAIN, 20), Color.BLACK, 20, 150, null);
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(save(made)), null);
		PDFPage page = doc.getPage(0);
		// as the redaction tool marks a drag over the text: the text model's selection, in view space
		TextSelection drag = page.getTextModel().selectRange(new Point2D.Double(22, 145), new Point2D.Double(135, 145));
		StatusAnnotation mark = new StatusAnnotation((DocumentResourceManager) doc.getResourceManager(), drag.getPDFQuadrilaterals());
		page.addAnnotation(mark);
		// The assertion tests a point a quarter width left of centre against the shape itself, not
		// only its bounds.
		Rectangle2D box = mark.getHitShape().getBounds2D();
		// the middle of the marked text, where a right click opens the redaction's menu
		assertTrue(box.toString(), mark.getHitShape().contains(box.getCenterX() - box.getWidth() / 4, box.getCenterY()));
	}

	@Test
	public void overlayTextOfTheSettingsIsWrittenOverTheRedactedArea() throws Exception {
		PDFDocument made = new PDFDocument();
		made.appendNewPage(300, 300).drawText("Secret words", new Font("Helvetica", Font.PLAIN, 20), Color.BLACK, 20, 150, null);
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(save(made)), null);
		StatusAnnotation mark = new StatusAnnotation((DocumentResourceManager) doc.getResourceManager(), new Rectangle2D.Double(10, 140, 200, 30));
		mark.setInternalColor(Color.BLACK);
		// The overlay is written as real text, so getText finds it in place of the redacted words.
		mark.setOverlayText("REDACTED");
		mark.setOverlayTextColor(Color.WHITE);
		doc.getPage(0).addAnnotation(mark);
		assertTrue(doc.getPage(0).applyRedactionAnnotations());

		String text = new PDFDocument(new ByteArrayInputStream(save(doc)), null).getPage(0).getText();
		assertTrue(text, text.contains("REDACTED"));
		assertFalse(text, text.contains("Secret"));
	}

	@Test
	public void pageDrawnWhileRedactionsAreAppliedDrawsWithoutError() throws Exception {
		PDFDocument made = new PDFDocument();
		PDFPage p = made.appendNewPage(300, 300);
		// 100 lines of 3 pt text, 2.8 apart, with baselines from 10 to 287.2 (y down).
		for (int i = 0; i < 100; i++)
			p.drawText("Line " + i, new Font("Helvetica", Font.PLAIN, 3), Color.BLACK, 20, 10 + 2.8 * i, null);
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(save(made)), null);
		final PDFPage page = doc.getPage(0);
		for (int i = 0; i < 100; i += 2) {
			// Every second line. Line i has PDF baseline 290 - 2.8i, and the mark covers 289 -
			// 2.8i to 290 - 2.8i, touching it. That makes 50 marks.
			StatusAnnotation mark = new StatusAnnotation((DocumentResourceManager) doc.getResourceManager(), new Rectangle2D.Double(10, 289 - 2.8 * i, 100, 1));
			mark.setInternalColor(Color.BLACK); // each one burnt in adds its box to the content
			page.addAnnotation(mark);
		}
		final List<Throwable> logged = new CopyOnWriteArrayList<Throwable>();
		Handler errors = new Handler() {
			public void publish(LogRecord r) {
				if (r.getThrown() != null)
					logged.add(r.getThrown());
			}
			public void flush() {
			}
			public void close() {
			}
		};
		// Collects errors the library logs under "com.solvalio" as well as those thrown.
		Logger.getLogger("com.solvalio").addHandler(errors);
		final boolean[] done = { false };
		// as the viewer's render task draws the page that "Apply all redactions" changes on its own thread
		Thread render = new Thread(() -> {
			// Renders over and over until the apply has returned.
			while (!done[0])
				try {
					page.getImage(72);
				} catch (Exception e) {
					logged.add(e);
				}
		});
		render.start();
		try {
			assertTrue(page.applyRedactionAnnotations());
		} finally {
			// Set in finally, so the render loop ends even when the apply fails.
			done[0] = true;
			// Joins before the check, so nothing is added to logged after it is read.
			render.join();
			Logger.getLogger("com.solvalio").removeHandler(errors);
		}
		assertTrue(logged.toString(), logged.isEmpty());
	}
}
