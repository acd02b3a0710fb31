package com.solvalio.pdfProcess;

import static com.solvalio.pdfProcess.PDFDocumentTest.onePage;
import static com.solvalio.pdfProcess.PDFDocumentTest.open;
import static com.solvalio.pdfProcess.PDFDocumentTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.Bookmark;
import com.solvalio.pdf.TIFFOptions;
import com.solvalio.pdf.TextToPDFSettings;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfStream;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Pages out as images, images and text in as pages, linearized saving, and the document parts a
 * save keeps (bookmarks, page labels, attachments, moved pages).
 */
public class PDFDocumentOutputTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void pageImagesComeOutInEachFormat() throws Exception {
		PDFPage page = open(onePage(300), null).getPage(0);
		for (String format : new String[] { "PNG", "JPEG", "GIF", "TIFF" }) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (format.equals("PNG")) {
				page.savePageAsPNG(out, 144);
			} else if (format.equals("JPEG")) {
				page.savePageAsJPEG(out, 144, 0.8f);
			} else if (format.equals("GIF")) {
				page.savePageAsGIF(out, 144);
			} else {
				page.savePageAsTIFF(out, 144, "PackBits");
			}
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
			// 144 dpi is twice 72, so the 300 x 200 pt page comes out at 600 x 400 pixels.
			assertEquals(format, 600, image.getWidth());
			assertEquals(format, 400, image.getHeight());
		}
		ByteArrayOutputStream tiff = new ByteArrayOutputStream();
		open(onePage(300), null).saveDocumentAsTIFF(tiff, new TIFFOptions(72, "PackBits"));
		// At 72 dpi one pixel is one point, so the TIFF is 300 wide.
		assertEquals(300, ImageIO.read(new ByteArrayInputStream(tiff.toByteArray())).getWidth());
	}

	@Test
	public void imagesAndTextBecomePages() throws Exception {
		BufferedImage red = new BufferedImage(100, 80, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = red.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 100, 80);
		g.dispose();
		File png = tmp.newFile("red.png");
		ImageIO.write(red, "png", png);
		File text = tmp.newFile("lines.txt");
		try (FileWriter w = new FileWriter(text, StandardCharsets.UTF_8)) {
			for (int i = 0; i < 120; i++) {
				w.write("Line " + i + " of plain text\n");
			}
		}
		PDFDocument doc = new PDFDocument();
		doc.appendPNGAsPage(png.getPath());
		doc.appendTextAsPages(text.getPath(), new TextToPDFSettings());
		PDFDocument saved = open(save(doc), null);
		assertTrue(saved.getPageCount() > 2);
		BufferedImage page = saved.getPage(0).getImage(72);
		// The image becomes a page of its own size, 100 pixels wide at 72 dpi, and filled opaque
		// red (0xffff0000).
		assertEquals(100, page.getWidth());
		assertEquals(0xffff0000, page.getRGB(10, 40));
		assertEquals(1, saved.getPage(saved.getPageCount() - 1).findText("119", true, true).size());
	}

	@Test
	public void linearizedCopyReadsBack() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		open(onePage(300), null).saveDocumentLinearized(out);
		// The linearization dictionary must be within the first 1024 bytes.
		String head = new String(out.toByteArray(), 0, 1024, StandardCharsets.ISO_8859_1);
		assertTrue(head.contains("/Linearized"));
		PDFPage page = open(out.toByteArray(), null).getPage(0);
		assertEquals(1, page.findText("Alpha", true, true).size());
		// each content stream (the demo marks' too) names the filter its data is compressed with
		PdfArray contents = (PdfArray) page.getPageDictionary2().get("Contents");
		for (int i = 0; i < contents.size(); i++) {
			for (byte b : ((PdfStream) contents.getResolved(i)).getDecodedData()) {
				// Decoded content is text, so a byte below tab means the data was never
				// decompressed.
				assertTrue("content " + i + " is still compressed", b >= '\t');
			}
		}
	}

	@Test
	public void bookmarksLabelsAttachmentsAndPageOrderAreSaved() throws Exception {
		PDFDocument doc = open(onePage(300), null);
		doc.appendNewPage(400, 300).drawText("Beta", new Font("Helvetica", Font.PLAIN, 20), Color.BLACK, 20, 50, null);
		// The new page is appended at index 1 and moved to index 0, so "Beta" must be on the first
		// page after saving.
		doc.movePage(1, 0);
		Bookmark root = doc.createRootBookmark();
		root.insertChildBookmark("First", 0);
		// Pages 0 and 1 are labelled in lower-case roman numbers from 1, so page 1 reads "ii".
		doc.setPageLabels(new int[] { 0, 1 }, "r", "", 1);
		File attached = tmp.newFile("note.txt");
		doc.addEmbeddedFile(attached);
		PDFDocument saved = open(save(doc), null);
		assertEquals(1, saved.getPage(0).findText("Beta", true, true).size());
		assertEquals(1, saved.getRootBookmark().getChildCount());
		assertEquals("ii", saved.getPage(1).getPageLabel());
		assertEquals(1, saved.getEmbeddedFiles().size());
		assertNotNull(saved.getEmbeddedFiles().get(0));
	}
}
