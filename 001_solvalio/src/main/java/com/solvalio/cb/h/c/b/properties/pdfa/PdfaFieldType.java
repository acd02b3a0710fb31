/*
 * Struct type for PDF/A field descriptions in its own namespace; createValue wraps a map of field
 * values in a PdfaFieldValue. StructType's ItemList constructor reads such values as field-name
 * and type-name pairs.
 */
package com.solvalio.cb.h.c.b.properties.pdfa;

import com.solvalio.cb.h.c.b.NamespacedStructType;
import com.solvalio.cb.h.c.b.TypeRegistry;
import com.solvalio.cb.h.c.c.Namespaces;
import com.solvalio.cb.h.c.d.XmpValue;
import com.solvalio.cb.h.c.d.b.PdfaFieldValue;

import java.util.Map;

public class PdfaFieldType extends NamespacedStructType {
	public PdfaFieldType() throws TypeRegistry.ParseException {
		super("Field", Namespaces.create("http://www.aiim.org/pdfa/ns/field#"));
	}

	@Override
	protected XmpValue createValue(Map<String, XmpValue> fields) {
		return new PdfaFieldValue(fields);
	}
}
