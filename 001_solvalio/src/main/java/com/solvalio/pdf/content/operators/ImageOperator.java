package com.solvalio.pdf.content.operators;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.objects.ContentWriter;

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

	public PdfImage getImage()
	{
		return image;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Pixel (0,0) lands on (0,1) and pixel (w,h) on (1,0). Decoding errors are logged and the
	 * image skipped.
	 */
	public void apply(RenderContext g)
	{
		try {
			BufferedImage bi = image.isImageMask() ? image.getStencil(g.getGraphicsState().getFillColor().getColor()) : image.getBufferedImage();
			AffineTransform at = new AffineTransform(1.0 / image.getWidth(), 0, 0, -1.0 / image.getHeight(), 0, 1);
			g.graphics.setComposite(g.getComposite(g.getGraphicsState().fillAlpha));
			g.graphics.drawImage(bi, at, null);
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}

	public void write(ContentWriter contentWriter)
	{
		if (name != null)
			contentWriter.writeXObject(name);
		else
			contentWriter.writeRaw(inlineContent);
	}

	public Operation copy()
	{
		return new ImageOperator(image, name, inlineContent);
	}

	public String getOperator()
	{
		return name != null ? "Do" : "BI";
	}
}
