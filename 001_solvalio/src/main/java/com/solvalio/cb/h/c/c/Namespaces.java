package com.solvalio.cb.h.c.c;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The namespace URIs that the fields of a structure may be in.
 */
public class Namespaces {
	private final Set<String> uris;

	private Namespaces(Set<String> uris) {
		this.uris = uris;
	}

	public static Namespaces create(String... uris) {
		// The URIs are copied into a set, so duplicates collapse and later changes to the argument
		// array do not show.
		return new Namespaces(new HashSet<String>(Arrays.asList(uris)));
	}

	public boolean contains(String uri) {
		return uris.contains(uri);
	}
}
