package com.solvalio.pdf.resources.cache;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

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
		return group("XObject");
	}

	public ResourceGroup getFonts() throws PDFException
	{
		return group("Font");
	}

	public ResourceGroup getPatterns() throws PDFException
	{
		return group("Pattern");
	}

	private ResourceGroup group(String category) throws PDFException
	{
		PdfObject x = get(category);
		return new ResourceGroup(x instanceof PdfDictionary ? (PdfDictionary) x : new PdfDictionary());
	}

	/**
	 * The XObject entries whose Subtype is Image, as stored (usually references). A read error is
	 * logged and the entries found before it are returned.
	 */
	public List<PdfObject> getImageObjects()
	{
		List<PdfObject> images = new ArrayList<PdfObject>();
		try {
			ResourceGroup xObjects = getXObjects();
			for (Enumeration<String> names = xObjects.names(); names.hasMoreElements();) {
				String name = names.nextElement();
				PdfDictionary x = xObjects.getDictionary(name);
				if (x != null && x.get("Subtype") != null && x.get("Subtype").isName("Image"))
					images.add(xObjects.getRawEntry(name));
			}
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		return images;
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
