package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;

import java.util.Collections;
import java.util.Enumeration;

/**
 * The colour spaces (/ColorSpace) of a resource dictionary, by name.
 */
public class ColorSpaceResources
{
	private final PdfResources resources;

	public ColorSpaceResources(PdfResources resources)
	{
		this.resources = resources;
	}

	/**
	 * The colour space under the name, resolved; the enclosing resources' when not here.
	 */
	public PdfObject get(String name) throws PDFException
	{
		// The lookup falls back to the enclosing resources, so a name missing here can still
		// resolve.
		return resources.getResource("ColorSpace", name);
	}

	public Enumeration<String> keys() throws PDFException
	{
		// Only this dictionary's own names are listed, not inherited ones; an absent or
		// non-dictionary entry gives none.
		PdfObject cat = resources.get("ColorSpace");
		return cat instanceof PdfDictionary ? ((PdfDictionary) cat).keys() : Collections.<String> emptyEnumeration();
	}

	/**
	 * Puts the colour space under the name into the /ColorSpace of the given resource dictionary.
	 */
	public void put(String name, PdfObject colorSpace, PdfDictionary resourceDict) throws PDFException
	{
		PdfObject cat = resourceDict.get("ColorSpace");
		// A missing or non-dictionary /ColorSpace is replaced by a new dictionary. Writes go to
		// resourceDict, not to the wrapped resources.
		if (!(cat instanceof PdfDictionary)) {
			cat = new PdfDictionary();
			resourceDict.put("ColorSpace", cat);
		}
		((PdfDictionary) cat).put(name, colorSpace);
	}
}
