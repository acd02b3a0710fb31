package com.solvalio.pdf.image;

import com.github.jaiimageio.jpeg2000.J2KImageWriteParam;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes images as JPEG 2000 (JP2) through the ImageIO JPEG 2000 plug-in.
 */
public class JpxWriter {

	/**
	 * Writes the image; quality 1 or more is lossless, below that the rate falls with the square
	 * of the quality (0.8 gives 0.64 of a byte per pixel of RGB). The resolution is not stored:
	 * a PDF places the image by its matrix.
	 */
	public static void write(OutputStream out, BufferedImage image, int xdpi, int ydpi, float quality) throws IOException {
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpeg2000");
		if (!writers.hasNext()) {
			throw new IOException("No JPEG 2000 writer available");
		}
		ImageWriter writer = writers.next();
		J2KImageWriteParam param = (J2KImageWriteParam) writer.getDefaultWriteParam();
		if (quality >= 1) {
			param.setLossless(true);
		} else {
			param.setLossless(false);
			// The 9/7 wavelet filter, used for lossy coding.
			param.setFilter(J2KImageWriteParam.FILTER_97);
			int pixelBits = image.getColorModel().getPixelSize();
			int components = image.getColorModel().getNumComponents();
			// The rate is quality squared times bits per pixel over components: 24-bit RGB at 0.8
			// gives 0.64 × 24 / 3 = 5.12. The 0.01 floor keeps a very low quality from reaching
			// zero.
			param.setEncodingRate(Math.max(0.01, quality * quality * pixelBits / components));
		}
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(ios);
			writer.write(null, new IIOImage(image, null, null), param);
		} finally {
			// The stream is closed before the writer is disposed, both after writing and after a
			// failure.
			ios.close();
			writer.dispose();
		}
	}
}
