package com.solvalio.cb.h.c.d.b;

import com.solvalio.cb.h.c.d.StructValue;
import com.solvalio.cb.h.c.d.XmpValue;

import java.util.Map;

/**
 * A value type description of a PDF/A extension schema (ISO 19005-1, 6.7.8).
 */
public class PdfaTypeValue extends StructValue {
	/**
	 * The fields go straight to StructValue; this class adds no fields or checks of its own.
	 */
	public PdfaTypeValue(Map<String, XmpValue> fields) {
		super(fields);
	}
}
