package com.solvalio.descriptor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A description of an object: its kind and named properties in the order they were set.
 */
public class Descriptor {

	private final String type;
	private final Map<String, String> properties = new LinkedHashMap<String, String>();

	public Descriptor(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setProperty(String name, String value) {
		// A null value removes the property, so a stored value is never null.
		if (value == null)
			properties.remove(name);
		else
			properties.put(name, value);
	}

	public String getProperty(String name) {
		return properties.get(name);
	}

	@Override
	public String toString() {
		// The LinkedHashMap prints in the order the properties were set. For example, "Box{w=1,
		// h=2}".
		return type + properties;
	}
}
