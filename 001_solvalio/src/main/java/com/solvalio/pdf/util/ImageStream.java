package com.solvalio.pdf.util;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * An image XObject stream made from a BufferedImage: bilevel images are stored as 1-bit DeviceGray
 * samples (FlateDecode), the others as JPEG (DCTDecode) in DeviceGray or DeviceRGB. Transparent
 * pixels are laid on white.
 */
public class ImageStream extends PdfStream {

	/** The mode that stores the image as 1-bit samples. */
	private static final int BILEVEL = 3;

	/**
	 * @param xDpi the image's horizontal resolution (a PDF image carries none; it is not stored)
	 * @param yDpi the image's vertical resolution (not stored either)
	 * @param mode 3 stores the image as 1-bit samples, any other value as JPEG
	 * @param quality the JPEG quality, 0 to 1
	 */
	public ImageStream(BufferedImage image, int xDpi, int yDpi, int mode, float quality) throws PDFException {
		int w = image.getWidth();
		int h = image.getHeight();
		put("Type", new PdfName("XObject"));
		put("Subtype", new PdfName("Image"));
		put("Width", new PdfNumber(w));
		put("Height", new PdfNumber(h));
		// The xDpi and yDpi arguments take part in neither path.
		if (mode == BILEVEL) {
			// Drawing on white first makes transparent pixels count as white instead of their
			// stored RGB.
			BufferedImage rgb = onWhite(image, BufferedImage.TYPE_INT_RGB);
			// Rows are padded to whole bytes. A width of 10 takes 2 bytes per row, and the last 6
			// bits stay 0.
			int rowBytes = (w + 7) / 8;
			byte[] bits = new byte[rowBytes * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					int p = rgb.getRGB(x, y);
					// Integer luminance with weights of 30, 59 and 11 percent. Pure red gives 255
					// * 30 / 100 = 76, below 128, so it stays black.
					int lum = (((p >> 16) & 0xff) * 30 + ((p >> 8) & 0xff) * 59 + (p & 0xff) * 11) / 100;
					if (lum >= 128) {
						// In 1-bit DeviceGray a 1 bit is white. The leftmost pixel is the high
						// bit, so x = 9 sets 0x40 in the row's second byte.
						bits[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
					}
				}
			}
			put("ColorSpace", new PdfName("DeviceGray"));
			put("BitsPerComponent", new PdfNumber(1));
			setData(bits);
		} else {
			// Only TYPE_BYTE_GRAY is passed on as it is. Every other type, grey with alpha
			// included, is redrawn as RGB on white so the JPEG carries no alpha.
			boolean gray = image.getType() == BufferedImage.TYPE_BYTE_GRAY;
			BufferedImage plain = gray ? image : onWhite(image, BufferedImage.TYPE_INT_RGB);
			// The colour space must match what the writer emits: one component for a grey image,
			// three for RGB.
			put("ColorSpace", new PdfName(gray ? "DeviceGray" : "DeviceRGB"));
			put("BitsPerComponent", new PdfNumber(8));
			setData(writeJpeg(plain, quality), "DCTDecode");
		}
	}

	/**
	 * An image stream in colour (or grey), stored as JPEG of the given quality.
	 */
	public static ImageStream create(BufferedImage image, float quality) throws PDFException {
		// Mode 1 is anything other than 3, so this always takes the JPEG path. The dpi values do
		// not matter.
		return new ImageStream(image, 72, 72, 1, quality);
	}

	private static BufferedImage onWhite(BufferedImage image, int type) {
		BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), type);
		Graphics2D g = copy.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return copy;
	}

	private static byte[] writeJpeg(BufferedImage image, float quality) throws PDFException {
		// The first registered JPEG writer is used.
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpeg");
		if (!writers.hasNext()) {
			throw new PDFException("No JPEG writer");
		}
		ImageWriter writer = writers.next();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The stream is closed, and flushed into out, before toByteArray reads it.
		try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
			writer.setOutput(ios);
			ImageWriteParam param = writer.getDefaultWriteParam();
			// setCompressionQuality throws IllegalStateException unless the mode is MODE_EXPLICIT.
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionQuality(quality);
			writer.write(null, new IIOImage(image, null, null), param);
		} catch (IOException e) {
			throw new PDFException("Could not write the image as JPEG", e);
		} finally {
			// The writer is disposed on failure as well.
			writer.dispose();
		}
		return out.toByteArray();
	}
}
