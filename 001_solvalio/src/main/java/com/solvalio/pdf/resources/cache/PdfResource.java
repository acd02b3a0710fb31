package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;

/**
 * A resource of a document (an image, a form) known by its reference; two of them are equal when
 * they stand for the same indirect object.
 */
public class PdfResource
{
	protected final DocumentResourceManager resourceManager;
	protected final PdfReference reference;

	public PdfResource(DocumentResourceManager resourceManager, PdfReference reference)
	{
		// The resource manager has no part in equality.
		this.resourceManager = resourceManager;
		this.reference = reference;
	}

	public PdfReference getReference()
	{
		return reference;
	}

	/**
	 * The resource's object, resolved.
	 */
	public PdfObject getObject() throws PDFException
	{
		return reference.resolve();
	}

	@Override
	public boolean equals(Object o)
	{
		// Only the reference counts, so a subclass instance equals a plain one with the same
		// reference. The reference must not be null.
		return o instanceof PdfResource && ((PdfResource) o).reference.equals(reference);
	}

	@Override
	public int hashCode()
	{
		return reference.hashCode();
	}
}
