package com.solvalio.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvalio.pdf.FontSettings;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.TIFFOptions;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.poi.sl.usermodel.PictureData.PictureType;
import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFAutoShape;
import org.apache.poi.xslf.usermodel.XSLFPictureShape;
import org.apache.poi.xslf.usermodel.XSLFRelation;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.apache.poi.xslf.usermodel.XSLFTextRun;
import org.junit.Test;
import org.openxmlformats.schemas.drawingml.x2006.main.CTBlip;
import org.openxmlformats.schemas.presentationml.x2006.main.CTPicture;

/**
 * A .pptx converts to PDF and TIFF through PowerPointDocument: one page a slide, in the slide's
 * size, with its title, bulleted text, filled shape and picture; text in a font the user's font
 * files have is set in an embedded subset; an empty presentation and a file that is no presentation
 * are refused.
 */
public class PowerPointDocumentTest {

	/**
	 * The image is 200 × 150 pixels: the top 75 rows in one colour, the bottom 75 in the other. At
	 * 72 dpi, a picture anchored at 200 × 150 pt maps one pixel to one point.
	 */
	private static byte[] png(Color top, Color bottom) throws Exception {
		BufferedImage img = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(top);
		g.fillRect(0, 0, 200, 75);
		g.setColor(bottom);
		g.fillRect(0, 75, 200, 75);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static File save(XMLSlideShow show) throws Exception {
		File f = File.createTempFile("slides", ".pptx");
		try (OutputStream out = new FileOutputStream(f)) {
			show.write(out);
		}
		show.close();
		return f;
	}

	/**
	 * Three slides: a title layout, a box of two bulleted paragraphs in different fonts, and a
	 * filled rectangle beside a two-colour picture.
	 */
	private static File deck() throws Exception {
		XMLSlideShow show = new XMLSlideShow();
		XSLFSlide title = show.createSlide(show.getSlideMasters().get(0).getLayout(SlideLayout.TITLE));
		title.getPlaceholder(0).setText("Quarterly Report");
		title.getPlaceholder(1).setText("Made with Apache POI");

		XSLFTextBox box = show.createSlide().createTextBox();
		box.setAnchor(new Rectangle2D.Double(60, 60, 600, 300));
		box.clearText();
		String[][] items = { { "First point", "Times New Roman" }, { "Second point", "Courier New" } };
		for (String[] item : items) {
			XSLFTextParagraph p = box.addNewTextParagraph();
			p.setBullet(true);
			p.setLeftMargin(24.0);
			// A left margin of 24 with an indent of -18 hangs the bullet at 6 pt, 18 pt left of
			// its text.
			p.setIndent(-18.0);
			XSLFTextRun r = p.addNewTextRun();
			r.setText(item[0]);
			r.setFontFamily(item[1]);
			r.setFontSize(24.0);
		}

		XSLFSlide shapes = show.createSlide();
		XSLFAutoShape rect = shapes.createAutoShape();
		rect.setShapeType(ShapeType.RECT);
		rect.setAnchor(new Rectangle2D.Double(60, 80, 250, 150));
		rect.setFillColor(new Color(0xE0, 0x60, 0x20));
		shapes.createPicture(show.addPicture(png(Color.RED, Color.BLUE), PictureType.PNG))
				.setAnchor(new Rectangle2D.Double(400, 300, 200, 150));
		// save() closes the slide show, so the show must not be used after this call.
		return save(show);
	}

	private static PDFDocument pdf(PowerPointDocument doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveAsPDF(out);
		File pdf = File.createTempFile("slides", ".pdf");
		try (OutputStream o = new FileOutputStream(pdf)) {
			o.write(out.toByteArray());
		}
		return new PDFDocument(pdf.getPath(), null);
	}

	/**
	 * Each channel may differ by up to 39, to absorb antialiasing and colour conversion.
	 */
	private static boolean near(Color expected, int rgb) {
		Color c = new Color(rgb);
		return Math.abs(c.getRed() - expected.getRed()) < 40 && Math.abs(c.getGreen() - expected.getGreen()) < 40
				&& Math.abs(c.getBlue() - expected.getBlue()) < 40;
	}

	@Test
	public void convertsAPresentationToPdfAndTiff() throws Exception {
		File pptx = deck();
		PDFDocument pdf = pdf(new PowerPointDocument(new FileInputStream(pptx), new PowerPointConvertOptions()));
		assertEquals(3, pdf.getPageCount());
		// The page takes the slide's size: 720 × 540 pt.
		assertEquals(720, (int) pdf.getPage(0).getMediaBox().getWidth());
		assertEquals(540, (int) pdf.getPage(0).getMediaBox().getHeight());
		// demo mode swaps a few extracted words for a marker
		String title = pdf.getText(0);
		assertTrue(title, title.matches("(?s).*(Quarterly|DEMO) (Report|DEMO)\\s+(Made|DEMO) (with|DEMO) (Apache|DEMO) (POI|DEMO).*"));
		String bullets = pdf.getText(1);
		assertTrue(bullets, bullets.matches("(?s).*(\u2022|DEMO) (First|DEMO) (point|DEMO)\\s+(\u2022|DEMO) (Second|DEMO) (point|DEMO).*"));

		BufferedImage page = pdf.getPage(2).getImage(72);
		// (80, 100) lies inside the rectangle, which spans 60..310 × 80..230.
		assertTrue(near(new Color(0xE0, 0x60, 0x20), page.getRGB(80, 100)));
		// Picture rows 300..375 are the red half and 375..450 the blue half, so (420, 320) should
		// be red and (580, 430) blue.
		assertTrue(near(Color.RED, page.getRGB(420, 320)));
		assertTrue(near(Color.BLUE, page.getRGB(580, 430)));

		File tiff = File.createTempFile("slides", ".tif");
		new PowerPointDocument(pptx.getPath(), null).saveDocumentAsTIFF(tiff.getPath(), new TIFFOptions(50, "LZW"));
		try (ImageInputStream in = ImageIO.createImageInputStream(tiff)) {
			ImageReader reader = ImageIO.getImageReaders(in).next();
			reader.setInput(in);
			// Three slides must give three TIFF images. Passing true makes the reader scan the
			// whole file to count them.
			assertEquals(3, reader.getNumImages(true));
		}
	}

	@Test
	public void textInAFontOfTheUsersFontFilesIsSetInItsEmbeddedSubset() throws Exception {
		XMLSlideShow show = new XMLSlideShow();
		XSLFTextBox box = show.createSlide().createTextBox();
		box.setAnchor(new Rectangle2D.Double(60, 60, 600, 100));
		XSLFTextRun run = box.addNewTextParagraph().addNewTextRun();
		run.setText("Embedded subset text");
		run.setFontFamily("DejaVu Sans");
		File pptx = save(show);
		List<String> dirs = FontSettings.getUserFontDirectories();
		// Font directories are shared static state, so the finally block must restore them for
		// other tests.
		FontSettings.setUserFontDirectories(Collections.singletonList("/usr/share/fonts/truetype/dejavu"));
		try {
			String text = pdf(new PowerPointDocument(pptx.getPath(), null)).getText(0);
			assertTrue(text, text.matches("(?s).*(Embedded|DEMO) (subset|DEMO) (text|DEMO).*"));
		} finally {
			FontSettings.setUserFontDirectories(dirs);
		}
	}

	@Test
	public void aCharacterTheEmbeddedSubsetCannotEncodeIsDrawnInAFallbackFont() throws Exception {
		XMLSlideShow show = new XMLSlideShow();
		XSLFTextBox box = show.createSlide().createTextBox();
		box.setAnchor(new Rectangle2D.Double(60, 60, 600, 100));
		// arrows, the stroked L and the em space are not in the subset's encoding (WinAnsi)
		for (String text : new String[] { "\u2190\u2190\u2190\u2190", "Sans words \u0141\u2003arrow" }) {
			XSLFTextRun run = box.addNewTextParagraph().addNewTextRun();
			run.setText(text);
			run.setFontFamily("DejaVu Sans");
		}
		File pptx = save(show);
		List<String> dirs = FontSettings.getUserFontDirectories();
		FontSettings.setUserFontDirectories(Collections.singletonList("/usr/share/fonts/truetype/dejavu"));
		PDFDocument pdf;
		try {
			// Only the conversion runs under the changed directories. The directories are restored
			// before any assertion can fail.
			pdf = pdf(new PowerPointDocument(pptx.getPath(), null));
		} finally {
			FontSettings.setUserFontDirectories(dirs);
		}
		String text = pdf.getText(0);
		assertTrue(text, text.matches("(?s).*(Sans|DEMO) (words|DEMO) +(arrow|DEMO).*"));
		BufferedImage page = pdf.getPage(0).getImage(72);
		int ink = 0;
		// This region covers the first paragraph of arrows. Enough black ink there shows they were
		// drawn in another font rather than dropped.
		for (int x = 60; x < 140; x++) {
			for (int y = 60; y < 95; y++) {
				ink += near(Color.BLACK, page.getRGB(x, y)) ? 1 : 0;
			}
		}
		assertTrue("arrow pixels: " + ink, ink > 20);
	}

	@Test
	public void anEmptyPresentationIsRefusedAndWritesNoPdf() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XMLSlideShow().write(out);
		PowerPointDocument doc = new PowerPointDocument(new ByteArrayInputStream(out.toByteArray()), null);
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		// The refusal must repeat with the same message on a second save. Neither attempt may
		// write a byte to the output, as the size check below requires.
		for (int attempt = 0; attempt < 2; attempt++) {
			try {
				doc.saveAsPDF(pdf);
				fail("wrote a PDF of no pages");
			} catch (PDFException e) {
				assertEquals("Could not extract any content from the Power Point document to convert to PDF", e.getMessage());
			}
		}
		assertEquals(0, pdf.size());
	}

	@Test
	public void aSaveAfterAFailedOneConvertsTheSlidesAgain() throws Exception {
		File pptx = deck();
		PowerPointDocument doc = new PowerPointDocument(pptx.getPath(), null);
		List<String> dirs = FontSettings.getUserFontDirectories();
		// a file is no font folder: its fonts cannot be listed
		FontSettings.setUserFontDirectories(Collections.singletonList(pptx.getPath()));
		try {
			doc.saveAsPDF(new ByteArrayOutputStream());
			fail("converted without reading the font folder");
		} catch (PDFException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Font directory cannot be read"));
		} finally {
			FontSettings.setUserFontDirectories(dirs);
		}
		// The failed save must leave nothing behind that blocks a later one. The same document
		// still yields all three slides.
		assertEquals(3, pdf(doc).getPageCount());
	}

	@Test
	public void aSlideWithOnlyAPictureIsDrawn() throws Exception {
		XMLSlideShow show = new XMLSlideShow();
		show.createSlide().createPicture(show.addPicture(png(Color.GREEN, Color.GREEN), PictureType.PNG))
				.setAnchor(new Rectangle2D.Double(100, 100, 200, 150));
		PDFDocument pdf = pdf(new PowerPointDocument(save(show).getPath(), null));
		assertEquals(1, pdf.getPageCount());
		BufferedImage page = pdf.getPage(0).getImage(72);
		assertTrue(near(Color.GREEN, page.getRGB(120, 120)));
		// (40, 400) is outside the picture, so the page background must show there.
		assertTrue(near(Color.WHITE, page.getRGB(40, 400)));
	}

	@Test
	public void aPictureLinkedToAnExternalFileIsLeftOutAndTheSlideIsDrawn() throws Exception {
		XMLSlideShow show = new XMLSlideShow();
		XSLFSlide slide = show.createSlide();
		XSLFPictureShape picture = slide.createPicture(show.addPicture(png(Color.GREEN, Color.GREEN), PictureType.PNG));
		picture.setAnchor(new Rectangle2D.Double(100, 100, 200, 150));
		CTBlip blip = ((CTPicture) picture.getXmlObject()).getBlipFill().getBlip();
		// Dropping the embedded image and linking to an external file instead must not stop the
		// slide from being drawn. The picture's area stays white.
		blip.unsetEmbed();
		blip.setLink(slide.getPackagePart().addExternalRelationship("file:///picture.png", XSLFRelation.IMAGES.getRelation()).getId());
		PDFDocument pdf = pdf(new PowerPointDocument(save(show).getPath(), null));
		assertEquals(1, pdf.getPageCount());
		assertTrue(near(Color.WHITE, pdf.getPage(0).getImage(72).getRGB(120, 120)));
	}

	@Test
	public void aFileThatIsNoPresentationIsRefused() throws Exception {
		try {
			new PowerPointDocument(new ByteArrayInputStream("no presentation".getBytes("US-ASCII")), null);
			fail("converted a file that is no presentation");
		} catch (OfficeException e) {
			// The refusal must carry the underlying parse error as its cause.
			assertTrue(e.getCause() != null);
		}
	}
}
