/*
 * Struct type for PDF/A value-type descriptions in its own namespace; createValue wraps a map of
 * field values in a PdfaTypeValue, and it declares no checked exception.
 */
package com.solvalio.cb.h.c.b.properties.pdfa;

import com.solvalio.cb.h.c.b.NamespacedStructType;
import com.solvalio.cb.h.c.b.TypeRegistry;
import com.solvalio.cb.h.c.c.Namespaces;
import com.solvalio.cb.h.c.d.XmpValue;
import com.solvalio.cb.h.c.d.b.PdfaTypeValue;

import java.util.Map;

public class PdfaValueType extends NamespacedStructType {
	public PdfaValueType() throws TypeRegistry.ParseException {
		super("ValueType", Namespaces.create("http://www.aiim.org/pdfa/ns/type#"));
	}

	@Override
	protected XmpValue createValue(Map<String, XmpValue> fields) {
		return new PdfaTypeValue(fields);
	}
}
