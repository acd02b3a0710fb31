/*
 * Tests PDFOptimizer's optimize and audit methods on PDFs built in memory. makePdf saves two pages
 * that show the same picture through two separate image objects, plus a random stream that nothing
 * refers to, recognised later by its length JUNK_LENGTH. The optimize test turns on duplicate
 * merging, removal of unused objects and an image handler. It then checks the reported sizes and
 * counts, and reopens the output to inspect the objects. The audit tests check how image bytes are
 * counted, including a soft mask, and the last test flattens a hidden layer and checks the
 * rendered page.
 */
package com.solvalio.pdfOptimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.Layer;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.settings.ImageCompression;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.PdfGraphicsFactory;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import org.junit.Test;

public class PDFOptimizerTest {
	/**
	 * Also a marker: a stream in the output whose raw data is exactly this long is the
	 * unreferenced one.
	 */
	private static final int JUNK_LENGTH = 20000;

	/**
	 * Two pages, each drawing its own copy of one 300 x 300 RGB image (Flate), and a stream that
	 * nothing refers to. Returns the stored length of one image.
	 */
	private static int makePdf(File file) throws Exception {
		// The fixed seed makes the picture and the junk bytes the same on every run. Red follows
		// x, green follows y and blue is random from 0 to 63; at x = 150, red is 150 * 255 / 300 =
		// 127.
		Random rnd = new Random(1);
		BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 300; y++)
			for (int x = 0; x < 300; x++)
				img.setRGB(x, y, ((x * 255 / 300) << 16) | ((y * 255 / 300) << 8) | rnd.nextInt(64));
		PDFDocument doc = new PDFDocument();
		for (int i = 0; i < 2; i++)
			doc.appendNewPage(300, 300).drawImage(img, 0, 0, 300, 300, null, null, new ImageCompression(4, 1f));
		ObjectStore store = PDFDocumentAccess.getObjectStore(doc);
		// Page index 1 is the second page; its first XObject entry is the drawn image.
		PdfDictionary xobjects = xobjects(doc, 1);
		String name = xobjects.keys().nextElement();
		PdfStream image = (PdfStream) xobjects.get(name);
		// A copy is added as a new object and the second page's entry is pointed at it, so the
		// saved file holds two image objects with the same content, which the merge must find.
		xobjects.put(name, store.addObject(image.copy()));
		PdfStream junk = new PdfStream();
		byte[] bytes = new byte[JUNK_LENGTH];
		rnd.nextBytes(bytes);
		junk.setRawData(bytes);
		// Stored but referenced from nowhere, so removing unused objects has to drop it.
		store.addObject(junk);
		doc.saveDocument(file.getPath());
		// The raw, still-encoded length of the image stream, which the audit test uses as the
		// expected size of one image.
		return image.getRawData().length;
	}

	private static PdfDictionary xobjects(PDFDocument doc, int page) throws Exception {
		// There are no checks: a page without /Resources or /XObject ends in an exception.
		PdfDictionary resources = (PdfDictionary) PdfGraphicsFactory.getPageDictionary(doc.getPage(page)).get("Resources");
		return (PdfDictionary) resources.get("XObject");
	}

	/**
	 * Returns the first result whose description equals key, or null; calling key.equals means a
	 * result with a null description does not throw.
	 */
	private static OptimizeResult find(Iterable<OptimizeResult> results, String key) {
		for (OptimizeResult r : results)
			if (key.equals(r.getDescription()))
				return r;
		return null;
	}

	@Test
	public void optimizeRecompressesMergesAndDropsUnusedObjects() throws Exception {
		File in = File.createTempFile("opt-in", ".pdf");
		File out = File.createTempFile("opt-out", ".pdf");
		in.deleteOnExit();
		out.deleteOnExit();
		makePdf(in);

		OptSettings settings = new OptSettings();
		settings.setMergeDuplicateImages(true);
		settings.setDiscardUnusedResources(true);
		// The handler returns an ImageOutput for each image, built from that image's width and
		// height; the output image is then expected to use DCTDecode.
		settings.setImageHandler(image -> new ImageOutput(1, 0.5f, 0, image.pdfImage.getWidth(), image.pdfImage.getHeight(), true));
		PDFOptimizer optimizer = new PDFOptimizer(in.getPath(), null);
		OptimizeResults results = optimizer.optimize(settings, out.getPath());
		optimizer.close();

		// The reported sizes must equal the real lengths of the input and output files.
		assertEquals(in.length(), results.getOriginalBytes());
		assertEquals(out.length(), results.getNewBytes());
		// The output must be under a tenth of the input, and the message shows both sizes.
		assertTrue(results.getNewBytes() + " of " + results.getOriginalBytes(), results.getNewBytes() * 10 < results.getOriginalBytes());
		assertEquals(1, find(results.getResults(), "DuplicateImagesMerged").getCount());
		OptimizeResult color = find(results.getResults(), "ColorImages");
		assertNotNull(color);
		assertEquals(1, color.getCount());

		PDFDocument doc = new PDFDocument(out.getPath(), null);
		assertEquals(2, doc.getPageCount());
		// getRaw returns the unresolved entries, so the comparison is between references: equal
		// means both pages now use one merged object.
		PdfObject first = xobjects(doc, 0).getRaw(xobjects(doc, 0).keys().nextElement());
		PdfObject second = xobjects(doc, 1).getRaw(xobjects(doc, 1).keys().nextElement());
		assertEquals(first, second);
		assertTrue(((PdfStream) first.resolve()).get("Filter").nameEquals("DCTDecode"));
		ObjectStore store = PDFDocumentAccess.getObjectStore(doc);
		// Walks every entry of the output's cross-reference table and resolves it, checking that
		// no stream of JUNK_LENGTH bytes survived.
		for (PdfReference ref : store.getXRefTable().keySet()) {
			PdfObject obj = store.resolve(ref);
			assertFalse(obj instanceof PdfStream && ((PdfStream) obj).getRawData().length == JUNK_LENGTH);
		}
		doc.close();
	}

	@Test
	public void auditCountsTheBytesOfEachImage() throws Exception {
		File in = File.createTempFile("audit-in", ".pdf");
		in.deleteOnExit();
		int imageLength = makePdf(in);

		PDFOptimizer optimizer = new PDFOptimizer(in.getPath(), null);
		AuditResults audit = optimizer.audit();
		optimizer.close();

		assertEquals(in.length(), audit.getFileSize());
		AuditResult images = null;
		long total = 0;
		// Totals every top-level result so it can be checked against the file size.
		for (AuditResult r : audit.getResults()) {
			total += r.getBytes();
			if (r.getDescription().equals("Images"))
				images = r;
		}
		assertNotNull(images);
		// The audit runs on the unoptimised file, so both identical images are counted.
		assertEquals(2, images.getCount());
		assertEquals("ColorImages", images.getChildren().get(0).getDescription());
		// each image object is its stream plus its dictionary and the obj/endobj lines
		assertTrue(images.getBytes() + " for " + imageLength, images.getBytes() >= 2L * imageLength && images.getBytes() < 2L * imageLength + 1000);
		// The categories must not count more bytes than the file holds.
		assertTrue(total <= audit.getFileSize());
	}

	@Test
	public void auditChargesASoftMaskToItsImage() throws Exception {
		File in = File.createTempFile("audit-mask", ".pdf");
		in.deleteOnExit();
		PDFDocument doc = new PDFDocument();
		doc.appendNewPage(100, 100).drawImage(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), 0, 0, 100, 100, null, null, new ImageCompression(4, 1f));
		// The image drawn from a blank 100 x 100 picture; its stream is copied to make the mask.
		PdfStream image = (PdfStream) xobjects(doc, 0).get(xobjects(doc, 0).keys().nextElement());
		PdfStream mask = (PdfStream) image.copy();
		mask.remove("Filter");
		mask.put("ColorSpace", new PdfName("DeviceGray"));
		byte[] alpha = new byte[100 * 100];
		new Random(2).nextBytes(alpha);
		// The mask loses its filter, becomes DeviceGray and holds 10000 random bytes (100 × 100).
		mask.setRawData(alpha);
		image.put("SMask", PDFDocumentAccess.getObjectStore(doc).addObject(mask));
		doc.saveDocument(in.getPath());

		PDFOptimizer optimizer = new PDFOptimizer(in.getPath(), null);
		AuditResults audit = optimizer.audit();
		optimizer.close();
		long bytes = 0;
		for (AuditResult r : audit.getResults())
			if (r.getDescription().equals("Images"))
				bytes = r.getBytes();
		// The Images total must exceed the mask's own data, so the mask has to be counted with its
		// image.
		assertTrue(bytes + " for " + alpha.length, bytes > alpha.length);
	}

	@Test
	public void flattenLayersRemovesTheContentOfAHiddenLayer() throws Exception {
		File in = File.createTempFile("layers-in", ".pdf");
		File out = File.createTempFile("layers-out", ".pdf");
		in.deleteOnExit();
		out.deleteOnExit();
		PDFDocument doc = new PDFDocument();
		Layer hidden = doc.addLayer("Hidden", 0);
		// The red square is drawn only into the layer named Hidden.
		Graphics2D g = doc.appendNewPage(200, 200).createGraphics(hidden);
		g.setColor(Color.RED);
		g.fillRect(0, 0, 100, 100);
		g.dispose();
		doc.saveDocument(in.getPath());

		OptSettings settings = new OptSettings();
		settings.setFlattenLayers(true);
		PDFOptimizer optimizer = new PDFOptimizer(in.getPath(), null);
		optimizer.optimize(settings, out.getPath());
		optimizer.close();

		PDFDocument result = new PDFDocument(out.getPath(), null);
		assertEquals(0, result.getLayerCount());
		// After flattening, the document has no layers, and the page rendered at 72 must be white
		// at (50, 50), inside the square, so the hidden content is gone. Only the RGB bits are
		// compared.
		assertEquals(0xffffff, result.getPage(0).getImage(72).getRGB(50, 50) & 0xffffff);
		result.close();
	}
}
