package com.solvalio.json;

/**
 * A JSON object built up key by key; {@link #toString()} gives its JSON text.
 */
public class JsonObject {

	private final com.google.gson.JsonObject json = new com.google.gson.JsonObject();

	/** Sets the key to a string value (null writes JSON null); returns this object. */
	public JsonObject put(String key, String value) {
		json.addProperty(key, value);
		return this;
	}

	/** Sets the key to a number value; returns this object. */
	public JsonObject put(String key, Number value) {
		// A null number writes JSON null, as with strings; both put methods replace an earlier
		// value for the same key.
		json.addProperty(key, value);
		return this;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
