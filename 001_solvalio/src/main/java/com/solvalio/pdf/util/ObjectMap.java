package com.solvalio.pdf.util;

import java.util.HashMap;

/**
 * A hash map of objects by key; a null key (a direct object without a reference) is allowed.
 */
public class ObjectMap<K, V> extends HashMap<K, V> {
	/**
	 * Adds no behaviour; HashMap already accepts one null key.
	 */
	private static final long serialVersionUID = 1L;
}
