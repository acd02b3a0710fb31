package com.solvalio.pdfViewer.page;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.store.ObjectStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reading and editing the name trees of a catalog's Names dictionary.
 */
public final class NameTrees {

	/**
	 * Only static helpers; no instances.
	 */
	private NameTrees() {
	}

	/**
	 * Registers a changed dictionary with the object store it is stored in (when it is an indirect
	 * object), so that incremental saves write it.
	 */
	static void touch(PdfDictionary dict) {
		PdfReference ref = dict.getReference();
		// A direct dictionary is skipped here; it is written as part of the object that holds it.
		if (ref != null && ref.getObjectStore() instanceof ObjectStore) {
			((ObjectStore) ref.getObjectStore()).putObject(ref, dict);
		}
	}

	/**
	 * @return the root of the tree under the key of the catalog's Names dictionary; with create, the
	 *         Names dictionary and the tree are made when missing
	 */
	static PdfDictionary getTree(PdfDictionary catalog, String key, boolean create) throws PDFException {
		PdfObject names = catalog.get("Names");
		if (!(names instanceof PdfDictionary)) {
			if (!create) {
				return null;
			}
			// The new Names dictionary is stored directly in the catalog, so only the catalog is
			// touched.
			names = new PdfDictionary();
			catalog.put("Names", names);
			touch(catalog);
		}
		PdfObject tree = ((PdfDictionary) names).get(key);
		if (!(tree instanceof PdfDictionary)) {
			if (!create) {
				return null;
			}
			tree = new PdfDictionary();
			((PdfDictionary) names).put(key, tree);
			touch((PdfDictionary) names);
		}
		return (PdfDictionary) tree;
	}

	/** @return the entries of the tree, in tree order, values as stored (not resolved) */
	static Map<String, PdfObject> entries(PdfDictionary root) throws PDFException {
		Map<String, PdfObject> map = new LinkedHashMap<String, PdfObject>();
		if (root != null) {
			collect(root, map, 0);
		}
		return map;
	}

	private static void collect(PdfDictionary node, Map<String, PdfObject> map, int depth) throws PDFException {
		if (node.get("Names") instanceof PdfArray) {
			PdfArray names = (PdfArray) node.get("Names");
			// The Names array holds key, value pairs. An odd last element and pairs whose key is
			// not a string are skipped. A key seen again keeps its first position in the map but
			// takes the later value.
			for (int i = 0; i + 1 < names.size(); i += 2) {
				PdfObject key = names.getResolved(i);
				if (key instanceof PdfString) {
					// The value is kept as stored, so a caller can match the reference itself, not
					// only what it resolves to.
					map.put(((PdfString) key).getText(), names.getRaw(i + 1));
				}
			}
		}
		// the depth bound stops a tree that refers to itself
		if (node.get("Kids") instanceof PdfArray && depth < 64) {
			PdfArray kids = (PdfArray) node.get("Kids");
			for (int i = 0; i < kids.size(); i++) {
				if (kids.getResolved(i) instanceof PdfDictionary) {
					collect((PdfDictionary) kids.getResolved(i), map, depth + 1);
				}
			}
		}
	}

	/** @return the value stored under the name, resolved; null when the tree lacks it */
	public static PdfObject lookup(PdfDictionary root, String name) throws PDFException {
		PdfObject value = entries(root).get(name);
		// Only one level of reference is resolved.
		return value instanceof PdfReference ? ((PdfReference) value).resolve() : value;
	}

	/** Adds or replaces the entry; a tree with kids gets it in its last leaf. */
	static void put(PdfDictionary root, String name, PdfObject value) throws PDFException {
		// The name is removed from the whole tree first, so after the insert it appears only once.
		remove(root, name);
		PdfDictionary leaf = root;
		for (int depth = 0; depth < 64 && leaf.get("Kids") instanceof PdfArray; depth++) {
			PdfArray kids = (PdfArray) leaf.get("Kids");
			if (kids.size() == 0 || !(kids.getResolved(kids.size() - 1) instanceof PdfDictionary)) {
				break;
			}
			// Limits of every node on the way down are dropped, not recomputed, since the new key
			// may fall outside them.
			leaf.remove("Limits");
			leaf = (PdfDictionary) kids.getResolved(kids.size() - 1);
		}
		leaf.remove("Limits");
		PdfArray names = leaf.get("Names") instanceof PdfArray ? (PdfArray) leaf.get("Names") : null;
		if (names == null) {
			names = new PdfArray();
			leaf.put("Names", names);
		}
		// Keeps the leaf sorted by String.compareTo. With keys "a" and "c", the name "b" goes to
		// pos 2. The scan stops at the first key that is not a string.
		int pos = 0;
		while (pos + 1 < names.size() && names.getResolved(pos) instanceof PdfString
				&& ((PdfString) names.getResolved(pos)).getText().compareTo(name) < 0) {
			pos += 2;
		}
		names.insert(new PdfString(name), pos);
		names.insert(value, pos + 1);
		touch(leaf);
		touch(root);
	}

	/** @return true when the tree held the name */
	static boolean remove(PdfDictionary node, String name) throws PDFException {
		return remove(node, name, 0);
	}

	private static boolean remove(PdfDictionary node, String name, int depth) throws PDFException {
		boolean removed = false;
		if (node.get("Names") instanceof PdfArray) {
			PdfArray names = (PdfArray) node.get("Names");
			// Walks backwards so removing a pair does not shift pairs not yet checked. The value
			// at i + 1 goes first, so i still points at the key.
			for (int i = names.size() - 2; i >= 0; i -= 2) {
				PdfObject key = names.getResolved(i);
				if (key instanceof PdfString && ((PdfString) key).getText().equals(name)) {
					names.remove(i + 1);
					names.remove(i);
					removed = true;
					touch(node);
				}
			}
		}
		if (node.get("Kids") instanceof PdfArray && depth < 64) {
			PdfArray kids = (PdfArray) node.get("Kids");
			for (int i = 0; i < kids.size(); i++) {
				if (kids.getResolved(i) instanceof PdfDictionary) {
					removed |= remove((PdfDictionary) kids.getResolved(i), name, depth + 1);
				}
			}
		}
		return removed;
	}
}
