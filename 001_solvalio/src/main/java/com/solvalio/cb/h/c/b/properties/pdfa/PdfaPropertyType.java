/*
 * Struct type for PDF/A property descriptions in its own namespace; createValue wraps a map of
 * field values in a PdfaPropertyValue, and it declares no checked exception.
 */
package com.solvalio.cb.h.c.b.properties.pdfa;

import com.solvalio.cb.h.c.b.NamespacedStructType;
import com.solvalio.cb.h.c.b.TypeRegistry;
import com.solvalio.cb.h.c.c.Namespaces;
import com.solvalio.cb.h.c.d.XmpValue;
import com.solvalio.cb.h.c.d.b.PdfaPropertyValue;

import java.util.Map;

public class PdfaPropertyType extends NamespacedStructType {
	public PdfaPropertyType() throws TypeRegistry.ParseException {
		super("Property", Namespaces.create("http://www.aiim.org/pdfa/ns/property#"));
	}

	@Override
	protected XmpValue createValue(Map<String, XmpValue> fields) {
		return new PdfaPropertyValue(fields);
	}
}
