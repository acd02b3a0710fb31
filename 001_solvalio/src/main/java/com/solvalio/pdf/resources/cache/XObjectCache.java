package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.util.ObjectCache;
import com.solvalio.pdf.util.WeakCache;

/**
 * The image XObjects of a document by reference, so that an image used on several pages is
 * decoded once. Entries are held weakly: an image nothing else holds may be decoded again.
 */
public class XObjectCache
{
	private final WeakCache<PdfReference, PdfImage> images = new WeakCache<PdfReference, PdfImage>();

	/**
	 * @param resourceManager the document's resource manager
	 */
	public XObjectCache(IResourceManager resourceManager)
	{
	}

	/**
	 * The image of the stream; a stream without a reference (inline) is not kept.
	 */
	public PdfImage load(PdfStream stream, PdfResources resources) throws PDFException
	{
		// Inline images have no reference; they are decoded on every call and never stored.
		PdfReference ref = stream.getReference();
		PdfImage image = images.get(ref);
		if (image == null) {
			PdfObject mask = stream.get("ImageMask");
			// Only an ImageMask whose value reads as "true" makes a stencil image.
			image = mask != null && "true".equals(mask.asString()) ? new com.solvalio.pdf.image.StencilImage(stream, resources) : new PdfImage(stream, resources);
			if (ref != null)
				images.put(ref, image);
		}
		return image;
	}

	/**
	 * As load(stream, resources), kept also in the caller's cache (which holds it strongly).
	 */
	public PdfImage load(IResourceManager resourceManager, PdfStream stream, PdfResources resources, ObjectCache cache) throws PDFException
	{
		// Keyed by the stream; the caller's strong hold keeps the image alive where the weak cache
		// alone could drop it.
		PdfImage image = (PdfImage) cache.get(stream);
		if (image == null) {
			image = load(stream, resources);
			cache.put(stream, image);
		}
		return image;
	}

	/**
	 * Forgets the image, e.g. after its stream was replaced.
	 */
	public void release(PdfReference key)
	{
		// The next load of this reference decodes the image again.
		images.remove(key);
	}
}
