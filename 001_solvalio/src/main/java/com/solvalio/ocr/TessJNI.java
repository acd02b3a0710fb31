package com.solvalio.ocr;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfProcess.PDFPage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Recognises a page through the Tesseract engine (the <code>tesseract</code> program): the page is
 * drawn at the given resolution, written as PNG and read by Tesseract, which answers hOCR.
 */
public class TessJNI {

	/**
	 * @param inputFile
	 *            the document the page belongs to (named in errors)
	 * @return the hOCR of the page, its ocr_page box the drawn page in pixels
	 */
	public String performOCR(String inputFile, PDFPage page, int resolution, OCROptions options) throws PDFException,
			IOException, InterruptedException {
		BufferedImage drawn = page.getImage(resolution);
		// Tesseract reads an opaque image: the page goes on white.
		BufferedImage image = new BufferedImage(drawn.getWidth(), drawn.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// Transparent pixels become white.
		g.drawImage(drawn, 0, 0, Color.WHITE, null);
		g.dispose();

		File png = File.createTempFile("ocr", ".png"); //$NON-NLS-1$ //$NON-NLS-2$
		// Tesseract appends .hocr to the output base it is given, so the base is the PNG path
		// without its extension.
		File out = new File(png.getPath().replaceFirst("\\.png$", "")); //$NON-NLS-1$ //$NON-NLS-2$
		File hocr = new File(out.getPath() + ".hocr"); //$NON-NLS-1$
		try {
			ImageIO.write(image, "png", png); //$NON-NLS-1$
			Process p = new ProcessBuilder("tesseract", png.getPath(), out.getPath(), "-l", options.getLanguage(), "--dpi", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					Integer.toString(resolution), "hocr").redirectErrorStream(true).start(); //$NON-NLS-1$
			// Stderr is merged into stdout, and the output is read fully before waitFor, so a full
			// pipe cannot block the process.
			String messages = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (p.waitFor() != 0 || !hocr.exists()) {
				// The page index counts from 0; the message counts from 1.
				throw new PDFException("Tesseract failed on page " + (page.getPageIndex() + 1) + " of " + inputFile + ": " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						+ messages.trim());
			}
			return new String(Files.readAllBytes(hocr.toPath()), StandardCharsets.UTF_8);
		} finally {
			// The temporary files are removed on success and failure alike.
			png.delete();
			hocr.delete();
		}
	}
}
