package com.solvalio.pdf.objects;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.util.InvalidObjectTypeException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A PDF array. get resolves references; getRaw returns an element as stored.
 */
public class PdfArray extends PdfComposite implements Iterable<PdfObject> {

	/**
	 * Elements may be null: get returns null for them and output writes them as "null".
	 */
	private final List<PdfObject> elements = new ArrayList<PdfObject>();

	public PdfArray() {
	}

	public int size() {
		return elements.size();
	}

	public int getSize() {
		return size();
	}

	/**
	 * The element with references resolved.
	 */
	public PdfObject get(int index) throws PDFException {
		PdfObject obj = elements.get(index);
		// References are resolved on each call; a null element stays null.
		return obj == null ? null : obj.resolve();
	}

	/**
	 * The element as stored (a reference stays a reference).
	 */
	public PdfObject getRaw(int index) {
		return elements.get(index);
	}

	public PdfObject getResolved(int index) throws PDFException {
		return get(index);
	}

	public PdfObject getElement(int index) throws PDFException {
		return getResolved(index);
	}

	public PdfObject getObject(int index) throws PDFException {
		return getResolved(index);
	}

	/**
	 * The resolved element as the given type (null stays null).
	 *
	 * @throws InvalidObjectTypeException when the element is of another type
	 */
	public <T extends PdfObject> T getAs(int index, Class<T> type) throws PDFException, InvalidObjectTypeException {
		return cast(getResolved(index), type);
	}

	public <T extends PdfObject> T get(int index, Class<T> type) throws PDFException, InvalidObjectTypeException {
		return getAs(index, type);
	}

	static <T extends PdfObject> T cast(PdfObject obj, Class<T> type) throws InvalidObjectTypeException {
		// A PdfNull element is treated like a missing one, so getAs returns null for both.
		if (obj == null || obj instanceof PdfNull) {
			return null;
		}
		if (!type.isInstance(obj)) {
			throw new InvalidObjectTypeException();
		}
		return type.cast(obj);
	}

	public boolean contains(PdfObject obj) {
		return elements.contains(obj);
	}

	public void add(PdfObject obj) {
		// Adopt first, so a new direct composite already knows its owner and store when changed()
		// reports the enclosing indirect object.
		elements.add(adopt(obj));
		changed();
	}

	public void addElement(PdfObject obj) {
		add(obj);
	}

	public void append(PdfObject obj) {
		add(obj);
	}

	public void addReference(PdfReference ref) {
		add(ref);
	}

	public void insert(PdfObject obj, int index) {
		elements.add(index, adopt(obj));
		changed();
	}

	public void set(int index, PdfObject obj) {
		elements.set(index, adopt(obj));
		changed();
	}

	public PdfObject remove(int index) {
		PdfObject removed = elements.remove(index);
		changed();
		return removed;
	}

	/**
	 * Cuts the array down to the given size (a larger size leaves it as it is).
	 */
	public void resize(int size) {
		// A size of zero or less empties the array; each removal reports a change.
		while (elements.size() > size) {
			remove(elements.size() - 1);
		}
	}

	/**
	 * Adds the object as an indirect object of this array's store and returns its reference.
	 */
	public PdfReference addIndirect(PdfObject obj) {
		// An object that already has a reference is added by that reference, not stored again;
		// with no store reachable this throws IllegalStateException.
		PdfReference ref = indirect(obj);
		add(ref);
		return ref;
	}

	public PdfReference addObject(PdfObject obj) {
		return addIndirect(obj);
	}

	public PdfReference insertIndirect(PdfObject obj, int index) {
		PdfReference ref = indirect(obj);
		insert(ref, index);
		return ref;
	}

	/**
	 * Turns the element at the index into an indirect object of this array's store and returns
	 * its reference.
	 */
	public PdfReference makeReference(int index, PdfObject obj) {
		// Replaces the element at the index, which must exist, by the reference.
		PdfReference ref = indirect(obj);
		set(index, ref);
		return ref;
	}

	public ElementIterator iterator() {
		// Walks the live list of stored elements; references are not resolved.
		return new ElementIterator(elements);
	}

	@Override
	public void replaceObject(PdfReference ref, PdfObject obj) {
		// Every element equal to the reference is replaced, not only the first.
		for (int i = 0; i < elements.size(); i++) {
			if (ref.equals(elements.get(i))) {
				set(i, obj);
			}
		}
	}

	@Override
	public PdfObject copy() {
		PdfArray copy = new PdfArray();
		// The copy shares this store, so its indirect additions go to the same store. Nested
		// direct composites are copied, references shared; the copy has no reference and no owner.
		copy.ioContext = ioContext;
		for (PdfObject obj : elements) {
			copy.add(copyValue(obj));
		}
		return copy;
	}

	@Override
	protected void output(OutputStream out, PdfRenderState encryption, int objNum, int gen) throws IOException, PDFException {
		// Elements are separated by one space, e.g. "[1 0 R /Name 2.5]".
		out.write('[');
		for (int i = 0; i < elements.size(); i++) {
			if (i > 0) {
				out.write(' ');
			}
			PdfObject obj = elements.get(i);
			if (obj == null) {
				writeAscii(out, "null");
			} else {
				obj.output(out, encryption, objNum, gen);
			}
		}
		out.write(']');
	}
}
