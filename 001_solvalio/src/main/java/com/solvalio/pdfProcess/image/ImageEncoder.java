package com.solvalio.pdfProcess.image;

import com.solvalio.jbig2.bitmap.Jbig2Bitmap;
import com.solvalio.jbig2.encoder.Jbig2Encoder;
import com.solvalio.jbig2.encoder.Jbig2EncoderException;
import com.solvalio.jpx.JpxBuffer;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.util.BitWriter;
import com.solvalio.pdf.color.ColorTransform;
import com.solvalio.pdf.image.ImageRaster;
import com.solvalio.pdf.filters.JpegImageWriter;
import com.solvalio.pdf.image.JpxWriter;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.image.ScaledRaster;
import com.solvalio.pdf.image.SoftMaskImage;
import com.solvalio.pdf.image.StencilImage;
import com.solvalio.pdf.image.TextFieldContext;
import com.solvalio.pdf.filters.codec.CodecException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfOptimizer.ImageOutput;
import com.solvalio.pdfViewer.colorspace.SeparationColorSpace;
import com.solvalio.pdfViewer.colorspace.CalGrayColorSpace;
import com.solvalio.pdfViewer.colorspace.CalRgbColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceCmykColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceGrayColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceRgbColorSpace;
import com.solvalio.pdfViewer.colorspace.IccBasedColorSpace;
import com.solvalio.pdfViewer.colorspace.IndexedColorSpace;
import com.solvalio.pdfViewer.colorspace.LabColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.colorspace.RasterUtils;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.zip.DeflaterOutputStream;

/**
 * Provides methods to create PDF image objects and compressing an image.
 */
public class ImageEncoder {

	
    private static final String MASK_KEY = "Mask"; //$NON-NLS-1$
    private static final String SMASK_KEY = "SMask"; //$NON-NLS-1$

    public static final ComponentColorModel RGB_MODEL = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), new int[] { 8, 8, 8 }, false, false, ComponentColorModel.BITMASK, DataBuffer.TYPE_BYTE);

	private static final int MAX_BUFFER_SIZE = 16777216;

	// Gray level threshold used when packing 8 bit gray pixels into 1 bit.
	private static final int WHITE_THRESHOLD = 188;

	private static final int CCITT_CODE = 11;

	// Lower case filter name to compression code
	// (4 Flate, 3 JBIG2, 2 JPX, 1 JPEG, 11 CCITT).
	static private HashMap<String, Integer> FILTER_CODES = new HashMap<String, Integer>();
	static {
		FILTER_CODES.put("FlateDecode".toLowerCase(), 4); //$NON-NLS-1$
		FILTER_CODES.put("Fl".toLowerCase(), 4); //$NON-NLS-1$
		FILTER_CODES.put("JBIG2Decode".toLowerCase(), 3); //$NON-NLS-1$
		FILTER_CODES.put("JPXDecode".toLowerCase(), 2); //$NON-NLS-1$
		FILTER_CODES.put("DCTDecode".toLowerCase(), 1); //$NON-NLS-1$
		FILTER_CODES.put("DCT".toLowerCase(), 1); //$NON-NLS-1$
		FILTER_CODES.put("ccittfaxdecode".toLowerCase(), CCITT_CODE); //$NON-NLS-1$
		FILTER_CODES.put("CCF".toLowerCase(), CCITT_CODE); //$NON-NLS-1$
	}

	public static final int COMPRESSION_NONE = 0;

	public static final int COMPRESSION_JPEG = 1;

	public static final int COMPRESSION_JPX = 2;

	/**
	 * Encode the image with the JPEG 2000 encoder at full quality,
	 * after transforming the image data to the supplied color space.
	 *
	 * @param source
	 *            Image to encode.
	 * @param csObj Colorspace to transform the
	 * 			  image to.
	 * @return Encoded image data.
	 * @throws PDFException
	 * @throws IOException
	 *             If anything occurs.
	 */
	public static byte[] encodeBitmap(PdfImage source, ColorSpace csObj) throws PDFException, IOException {

		ImageRaster sourceRaster = source.getRaster();

		BufferedImage img = renderWithColorSpace(source.getColorSpace(), sourceRaster, csObj);

		JpxBuffer bmpFct = new JpxBuffer();
		// JPEG 2000 output at 72 dpi in both directions with quality 1.0, so no quality loss is
		// requested from the encoder.
		JpxWriter.write(bmpFct, img, 72, 72, 1.0f);

		return bmpFct.toByteArray();
	}

	/**
	 * Encode the image as a jpeg
	 * format based on the supplied color space to transform the image data to.
	 *
	 * @param source
	 *            Image to encode.
	 * @param csObj Colorspace to transform the
	 * 			  image to.
	 * @return Encoded jpeg.
	 * @throws PDFException
	 * @throws ImageCodecException
	 * @throws IOException
	 *             If anything occurs.
	 */
	public static byte[] encodeJpeg(PdfImage source, ColorSpace csObj) throws PDFException, CodecException, IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// The quality passed to the JPEG writer is fixed at 80 here; callers cannot change it
		// through this method.
		JpegImageWriter.encodeImageData(source, csObj, 80, baos);

		return baos.toByteArray();
	}

	/**
	 * Transform the image to the given color space and compress
	 * its pixel data with Deflate.
	 * @param source The Source image object.
	 * @param outputCS The color space to transform the image to.
	 * @return The compressed raw bytes.
	 * @throws PDFException
	 * @throws IOException If an error occurs reading the image or compressing it.
	 */
	public static byte[] deflateRawPixels(PdfImage source, ColorSpace outputCS) throws PDFException, IOException {
		ImageRaster sourceRaster = source.getRaster();
		BufferedImage img = renderWithColorSpace(source.getColorSpace(), sourceRaster, outputCS);

		ByteArrayOutputStream imageBytes = new ByteArrayOutputStream();
		DeflaterOutputStream dos = new DeflaterOutputStream(imageBytes);

		// The cast holds only when the rendered image is backed by bytes, which the interleaved
		// TYPE_BYTE raster built by renderWithColorSpace gives.
		dos.write(((DataBufferByte) img.getData().getDataBuffer()).getData());
		dos.finish();

		return imageBytes.toByteArray();
	}
	
	/**
	 * Build a standalone Flate image stream in DeviceRGB at 8 bits per component, passing every
	 * pixel through the transform; the source stream's mask entries are not carried over.
	 */
	public static PdfStream createFlateImage(PdfImage m, ColorTransform transform) throws PDFException, IOException {
		ImageRaster sourceRaster = m.getRaster();
		BufferedImage img = renderTransformed(m.getColorSpace(), sourceRaster, transform);

		ByteArrayOutputStream imageBytes = new ByteArrayOutputStream();
		DeflaterOutputStream dos = new DeflaterOutputStream(imageBytes);

		dos.write(((DataBufferByte) img.getData().getDataBuffer()).getData());
		dos.finish();
		
		PdfStream image = new PdfStream();
		image.setData(imageBytes.toByteArray(), "FlateDecode"); //$NON-NLS-1$
		
		image.put("Type", new PdfName("XObject")); //$NON-NLS-1$ //$NON-NLS-2$
		image.put("Subtype", new PdfName("Image")); //$NON-NLS-1$ //$NON-NLS-2$
		image.put("ColorSpace", new PdfName("DeviceRGB")); //$NON-NLS-1$ //$NON-NLS-2$
		image.put("Width", new PdfNumber(sourceRaster.getWidth())); //$NON-NLS-1$
		image.put("Height", new PdfNumber(sourceRaster.getHeight())); //$NON-NLS-1$
		image.put("BitsPerComponent", new PdfNumber(8)); //$NON-NLS-1$
		
		return image;
	}
	
	/**
	 * Scale an image drawn at the given size in points down to at most maxDPI, in its own
	 * compression; null when it is already at or below that resolution.
	 */
	public static PdfStream scale(PdfImage image, int width, int height, int maxDPI) throws PDFException {
		int w = (int) Math.ceil(width * maxDPI / 72.0);
		int h = (int) Math.ceil(height * maxDPI / 72.0);
		if (w <= 0 || h <= 0 || (image.getWidth() <= w && image.getHeight() <= h)) {
			return null;
		}
		try {
			return compressImage(new ImageTask(image, new ImageOutput(0, 0, Math.min(w, image.getWidth()), Math.min(h, image.getHeight()))), true);
		} catch (IOException e) {
			throw new PDFException("Error scaling image", e); //$NON-NLS-1$
		}
	}

	/**
	 * Re-encode one image according to its task's output options and return the new stream, or the
	 * original stream when nothing needs to change or the new encoding is larger and the options
	 * ask to keep the smaller one.
	 */
	public static PdfStream compressImage(ImageTask task, boolean processImages) throws PDFException, IOException {
		if (ErrorLogger.isDebug())
			System.out.println(task.getImage().getStream().getReference() + " - " + task.getOutput()); //$NON-NLS-1$

		PdfImage image = task.getImage();

		// Checked first so that images already matching the target size, color space and
		// compression are returned untouched, with no raster decoded.
		if (!needsRecompression(task, processImages))
			return image.getStream();

		// -1 marks a filter not found in FILTER_CODES, including an image with no filter.
		int origCompression = -1;
		String filter = ObjectUtils.getLowerCaseName(image.getFilter());
		if (FILTER_CODES.containsKey(filter)) {
			origCompression = FILTER_CODES.get(filter).intValue();
		}

		ImageOutput options = task.getOutput();
		PdfColorSpace outCS = colorSpaceForFilter(options.getColorSpace());
		// Setting 4 maps to gray in colorSpaceForFilter, and together with stencil images it
		// selects 1 bit packing in the gray Flate path.
		boolean bitonal = options.getColorSpace() == 4
				|| image instanceof StencilImage;

		// Use the image's raster
		ImageRaster sourceRaster = image.getRaster();
		PdfColorSpace imgCS = image.getColorSpace();

		// Rescale the image if needed.
		if (image.getWidth() != options.getImageWidth() || image.getHeight() != options.getImageHeight()) {
			int w = options.getImageWidth();
			int h = options.getImageHeight();
			// Example: a 1000 x 500 image with a 250 x 250 target gives xScale 0.25 and yScale
			// 0.5; the aspect ratio is not kept.
			float xScale = w / (float) image.getWidth();
			float yScale = h / (float) image.getHeight();

			Rectangle dstBounds = new Rectangle(w, h);

			// Indexed images are expanded to RGB before they are rescaled.
			if (imgCS instanceof IndexedColorSpace) {
				IndexedColorSpace indexCS = (IndexedColorSpace) imgCS;
				IndexColorModel icm = indexCS.getIndexColorModel();

				// Set the colors arrays
				byte r[] = new byte[256];
				icm.getReds(r);
				byte g[] = new byte[256];
				icm.getGreens(g);
				byte b[] = new byte[256];
				icm.getBlues(b);

				sourceRaster = new TextFieldContext(sourceRaster, r, g, b);
				imgCS = DeviceRgbColorSpace.getInstance();

				// An indexed image cannot be written back as indexed once it is expanded, so
				// without a requested output color space it becomes RGB.
				if (outCS == null) {
					outCS = DeviceRgbColorSpace.getInstance();
				}

				PdfStream imgStr = image.getStream();
				// An array Mask is a color key range given in palette indices, which no longer
				// matches the expanded RGB values, so it is dropped from the source stream; this
				// changes the original stream object.
				if (imgStr.get(MASK_KEY) instanceof PdfArray) {
					ErrorLogger.warn("Unable to handle mask in indexed image, removing it."); //$NON-NLS-1$
					imgStr.remove(MASK_KEY);
				}
			}

			sourceRaster = ScaledRaster.create(sourceRaster, dstBounds, xScale, yScale);
		}

		int compression = options.getCompression();

		// If no compression was specified, then encode using
		// the same technology as the source.
		if (compression == COMPRESSION_NONE) {
			// With no compression requested the source's compression is kept, so an image already
			// in JPEG is written as JPEG again.
			compression = origCompression;

			// CCITT is re-encoded as JBIG2, an unknown source filter as Flate.
			if (compression == CCITT_CODE)
				compression = 3;
			else if (compression == -1 || compression == CCITT_CODE)
				compression = 4;
		}

		PdfStream newImage;
		try {
			// Codes match FILTER_CODES: 4 Flate, 3 JBIG2, 2 JPX, 1 JPEG.
			if (compression == 4) { // Flate
				newImage = encodeFlate(sourceRaster, imgCS, outCS, bitonal, image);
			} else if (compression == 3) { // JBIG2
				newImage = encodeJbig2(image, sourceRaster);
			} else if (compression == COMPRESSION_JPEG) { // JPEG
				newImage = encodeJpegImage(sourceRaster, imgCS, options.getCompressionQuality(), outCS, image.getStream(), processImages);
			} else if (compression == COMPRESSION_JPX) { // JPEG 2000
				newImage = encodeJpxImage(sourceRaster, imgCS, options.getCompressionQuality(), outCS, image.getStream());
			} else {
				// The message shows the requested option, which can be 0 even when the code that
				// failed came from the source filter.
				throw new PDFException("Invalid output image compression: " + options.getCompression()); //$NON-NLS-1$
			}
		} catch (OutOfMemoryError | NegativeArraySizeException e) {
			throw new PDFException("Error creating output image", e); //$NON-NLS-1$
		}

		// New image is larger and the policy is to use the original.
		if (newImage.getEncodedLength() > image.getStream().getEncodedLength() && options.isOnlyChangeIfSmaller()) {
			ErrorLogger.debug("Recompressed image is larger, reverting to original image:" + newImage.getEncodedLength() + " > " + image.getStream().getEncodedLength()); //$NON-NLS-1$ //$NON-NLS-2$
			return image.getStream();
		}

		return newImage;
	}
	
	/**
	 * Resample the soft mask of the task's image to the task's target size and write it into the
	 * target stream as an 8 bit DeviceGray Flate image, replacing its data and dictionary in
	 * place.
	 */
	public static PdfStream rescaleGrayImage(RescaleTask rescale) throws PDFException, IOException {
		ImageTask task = rescale.getTask();
		
		PdfStream newImage = (PdfStream)rescale.getTarget().getObject();
		
		int origWidth = task.getImage().getRawWidth();
		int origHeight = task.getImage().getRawHeight();
		
		int newWidth = task.getOutput().getImageWidth();
		int newHeight = task.getOutput().getImageHeight();

		// Rescale the image if needed.
		if (origWidth != newWidth || origHeight != newHeight) {
			
			// Has the image not been previously resized ?
			int w = ObjectUtils.getInt(newImage.get("Width")); //$NON-NLS-1$
			int h = ObjectUtils.getInt(newImage.get("Height")); //$NON-NLS-1$
			// The target stream is rewritten only while its Width and Height still equal the raw
			// size, so calling this again after resizing leaves it alone.
			if (w == origWidth && h == origHeight) {
				SoftMaskImage source = task.getImage().getSoftMask();

				Rectangle dstBounds = new Rectangle(0, 0, newWidth, newHeight);
				float xScale = newWidth / (float) origWidth;
				float yScale = newHeight / (float) origHeight;
				
				ScaledRaster rescaled = ScaledRaster.create(source.getRaster(), dstBounds, xScale, yScale);
				
				ByteArrayOutputStream imageBytes = new ByteArrayOutputStream();
				DeflaterOutputStream dos = new DeflaterOutputStream(imageBytes);
				
				// One output byte per sample: the mask is written as 8 bit gray, so each value is
				// cut to its low 8 bits.
				int[] line = new int[newWidth];
				byte[] out = new byte[newWidth];
				for (int y = 0; y < newHeight; ++y) {
					rescaled.readLine(line, 0);
					for (int i = 0; i < line.length; i++) {
						out[i] = (byte)line[i];
					}
					dos.write(out);
				}
				dos.finish();
				 
				newImage.setData(imageBytes.toByteArray(), "FlateDecode"); //$NON-NLS-1$
				
				newImage.put("Type", new PdfName("XObject")); //$NON-NLS-1$ //$NON-NLS-2$
				newImage.put("Subtype", new PdfName("Image")); //$NON-NLS-1$ //$NON-NLS-2$
				newImage.put("ColorSpace", new PdfName("DeviceGray")); //$NON-NLS-1$ //$NON-NLS-2$
				newImage.put("Width", new PdfNumber(newWidth)); //$NON-NLS-1$
				newImage.put("Height", new PdfNumber(newHeight)); //$NON-NLS-1$
				newImage.put("BitsPerComponent", new PdfNumber(8)); //$NON-NLS-1$
				// The old Decode array referred to the original sample range, so it is removed
				// rather than applied to the new 8 bit data.
				newImage.remove("Decode"); //$NON-NLS-1$
			}
		}
		
		return newImage;
	}

	/**
	 * Determine if the object needs to be recompressed. This
	 * will be necessary if its size changes, doesn't have the correct color
	 * space, or doesn't have the correct compression
	 *
	 * @param task
	 * @return Boolean indicating if the image needs recompression.
	 * @throws PDFException
	 */
	public static boolean needsRecompression(ImageTask task, boolean processImages) throws PDFException {
		PdfImage image = task.getImage();
		ImageOutput target = task.getOutput();

		int origCompression = -1;
		String filter = ObjectUtils.getLowerCaseName(image.getFilter());
		if (FILTER_CODES.containsKey(filter)) {
			origCompression = FILTER_CODES.get(filter).intValue();
		}

		PdfColorSpace imgCS = image.getColorSpace();
		PdfColorSpace outCS = colorSpaceForFilter(target.getColorSpace());

		// Only the class is compared, so two ICC based spaces with different profiles count as the
		// same.
		if (outCS != null && !imgCS.getClass().equals(outCS.getClass())) {
			return true;
		} else if (image.getWidth() != target.getImageWidth() || image.getHeight() != target.getImageHeight()) {
			return true;
		} else if (target.getCompression() != COMPRESSION_NONE && origCompression != target.getCompression()) {
			return true;
		} else if (target.getCompression() == COMPRESSION_JPEG || target.getCompression() == COMPRESSION_JPX) {
			return true;
		}

		return false;
	}

	/**
	 * Encode the raster as a Flate image, converted to the output color space
	 * or, without one, with the source's own bits per component.
	 */
	private static PdfStream encodeFlate(ImageRaster sourceRaster, PdfColorSpace imgCS, PdfColorSpace outCS, boolean bitonal, PdfImage img)
			throws PDFException, IOException {
		ByteArrayOutputStream compressedStream = new ByteArrayOutputStream();
		DeflaterOutputStream dos = new DeflaterOutputStream(compressedStream);

		PdfStream imgStr = (PdfStream) img.getStream().copy();

		if (outCS == null) {
			int[] pix = new int[sourceRaster.getWidth() * sourceRaster.getNumComponents()];
			// Row length rounded up to whole bytes, e.g. width 10 at 1 bit and 1 component needs
			// (10 + 7) / 8 = 2 bytes.
			byte[] unpackedLine = new byte[(sourceRaster.getWidth() * img.getBitsPerComponent() * sourceRaster.getNumComponents() + 7) / 8];
			BitWriter unpackZ = new BitWriter(unpackedLine);
			for (int row = 0; row < sourceRaster.getHeight(); ++row) {
				sourceRaster.readLine(pix, 0);

				// Extract the lowest bits from the component
				if (sourceRaster.getBitsPerComponent() != img.getBitsPerComponent()) {
					for (int i = 0; i < sourceRaster.getWidth() * sourceRaster.getNumComponents(); ++i) {
						pix[i] = pix[i] >> sourceRaster.getBitsPerComponent() - img.getBitsPerComponent();
					}
				}

				if (img.getBitsPerComponent() == 8) {
					for (int c = 0; c < sourceRaster.getWidth() * sourceRaster.getNumComponents(); ++c) {
						unpackedLine[c] = (byte) pix[c];
					}
				} else {
					// The offset restarts each row so that each row starts on a byte boundary, as
					// PDF image rows must.
					int offset = 0;
					for (int i = 0; i < sourceRaster.getWidth() * sourceRaster.getNumComponents(); ++i) {
						unpackZ.writeBits(offset, img.getBitsPerComponent(), pix[i]);
						offset += img.getBitsPerComponent();
					}
				}
				dos.write(unpackedLine);
			}
			dos.finish();

			imgStr.setData(compressedStream.toByteArray(), "FlateDecode"); //$NON-NLS-1$

			// Update dictionary
			imgStr.put("Type", new PdfName("XObject")); //$NON-NLS-1$ //$NON-NLS-2$
			imgStr.put("Subtype", new PdfName("Image")); //$NON-NLS-1$ //$NON-NLS-2$
			imgStr.put("Width", new PdfNumber(sourceRaster.getWidth())); //$NON-NLS-1$
			imgStr.put("Height", new PdfNumber(sourceRaster.getHeight())); //$NON-NLS-1$
			imgStr.put("BitsPerComponent", new PdfNumber(img.getBitsPerComponent())); //$NON-NLS-1$
			// ImageMask is kept only for 1 bit data, since a PDF image mask must have one bit per
			// component.
			if (img.getBitsPerComponent() != 1)
				imgStr.remove("ImageMask"); //$NON-NLS-1$
			return imgStr;
		} else if (outCS instanceof DeviceRgbColorSpace) {
			BufferedImage rgbImg = renderRgbImage(imgCS, sourceRaster);
			dos.write(((DataBufferByte) rgbImg.getData().getDataBuffer()).getData());
			dos.finish();

			PdfStream rgbImg2 = new PdfStream();
			rgbImg2.setData(compressedStream.toByteArray(), "FlateDecode"); //$NON-NLS-1$

			// Rebuild the dictionary
			rgbImg2.put("Type", new PdfName("XObject")); //$NON-NLS-1$ //$NON-NLS-2$
			rgbImg2.put("Subtype", new PdfName("Image")); //$NON-NLS-1$ //$NON-NLS-2$
			rgbImg2.put("ColorSpace", new PdfName("DeviceRGB")); //$NON-NLS-1$ //$NON-NLS-2$
			rgbImg2.put("Width", new PdfNumber(sourceRaster.getWidth())); //$NON-NLS-1$
			rgbImg2.put("Height", new PdfNumber(sourceRaster.getHeight())); //$NON-NLS-1$
			rgbImg2.put("BitsPerComponent", new PdfNumber(8)); //$NON-NLS-1$
			
			copyMaskEntries(imgStr, rgbImg2);
			
			return rgbImg2;
		} else if (outCS instanceof DeviceGrayColorSpace) {
			// Chosen for output setting 4 or for stencil images: gray is reduced to 1 bit by
			// threshold instead of kept at 8 bits.
			if (bitonal) {
				byte[] packedLine = packBitonal(imgCS, sourceRaster);

				dos.write(packedLine);
				dos.finish();

				PdfStream bitImg = new PdfStream();
				bitImg.setData(compressedStream.toByteArray(), "FlateDecode"); //$NON-NLS-1$
				bitImg.put("Type", new PdfName("XObject")); //$NON-NLS-1$ //$NON-NLS-2$
				bitImg.put("Subtype", new PdfName("Image")); //$NON-NLS-1$ //$NON-NLS-2$
				bitImg.put("ColorSpace", new PdfName("DeviceGray")); //$NON-NLS-1$ //$NON-NLS-2$
				bitImg.put("Width", new PdfNumber(sourceRaster.getWidth())); //$NON-NLS-1$
				bitImg.put("Height", new PdfNumber(sourceRaster.getHeight())); //$NON-NLS-1$
				bitImg.put("BitsPerComponent", new PdfNumber(1)); //$NON-NLS-1$
				// Keeping ImageMask on a stencil image keeps it painted with the current fill
				// color instead of as gray pixels.
				PdfObject sm = imgStr.get("ImageMask"); //$NON-NLS-1$
				if (sm != null) {
					bitImg.put("ImageMask", sm); //$NON-NLS-1$
				}
				
				copyMaskEntries(imgStr, bitImg);

				return bitImg;
			} else {
				BufferedImage grayImg = renderGrayImage(imgCS, sourceRaster);
				dos.write(((DataBufferByte) grayImg.getData().getDataBuffer()).getData());
				dos.finish();

				PdfStream grayImg2 = new PdfStream();
				grayImg2.setData(compressedStream.toByteArray(), "FlateDecode"); //$NON-NLS-1$
				grayImg2.put("Type", new PdfName("XObject")); //$NON-NLS-1$ //$NON-NLS-2$
				grayImg2.put("Subtype", new PdfName("Image")); //$NON-NLS-1$ //$NON-NLS-2$
				grayImg2.put("ColorSpace", new PdfName("DeviceGray")); //$NON-NLS-1$ //$NON-NLS-2$
				grayImg2.put("Width", new PdfNumber(sourceRaster.getWidth())); //$NON-NLS-1$
				grayImg2.put("Height", new PdfNumber(sourceRaster.getHeight())); //$NON-NLS-1$
				grayImg2.put("BitsPerComponent", new PdfNumber(8)); //$NON-NLS-1$
				
				copyMaskEntries(imgStr, grayImg2);

				return grayImg2;
			}
		} else if (outCS instanceof DeviceCmykColorSpace) {
			BufferedImage cmykImg = renderCmykImage(imgCS, sourceRaster);
			dos.write(((DataBufferByte) cmykImg.getData().getDataBuffer()).getData());
			dos.finish();

			PdfStream cmykImg2 = new PdfStream();
			cmykImg2.setData(compressedStream.toByteArray(), "FlateDecode"); //$NON-NLS-1$
			cmykImg2.put("Type", new PdfName("XObject")); //$NON-NLS-1$ //$NON-NLS-2$
			cmykImg2.put("Subtype", new PdfName("Image")); //$NON-NLS-1$ //$NON-NLS-2$
			cmykImg2.put("ColorSpace", new PdfName("DeviceCMYK")); //$NON-NLS-1$ //$NON-NLS-2$
			cmykImg2.put("Width", new PdfNumber(sourceRaster.getWidth())); //$NON-NLS-1$
			cmykImg2.put("Height", new PdfNumber(sourceRaster.getHeight())); //$NON-NLS-1$
			cmykImg2.put("BitsPerComponent", new PdfNumber(8)); //$NON-NLS-1$

			copyMaskEntries(imgStr, cmykImg2);

			return cmykImg2;
		} else {
			// Not implemented.
			throw new PDFException("Unsupported color transformation: " + outCS); //$NON-NLS-1$
		}
	}

	/**
	 * Threshold the raster to 1 bit through gray and encode it as JBIG2; a gray value below
	 * WHITE_THRESHOLD sets the bit, the reverse of packBitonal.
	 */
	private static PdfStream encodeJbig2(PdfImage source, ImageRaster sourceRaster) throws PDFException, IOException {
		// Build the packed raster
		int width = sourceRaster.getWidth();
		// The read buffer is held to about MAX_BUFFER_SIZE bytes of ints (4 bytes each), e.g.
		// width 4096 with 1 component gives 16777216 / 16384 = 1024 lines, or fewer when the image
		// is shorter.
		int bufferLines = Math.min(MAX_BUFFER_SIZE / (width * sourceRaster.getNumComponents() * 4), sourceRaster.getHeight());
		int[] sourceline = new int[bufferLines * width * sourceRaster.getNumComponents()];
		byte[] unpackedLine = new byte[width * bufferLines];
		// The packed array holds the whole image, with each row rounded up to whole bytes.
		byte[] packedLine = new byte[(width + 7) / 8 * sourceRaster.getHeight()];
		
		PdfColorSpace imgCS = source.getColorSpace();
		// A rescaled indexed image arrives here already expanded to RGB samples.
		if (imgCS instanceof IndexedColorSpace && sourceRaster.getNumComponents() != imgCS.getNumComponents())
			imgCS = DeviceRgbColorSpace.getInstance();
		
		int outRow = 0;
		
		int bpc = sourceRaster.getBitsPerComponent();
		
		for (int row = 0; row < sourceRaster.getHeight(); ) {
			long start = System.currentTimeMillis();
			
			int linesToRead = Math.min(bufferLines, sourceRaster.getHeight() - row);
			
			// Read in the source line
			sourceRaster.readLines(sourceline, 0, linesToRead);
			// toGray writes from the start of unpackedLine on every pass, so the buffer is reused
			// for each chunk of rows.
			imgCS.toGray(sourceline, width, linesToRead, bpc, unpackedLine, 0);
			
			int offset = 0;
			for (int line = 0; line < linesToRead; ++line) {
				int mask = 0x80;
				for(int c = 0; c < width * 8; c += 8) {
					// Bytes are ORed in, relying on packedLine starting zeroed from its
					// allocation.
					packedLine[outRow] |= (unpackedLine[offset++] & 0xff) < WHITE_THRESHOLD ? mask : 0;

					mask = mask >> 1;
					if (mask == 0) { // Next byte
						mask = 0x80;
						outRow += 1;
					}
				}
				// A row whose width is not a multiple of 8 ends partway through a byte, and the
				// rest of that byte is left as padding.
				if (mask != 0x80) {
					outRow += 1;
				}
			}
			
			row += linesToRead;
			ErrorLogger.debug(row + " " + (System.currentTimeMillis() - start) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Encode
		try {
			// Build the raster
			Jbig2Bitmap bitmap = new Jbig2Bitmap(packedLine, width, sourceRaster.getHeight(), true);

			// Encode JBIG2
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// The two boolean flags are passed to the JBIG2 encoder as they stand; the 72 values
			// are the resolution in both directions.
			Jbig2Encoder.encode(output, bitmap, 72, 72, true, false);

			// Update the dictionary
			PdfStream jb2 = new PdfStream();
			jb2.put("Type", new PdfName("XObject")); //$NON-NLS-1$ //$NON-NLS-2$
			jb2.put("Subtype", new PdfName("Image")); //$NON-NLS-1$ //$NON-NLS-2$
			jb2.put("ColorSpace", new PdfName("DeviceGray")); //$NON-NLS-1$ //$NON-NLS-2$
			jb2.put("BitsPerComponent", new PdfNumber(1)); //$NON-NLS-1$
			jb2.put("Width", new PdfNumber(width)); //$NON-NLS-1$
			jb2.put("Height", new PdfNumber(sourceRaster.getHeight())); //$NON-NLS-1$
			
			PdfStream sourceMask = source.getStream();
			PdfObject sm = sourceMask.get("ImageMask"); //$NON-NLS-1$
			if (sm != null) {
				jb2.put("ImageMask", sm); //$NON-NLS-1$
			}

			// Data goes in last, after the dictionary has been filled.
			jb2.setData(output.toByteArray(), "JBIG2Decode"); //$NON-NLS-1$
			
			copyMaskEntries(sourceMask, jb2);

			return jb2;
		} catch (Jbig2EncoderException e) {
			throw new PDFException("Error compressing to JBIG2.", e); //$NON-NLS-1$
		}
	}

	/**
	 * Encode the raster as a DCTDecode image in the output color space, or
	 * in a device color space resolved from the image's color space.
	 *
	 * @return The new image stream, or null if the output color space is not supported.
	 * @throws PDFException
	 * @throws IOException
	 */
	private static PdfStream encodeJpegImage(ImageRaster sourceRaster, PdfColorSpace imgCS, float compressionQuality, PdfColorSpace outCS, PdfStream origStream, boolean processImages)
			throws PDFException, IOException {
		int w = sourceRaster.getWidth();
		int h = sourceRaster.getHeight();

		if (outCS == null) {
			// With no requested color space the image's own space is resolved to the nearest
			// device space, since DCT output here supports only RGB, gray and CMYK.
			outCS = resolveColorSpace(imgCS);

			if (outCS == null) {
				throw new PDFException("Unsupported color space for JPEG: " + imgCS.getName()); //$NON-NLS-1$
			}
		}

		// RGB output
		if (outCS instanceof DeviceRgbColorSpace) {
			BufferedImage colourImage = renderRgbImage(imgCS, sourceRaster);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			JpegImageWriter.writeJpegWithDensity(baos, colourImage, 72, 72, compressionQuality);

			PdfStream jpt = new PdfStream();
			jpt.put("Type", new PdfName("XObject")); //$NON-NLS-1$ //$NON-NLS-2$
			jpt.put("Subtype", new PdfName("Image")); //$NON-NLS-1$ //$NON-NLS-2$
			jpt.put("ColorSpace", new PdfName("DeviceRGB")); //$NON-NLS-1$ //$NON-NLS-2$
			jpt.put("BitsPerComponent", new PdfNumber(8)); //$NON-NLS-1$
			jpt.put("Width", new PdfNumber(w)); //$NON-NLS-1$
			jpt.put("Height", new PdfNumber(h)); //$NON-NLS-1$
			jpt.setData(baos.toByteArray(), "DCTDecode"); //$NON-NLS-1$

			copyMaskEntries(origStream, jpt);
			
			return jpt;

		} else if (outCS instanceof DeviceGrayColorSpace) {
			// 8 bit gray output
			BufferedImage img = renderGrayImage(imgCS, sourceRaster);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			JpegImageWriter.writeJpegWithDensity(baos, img, 72, 72, compressionQuality);

			PdfStream jpt = new PdfStream();
			jpt.put("Type", new PdfName("XObject")); //$NON-NLS-1$ //$NON-NLS-2$
			jpt.put("Subtype", new PdfName("Image")); //$NON-NLS-1$ //$NON-NLS-2$
			jpt.put("ColorSpace", new PdfName("DeviceGray")); //$NON-NLS-1$ //$NON-NLS-2$
			jpt.put("BitsPerComponent", new PdfNumber(8)); //$NON-NLS-1$
			jpt.put("Width", new PdfNumber(w)); //$NON-NLS-1$
			jpt.put("Height", new PdfNumber(h)); //$NON-NLS-1$
			jpt.setData(baos.toByteArray(), "DCTDecode"); //$NON-NLS-1$

			copyMaskEntries(origStream, jpt);

			return jpt;

		} else if (outCS instanceof DeviceCmykColorSpace) {
			// On Java 9 and later, or on Java 7 and later when processImages is set, CMYK output
			// is written as an RGB JPEG and tagged DeviceRGB, so the output color space differs
			// from the one requested.
			if (ScaleProvider.getJavaVersion() >= 9 || (ScaleProvider.getJavaVersion() >= 7 && processImages)) {
				// CMYK output is written as an RGB JPEG here
				BufferedImage colourImage = renderRgbImage(imgCS, sourceRaster);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				JpegImageWriter.writeJpegWithDensity(baos, colourImage, 72, 72, compressionQuality);

				PdfStream jpt = new PdfStream();
				jpt.put("Type", new PdfName("XObject")); //$NON-NLS-1$ //$NON-NLS-2$
				jpt.put("Subtype", new PdfName("Image")); //$NON-NLS-1$ //$NON-NLS-2$
				jpt.put("ColorSpace", new PdfName("DeviceRGB")); //$NON-NLS-1$ //$NON-NLS-2$
				jpt.put("BitsPerComponent", new PdfNumber(8)); //$NON-NLS-1$
				jpt.put("Width", new PdfNumber(w)); //$NON-NLS-1$
				jpt.put("Height", new PdfNumber(h)); //$NON-NLS-1$
				jpt.setData(baos.toByteArray(), "DCTDecode"); //$NON-NLS-1$

				copyMaskEntries(origStream, jpt);
				
				return jpt;
			} else {
						
				BufferedImage colourImage = renderCmykImage(imgCS, sourceRaster);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The older path writes a true four channel CMYK JPEG through the dedicated
				// writer.
				JpegImageWriter.writeJpeg(baos, colourImage, 72, 72, compressionQuality);

				PdfStream jpt = new PdfStream();
				jpt.put("Type", new PdfName("XObject")); //$NON-NLS-1$ //$NON-NLS-2$
				jpt.put("Subtype", new PdfName("Image")); //$NON-NLS-1$ //$NON-NLS-2$
				jpt.put("ColorSpace", new PdfName("DeviceCMYK")); //$NON-NLS-1$ //$NON-NLS-2$
				jpt.put("BitsPerComponent", new PdfNumber(8)); //$NON-NLS-1$
				jpt.put("Width", new PdfNumber(w)); //$NON-NLS-1$
				jpt.put("Height", new PdfNumber(h)); //$NON-NLS-1$
				jpt.setData(baos.toByteArray(), "DCTDecode"); //$NON-NLS-1$

				copyMaskEntries(origStream, jpt);
	
				return jpt;
			}
		}

		// Unsupported output color space.
		return null;
	}

	/**
	 * Encode the raster as a JPXDecode image in the output color space, or
	 * in a device color space resolved from the image's color space.
	 *
	 * @return The new image stream, or null if the output color space is not supported.
	 * @throws PDFException
	 * @throws IOException
	 */
	private static PdfStream encodeJpxImage(ImageRaster sourceRaster, PdfColorSpace imgCS, float compressionQuality, PdfColorSpace outCS, PdfStream origStream) throws PDFException,
			IOException {

		int w = sourceRaster.getWidth();
		int h = sourceRaster.getHeight();

		if (outCS == null) {
			// Same resolution as the JPEG path; an unresolved color space throws instead of
			// returning null.
			outCS = resolveColorSpace(imgCS);

			if (outCS == null) {
				throw new PDFException("Unsupported color space: " + imgCS.getName()); //$NON-NLS-1$
			}
		}

		String jpxObjectCS;
		BufferedImage img;

		// RGB output
		if (outCS instanceof DeviceRgbColorSpace) {
			jpxObjectCS = "DeviceRGB"; //$NON-NLS-1$
			img = renderRgbImage(imgCS, sourceRaster);
		}

		// 8 bit gray output
		else if (outCS instanceof DeviceGrayColorSpace) {
			jpxObjectCS = "DeviceGray"; //$NON-NLS-1$
			img = renderGrayImage(imgCS, sourceRaster);
		}

		// CMYK images
		else if (outCS instanceof DeviceCmykColorSpace) {
			jpxObjectCS = "DeviceCMYK"; //$NON-NLS-1$
			img = renderCmykImage(imgCS, sourceRaster);
		}

		// Unsupported output color space.
		else return null;

		JpxBuffer jpxFct = new JpxBuffer();
		// Unlike encodeBitmap, this uses the quality from the image options.
		JpxWriter.write(jpxFct, img, 72, 72, compressionQuality);

		PdfStream jpt = new PdfStream();
		jpt.put("Type", new PdfName("XObject")); //$NON-NLS-1$ //$NON-NLS-2$
		jpt.put("Subtype", new PdfName("Image")); //$NON-NLS-1$ //$NON-NLS-2$
		jpt.put("ColorSpace", new PdfName(jpxObjectCS)); //$NON-NLS-1$
		jpt.put("BitsPerComponent", new PdfNumber(8)); //$NON-NLS-1$
		jpt.put("Width", new PdfNumber(w)); //$NON-NLS-1$
		jpt.put("Height", new PdfNumber(h)); //$NON-NLS-1$
		jpt.setData(jpxFct.toByteArray(), "JPXDecode"); //$NON-NLS-1$
		
		copyMaskEntries(origStream, jpt);
		
		return jpt;
	}

	/**
	 * @param colorSpace The output color space setting of the image options.
	 * @return The matching device color space (1 RGB, 2 or 4 gray, 3 CMYK) or
	 *         null to keep the image's color space.
	 */
	private static PdfColorSpace colorSpaceForFilter(int colorSpace) {
		if (colorSpace == 1)
			return DeviceRgbColorSpace.getInstance();
		else if (colorSpace == 4 || colorSpace == 2)
			return DeviceGrayColorSpace.getInstance();
		else if (colorSpace == 3)
			return DeviceCmykColorSpace.getInstance();
		else
			return null;
	}
	
	/**
	 * Only one mask entry is copied: a Mask wins and SMask is then skipped. The raw entry is
	 * copied so an indirect reference stays a reference and the mask object is shared, not
	 * duplicated.
	 */
	private static void copyMaskEntries(PdfStream origStream, PdfStream imgStr) throws PDFException {
		if (origStream.get(MASK_KEY) != null) {
			// Keep a reference to the old mask
			imgStr.put(MASK_KEY, origStream.getRaw(MASK_KEY));
		} else if (origStream.get(SMASK_KEY) != null) {
			// Keep a reference to the old mask
			imgStr.put(SMASK_KEY, origStream.getRaw(SMASK_KEY));
		}
	}

	/**
	 * Render the raster as an RGB image, passing each pixel through the transform.
	 * @param cs
	 * @param sourceRaster
	 * @param transform
	 * @return
	 * @throws PDFException
	 */
	private static BufferedImage renderTransformed(PdfColorSpace cs, ImageRaster sourceRaster, ColorTransform transform) throws PDFException {
		int w = sourceRaster.getWidth();
		int h = sourceRaster.getHeight();
		int comp = sourceRaster.getNumComponents();
		// Example: width 2000 with 3 components gives 16777216 / 6000 = 2796 lines per read,
		// capped at the image height.
		int bufferLines = Math.min(MAX_BUFFER_SIZE / (w * comp), sourceRaster.getHeight());
		int[] sourceline = new int[bufferLines * w * comp];
		try {
			// Allocated inside the try so that a width times height that overflows int to a
			// negative size, or too large an image, becomes a PDFException naming the size.
			byte[] unpacked = new byte[w * h * 3];

			for (int p = 0, row = 0; row < h; ) {
				// The loop advances by the number of lines actually returned, so it depends on
				// readLines returning at least one line until all rows are read.
				int linesToRead = sourceRaster.readLines(sourceline, 0, bufferLines);

				cs.toRgb(sourceline, w, linesToRead, sourceRaster.getBitsPerComponent(), unpacked, p);

				// Transform
				int offset = 0;
				float[] pix = new float[3];
				for (int i = 0; i < linesToRead; ++i) {
					for (int j = 0; j < w; ++j) {
						pix[0] = ((int)unpacked[p + offset] & 0xff) / 255.0f;
						pix[1] = ((int)unpacked[p + offset + 1] & 0xff) / 255.0f;
						pix[2] = ((int)unpacked[p + offset + 2] & 0xff) / 255.0f;

						transform.transform(pix);

						// Adding 0.5 rounds to the nearest value, e.g. 0.5 * 255 + 0.5 = 128.
						unpacked[p + offset++] = (byte) (pix[0] * 255 + 0.5f);
						unpacked[p + offset++] = (byte) (pix[1] * 255 + 0.5f);
						unpacked[p + offset++] = (byte) (pix[2] * 255 + 0.5f);
					}
				}
				
				row += linesToRead;
				p += w * linesToRead * 3;
			}

			WritableRaster tarRaster = Raster.createInterleavedRaster(new DataBufferByte(unpacked, unpacked.length), w, h, w * 3, 3, RasterUtils.bandOffsets(3), null);

			return new BufferedImage(RGB_MODEL, tarRaster, false, null);
		} catch (NegativeArraySizeException | OutOfMemoryError e) {
			throw new PDFException("Error creating image, image size too large: " + w + " x " + h, e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Convert the whole raster to 8 bit interleaved RGB in chunks of rows, writing each chunk at
	 * its byte position in one array.
	 */
	private static BufferedImage renderRgbImage(PdfColorSpace cs, ImageRaster sourceRaster) throws PDFException {
		int w = sourceRaster.getWidth();
		int h = sourceRaster.getHeight();
		int comp = sourceRaster.getNumComponents();
		int bufferLines = Math.min(MAX_BUFFER_SIZE / (w * comp), sourceRaster.getHeight());
		int[] sourceline = new int[bufferLines * w * comp];
		try {
			byte[] unpacked = new byte[w * h * 3];

			for (int p = 0, row = 0; row < h; ) {
				long start = System.currentTimeMillis();

				int linesToRead = sourceRaster.readLines(sourceline, 0, bufferLines);

				cs.toRgb(sourceline, w, linesToRead, sourceRaster.getBitsPerComponent(), unpacked, p);

				p += w * linesToRead * 3;
				row += linesToRead;

				ErrorLogger.debug(row + " " + (System.currentTimeMillis() - start) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
			}

			WritableRaster tarRaster = Raster.createInterleavedRaster(new DataBufferByte(unpacked, unpacked.length), w, h, w * 3, 3, RasterUtils.bandOffsets(3), null);

			return new BufferedImage(RGB_MODEL, tarRaster, false, null);
		} catch (NegativeArraySizeException | OutOfMemoryError e) {
			throw new PDFException("Error creating image, image size too large: " + w + " x " + h, e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Convert the raster to 8 bit gray written straight into the BufferedImage's own byte array,
	 * one byte per pixel.
	 */
	private static BufferedImage renderGrayImage(PdfColorSpace cs, ImageRaster sourceRaster) throws PDFException {
		int w = sourceRaster.getWidth();
		int h = sourceRaster.getHeight();
		int comp = sourceRaster.getNumComponents();
		int bufferLines = Math.min(MAX_BUFFER_SIZE / (w * comp), sourceRaster.getHeight());
		int[] sourceline = new int[bufferLines * w * comp];
		try {
			BufferedImage bimg = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
			byte[] unpacked = ((DataBufferByte) bimg.getRaster().getDataBuffer()).getData();

			int offset = 0;
			for (int row = 0; row < h; ) {
				int linesToRead = sourceRaster.readLines(sourceline, 0, bufferLines);

				cs.toGray(sourceline, w, linesToRead, sourceRaster.getBitsPerComponent(), unpacked, offset);

				row += linesToRead;
				offset += w * linesToRead;
			}

			return bimg;
		} catch (NegativeArraySizeException | OutOfMemoryError e) {
			throw new PDFException("Error creating image, image size too large: " + w + " x " + h, e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Render the raster converted to the given Java color space.
	 * @param cs
	 * @param sourceRaster
	 * @param csObj
	 * @return
	 * @throws PDFException
	 */
	private static BufferedImage renderWithColorSpace(PdfColorSpace cs, ImageRaster sourceRaster, ColorSpace csObj) throws PDFException {
		int w = sourceRaster.getWidth();
		int h = sourceRaster.getHeight();
		int comp = sourceRaster.getNumComponents();
		int bufferLines = Math.min(MAX_BUFFER_SIZE / (w * comp), sourceRaster.getHeight());
		int[] sourceline = new int[bufferLines * w * comp];
		
		// Build the color conversion and destination output
		int numColorComponents = csObj.getNumComponents();
		WritableRaster dstRaster = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, w, h, numColorComponents, null);
		int[] bits = new int[numColorComponents];
		for (int i = 0; i < numColorComponents; ++i) {
			bits[i] = 8;
		}
		ComponentColorModel csModel = new ComponentColorModel(csObj, bits, false, false, ComponentColorModel.OPAQUE, DataBuffer.TYPE_BYTE);
		BufferedImage bimg = new BufferedImage(csModel, dstRaster, false, null);

		ColorConvertOp op = null;
		byte[] image = ((DataBufferByte) dstRaster.getDataBuffer()).getData();
		// The wrapper shares the destination image's byte array, so each chunk converted into it
		// lands directly in the returned image.
		DataBufferByte dbb = new DataBufferByte(image, image.length);
		op = new ColorConvertOp(cs.getJavaColorSpace(), csObj, null);

		int offset = 0;
		for (int row = 0; row < h; ) {
			int linesToRead = sourceRaster.readLines(sourceline, 0, bufferLines);

			// Each chunk targets a raster view that starts at the byte offset of its first row,
			// e.g. after 100 rows of width 50 in RGB the offset is 15000.
			op.filter(RasterUtils.createRaster(sourceline, w, linesToRead, sourceRaster.getBitsPerComponent(), cs.getNumComponents()), Raster.createInterleavedRaster(dbb, w, linesToRead, w
					* numColorComponents, numColorComponents, RasterUtils.bandOffsetsAt(offset, numColorComponents), null));
			row += linesToRead;
			offset += w * linesToRead * numColorComponents;
		}
		
		return bimg;
	}
	
	private static BufferedImage renderCmykImage(PdfColorSpace cs, ImageRaster sourceRaster) throws PDFException {
		int w = sourceRaster.getWidth();
		int h = sourceRaster.getHeight();
		int comp = sourceRaster.getNumComponents();
		int bufferLines = Math.min(MAX_BUFFER_SIZE / (w * comp), sourceRaster.getHeight());
		int[] sourceline = new int[bufferLines * w * comp];
		
		// CMYK output needs an ICC profile for the conversion; without one it fails before any
		// pixels are read.
		ICC_ColorSpace cmykCs = DeviceCmykColorSpace.getInstance().getIccColorSpace();
		if (cmykCs == null) {
			throw new PDFException("Missing CMYK profile"); //$NON-NLS-1$
		}

		// Build the color conversion and destination output
		WritableRaster dstRaster = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, w, h, 4, null);
		
		ComponentColorModel csModel = new ComponentColorModel(cmykCs, new int[] { 8, 8, 8, 8 }, false, false, ComponentColorModel.OPAQUE, DataBuffer.TYPE_BYTE);
		BufferedImage bimg = new BufferedImage(csModel, dstRaster, false, null);
		
		byte[] image = ((DataBufferByte) dstRaster.getDataBuffer()).getData();

		int offset = 0;
		for (int row = 0; row < h;) {
			long start = System.currentTimeMillis();

			int linesToRead = sourceRaster.readLines(sourceline, 0, bufferLines);
			
			cs.toCmyk(sourceline, w, linesToRead, sourceRaster.getBitsPerComponent(), image, offset, cmykCs);
			
			offset += w * linesToRead * 4;
			row += linesToRead;
			ErrorLogger.debug(row + " " + (System.currentTimeMillis() - start) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return bimg;
	}

	/**
	 * Pack the raster into 1 bit per pixel rows, setting the bit for light pixels.
	 * @param cs
	 * @param sourceRaster
	 * @return The packed rows.
	 * @throws PDFException
	 */
	private static byte[] packBitonal(PdfColorSpace cs, ImageRaster sourceRaster) throws PDFException {
		int w = sourceRaster.getWidth();
		// The factor 4 counts int bytes in the read buffer, as in encodeJbig2.
		int bufferLines = Math.min(MAX_BUFFER_SIZE / (w * sourceRaster.getNumComponents() * 4), sourceRaster.getHeight());
		int[] sourceline = new int[bufferLines * w * sourceRaster.getNumComponents()];
		byte[] unpackedLine = new byte[w * bufferLines];
		byte[] packedLine = new byte[(w + 7) / 8 * sourceRaster.getHeight()];
		
		int outRow = 0;
		int bpc = sourceRaster.getBitsPerComponent();
		for (int row = 0; row < sourceRaster.getHeight(); ) {
			long start = System.currentTimeMillis();
			
			int linesToRead = Math.min(bufferLines, sourceRaster.getHeight() - row);
			
			// Read in the source line
			sourceRaster.readLines(sourceline, 0, linesToRead);
			cs.toGray(sourceline, w, linesToRead, bpc, unpackedLine, 0);
			
			int offset = 0;
			for (int line = 0; line < linesToRead; ++line) {
				int mask = 0x80;
				for(int c = 0; c < w * 8; c += 8) {
					if ((unpackedLine[offset++] & 0xff) >= WHITE_THRESHOLD) {
						packedLine[outRow] |= mask;
					}

					mask = mask >> 1;
					if (mask == 0) { // Next byte
						mask = 0x80;
						outRow += 1;
					}
				}
				if (mask != 0x80) {
					outRow += 1;
				}
			}
			
			row += linesToRead;
			ErrorLogger.debug(row + " " + (System.currentTimeMillis() - start) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return packedLine;
	}

	/**
	 * @param imgCS
	 * @return A device color space compatible with the image's color space, or null.
	 */
	private static PdfColorSpace resolveColorSpace(PdfColorSpace imgCS) {
		// Use the device color space when there is one
		DeviceColorSpace baseCS = imgCS.getDeviceColorSpace();
		// A space that already has an RGB, gray or CMYK device space uses that space without
		// further checks.
		if (baseCS instanceof DeviceRgbColorSpace || baseCS instanceof DeviceGrayColorSpace || baseCS instanceof DeviceCmykColorSpace) {
			return baseCS;
		}

		// An ICC profile of any type other than RGB, CMYK or gray resolves to null.
		if (imgCS instanceof IccBasedColorSpace) {
			ICC_ColorSpace icc = ((IccBasedColorSpace) imgCS).getIccColorSpace();
			if (icc.getType() == ColorSpace.TYPE_RGB) {
				return DeviceRgbColorSpace.getInstance();
			} else if (icc.getType() == ColorSpace.TYPE_CMYK) {
				return DeviceCmykColorSpace.getInstance();
			} else if (icc.getType() == ColorSpace.TYPE_GRAY) {
				return DeviceGrayColorSpace.getInstance();
			}
		} else if (imgCS instanceof CalRgbColorSpace) {
			return DeviceRgbColorSpace.getInstance();
		} else if (imgCS instanceof CalGrayColorSpace) {
			return DeviceGrayColorSpace.getInstance();
		} else if (imgCS instanceof LabColorSpace) {
			return DeviceRgbColorSpace.getInstance();
		}

		// Separation style spaces fall back to their alternate space, checked again by recursion.
		if (imgCS instanceof SeparationColorSpace) {
			return resolveColorSpace(((SeparationColorSpace) imgCS).getAlternate());
		}

		return null;
	}

	/**
	 * Get the name of the color space used by the image.
	 * @param image The image stream to get the color space from.
	 * @return The name of the color space.
	 */
	public static String getColorSpaceName(PdfImage image) {
		// An image without a color space gives null instead of an exception; the
		// NullPointerException is the signal for that case.
		try {
			return image.getColorSpace().getName();
		} catch (NullPointerException e) {
			// Did not find a color space.
			return null;
		}
	}

	/**
	 * @param image
	 * @return true if the image is neither gray nor indexed
	 */
	public static boolean isColorImage(PdfImage image) {
		// An image with an unknown color space name counts as color.
		return !isMultiChannelGray(image) && !isSingleBitGray(image) && !isIndexed(image);
	}

	/**
	 * @param image
	 * @return true if the image is DeviceGray or CalGray with more than 1 bit per component
	 */
	public static boolean isMultiChannelGray(PdfImage image) {
		String cs = getColorSpaceName(image);
		if (!("DeviceGray".equalsIgnoreCase(cs) || "CalGray".equalsIgnoreCase(cs)) || image.getBitsPerComponent() <= 1) //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		else
			return true;
	}

	/**
	 * @param image
	 * @return true if the image is a single bit DeviceGray or CalGray image.
	 */
	public static boolean isSingleBitGray(PdfImage image) {
		String cs = getColorSpaceName(image);
		if (!("DeviceGray".equalsIgnoreCase(cs) || "CalGray".equalsIgnoreCase(cs)) || image.getBitsPerComponent() != 1) //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		else
			return true;
	}
	
	/**
	 * @param image
	 * @return true if the color space is indexed.
	 */
	public static boolean isIndexed(PdfImage image) {
		return "Indexed".equalsIgnoreCase(getColorSpaceName(image)); //$NON-NLS-1$
	}
	
	/**
	 * Scale the image keeping the image dimensions fit within maxDimension:
	 * if both scaled dimensions are larger than maxDimension, scale the image down.
	 * If maxDimension <= 0, then don't scale the image.
	 * @param rawWidth The raw width of the image.
	 * @param rawHeight The raw height of the image.
	 * @param originalWidth The original scaled width of the image.
	 * @param originalHeight The original scaled height of the image.
	 * @param maxDimension The maximum number of pixels for the image's width/height.
	 * @return The new pixel size.
	 */
	public static Dimension scaledDimension(int rawWidth, int rawHeight, float originalWidth, float originalHeight, int maxDimension) {
		// Adjust the size of the image.
		Dimension rect = new Dimension(rawWidth, rawHeight);
		// Scaling happens only when both dimensions exceed the limit; one large side alone is left
		// as is.
		if (maxDimension > 0 && originalWidth > maxDimension && originalHeight > maxDimension) {
			// Scale to maxDimension
			float scale = Math.min(maxDimension / originalWidth, maxDimension / originalHeight);
			// Example: raw 3000 x 2000, displayed 1500 x 1000 points, limit 500: scale min(1/3,
			// 1/2) gives 1000 x 666. Each side stays at least 1 pixel.
			rect.setSize((int) Math.max(1, rawWidth * scale), (int) Math.max(1, rawHeight * scale));
		}

		return rect;
	}
	
	public static PdfStream createScaledImage(PdfImage image, float dpix, float dpiy, int maxDimension) {
		PdfStream scaledImageStream = null;
		
		try {
			// Size in points at 72 per inch, e.g. 600 pixels at 300 dpi gives 144 points.
			float originalWidth = (image.getWidth() / dpix) * 72;
			float originalHeight = (image.getHeight() / dpiy) * 72;
			if (originalWidth > maxDimension || originalHeight > maxDimension) {
				// Adjust the size of the image.
				Dimension newSize = ImageEncoder.scaledDimension(image.getRawWidth(), image.getRawHeight(), originalWidth, originalHeight, maxDimension);
				
				// Encode the scaled image.
				ImageOutput imgOpt = new ImageOutput(0, 0, (int) newSize.getWidth(), (int) newSize.getHeight());
				// Returns null when no scaling was needed or when encoding failed; failures are
				// logged, not thrown.
				scaledImageStream = ImageEncoder.compressImage(new ImageTask(image, imgOpt), true);
			}
		} catch (IOException | PDFException e) {
			ErrorLogger.error(e);
		}
		
		return scaledImageStream;
	}

}
