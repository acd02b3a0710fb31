package com.solvalio.cb.h.c.b;

import java.util.Map;

/**
 * The XMP types known by name, so that structure fields and properties can name their types.
 */
public class TypeRegistry {
	private final Map<String, XmpType> types;

	public TypeRegistry(Map<String, XmpType> types) {
		// The map is held as given, so later changes to it show through here.
		this.types = types;
	}

	/**
	 * The type of the name, or null.
	 */
	public XmpType findType(String name) {
		return types.get(name);
	}

	/**
	 * A type definition names a type that is not known.
	 */
	public static class ParseException extends Exception {
		public ParseException(String message) {
			super(message);
		}
	}
}
