/*
 * Struct type for PDF/A schema descriptions in its own namespace; createValue wraps a map of field
 * values in a PdfaSchemaValue. Unlike the other PDF/A struct types, its createValue may pass on
 * XmpReader.ParseException.
 */
package com.solvalio.cb.h.c.b.properties.pdfa;

import com.solvalio.cb.h.c.XmpReader;
import com.solvalio.cb.h.c.b.NamespacedStructType;
import com.solvalio.cb.h.c.b.TypeRegistry;
import com.solvalio.cb.h.c.c.Namespaces;
import com.solvalio.cb.h.c.d.XmpValue;
import com.solvalio.cb.h.c.d.b.PdfaSchemaValue;

import java.util.Map;

public class PdfaSchemaType extends NamespacedStructType {
	public PdfaSchemaType() throws TypeRegistry.ParseException {
		super("Schema", Namespaces.create("http://www.aiim.org/pdfa/ns/schema#"));
	}

	@Override
	protected XmpValue createValue(Map<String, XmpValue> fields) throws XmpReader.ParseException {
		return new PdfaSchemaValue(fields);
	}
}
