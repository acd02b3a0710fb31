package com.solvalio.pdfViewer.images;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.filters.ImageFilter;
import com.solvalio.pdf.filters.ImageSource;
import com.solvalio.pdf.filters.RasterSource;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.colorspace.DeviceCmykColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceGrayColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceRgbColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * A JPXDecode (JPEG 2000) image, decoded by the JPEG 2000 ImageIO plug-in. Without a ColorSpace
 * entry the image's own components apply (gray, RGB or CMYK by their number).
 */
public class JpxImage extends ImageFilter
{
	private Raster raster;

	public JpxImage(PdfStream stream, IResourceManager resourceManager, PdfResources resources) throws PDFException
	{
		super(stream, resourceManager, resources);
	}

	private Raster getRaster() throws PDFException
	{
		// Decoded once, on first use, and kept, so getColorSpace and createSource share one
		// decoding.
		if (raster == null)
			raster = read(stream.getDecodedData()).getRaster();
		return raster;
	}

	@Override
	public PdfColorSpace getColorSpace()
	{
		try {
			// An explicit ColorSpace entry wins; only without one are the raster's bands counted:
			// 1 gray, 4 CMYK, any other number RGB.
			if (stream.get("ColorSpace") == null) {
				int bands = getRaster().getNumBands();
				return bands == 1 ? DeviceGrayColorSpace.getInstance() : bands == 4 ? DeviceCmykColorSpace.getInstance() : DeviceRgbColorSpace.getInstance();
			}
		} catch (PDFException e) {
			// the data is read again, and its error reported, by createSource
		}
		// Also reached when reading failed, so the base colour space is still returned.
		return baseColorSpace;
	}

	@Override
	public ImageSource createSource() throws PDFException
	{
		return applyDecode(new RasterSource(getRaster()));
	}

	/**
	 * The JPEG 2000 data (a JP2 file or a bare codestream) as an image.
	 */
	public static BufferedImage read(byte[] data) throws PDFException
	{
		return readWithPlugin(data, "jpeg2000");
	}

	/**
	 * The first image of the data, read by the ImageIO plug-in for the format.
	 */
	static BufferedImage readWithPlugin(byte[] data, String format) throws PDFException
	{
		// Only the first registered reader is used; when none is registered this is an error
		// rather than a null image.
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(format);
		if (!readers.hasNext())
			throw new PDFException("No decoder for image format " + format);
		ImageReader reader = readers.next();
		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
			reader.setInput(in);
			return reader.read(0);
		} catch (IOException | RuntimeException e) {
			throw new PDFException("Error decoding " + format + " image", e);
		} finally {
			// The reader is disposed of on every path, because it is never reused.
			reader.dispose();
		}
	}
}
