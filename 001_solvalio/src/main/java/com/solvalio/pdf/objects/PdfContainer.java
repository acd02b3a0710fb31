package com.solvalio.pdf.objects;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * An object that holds other objects: an array, a dictionary, or a reference holding its target.
 */
public abstract class PdfContainer extends PdfObject implements PdfObjectOwner {

	/**
	 * Puts the dictionary where the reference it is stored under points (a reference puts it in
	 * place of its own target).
	 */
	public void replace(PdfDictionary obj) {
		// With this not a reference and a dictionary that has no reference, nothing is replaced.
		PdfReference ref = this instanceof PdfReference ? (PdfReference) this : obj.getReference();
		if (ref != null) {
			replaceObject(ref, obj);
		}
	}

	/**
	 * Iterates over the elements of a container as stored (references are not resolved).
	 */
	public static class ElementIterator implements Iterator<PdfObject> {

		private final List<PdfObject> elements;
		private int index;

		public ElementIterator(List<PdfObject> elements) {
			// The iterator reads the live list, so changes made while iterating show up; remove is
			// not supported.
			this.elements = elements;
		}

		@Override
		public boolean hasNext() {
			return index < elements.size();
		}

		@Override
		public PdfObject next() {
			if (index >= elements.size()) {
				throw new NoSuchElementException();
			}
			return elements.get(index++);
		}
	}
}
