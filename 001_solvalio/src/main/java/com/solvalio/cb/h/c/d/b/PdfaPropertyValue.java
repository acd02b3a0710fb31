package com.solvalio.cb.h.c.d.b;

import com.solvalio.cb.h.c.d.StructValue;
import com.solvalio.cb.h.c.d.XmpValue;

import java.util.Map;

/**
 * A property description of a PDF/A extension schema (ISO 19005-1, 6.7.8).
 */
public class PdfaPropertyValue extends StructValue {
	/**
	 * No accessors of its own; its fields are read through getField.
	 */
	public PdfaPropertyValue(Map<String, XmpValue> fields) {
		super(fields);
	}
}
