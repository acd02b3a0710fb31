package com.solvalio.pdf.image;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.colorspace.ColorSpaces;
import com.solvalio.pdfViewer.colorspace.DeviceGrayColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceRgbColorSpace;
import com.solvalio.pdfViewer.colorspace.IndexedColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.images.JbigImage;
import com.solvalio.pdfViewer.images.JpxImage;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * An image XObject or inline image, decoded into an ARGB BufferedImage: samples of 1 to 16 bits
 * through the Decode array and the colour space, DCT through ImageIO, JPX and JBIG2 through the
 * ImageIO plug-ins, CCITT fax through CcittFax, and the image's Mask
 * (stencil stream or colour-key array) or SMask as alpha.
 */
public class PdfImage
{
	private final PdfStream stream;
	private final PdfResources resources;
	private final int width, height;
	private final boolean imageMask;
	private final int bitsPerComponent;
	private PdfColorSpace colorSpace;
	private BufferedImage decoded;

	public PdfImage(PdfStream stream, PdfResources resources) throws PDFException
	{
		this.stream = stream;
		this.resources = resources;
		width = stream.get("Width").intValue();
		height = stream.get("Height").intValue();
		PdfObject im = stream.get("ImageMask");
		imageMask = im != null && "true".equals(im.asString());
		PdfObject bpc = stream.get("BitsPerComponent");
		// A stencil mask is always 1 bit and has no colour space; other images default to 8 bits.
		bitsPerComponent = imageMask ? 1 : bpc == null ? 8 : bpc.intValue();
		if (!imageMask)
			colorSpace = stream.get("ColorSpace") == null ? ColorSpaces.getDefault() : ColorSpaces.create(stream.get("ColorSpace"), resources);
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public boolean isImageMask()
	{
		return imageMask;
	}

	/**
	 * The last filter's name, "None" for an unfiltered image.
	 */
	public String getCompression() throws PDFException
	{
		PdfObject f = stream.get("Filter");
		// With a filter array the last filter names the compression; an empty array counts as
		// none.
		if (f instanceof PdfArray)
			f = ((PdfArray) f).size() == 0 ? null : ((PdfArray) f).getResolved(((PdfArray) f).size() - 1);
		return f == null ? "None" : f.asString();
	}

	/** The colour space's name, "ImageMask" for a stencil mask. */
	public String getColorSpaceName()
	{
		return imageMask ? "ImageMask" : colorSpace.getName();
	}

	/** The colour space of the samples; null for a stencil mask, which has none. */
	public PdfColorSpace getColorSpace()
	{
		return colorSpace;
	}

	public int getNumComponents()
	{
		return imageMask ? 1 : colorSpace.getNumComponents();
	}

	public int getBitsPerComponent()
	{
		return bitsPerComponent;
	}

	public PdfStream getStream()
	{
		return stream;
	}

	/** The Filter entry: a name, an array of names, or null. */
	public PdfObject getFilter() throws PDFException
	{
		return stream.get("Filter");
	}

	/** The number of samples a row of the stream holds (Width). */
	public int getRawWidth()
	{
		return width;
	}

	/** The number of rows of the stream (Height). */
	public int getRawHeight()
	{
		return height;
	}

	/** The image of the SMask entry, or null. */
	public SoftMaskImage getSoftMask() throws PDFException
	{
		PdfObject sm = stream.get("SMask");
		return sm instanceof PdfStream ? new SoftMaskImage((PdfStream) sm, resources) : null;
	}

	/**
	 * The mask of the image: the SMask or Mask image, or the image itself for a colour key mask
	 * (a Mask array, which masks the image's own samples); null without a mask.
	 */
	public PdfImage getMask() throws PDFException
	{
		PdfObject sm = stream.get("SMask");
		if (sm instanceof PdfStream)
			return new SoftMaskImage((PdfStream) sm, resources);
		PdfObject m = stream.get("Mask");
		if (m instanceof PdfStream)
			return new PdfImage((PdfStream) m, resources);
		// For a colour key this returns the image itself, not a new one.
		return m instanceof PdfArray ? this : null;
	}

	/**
	 * The kind of mask: "SMask" (soft mask), "Mask" (stencil mask) or "Color key"; null without a
	 * mask.
	 */
	public String getMaskDescription() throws PDFException
	{
		if (stream.get("SMask") instanceof PdfStream)
			return "SMask";
		PdfObject m = stream.get("Mask");
		if (m instanceof PdfStream)
			return "Mask";
		return m instanceof PdfArray ? "Color key" : null;
	}

	/**
	 * The samples of the image as stored (before Decode and colour space): DCT and JPX decoded,
	 * a stencil mask as one 1-bit component.
	 */
	public ImageRaster getRaster() throws PDFException
	{
		final int n = getNumComponents();
		int bpc = getBitsPerComponent();
		final Samples samples;
		// DCT samples come out as 8 bits, whatever BitsPerComponent says.
		if (!imageMask && (stream.hasFilter("DCTDecode") || stream.hasFilter("DCT"))) {
			bpc = 8;
			final int[][] planes = readJpegSamples(stream.getDecodedData(), n);
			samples = new Samples()
			{
				int get(int c, int p)
				{
					return planes[c][p];
				}
			};
		} else if (!imageMask && stream.hasFilter("JPXDecode")) {
			final Raster r = JpxImage.read(stream.getDecodedData()).getRaster();
			// The bit depth is taken from the JPX's first band.
			bpc = r.getSampleModel().getSampleSize(0);
			final int bands = r.getNumBands();
			samples = new Samples()
			{
				int get(int c, int p)
				{
					int y = p / width, x = p - y * width;
					// Components or pixels outside the decoded raster read as 0.
					return c < bands && x < r.getWidth() && y < r.getHeight() ? r.getSample(r.getMinX() + x, r.getMinY() + y, c) : 0;
				}
			};
		} else
			samples = packed(sampleData(stream, width, height), width, n, bpc);
		final int bits = bpc;
		return new ImageRaster()
		{
			private int row;

			public int getWidth()
			{
				return width;
			}

			public int getHeight()
			{
				return height;
			}

			public int getNumComponents()
			{
				return n;
			}

			public int getBitsPerComponent()
			{
				return bits;
			}

			public void readLine(int[] buffer, int offset)
			{
				readLines(buffer, offset, 1);
			}

			public int readLines(int[] buffer, int offset, int lines)
			{
				// Never reads past the last row, so after it the count is 0 and nothing is
				// written.
				int count = Math.min(lines, height - row);
				int i = offset;
				// Pixels go row by row, each writing its n components side by side: 3 rows of
				// width 4 with 3 components fill 36 ints.
				for (int p = row * width; p < (row + count) * width; p++)
					for (int c = 0; c < n; c++)
						buffer[i++] = samples.get(c, p);
				row += count;
				return count;
			}
		};
	}

	/**
	 * The image in sRGB with its mask as alpha; decoded once. A stencil mask gives black where it
	 * paints.
	 */
	public BufferedImage getBufferedImage() throws PDFException
	{
		// Decoded once; later calls return the same image.
		if (decoded == null)
			decoded = imageMask ? getStencil(Color.black) : decodeImage();
		return decoded;
	}

	/**
	 * A stencil mask painted in the given colour: opaque where sample 0 (after Decode) paints,
	 * transparent elsewhere.
	 */
	public BufferedImage getStencil(Color color) throws PDFException
	{
		// Each pixel is either set to the colour or left at 0, which is transparent.
		boolean[] paint = readMask(stream, width, height);
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		int argb = color.getRGB();
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				if (paint[y * width + x])
					img.setRGB(x, y, argb);
		return img;
	}

	private BufferedImage decodeImage() throws PDFException
	{
		int bpc = getBitsPerComponent();
		int n = colorSpace.getNumComponents();
		// Decode is read before the filter branch because the DCT shortcut tests it.
		float[] decode = decodeArray(stream, n, bpc, colorSpace instanceof IndexedColorSpace);
		Samples samples;
		if (stream.hasFilter("DCTDecode") || stream.hasFilter("DCT")) {
			bpc = 8;
			BufferedImage jpeg = readJpeg(stream.getDecodedData(), n);
			// ImageIO's converted image is used only when it could be read, has the declared size
			// and the first Decode pair is not reversed. Otherwise the raw samples are converted
			// here.
			if (jpeg != null && !isDecodeInverted(decode))
				return applyMasks(jpeg.getRGB(0, 0, width, height, null, 0, width));
			final int[][] planes = readJpegSamples(stream.getDecodedData(), n);
			samples = new Samples()
			{
				int get(int c, int p)
				{
					return planes[c][p];
				}
			};
		} else if (stream.hasFilter("JPXDecode")) {
			BufferedImage jpx = JpxImage.read(stream.getDecodedData());
			final Raster r = jpx.getRaster();
			// without a ColorSpace entry (or with another number of components) the JPX's own colours apply
			if (stream.get("ColorSpace") == null || r.getNumBands() != n) {
				BufferedImage sized = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				sized.createGraphics().drawImage(jpx, 0, 0, width, height, null);
				return applyMasks(sized.getRGB(0, 0, width, height, null, 0, width));
			}
			bpc = r.getSampleModel().getSampleSize(0);
			// The Indexed default depends on bpc, so Decode is read again with the JPX's depth.
			decode = decodeArray(stream, n, bpc, colorSpace instanceof IndexedColorSpace);
			final int w = Math.min(width, r.getWidth());
			samples = new Samples()
			{
				int get(int c, int p)
				{
					int y = p / width, x = p - y * width;
					return x < w && y < r.getHeight() ? r.getSample(r.getMinX() + x, r.getMinY() + y, c) : 0;
				}
			};
		} else
			samples = packed(sampleData(stream, width, height), width, n, bpc);
		PdfObject mask = stream.get("Mask");
		int[] colorKey = null;
		// The Mask array holds a minimum and a maximum per component, in raw sample values.
		if (mask instanceof PdfArray) {
			colorKey = new int[((PdfArray) mask).size()];
			for (int i = 0; i < colorKey.length; i++)
				colorKey[i] = ((PdfArray) mask).getResolved(i).intValue();
		}
		return applyMasks(toArgb(samples, n, bpc, decode, colorKey));
	}

	/**
	 * Sample c (component) of pixel p (row by row).
	 */
	private static abstract class Samples
	{
		abstract int get(int c, int p);
	}

	/**
	 * Samples read in place from packed rows of bpc-bit samples, each row starting on a byte.
	 * Missing data reads as 0.
	 */
	private static Samples packed(final byte[] data, final int w, final int n, final int bpc)
	{
		// Rows start on a byte: width 10 with 1 component at 1 bit takes 2 bytes.
		final int rowBytes = (w * n * bpc + 7) / 8;
		return new Samples()
		{
			int get(int c, int p)
			{
				int y = p / w, x = p - y * w;
				// The bit offset is a long so that large images cannot overflow an int. Sub-byte
				// depths (1, 2, 4) never cross a byte, so one shift reads them: at bpc 1, x 9 in
				// row 1 of width 10 is bit 25, byte 3, shift 6.
				long bit = (long) y * rowBytes * 8 + (long) (x * n + c) * bpc;
				int byteIndex = (int) (bit >> 3);
				if (bpc == 8)
					return byteIndex < data.length ? data[byteIndex] & 0xFF : 0;
				if (bpc == 16)
					return byteIndex + 1 < data.length ? ((data[byteIndex] & 0xFF) << 8) | (data[byteIndex + 1] & 0xFF) : 0;
				int shift = 8 - bpc - (int) (bit & 7);
				return byteIndex < data.length ? ((data[byteIndex] & 0xFF) >> shift) & ((1 << bpc) - 1) : 0;
			}
		};
	}

	/**
	 * Pixels through the Decode array and the colour space; pixels whose raw samples all lie in
	 * the colour-key ranges (a Mask array) become transparent.
	 */
	private int[] toArgb(Samples samples, int n, int bpc, float[] decode, int[] colorKey)
	{
		int max = (1 << bpc) - 1;
		int[] argb = new int[width * height];
		// 8-bit DeviceRGB or DeviceGray with the default Decode needs no conversion
		boolean plain = bpc == 8 && (colorSpace instanceof DeviceRgbColorSpace || colorSpace instanceof DeviceGrayColorSpace);
		for (int c = 0; c < n && plain; c++)
			plain = decode[2 * c] == 0 && decode[2 * c + 1] == 1;
		HashMap<Long, Integer> cache = new HashMap<Long, Integer>();
		float[] comps = new float[n];
		int[] raw = new int[n];
		for (int p = 0; p < argb.length; p++) {
			long key = 0;
			boolean keyed = colorKey != null;
			for (int c = 0; c < n; c++) {
				raw[c] = samples.get(c, p);
				// The raw samples are packed into one cache key; it is used only while n*bpc fits
				// in 48 bits (4 components of 8 bits use 32).
				key = (key << bpc) | raw[c];
				// Components beyond the Mask array's pairs are not tested. Every tested component
				// must be in range for the pixel to be masked.
				if (keyed && 2 * c + 1 < colorKey.length)
					keyed = raw[c] >= colorKey[2 * c] && raw[c] <= colorKey[2 * c + 1];
			}
			// Masked pixels stay 0, which is transparent black.
			if (keyed)
				continue;
			if (plain) {
				// Gray is spread over all three channels: 0x80 gives 0x808080.
				argb[p] = n == 3 ? 0xFF000000 | (raw[0] << 16) | (raw[1] << 8) | raw[2] : 0xFF000000 | (raw[0] * 0x010101);
				continue;
			}
			Integer rgb = n * bpc <= 48 ? cache.get(key) : null;
			if (rgb == null) {
				for (int c = 0; c < n; c++)
					comps[c] = decode[2 * c] + raw[c] * (decode[2 * c + 1] - decode[2 * c]) / max;
				float[] f = colorSpace.toRgb(comps);
				rgb = 0xFF000000 | (Math.round(f[0] * 255) << 16) | (Math.round(f[1] * 255) << 8) | Math.round(f[2] * 255);
				if (n * bpc <= 48)
					cache.put(key, rgb);
			}
			argb[p] = rgb;
		}
		return argb;
	}

	/**
	 * SMask gives alpha from its gray samples; a Mask stream clears the pixels it masks out. Either
	 * may have another size than the image; it is stretched over it.
	 */
	private BufferedImage applyMasks(int[] argb) throws PDFException
	{
		PdfObject smask = stream.get("SMask");
		PdfObject mask = stream.get("Mask");
		// An SMask takes precedence over a Mask stream, which is then ignored.
		if (smask instanceof PdfStream) {
			PdfStream s = (PdfStream) smask;
			int mw = s.get("Width").intValue(), mh = s.get("Height").intValue();
			int mbpc = s.get("BitsPerComponent") == null ? 8 : s.get("BitsPerComponent").intValue();
			Samples ms;
			if (s.hasFilter("DCTDecode") || s.hasFilter("DCT") || s.hasFilter("JPXDecode")) {
				BufferedImage mi;
				try {
					mi = s.hasFilter("JPXDecode") ? JpxImage.read(s.getDecodedData()) : ImageIO.read(new ByteArrayInputStream(s.getDecodedData()));
				} catch (IOException e) {
					throw new PDFException("Error decoding soft mask", e);
				}
				if (mi == null)
					throw new PDFException("No JPEG reader");
				final Raster mr = mi.getRaster();
				final int rw = mw;
				mbpc = mr.getSampleModel().getSampleSize(0);
				ms = new Samples()
				{
					int get(int c, int p)
					{
						int y = p / rw, x = p - y * rw;
						return x < mr.getWidth() && y < mr.getHeight() ? mr.getSample(mr.getMinX() + x, mr.getMinY() + y, 0) : 0;
					}
				};
			} else
				ms = packed(sampleData(s, mw, mh), mw, 1, mbpc);
			float[] d = decodeArray(s, 1, mbpc, false);
			int max = (1 << mbpc) - 1;
			for (int y = 0; y < height; y++)
				for (int x = 0; x < width; x++) {
					// Nearest neighbour: a mask 2 wide over an image 4 wide samples mask columns
					// 0, 0, 1, 1. The products use longs so they cannot overflow.
					int v = ms.get(0, (int) ((long) y * mh / height) * mw + (int) ((long) x * mw / width));
					float a = d[0] + v * (d[1] - d[0]) / max;
					int p = y * width + x;
					// The mask's alpha replaces the pixel's own, clamped to 0..1 after Decode.
					argb[p] = (argb[p] & 0xFFFFFF) | (Math.round(Math.max(0, Math.min(1, a)) * 255) << 24);
				}
		} else if (mask instanceof PdfStream) {
			PdfStream m = (PdfStream) mask;
			int mw = m.get("Width").intValue(), mh = m.get("Height").intValue();
			// Image pixels where the mask does not paint are cleared completely.
			boolean[] paint = readMask(m, mw, mh);
			for (int y = 0; y < height; y++)
				for (int x = 0; x < width; x++)
					if (!paint[(int) ((long) y * mh / height) * mw + (int) ((long) x * mw / width)])
						argb[y * width + x] = 0;
		}
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		img.setRGB(0, 0, width, height, argb, 0, width);
		return img;
	}

	/**
	 * A 1-bit stencil: true where the sample, after Decode, is 0 (paints).
	 */
	private static boolean[] readMask(PdfStream m, int w, int h) throws PDFException
	{
		Samples s = packed(sampleData(m, w, h), w, 1, 1);
		PdfObject d = m.get("Decode");
		// Only the first Decode value is checked; 1 means [1 0], so sample 1 paints.
		boolean inverted = d instanceof PdfArray && ((PdfArray) d).getResolved(0).doubleValue() == 1;
		boolean[] paint = new boolean[w * h];
		for (int i = 0; i < paint.length; i++)
			paint[i] = (s.get(0, i) == 0) != inverted;
		return paint;
	}

	/**
	 * The sample bytes of an image stream, with CCITT fax and JBIG2 data decoded to 1-bit rows.
	 */
	public static byte[] sampleData(PdfStream s, int w, int h) throws PDFException
	{
		if (s.hasFilter("JBIG2Decode"))
			return JbigImage.decode(s, w, h);
		if (!s.hasFilter("CCITTFaxDecode") && !s.hasFilter("CCF"))
			return s.getDecodedData();
		PdfObject parms = s.get("DecodeParms");
		// With several filters the last parameter dictionary is taken. None at all gives an empty
		// dictionary, so CcittFax uses its defaults.
		if (parms instanceof PdfArray)
			parms = ((PdfArray) parms).size() == 0 ? null : ((PdfArray) parms).getResolved(((PdfArray) parms).size() - 1);
		PdfDictionary p = parms instanceof PdfDictionary ? (PdfDictionary) parms : new PdfDictionary();
		return CcittFax.decode(s.getDecodedData(), p, w, h);
	}

	/**
	 * The colour transform of the JPEG's Adobe APP14 marker, or -1 without one.
	 */
	private static int adobeTransform(byte[] jpeg)
	{
		// Starts after SOI and walks the marker segments up to the start of scan (0xDA).
		int pos = 2;
		while (pos + 4 < jpeg.length && (jpeg[pos] & 0xFF) == 0xFF) {
			int marker = jpeg[pos + 1] & 0xFF;
			int length = ((jpeg[pos + 2] & 0xFF) << 8) | (jpeg[pos + 3] & 0xFF);
			// APP14 (0xEE) starting with "Ad". The transform byte is 11 bytes past the 4-byte
			// header, after "Adobe", the version and two flag words.
			if (marker == 0xEE && length >= 12 && pos + 15 < jpeg.length && jpeg[pos + 4] == 'A' && jpeg[pos + 5] == 'd')
				return jpeg[pos + 15] & 0xFF;
			if (marker == 0xDA)
				break;
			// The length counts itself but not the two marker bytes.
			pos += 2 + length;
		}
		return -1;
	}

	/**
	 * YCCK samples (Adobe transform 2) to CMYK: YCbCr to RGB, then C = 255 - R and so on.
	 */
	private static void ycckToCmyk(int[][] s)
	{
		yccToRgb(s);
		for (int c = 0; c < 3; c++)
			for (int p = 0; p < s[c].length; p++)
				s[c][p] = 255 - s[c][p];
	}

	/**
	 * YCbCr samples to RGB.
	 */
	private static void yccToRgb(int[][] s)
	{
		for (int p = 0; p < s[0].length; p++) {
			double y = s[0][p], cb = s[1][p] - 128, cr = s[2][p] - 128;
			// Results are rounded and clamped to 0..255.
			s[0][p] = clamp255(y + 1.402 * cr);
			s[1][p] = clamp255(y - 0.344136 * cb - 0.714136 * cr);
			s[2][p] = clamp255(y + 1.772 * cb);
		}
	}

	private static int clamp255(double v)
	{
		return (int) Math.max(0, Math.min(255, Math.round(v)));
	}

	/**
	 * The Decode array, or its default: [0 1] per component, [0 2^bpc-1] for Indexed.
	 */
	private static float[] decodeArray(PdfDictionary dict, int n, int bpc, boolean indexed) throws PDFException
	{
		PdfObject d = dict.get("Decode");
		float[] decode = new float[2 * n];
		for (int c = 0; c < n; c++) {
			if (d instanceof PdfArray && 2 * c + 1 < ((PdfArray) d).size()) {
				decode[2 * c] = (float) ((PdfArray) d).getResolved(2 * c).doubleValue();
				decode[2 * c + 1] = (float) ((PdfArray) d).getResolved(2 * c + 1).doubleValue();
			} else
				decode[2 * c + 1] = indexed ? (1 << bpc) - 1 : 1;
		}
		return decode;
	}

	private boolean isDecodeInverted(float[] decode)
	{
		// Only the first pair is compared, and Indexed never counts as inverted.
		return !(colorSpace instanceof IndexedColorSpace) && decode[0] > decode[1];
	}

	/**
	 * ImageIO's colour-converted reading, for gray and RGB JPEGs only; null otherwise.
	 */
	private BufferedImage readJpeg(byte[] data, int n)
	{
		// Four-component data and colour spaces other than 3-component or DeviceGray go through
		// the raw samples instead.
		if (n == 4 || !(colorSpace.getNumComponents() == 3 || colorSpace instanceof DeviceGrayColorSpace))
			return null;
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
			// A size mismatch or unreadable data gives null, so the caller falls back to the raw
			// samples.
			return img != null && img.getWidth() == width && img.getHeight() == height ? img : null;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The raw JPEG samples (e.g. CMYK), read without colour conversion.
	 */
	private int[][] readJpegSamples(byte[] data, int n) throws PDFException
	{
		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			if (!readers.hasNext())
				throw new PDFException("No JPEG reader");
			ImageReader reader = readers.next();
			reader.setInput(in);
			// readRaster gives the samples without colour conversion.
			Raster r = reader.readRaster(0, null);
			reader.dispose();
			int[][] s = new int[n][width * height];
			// Samples outside the raster, or beyond its bands, stay 0.
			for (int c = 0; c < n && c < r.getNumBands(); c++)
				r.getSamples(r.getMinX(), r.getMinY(), Math.min(width, r.getWidth()), Math.min(height, r.getHeight()), c, s[c]);
			// Adobe transform 2 marks YCCK, which is converted to CMYK.
			if (n == 4 && adobeTransform(data) == 2)
				ycckToCmyk(s);
			// Three-band data is taken as YCbCr unless the Adobe marker says transform 0, so it is
			// also converted when there is no marker.
			if (n == 3 && r.getNumBands() == 3 && adobeTransform(data) != 0)
				yccToRgb(s);
			return s;
		} catch (IOException e) {
			throw new PDFException("Error decoding JPEG image", e);
		}
	}
}
