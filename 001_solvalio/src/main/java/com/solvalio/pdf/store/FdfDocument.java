package com.solvalio.pdf.store;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.util.PdfWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * A new FDF file: objects are added to it, then it is written with its trailer.
 */
public class FdfDocument extends ObjectStore {

	public FdfDocument() {
		// The trailer starts empty and is written as it stands.
		trailer = new PdfDictionary();
	}

	/**
	 * Writes the header, the objects in number order and the trailer.
	 */
	public void write(PdfWriter writer) throws IOException, PDFException {
		writer.print("%FDF-1.2\n");
		// The objects of a document that the added ones refer to (appearances) are copied in
		Hashtable<PdfObject, PdfReference> copied = new Hashtable<PdfObject, PdfReference>();
		// Iterates over a copy of the keys because localize adds copied objects to objectTable on
		// the way.
		for (PdfReference ref : new ArrayList<PdfReference>(objectTable.keySet())) {
			localize(resolve(ref), copied);
		}
		List<PdfReference> refs = new ArrayList<PdfReference>(objectTable.keySet());
		// Sorted by object number so the output order does not follow Hashtable iteration order.
		refs.sort(Comparator.comparingInt(PdfReference::getObjectNumber));
		for (PdfReference ref : refs) {
			writer.print(ref.getObjectNumber() + " " + ref.getGeneration() + " obj\n");
			resolve(ref).write(writer, null, -1, -1);
			writer.print("\nendobj\n");
		}
		writer.print("trailer\n");
		trailer.write(writer, null, -1, -1);
		writer.print("\n%%EOF\n");
		writer.flush();
	}

	/**
	 * Replaces, in place, each reference to another store inside value with a reference to a copy
	 * in this store. Returns value, or the new reference when value itself is a foreign reference.
	 * The copied table makes each foreign object copied only once.
	 */
	private PdfObject localize(PdfObject value, Hashtable<PdfObject, PdfReference> copied) throws PDFException {
		if (value instanceof PdfReference && ((PdfReference) value).getObjectStore() != this) {
			return copyObject((PdfReference) value, ((PdfReference) value).resolve(), copied);
		}
		if (value instanceof PdfDictionary) {
			PdfDictionary dict = (PdfDictionary) value;
			// The keys are listed first because the dictionary is changed while it is walked.
			for (String key : java.util.Collections.list(dict.keys())) {
				dict.put(key, localize(dict.getDirect(key), copied));
			}
		} else if (value instanceof PdfArray) {
			PdfArray array = (PdfArray) value;
			for (int i = 0; i < array.size(); i++) {
				array.set(i, localize(array.getRaw(i), copied));
			}
		}
		return value;
	}
}
