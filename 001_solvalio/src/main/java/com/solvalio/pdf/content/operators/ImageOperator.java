package com.solvalio.pdf.content.operators;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.render.RenderingKeys;

import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * Paints an image into the unit square of user space: an image XObject ("Do") or an inline
 * image ("BI ... EI"). A stencil mask paints in the fill colour.
 */
public class ImageOperator implements ContentElement
{
	private final PdfImage image;
	private final String name;
	private final byte[] inlineContent;

	/**
	 * @param name the XObject's resource name, or null for an inline image
	 * @param inlineContent for an inline image, its "BI ... EI" bytes as they stood in the content
	 */
	public ImageOperator(PdfImage image, String name, byte[] inlineContent)
	{
		this.image = image;
		this.name = name;
		this.inlineContent = inlineContent;
	}

	/** The same image as getImage, under the name the image checks use. */
	public PdfImage getImageObject()
	{
		return image;
	}

	public PdfImage getImage()
	{
		return image;
	}

	/** The XObject's resource name, or null for an inline image. */
	public String getName()
	{
		return name;
	}

	/**
	 * Pixel (0,0) lands on (0,1) and pixel (w,h) on (1,0). Decoding errors are logged and the
	 * image skipped.
	 */
	public void apply(final RenderContext g)
	{
		final BufferedImage bi;
		try {
			// A stencil takes the fill colour current when it is painted. A decoding error leaves
			// nothing painted and the state unchanged.
			bi = image.isImageMask() ? image.getStencil(g.getGraphicsState().getFillColor().getColor()) : image.getBufferedImage();
		} catch (PDFException e) {
			ErrorLogger.log(e);
			return;
		}
		// Scales by the pixel size and flips y, as image rows run top down. For a 200 by 100
		// image, pixel (0,0) maps to (0,1) and (200,100) to (1,0).
		final AffineTransform at = new AffineTransform(1.0 / image.getWidth(), 0, 0, -1.0 / image.getHeight(), 0, 1);
		g.paintMasked(new Runnable()
		{
			public void run()
			{
				// Images are painted with the fill alpha; the stroke alpha plays no part.
				g.graphics.setComposite(g.getComposite(g.getGraphicsState().fillAlpha));
				// Printing with "scale images to output" smooths them; otherwise pixels stay sharp
				Object smooth = g.graphics.getRenderingHint(RenderingKeys.KEY_IMAGE_SCALING) == RenderingKeys.VALUE_SCALE_IMAGES
						? RenderingHints.VALUE_INTERPOLATION_BILINEAR : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
				g.graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, smooth);
				g.graphics.drawImage(bi, at, null);
			}
		});
	}

	public void write(ContentWriter contentWriter)
	{
		// Only the name or the inline bytes are written, so changes to the PdfImage object do not
		// reach the content.
		if (name != null)
			contentWriter.writeXObject(name);
		else
			contentWriter.writeRaw(inlineContent);
	}

	public Operation copy()
	{
		// The copy shares the image and the inline bytes.
		return new ImageOperator(image, name, inlineContent);
	}

	public String getOperator()
	{
		return name != null ? "Do" : "BI";
	}
}
