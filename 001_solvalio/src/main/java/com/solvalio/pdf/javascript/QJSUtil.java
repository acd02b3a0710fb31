package com.solvalio.pdf.javascript;

import java.util.Collection;
import java.util.Vector;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

/**
 * Conversions between script values and the values of form fields.
 */
public class QJSUtil {

	/**
	 * The text of a script value as a script would print it: numbers without a needless ".0" (30, 0.5),
	 * null for null or undefined.
	 */
	public static String toString(Object value) {
		if (value == null || value instanceof Undefined) {
			return null;
		}
		// Script conversion prints numbers as a script would (30.0 gives "30") and booleans as
		// "true" or "false"; other Java objects use their own toString.
		if (value instanceof Number || value instanceof Scriptable || value instanceof Boolean) {
			return Context.toString(value);
		}
		return value.toString();
	}

	/**
	 * The values of a choice field given as a script value: an array, a Java array or collection, or one value.
	 * Null or undefined give no values.
	 */
	public static Vector<String> getVector(Object value) {
		Vector<String> result = new Vector<String>();
		if (value == null || value instanceof Undefined) {
			return result;
		}
		Object[] items;
		if (value instanceof NativeArray) {
			items = ((NativeArray) value).toArray();
		} else if (value instanceof Object[]) {
			items = (Object[]) value;
		} else if (value instanceof Collection) {
			items = ((Collection<?>) value).toArray();
		} else {
			// A single value that is not an array or collection becomes a list of one.
			items = new Object[] { value };
		}
		for (Object item : items) {
			String s = toString(item);
			// Null and undefined items are dropped, so [1, null, "a"] gives "1", "a".
			if (s != null) {
				result.add(s);
			}
		}
		return result;
	}
}
