package com.solvalio.pdf.objects;

import com.solvalio.pdf.PDFException;

/**
 * An array, dictionary or stream: it knows the reference it is stored under (when indirect), the
 * container that holds it, and the object store it belongs to.
 */
public abstract class PdfComposite extends PdfCloneable {

	protected IOContext ioContext;
	private PdfReference reference;
	private PdfContainer owner;

	@Override
	public PdfReference getReference() {
		return reference;
	}

	/**
	 * Records the reference this object is stored under; the reference becomes its owner and
	 * the reference's store its store.
	 */
	public void setReference(PdfReference ref) {
		// The reference also becomes the owner; a null reference clears the owner too.
		reference = ref;
		owner = ref;
		// A reference without a store leaves the current store in place.
		if (ref != null && ref.getObjectStore() != null) {
			ioContext = ref.getObjectStore();
		}
	}

	@Override
	public PdfContainer getOwner() {
		return owner;
	}

	public void setOwner(PdfContainer owner) {
		this.owner = owner;
	}

	public IOContext getIOContext() {
		return ioContext;
	}

	/** The store an object not yet stored adds its indirect objects to. */
	public void setIOContext(IOContext ioContext) {
		this.ioContext = ioContext;
	}

	/**
	 * Takes a value that is being put into this container: a direct composite without owner
	 * gets this container as owner and shares its store.
	 */
	protected PdfObject adopt(PdfObject value) {
		if (value instanceof PdfComposite) {
			PdfComposite c = (PdfComposite) value;
			// An owner already set is kept, so a composite added to a second container stays owned
			// by the first.
			if (c.owner == null) {
				c.owner = this;
			}
			if (c.ioContext == null) {
				c.ioContext = ioContext;
			}
		}
		return value;
	}

	/**
	 * The object's reference: its own when it has one, else it is added to this container's store.
	 */
	protected PdfReference indirect(PdfObject obj) {
		if (obj instanceof PdfReference) {
			return (PdfReference) obj;
		}
		if (obj instanceof PdfComposite && ((PdfComposite) obj).reference != null) {
			return ((PdfComposite) obj).reference;
		}
		if (store() == null) {
			throw new IllegalStateException("No object store to add an indirect object to.");
		}
		// store() above has filled ioContext, possibly from an owner.
		PdfReference ref = ioContext.addObject(obj);
		// Only an object without a reference gets one; setReference also makes the reference its
		// owner.
		if (obj instanceof PdfComposite && ((PdfComposite) obj).reference == null) {
			((PdfComposite) obj).setReference(ref);
		}
		return ref;
	}

	/**
	 * The store of this object; a direct object read from a file learns it from the object that
	 * holds it (its store, or the store of its reference). Null when there is none.
	 */
	protected IOContext store() {
		// Walks up the owner chain until a store is found, and keeps the found store in this
		// object's ioContext. The walk stops after a reference owner, which is not a composite.
		for (PdfContainer o = this; ioContext == null && o != null; o = o instanceof PdfComposite ? ((PdfComposite) o).owner : null) {
			ioContext = o instanceof PdfReference ? ((PdfReference) o).getObjectStore() : ((PdfComposite) o).ioContext;
			if (ioContext == null && o instanceof PdfComposite && ((PdfComposite) o).reference != null) {
				ioContext = ((PdfComposite) o).reference.getObjectStore();
			}
		}
		return ioContext;
	}

	/**
	 * Tells the store that the indirect object holding this container (itself, or the one it is
	 * nested in) changed, so that an incremental update writes it again.
	 */
	protected void changed() {
		PdfComposite holder = this;
		// The depth limit of 100 bounds the walk up the owners.
		for (int depth = 0; holder.reference == null && holder.owner instanceof PdfComposite && depth < 100; depth++) {
			holder = (PdfComposite) holder.owner;
		}
		PdfReference ref = holder.reference;
		IOContext store = ref == null ? null : ref.getObjectStore();
		try {
			// an object that its reference no longer stands for is not put back
			if (store != null && store.resolve(ref) == holder) {
				store.replaceObject(ref, holder);
			}
		} catch (PDFException e) {
			// a store that cannot read the reference does not hold this object
		}
	}

	/**
	 * Copies of nested direct composites; other values are shared.
	 */
	static PdfObject copyValue(PdfObject value) {
		return value instanceof PdfComposite ? value.copy() : value;
	}
}
