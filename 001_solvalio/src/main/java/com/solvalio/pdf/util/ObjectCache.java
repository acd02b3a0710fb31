package com.solvalio.pdf.util;

import com.solvalio.pdf.objects.PdfComposite;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects loaded from PDF objects (colour spaces, images), kept by the object they came from: an
 * indirect object by its reference, a direct object by identity.
 */
public class ObjectCache
{
	private final Map<Object, Object> entries = new HashMap<Object, Object>();

	/**
	 * Null both when nothing is stored and when a null value is stored.
	 */
	public Object get(Object key)
	{
		return entries.get(keyOf(key));
	}

	public void put(Object key, Object value)
	{
		entries.put(keyOf(key), value);
	}

	/**
	 * The reference of an indirect array, dictionary or stream, so that it matches the reference
	 * it was reached through; any other object itself.
	 */
	public static Object keyOf(Object o)
	{
		// Keying by reference lets the direct object and the reference that reaches it find the
		// same entry. Without a reference, the object is its own key.
		if (o instanceof PdfComposite && ((PdfComposite) o).getReference() != null)
			return ((PdfComposite) o).getReference();
		return o;
	}
}
