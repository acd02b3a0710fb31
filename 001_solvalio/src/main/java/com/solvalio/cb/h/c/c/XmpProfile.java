package com.solvalio.cb.h.c.c;

import java.util.HashMap;
import java.util.Map;

/**
 * The rules an XMP packet is read against: the array form that each predefined property with an
 * array value must take.
 */
public enum XmpProfile {
	PDFA, PDFX;

	private static final String DC = "http://purl.org/dc/elements/1.1/";

	private final Map<String, String> arrayForms = new HashMap<String, String>();

	/**
	 * Both profiles fill the same table, so PDFA and PDFX ask for the same array forms.
	 */
	XmpProfile() {
		arrayForms.put(DC + "title", "rdf:Alt");
		arrayForms.put(DC + "description", "rdf:Alt");
		arrayForms.put(DC + "rights", "rdf:Alt");
		arrayForms.put(DC + "creator", "rdf:Seq");
		arrayForms.put(DC + "subject", "rdf:Bag");
	}

	/**
	 * @return the array element ("rdf:Alt", "rdf:Seq" or "rdf:Bag") the property's value must be,
	 *         or null where its value is not an array
	 */
	public String getArrayForm(String namespace, String name) {
		// The key is the URI followed by the local name, for example the dc URI followed by
		// "creator" gives "rdf:Seq".
		return arrayForms.get(namespace + name);
	}
}
