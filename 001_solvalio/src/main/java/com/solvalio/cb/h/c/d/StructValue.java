package com.solvalio.cb.h.c.d;

import java.util.Map;

/**
 * An XMP structure: its fields by name (without namespace prefix); null fields where the
 * structure was empty.
 */
public class StructValue extends XmpValue {
	private final Map<String, XmpValue> fields;

	public StructValue(Map<String, XmpValue> fields) {
		// The map is held as given, not copied; null makes every field read as null.
		this.fields = fields;
	}

	/**
	 * The value of the field, or null.
	 */
	public XmpValue getField(String name) {
		return fields == null ? null : fields.get(name);
	}

	/**
	 * The text of a simple field, or null where the field is missing or not text.
	 */
	protected String getText(String name) {
		XmpValue v = getField(name);
		// A field holding an array or a nested structure gives null, as a missing one does.
		return v instanceof TextValue ? ((TextValue) v).getText() : null;
	}
}
