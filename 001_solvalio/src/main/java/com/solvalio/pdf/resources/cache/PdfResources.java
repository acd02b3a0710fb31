package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;

/**
 * The resource dictionary of a page, form or appearance (the owner's entry under "Resources" or
 * another key), with the resources of the enclosing content as fallback for missing names.
 */
public class PdfResources
{
	private final PdfDictionary owner;
	private final String key;
	private final PdfResources parent;

	public PdfResources(PdfDictionary owner)
	{
		this(owner, "Resources", null);
	}

	public PdfResources(PdfDictionary owner, PdfResources parent)
	{
		this(owner, "Resources", parent);
	}

	public PdfResources(PdfDictionary owner, String key, PdfResources parent)
	{
		this.owner = owner;
		this.key = key;
		this.parent = parent;
	}

	public PdfDictionary getOwner()
	{
		return owner;
	}

	/**
	 * The resource dictionary itself; with create, an empty one is put in the owner when there is
	 * none.
	 */
	public PdfDictionary getResources(boolean create) throws PDFException
	{
		PdfObject res = owner == null ? null : owner.get(key);
		if (res instanceof PdfDictionary)
			return (PdfDictionary) res;
		if (create && owner != null) {
			PdfDictionary d = new PdfDictionary();
			owner.put(key, d);
			return d;
		}
		return null;
	}

	/**
	 * One category ("XObject", "ColorSpace", "ExtGState", "Font", "Pattern", "Shading",
	 * "Properties"); the parent's when this dictionary lacks it.
	 */
	public PdfObject get(String category) throws PDFException
	{
		PdfDictionary res = getResources(false);
		PdfObject cat = res == null ? null : res.get(category);
		if (cat == null && parent != null)
			return parent.get(category);
		return cat;
	}

	/**
	 * A named resource of a category, resolved; the parent's when not here.
	 */
	public PdfObject getResource(String category, String name) throws PDFException
	{
		PdfDictionary res = getResources(false);
		PdfObject cat = res == null ? null : res.get(category);
		PdfObject value = cat instanceof PdfDictionary ? ((PdfDictionary) cat).get(name) : null;
		if (value == null && parent != null)
			return parent.getResource(category, name);
		return value;
	}

	public ResourceGroup getXObjects() throws PDFException
	{
		PdfObject x = get("XObject");
		return new ResourceGroup(x instanceof PdfDictionary ? (PdfDictionary) x : new PdfDictionary());
	}

	public PdfDictionary getXObject(String name) throws PDFException
	{
		PdfObject x = getResource("XObject", name);
		return x instanceof PdfDictionary ? (PdfDictionary) x : null;
	}

	public PdfObject getColorSpace(String name) throws PDFException
	{
		return getResource("ColorSpace", name);
	}
}
