package com.solvalio.pdf.objects;

import com.solvalio.pdf.PDFException;

import java.util.Arrays;
import java.util.Set;

/**
 * A container whose copy is a new, independent object (arrays, dictionaries and streams).
 */
public abstract class PdfCloneable extends PdfContainer {

	/**
	 * A copy of this container; nested direct arrays and dictionaries are copied too, references
	 * are shared.
	 */
	@Override
	public abstract PdfObject copy();

	/**
	 * The reference this object is stored under, or null for a direct object.
	 */
	public abstract PdfReference getReference();

	/**
	 * True when the other object has the same structure and values, following references.
	 * References met before (in visited) count as equivalent, so cycles end.
	 */
	public boolean isEquivalent(PdfObject other, Set<PdfReference> visited) throws PDFException {
		return equivalent(this, other, visited);
	}

	public boolean deepEquals(PdfObject other, Set<PdfReference> visited) throws PDFException {
		return isEquivalent(other, visited);
	}

	private static boolean equivalent(PdfObject a, PdfObject b, Set<PdfReference> visited) throws PDFException {
		// The same reference from the same store is equivalent without resolving it and without
		// entering visited.
		if (a instanceof PdfReference && b instanceof PdfReference && a.equals(b)
				&& ((PdfReference) a).getObjectStore() == ((PdfReference) b).getObjectStore()) {
			return true;
		}
		if (a instanceof PdfReference) {
			// Only references met on this side are recorded; a second visit counts as equivalent,
			// so cyclic structures end.
			if (!visited.add((PdfReference) a)) {
				return true;
			}
			a = a.resolve();
		}
		if (b instanceof PdfReference) {
			b = b.resolve();
		}
		// After resolving, the same instance, or two references that both resolve to null, are
		// equivalent.
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		if (a instanceof PdfDictionary && b instanceof PdfDictionary) {
			// A stream never matches a plain dictionary; two streams must hold byte-equal raw
			// data.
			if ((a instanceof PdfStream) != (b instanceof PdfStream)
					|| (a instanceof PdfStream && !Arrays.equals(((PdfStream) a).getRawData(), ((PdfStream) b).getRawData()))) {
				return false;
			}
			PdfDictionary da = (PdfDictionary) a;
			PdfDictionary db = (PdfDictionary) b;
			if (!da.entries.keySet().equals(db.entries.keySet())) {
				return false;
			}
			for (String key : da.entries.keySet()) {
				// A stream's Length is skipped because its raw bytes were already compared.
				if (!(a instanceof PdfStream && key.equals("Length")) && !equivalent(da.entries.get(key), db.entries.get(key), visited)) {
					return false;
				}
			}
			return true;
		}
		if (a instanceof PdfArray && b instanceof PdfArray) {
			PdfArray aa = (PdfArray) a;
			PdfArray ab = (PdfArray) b;
			if (aa.size() != ab.size()) {
				return false;
			}
			for (int i = 0; i < aa.size(); i++) {
				// Raw elements, so references reach the reference branch above and are recorded in
				// visited.
				if (!equivalent(aa.getRaw(i), ab.getRaw(i), visited)) {
					return false;
				}
			}
			return true;
		}
		// Leaf values compare with equals: PdfInteger 1 equals PdfLong 1, since both are
		// PdfNumber.
		return a.equals(b);
	}
}
