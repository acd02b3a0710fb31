package com.solvalio.pdfProcess.support;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.TIFFOptions;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.dom.IPDFPage;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Writes TIFF images: single images, or every page of a document as one multi-page TIFF.
 */
public class TiffWriter {

	/** Writes the image with the resolution and compression of the options. */
	public static void write(OutputStream out, BufferedImage image, TIFFOptions options) throws IOException {
		ImageWriter writer = getWriter();
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(ios);
			ImageWriteParam param = createParam(writer, options);
			BufferedImage img = prepare(image, options);
			// The param is passed to the writer as well as to the metadata; without it the chosen
			// compression is not applied.
			writer.write(null, new IIOImage(img, null, metadata(writer, img, param, options)), param);
		} finally {
			writer.dispose();
			ios.close();
		}
	}

	/** Renders every page of the document at the resolution of the options into a multi-page TIFF. */
	public static void write(OutputStream out, IPDFDocument document, TIFFOptions options) throws IOException, PDFException {
		ImageWriter writer = getWriter();
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(ios);
			ImageWriteParam param = createParam(writer, options);
			// Each page becomes one image of the sequence, with no stream metadata.
			writer.prepareWriteSequence(null);
			for (int i = 0; i < document.getPageCount(); i++) {
				BufferedImage img = prepare(render(document.getIPage(i), options.getDPI()), options);
				writer.writeToSequence(new IIOImage(img, null, metadata(writer, img, param, options)), param);
			}
			writer.endWriteSequence();
		} finally {
			writer.dispose();
			ios.close();
		}
	}

	/** @return the resolution {x, y} in dots per inch of an image's metadata, 72 where it has none */
	public static int[] readResolution(IIOMetadata metadata) {
		return ImageMetadataUtil.readResolution(metadata);
	}

	private static BufferedImage render(IPDFPage page, int dpi) throws PDFException {
		// A rotation of 90 or 270, negative ones included, swaps width and height. At 150 dpi a
		// 595 x 842 page gives ceil(1239.6) = 1240 by ceil(1754.2) = 1755 pixels, or the reverse
		// when turned.
		boolean turned = page.getPageRotation() % 180 != 0;
		double w = turned ? page.getDisplayHeight() : page.getDisplayWidth();
		double h = turned ? page.getDisplayWidth() : page.getDisplayHeight();
		return page.getImage((int) Math.ceil(w * dpi / 72), (int) Math.ceil(h * dpi / 72), true);
	}

	private static ImageWriter getWriter() throws IOException {
		java.util.Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("tiff");
		if (!writers.hasNext()) {
			throw new IOException("No TIFF image writer available.");
		}
		return writers.next();
	}

	private static ImageWriteParam createParam(ImageWriter writer, TIFFOptions options) throws IOException {
		ImageWriteParam param = writer.getDefaultWriteParam();
		String compression = options.getCompression();
		// With a null compression, "None" in any case, or a writer that cannot compress, the
		// default param is used and nothing is compressed.
		if (compression != null && !"None".equalsIgnoreCase(compression) && param.canWriteCompressed()) {
			String type = null;
			for (String t : param.getCompressionTypes()) {
				// The name is matched ignoring case, and the writer's own spelling is passed on;
				// the last match wins.
				if (t.equalsIgnoreCase(compression)) {
					type = t;
				}
			}
			// An unknown name fails here, before any image is written.
			if (type == null) {
				throw new IOException("Unsupported TIFF compression: " + compression + "; use one of "
						+ Arrays.toString(param.getCompressionTypes()));
			}
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionType(type);
		}
		return param;
	}

	/**
	 * @return the image in a form the compression takes: CCITT compressions need black and white
	 *         images, the others opaque RGB or grey ones
	 */
	private static BufferedImage prepare(BufferedImage image, TIFFOptions options) {
		String compression = options.getCompression();
		int type;
		// For CCITT the image is always converted to one bit per pixel, even an RGB or grey one.
		if (compression != null && compression.toUpperCase().startsWith("CCITT")) {
			type = BufferedImage.TYPE_BYTE_BINARY;
		} else if (image.getType() == BufferedImage.TYPE_INT_RGB || image.getType() == BufferedImage.TYPE_BYTE_GRAY
				|| image.getType() == BufferedImage.TYPE_BYTE_BINARY) {
			return image;
		} else {
			type = BufferedImage.TYPE_INT_RGB;
		}
		if (image.getType() == type) {
			return image;
		}
		BufferedImage converted = new BufferedImage(image.getWidth(), image.getHeight(), type);
		Graphics2D g = converted.createGraphics();
		// The white fill comes first, so transparent pixels end up white in the opaque result.
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return converted;
	}

	private static IIOMetadata metadata(ImageWriter writer, BufferedImage image, ImageWriteParam param, TIFFOptions options) {
		// The same DPI is used for both axes.
		return ImageMetadataUtil.withResolution(writer, image, param, options.getDPI(), options.getDPI());
	}
}
