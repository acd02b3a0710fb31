package com.solvalio.settings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Named settings kept as string properties: the user settings of a stamp file (page size, units,
 * background), or a font's name, size and style.
 */
public class StampProperties extends Properties {

	private final String name;

	public StampProperties() {
		this(null);
	}

	public StampProperties(String name) {
		this.name = name;
	}

	/** Stores a value; a null value removes the key. */
	public Object put(String key, String value) {
		// Properties rejects null values, so a null removes the key instead.
		return value == null ? remove(key) : super.put(key, value);
	}

	public Object put(String key, int value) {
		return super.put(key, Integer.toString(value));
	}

	public Object put(String key, float value) {
		return super.put(key, Float.toString(value));
	}

	/** The value of the key, or null when it has none. */
	public String getString(String key) {
		return getProperty(key);
	}

	public double getDouble(String key) {
		// A missing key reads as 0, and a present non-number throws NumberFormatException.
		// parseDouble ignores surrounding whitespace; getInt trims it.
		return Double.parseDouble(getString(key, "0"));
	}

	public int getInt(String key) {
		return Integer.parseInt(getString(key, "0").trim());
	}

	public String getString(String key, String defaultValue) {
		return getProperty(key, defaultValue);
	}

	public void save(OutputStream out) throws IOException {
		// name is written as store's comment line ahead of the properties; when it is null, no
		// comment line is written.
		store(out, name);
	}

	@Override
	public synchronized void load(InputStream in) throws IOException {
		super.load(in);
	}
}
