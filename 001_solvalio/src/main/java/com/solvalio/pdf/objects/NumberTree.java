package com.solvalio.pdf.objects;

import com.solvalio.pdf.PDFException;

import java.util.Map;
import java.util.TreeMap;

/**
 * A number tree (Nums arrays in a tree of Kids), read into a map ordered by key.
 */
public class NumberTree {

	private final PdfDictionary root;

	public NumberTree(PdfDictionary root) {
		this.root = root;
	}

	/**
	 * All entries of the tree, keys ascending, values resolved.
	 */
	public Map<Integer, PdfObject> getEntries() throws PDFException {
		Map<Integer, PdfObject> map = new TreeMap<Integer, PdfObject>();
		collect(root, map, 0);
		return map;
	}

	private static void collect(PdfDictionary node, Map<Integer, PdfObject> map, int depth) throws PDFException {
		// The depth cap turns overly deep or cyclic Kids chains into a PDFException instead of a
		// stack overflow.
		if (depth > 64) {
			throw new PDFException("Number tree nested too deep.");
		}
		PdfObject nums = node.get("Nums");
		if (nums instanceof PdfArray) {
			PdfArray array = (PdfArray) nums;
			// Nums holds key/value pairs; a trailing key without a value is ignored.
			for (int i = 0; i + 1 < array.size(); i += 2) {
				// A repeated key keeps the last value put, and kids are read after the node's own
				// Nums.
				map.put(array.getResolved(i).intValue(), array.getResolved(i + 1));
			}
		}
		PdfObject kids = node.get("Kids");
		if (kids instanceof PdfArray) {
			PdfArray array = (PdfArray) kids;
			for (int i = 0; i < array.size(); i++) {
				PdfObject kid = array.getResolved(i);
				// Kids that do not resolve to a dictionary are skipped.
				if (kid instanceof PdfDictionary) {
					collect((PdfDictionary) kid, map, depth + 1);
				}
			}
		}
	}
}
