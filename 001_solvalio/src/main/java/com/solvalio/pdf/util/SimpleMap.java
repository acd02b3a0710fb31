package com.solvalio.pdf.util;

import java.util.HashMap;

/**
 * A hash map (a null key is allowed).
 */
public class SimpleMap<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = 1L;
}
