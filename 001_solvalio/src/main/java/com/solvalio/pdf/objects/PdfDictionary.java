package com.solvalio.pdf.objects;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.util.InvalidObjectTypeException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A PDF dictionary. get resolves references; getDirect returns a value as stored.
 */
public class PdfDictionary extends PdfComposite {

	protected Hashtable<String, PdfObject> entries = new Hashtable<String, PdfObject>();

	public PdfDictionary() {
	}

	/**
	 * The value for the key with references resolved, or null.
	 */
	public PdfObject get(String key) throws PDFException {
		PdfObject obj = entries.get(key);
		return obj == null ? null : obj.resolve();
	}

	public PdfObject getValue(String key) throws PDFException {
		return get(key);
	}

	public PdfObject getObject(String key) throws PDFException {
		return get(key);
	}

	public PdfObject lookup(String key) throws PDFException {
		return get(key);
	}

	public PdfObject getResolved(String key) throws PDFException {
		return get(key);
	}

	public PdfObject getEntry(String key) throws PDFException {
		return get(key);
	}

	/**
	 * The value for the key, looked up in this dictionary and then up its /Parent chain
	 * (inherited entries of fields and page tree nodes), or null.
	 */
	public PdfObject find(String key) throws PDFException {
		PdfDictionary dict = this;
		for (int depth = 0; dict != null && depth < 100; depth++) {
			PdfObject value = dict.get(key);
			if (value != null)
				return value;
			PdfObject parent = dict.get("Parent");
			dict = parent instanceof PdfDictionary && parent != dict ? (PdfDictionary) parent : null;
		}
		return null;
	}

	/**
	 * The resolved value as the given type, or null when the key is absent.
	 *
	 * @throws InvalidObjectTypeException when the value is of another type
	 */
	public <T extends PdfObject> T getAs(String key, Class<T> type) throws PDFException, InvalidObjectTypeException {
		return PdfArray.cast(get(key), type);
	}

	public <T extends PdfObject> T get(String key, Class<T> type) throws PDFException, InvalidObjectTypeException {
		return getAs(key, type);
	}

	/**
	 * The value for the key as stored (a reference stays a reference), or null.
	 */
	public PdfObject getDirect(String key) {
		return entries.get(key);
	}

	public PdfObject getRaw(String key) {
		return getDirect(key);
	}

	public PdfObject getUnresolved(String key) {
		return getDirect(key);
	}

	public PdfObject peek(String key) {
		return getDirect(key);
	}

	/**
	 * Sets the value for the key; a null value removes the key.
	 */
	public void put(String key, PdfObject value) {
		if (value == null) {
			entries.remove(key);
		} else {
			// a stream is always an indirect object: one not yet stored goes into this object's store
			if (value instanceof PdfStream && ((PdfStream) value).getReference() == null && store() != null) {
				value = indirect(value);
			}
			entries.put(key, adopt(value));
		}
		changed();
	}

	public void set(String key, PdfObject value) {
		put(key, value);
	}

	public void putValue(String key, PdfObject value) {
		put(key, value);
	}

	public void putDirect(String key, PdfObject value) {
		put(key, value);
	}

	/**
	 * Puts the value as an indirect object of this dictionary's store (direct when there is none).
	 */
	public PdfReference putIndirect(String key, PdfObject value) {
		if (store() == null && !(value instanceof PdfReference) && !(value instanceof PdfComposite && ((PdfComposite) value).getReference() != null)) {
			// a dictionary not yet in a document (a new annotation's appearance): the writer gives
			// the value its object number when it writes it
			put(key, value);
			return null;
		}
		PdfReference ref = indirect(value);
		put(key, ref);
		return ref;
	}

	public PdfReference putStream(String key, PdfStream stream) {
		return putIndirect(key, stream);
	}

	public PdfObject remove(String key) {
		PdfObject removed = entries.remove(key);
		if (removed != null) {
			changed();
		}
		return removed;
	}

	public PdfObject removeEntry(String key) {
		return remove(key);
	}

	public PdfObject removeKey(String key) {
		return remove(key);
	}

	public void clear() {
		entries.clear();
		changed();
	}

	public boolean containsKey(String key) {
		return entries.containsKey(key);
	}

	public int size() {
		return entries.size();
	}

	public Enumeration<String> keys() {
		return entries.keys();
	}

	public Enumeration<String> keyElements() {
		return keys();
	}

	public Enumeration<String> getKeys() {
		return keys();
	}

	/** The values as stored, under the name the form's font lookups call. */
	public Enumeration<PdfObject> keyObjects() {
		return valueElements();
	}

	/**
	 * The values as stored.
	 */
	public Enumeration<PdfObject> valueElements() {
		return entries.elements();
	}

	public Enumeration<PdfObject> elements() {
		return valueElements();
	}

	/**
	 * Turns the value under the key into an indirect object of this dictionary's store and
	 * returns its reference.
	 */
	public PdfReference makeReference(String key, PdfObject obj) {
		PdfReference ref = ioContext.addObject(obj);
		put(key, ref);
		return ref;
	}

	/**
	 * True when the other object is this dictionary, or the same indirect object.
	 */
	public boolean isSameAs(PdfObject other) throws PDFException {
		if (other == this) {
			return true;
		}
		if (other instanceof PdfReference) {
			return other.equals(getReference());
		}
		return other instanceof PdfDictionary && getReference() != null
				&& getReference().equals(((PdfDictionary) other).getReference());
	}

	@Override
	public void replaceObject(PdfReference ref, PdfObject obj) {
		for (String key : entries.keySet().toArray(new String[0])) {
			if (ref.equals(entries.get(key))) {
				put(key, obj);
			}
		}
	}

	@Override
	public PdfObject copy() {
		PdfDictionary copy = new PdfDictionary();
		copyEntriesTo(copy);
		return copy;
	}

	public PdfObject deepCopy() {
		return copy();
	}

	/**
	 * Replaces, in this dictionary and the direct arrays and dictionaries within it, every
	 * reference that the map has a key for by the mapped reference.
	 */
	public void remapReferences(Hashtable<PdfObject, PdfReference> refs) {
		for (String key : entries.keySet().toArray(new String[0])) {
			entries.put(key, remap(entries.get(key), refs));
		}
	}

	/**
	 * The same as remapReferences: a copy() already owns its direct arrays and dictionaries.
	 */
	public void resetReferences(Hashtable<PdfObject, PdfReference> refs) {
		remapReferences(refs);
	}

	static PdfObject remap(PdfObject value, Hashtable<PdfObject, PdfReference> refs) {
		if (value instanceof PdfReference) {
			PdfReference mapped = refs.get(value);
			return mapped != null ? mapped : value;
		}
		if (value instanceof PdfDictionary) {
			((PdfDictionary) value).remapReferences(refs);
		} else if (value instanceof PdfArray) {
			PdfArray array = (PdfArray) value;
			for (int i = 0; i < array.size(); i++) {
				array.set(i, remap(array.getRaw(i), refs));
			}
		}
		return value;
	}

	/**
	 * Adds the entries of the other dictionary that this one lacks (references remapped through
	 * the map); where both hold a dictionary under a key, merges those.
	 */
	public void merge(PdfDictionary other, Hashtable<PdfObject, PdfReference> refs) throws PDFException {
		for (String key : other.entries.keySet()) {
			PdfObject mine = get(key);
			if (mine == null) {
				put(key, remap(copyValue(other.entries.get(key)), refs));
			} else if (mine instanceof PdfDictionary && other.get(key) instanceof PdfDictionary) {
				((PdfDictionary) mine).merge((PdfDictionary) other.get(key), refs);
			}
		}
	}

	protected void copyEntriesTo(PdfDictionary copy) {
		copy.ioContext = ioContext;
		for (String key : entries.keySet()) {
			copy.put(key, copyValue(entries.get(key)));
		}
	}

	@Override
	protected void output(OutputStream out, PdfRenderState encryption, int objNum, int gen) throws IOException, PDFException {
		writeAscii(out, "<<");
		for (String key : entries.keySet()) {
			PdfName.writeName(out, key);
			out.write(' ');
			entries.get(key).output(out, encryption, objNum, gen);
		}
		writeAscii(out, ">>");
	}
}
