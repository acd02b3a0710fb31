package com.solvalio.cb.h.c.d.b;

import com.solvalio.cb.h.c.d.StructValue;
import com.solvalio.cb.h.c.d.XmpValue;

import java.util.Map;

/**
 * A field of a structure value type in a PDF/A extension schema: its name and the name of its
 * value type (ISO 19005-1, 6.7.8).
 */
public class PdfaFieldValue extends StructValue {
	public PdfaFieldValue(Map<String, XmpValue> fields) {
		super(fields);
	}

	/**
	 * The text of the name field; null where it is missing or not text.
	 */
	public String getKey() {
		return getText("name");
	}

	/**
	 * The text of the valueType field, with the same null cases.
	 */
	public String getValue() {
		return getText("valueType");
	}
}
