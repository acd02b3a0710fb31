package com.solvalio.settings;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named section of settings: string values by key.
 */
public class SettingsNode {
	private final String name;
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public SettingsNode(String name) {
		this.name = name;
	}

	public void setValue(String key, String value) {
		values.put(key, value);
	}

	/**
	 * The value read as a boolean: true for trueValue, false for falseValue (ignoring case), the
	 * default for a missing or other value.
	 */
	public boolean getBoolean(String key, String trueValue, String falseValue, boolean defaultValue) {
		// A null trueValue or falseValue never matches. When both strings match the value, true
		// wins because it is tested first.
		String v = values.get(key);
		if (v != null && v.equalsIgnoreCase(trueValue)) {
			return true;
		}
		if (v != null && v.equalsIgnoreCase(falseValue)) {
			return false;
		}
		return defaultValue;
	}
}
