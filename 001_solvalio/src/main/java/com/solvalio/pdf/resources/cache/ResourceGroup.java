package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;

import java.util.Enumeration;

/**
 * One category of a resource dictionary (e.g. its XObjects), by name.
 */
public class ResourceGroup
{
	private final PdfDictionary entries;

	public ResourceGroup(PdfDictionary entries)
	{
		this.entries = entries;
	}

	public Enumeration<String> names()
	{
		return entries.keys();
	}

	public PdfDictionary getDictionary(String name) throws PDFException
	{
		PdfObject o = entries.get(name);
		return o instanceof PdfDictionary ? (PdfDictionary) o : null;
	}

	/**
	 * The entry, resolved.
	 */
	public PdfObject get(String name) throws PDFException
	{
		return entries.get(name);
	}

	/**
	 * Sets the entry of the name.
	 */
	public void put(String name, PdfObject value)
	{
		entries.put(name, value);
	}

	/**
	 * The entry as stored, usually a reference.
	 */
	public PdfObject getRawEntry(String name)
	{
		return entries.getDirect(name);
	}
}
