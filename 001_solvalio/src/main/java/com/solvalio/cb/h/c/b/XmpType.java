package com.solvalio.cb.h.c.b;

import com.solvalio.cb.h.c.XmpReader;
import com.solvalio.cb.h.c.d.XmpValue;

import org.w3c.dom.Node;

/**
 * A value type of XMP (simple, array or structure) that reads values from their RDF/XML nodes.
 */
public abstract class XmpType {
	private final String name;

	protected XmpType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Reads the value a property or field node holds; ParseException where its form does not fit
	 * this type.
	 */
	public abstract XmpValue parse(Node n, TypeRegistry registry) throws ParseException, XmpReader.ParseException;

	/**
	 * A value does not have the form its type requires.
	 */
	public static class ParseException extends Exception {
		public ParseException(String message) {
			super(message);
		}
	}
}
