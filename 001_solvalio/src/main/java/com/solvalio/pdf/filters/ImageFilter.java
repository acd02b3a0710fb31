package com.solvalio.pdf.filters;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.geometry.PdfAffineTransform;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfOutputBuffer;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.colorspace.ColorSpaces;
import com.solvalio.pdfViewer.colorspace.IndexedColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.page.LayerVisibilityState;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;

/**
 * An image XObject or inline image, painted from its samples: only the part of the image inside
 * the clip is decoded, shrunk to the device resolution. Subclasses deliver the samples of their
 * filter.
 */
public abstract class ImageFilter
{
	protected final PdfStream stream;
	protected final PdfResources resources;
	/** The ColorSpace entry (DeviceRGB without one). */
	protected PdfColorSpace baseColorSpace;
	/** The Decode entry, null without one. */
	protected float[] decodeArray;
	private final int width, height;
	private LayerVisibilityState layerState;

	/**
	 * @param resourceManager the document's resource manager
	 */
	protected ImageFilter(PdfStream stream, IResourceManager resourceManager, PdfResources resources) throws PDFException
	{
		this.stream = stream;
		this.resources = resources;
		width = stream.get("Width").intValue();
		height = stream.get("Height").intValue();
		PdfObject cs = stream.get("ColorSpace");
		// Without a ColorSpace entry, ColorSpaces.getDefault() is used.
		baseColorSpace = cs == null ? ColorSpaces.getDefault() : ColorSpaces.create(cs, resources);
		PdfObject d = stream.get("Decode");
		// A Decode entry that is not an array is ignored and leaves decodeArray null.
		if (d instanceof PdfArray) {
			decodeArray = new float[((PdfArray) d).size()];
			for (int i = 0; i < decodeArray.length; i++)
				decodeArray[i] = (float) ((PdfArray) d).getResolved(i).doubleValue();
		}
	}

	/**
	 * The image XObject's stream dictionary.
	 */
	public PdfStream getDictionary()
	{
		return stream;
	}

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
		return getColorSpace().getNumComponents();
	}

	public PdfColorSpace getColorSpace()
	{
		return baseColorSpace;
	}

	public void setLayerState(LayerVisibilityState layerState)
	{
		this.layerState = layerState;
	}

	/**
	 * The samples of the whole image, Decode applied.
	 */
	public abstract ImageSource createSource() throws PDFException;

	/**
	 * The given source with the Decode array applied (which Indexed images read as indices).
	 */
	protected ImageSource applyDecode(ImageSource source)
	{
		// Indexed images are skipped: their Decode range applies to the indices, not the colors.
		if (DecodeFilter.isDecodeRequired(decodeArray) && !(baseColorSpace instanceof IndexedColorSpace))
			return new DecodeFilter(source, decodeArray);
		return source;
	}

	/**
	 * The region (in image pixels) painted, shrunk by the factors.
	 */
	protected DecodedImage createPaintedImage(PdfAffineTransform toDeviceAF, Rectangle deviceRegion, float xfactor, float yfactor) throws PDFException
	{
		ImageSource source = createSource();
		// At factor 1 the source is only clipped to the region; otherwise ScaledImageSource
		// shrinks it as well.
		if (xfactor == 1.0f && yfactor == 1.0f)
			source.setRegion(deviceRegion);
		else
			source = ScaledImageSource.create(source, deviceRegion, xfactor, yfactor);
		return new DecodedImage(source, getColorSpace(), new PdfColorModel(getColorSpace()));
	}

	/**
	 * Paints the image in pixel space (pixel (0, 0) at the top left) through the current transform;
	 * content on a hidden layer is not painted. Images with a Mask or SMask are painted with their
	 * mask by PdfImage.
	 */
	public void draw(RenderContext g)
	{
		// The main display and the output (such as printing) have separate layer visibility.
		if (layerState != null && !(g.isMainDisplay() ? layerState.isVisibleOnDisplay() : layerState.isVisibleOnOutput()))
			return;
		try {
			// Masked images skip the clipping and shrinking below; the whole image is decoded by
			// PdfImage.
			if (stream.get("SMask") != null || stream.get("Mask") != null) {
				g.graphics.drawImage(new PdfImage(stream, resources).getBufferedImage(), 0, 0, null);
				return;
			}
			AffineTransform at = g.graphics.getTransform();
			// The inverse maps the device bounds into image pixels. Growing by one pixel covers
			// rounding at the edges, and the intersection keeps the region inside the image.
			Rectangle region = at.createInverse().createTransformedShape(g.getDeviceBounds()).getBounds();
			region.grow(1, 1);
			region = region.intersection(new Rectangle(0, 0, width, height));
			// The image lies wholly outside the clip, so nothing is drawn.
			if (region.isEmpty())
				return;
			// Each factor is the device length of one image pixel, capped at 1 so images are only
			// ever shrunk. E.g. a 2000-pixel-wide image drawn at scale 0.25 gives xf=0.25, so
			// about 500 columns are decoded.
			float xf = (float) Math.min(1, Math.hypot(at.getScaleX(), at.getShearY()));
			float yf = (float) Math.min(1, Math.hypot(at.getShearX(), at.getScaleY()));
			DecodedImage image = createPaintedImage(new PdfAffineTransform(at), region, xf, yf);
			Rectangle r = image.getRegion();
			// The translation comes before the 1/xf scale, so pixel (px, py) of the shrunk image
			// lands at image pixel ((r.x+px)/xf, (r.y+py)/yf).
			AffineTransform place = AffineTransform.getScaleInstance(1 / xf, 1 / yf);
			place.translate(r.x, r.y);
			g.graphics.drawImage(image.getImage(), place, null);
		} catch (PDFException | NoninvertibleTransformException e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Writes the image inline: "BI", its entries, "ID", its data as stored, "EI".
	 */
	public void write(ContentWriter contentWriter) throws PDFException
	{
		PdfOutputBuffer out = new PdfOutputBuffer();
		out.writeBytes("BI".getBytes(StandardCharsets.US_ASCII));
		for (Enumeration<String> keys = stream.keys(); keys.hasMoreElements();) {
			String key = keys.nextElement();
			// Length is left out; the data follows ID directly.
			if (key.equals("Length"))
				continue;
			out.write(' ');
			new PdfName(key).writeTo(out);
			out.write(' ');
			stream.get(key).writeTo(out);
		}
		out.writeBytes("\nID ".getBytes(StandardCharsets.US_ASCII));
		// Written as stored, not decoded, so it matches the Filter entry copied above.
		out.writeBytes(stream.getRawData());
		out.writeBytes("\nEI".getBytes(StandardCharsets.US_ASCII));
		contentWriter.writeRaw(out.toByteArray());
	}
}
