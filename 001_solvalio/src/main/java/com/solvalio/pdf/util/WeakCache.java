/*
 * Maps keys to weakly held values in a synchronized Hashtable, so a value can be collected while
 * its key stays mapped; get then returns null.
 */
package com.solvalio.pdf.util;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

public class WeakCache<K, T> {

	private Hashtable<K, WeakReference<T>> entries;

	public WeakCache() {
		super();
		entries = new Hashtable<K, WeakReference<T>>();
	}

	public T get(Object key) {
		if (key != null) {
			WeakReference<T> referent = entries.get(key);

			if (referent != null) {
				return referent.get();
			}
		}

		return null;
	}

	public void put(K key, T entry) {
		entries.put(key, new WeakReference<T>(entry));
	}

	public void remove(Object key) {
		entries.remove(key);
	}
}
