/*
 * Draws an image-like content element under optional-content control. apply skips drawing when any
 * layer state hides it or when the content's area misses the clip, maps the unit square onto the
 * content's pixel grid, and restores the previous transform afterwards. Writing emits an XObject
 * reference by name, or the content inline when no name is set. getSource and setSource convert
 * between the content filter and a PdfImage. The source field caches the decoded image for as long
 * as its stream is still the content's dictionary.
 */
package com.solvalio.pdf.content.operators;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.filters.ImageFilter;
import com.solvalio.pdf.filters.JpegFilter;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.images.ImageMaskFilter;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfViewer.images.DefaultImage;
import com.solvalio.pdfViewer.images.JpxImage;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfViewer.page.LayerVisibilityState;

import java.awt.geom.AffineTransform;

public class ClippedContentOperator implements ContentElement, OptionalContentCheck
{
	protected ImageFilter content;
	/**
	 * Layer states read by isVisible; null means the content is not under optional-content
	 * control.
	 */
	private LayerVisibilityState[] optionalGroups;
	private String name;
	private String operatorName;
	/**
	 * Cache filled lazily by getSource or set directly by setSource.
	 */
	private PdfImage source;

	public ClippedContentOperator(ImageFilter contentElement, LayerVisibilityState[] optionalGroups, String name, String operator)
	{
		this.optionalGroups = optionalGroups;
		this.content = contentElement;
		this.name = name;
		this.operatorName = operator;
	}

	public void apply(RenderContext g)
	{
		if (isVisible(g.isMainDisplay()))
		{
			AffineTransform oldTransform = g.graphics.getTransform();

			// Map the unit square onto the content's pixel area, flipping the y axis
			g.graphics.scale(1.0 / content.getWidth(), -1.0 / content.getHeight());

			// After the flipped scale, this shift maps pixel y to 1 − y/height. For a content 200
			// pixels tall, row 0 lands at 1 and row 200 at 0, so the image fills the unit square.
			g.graphics.translate(0, -content.getHeight());

			try
			{
				// The test uses the content's pixel rectangle in the new space, so content lying
				// wholly outside the clip is skipped without drawing.
				if (!g.graphics.hitClip(0, 0, content.getWidth(), content.getHeight()))
				{
					g.graphics.setTransform(oldTransform);
					return;
				}
			}
			catch (Throwable t)
			{
				// A failure in the clip test is logged and treated as not drawable, with the
				// transform restored before returning.
				ErrorLogger.log(t);
				g.graphics.setTransform(oldTransform);
				return;
			}

			content.draw(g);
			g.graphics.setTransform(oldTransform);
		}
	}

	public void write(ContentWriter contentWriter)
	{
		// Without a name there is no XObject to reference, so the content writes itself; a
		// PDFException is only logged.
		if (ObjectUtils.isNullOrEmpty((Object) name)) {
			try {
				content.write(contentWriter);
			} catch (PDFException e) {		
				ErrorLogger.log(e);
			}
			return;
		}

		contentWriter.writeXObject(name);
	}

	public ImageFilter getContent()
	{
		return content;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setContent(ImageFilter content)
	{
		this.content = content;
	}

	/**
	 * The image drawn, decoded from the content's stream (colour spaces given by name are not
	 * resolved).
	 */
	public PdfImage getSource()
	{
		// Rebuilds the cache when it is empty or when setContent has swapped in content whose
		// dictionary is a different object; the comparison is by reference.
		if (source == null || source.getStream() != content.getDictionary())
		{
			try
			{
				source = new PdfImage(content.getDictionary(), null);
			}
			catch (PDFException e)
			{
				// A decode failure surfaces as an unchecked exception, so callers never receive
				// null.
				throw new IllegalStateException("Unreadable image stream", e);
			}
		}
		return source;
	}

	/**
	 * Draws another image instead, decoded by the decoder its filter asks for (samples, CCITT and
	 * JBIG2 data by DefaultImage).
	 */
	public void setSource(PdfImage image)
	{
		PdfStream s = image.getStream();
		try
		{
			// Image masks are tested first, so a mask with a DCT filter still goes to
			// ImageMaskFilter.
			if (image.isImageMask())
				content = new ImageMaskFilter(s, null, null);
			else if (s.hasFilter("DCTDecode") || s.hasFilter("DCT"))
				content = new JpegFilter(s, null, null);
			else if (s.hasFilter("JPXDecode"))
				content = new JpxImage(s, null, null);
			else
				content = new DefaultImage(s, null, null);
			// Reached only when the filter was built; on PDFException the old content and source
			// stay in place.
			source = image;
		}
		catch (PDFException e)
		{
			ErrorLogger.log(e);
		}
	}
	
	public ClippedContentOperator copy()
	{
		// The copy shares the same content, groups, name and operator name, and starts with an
		// empty source cache.
		return new ClippedContentOperator(content, optionalGroups, name, operatorName);
	}

	public String getOperator()
	{
		return operatorName;
	}
	
	@Override
	public boolean isVisible(boolean mainDisplay)
	{
		// Null layer states count as visible. Otherwise the main display checks display visibility
		// and other output checks output visibility; any single hidden state hides the content,
		// and null entries are skipped.
		if (optionalGroups != null)
		{
			if (mainDisplay)
			{
				for (LayerVisibilityState state : optionalGroups)
				{
					if (state != null && !state.isVisibleOnDisplay())
						return false;
				}
				
				return true;
			}
			else
			{
				for (LayerVisibilityState state : optionalGroups)
				{
					if (state != null && !state.isVisibleOnOutput())
						return false;
				}
				
				return true;
			}
		}
		else
			return true;
	}	
}
