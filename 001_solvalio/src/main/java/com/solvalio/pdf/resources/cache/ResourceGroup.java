package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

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
		// Null both for a missing name and for an entry that is not a dictionary.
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
	 * The entries stored as references, each once.
	 */
	public List<PdfReference> getReferences()
	{
		List<PdfReference> refs = new ArrayList<PdfReference>();
		for (Enumeration<String> e = entries.keys(); e.hasMoreElements();) {
			// Left unresolved so references stay visible; several names pointing at one reference
			// yield it once.
			PdfObject o = entries.getDirect(e.nextElement());
			if (o instanceof PdfReference && !refs.contains(o))
				refs.add((PdfReference) o);
		}
		return refs;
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
		// Unlike get, a reference here is not followed.
		return entries.getDirect(name);
	}
}
