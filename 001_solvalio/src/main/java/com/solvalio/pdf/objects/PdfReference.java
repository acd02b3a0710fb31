package com.solvalio.pdf.objects;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.crypto.PdfRenderState;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An indirect reference "n g R". It resolves through its object store; a reference made for an
 * object without a store holds the object itself.
 */
public class PdfReference extends PdfContainer {

	private final IOContext store;
	private final int objectNumber;
	private final int generation;
	private PdfObject target;

	public PdfReference(IOContext store, int objectNumber, int generation) {
		this.store = store;
		this.objectNumber = objectNumber;
		this.generation = generation;
	}

	/**
	 * A reference to an object that has no store (yet); it resolves to that object.
	 */
	protected PdfReference(PdfObject target) {
		// -1 marks a reference without a store; equals then compares such references by identity.
		this(null, -1, 0);
		this.target = target;
	}

	public int getObjectNumber() {
		return objectNumber;
	}

	public int getGeneration() {
		return generation;
	}

	public IOContext getObjectStore() {
		return store;
	}

	@Override
	public PdfObject resolve() throws PDFException {
		if (store != null) {
			return store.resolve(this);
		}
		return target;
	}

	public PdfObject getObject() throws PDFException {
		return resolve();
	}

	public PdfObject getTarget() throws PDFException {
		return resolve();
	}

	/**
	 * Makes this reference stand for the given object (in the store, when there is one).
	 */
	public void setObject(PdfObject obj) {
		if (store != null) {
			store.replaceObject(this, obj);
		} else {
			target = obj;
		}
		// In both cases a composite gets a link back to this reference.
		if (obj instanceof PdfComposite) {
			((PdfComposite) obj).setReference(this);
		}
	}

	public void setTarget(PdfObject obj) {
		setObject(obj);
	}

	/**
	 * The store that can replace what this reference points to.
	 */
	@Override
	public IOContext getOwner() {
		return store;
	}

	@Override
	public void replaceObject(PdfReference ref, PdfObject obj) {
		// Only a reference with the same number and generation is redirected.
		if (equals(ref)) {
			setObject(obj);
		}
	}

	@Override
	public int intValue() throws PDFException {
		return resolve().intValue();
	}

	@Override
	public double doubleValue() throws PDFException {
		return resolve().doubleValue();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PdfReference)) {
			return false;
		}
		PdfReference r = (PdfReference) o;
		// Store-less references all have number -1 and generation 0, so they are equal only when
		// they are the same instance.
		if (store == null && r.store == null && objectNumber < 0) {
			return this == r;
		}
		return r.objectNumber == objectNumber && r.generation == generation;
	}

	@Override
	public int hashCode() {
		// All store-less references hash alike (-1 * 31 + 0 = -31); equals still keeps them apart.
		return objectNumber * 31 + generation;
	}

	@Override
	protected void output(OutputStream out, PdfRenderState encryption, int objNum, int gen) throws IOException {
		// Writes the reference only, never its target, so encryption has nothing to do here.
		writeAscii(out, objectNumber + " " + generation + " R");
	}
}
