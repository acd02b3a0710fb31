/*
 * Describes one property: its key, the name of its value type, and whether it is required, which
 * is false with the two-argument constructor. parse resolves the type name through the registry at
 * call time, so an unregistered name is only reported when a value is parsed.
 */
package com.solvalio.cb.h.c.b.properties;

import com.solvalio.cb.h.c.XmpReader;
import com.solvalio.cb.h.c.b.TypeRegistry;
import com.solvalio.cb.h.c.b.XmpType;
import com.solvalio.cb.h.c.d.XmpValue;

import org.w3c.dom.Node;

public class PropertyDef {
	private final String key;
	private final String valueType;
	private final boolean required;
	
	public PropertyDef(String key, String valueType, boolean required) {
		this.key = key;
		this.valueType = valueType;
		this.required = required;
	}

	public PropertyDef(String key, String valueType) {
		this(key, valueType, false);
	}
	
	public String getKey() {
		return key;
	}

	public String getValueType() {
		return valueType;
	}

	public boolean isRequired() {
		return this.required;
	}

	public XmpValue parse(Node n, TypeRegistry registry)
			throws XmpType.ParseException, TypeRegistry.ParseException, XmpReader.ParseException {
		XmpType type = registry.findType(valueType);
		if (type == null) {
			// The message carries the unresolved name, e.g. "unknown type: Foo".
			throw new TypeRegistry.ParseException("unknown type: " + this.valueType);
		}
		return type.parse(n, registry);
	}
}
