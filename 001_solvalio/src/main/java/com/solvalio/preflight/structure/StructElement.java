package com.solvalio.preflight.structure;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfString;

import java.util.ArrayList;
import java.util.List;

/**
 * One structure element of a tagged PDF (a dictionary of the structure tree).
 */
public class StructElement {
	private final PdfDictionary dictionary;

	public StructElement(PdfDictionary dictionary) {
		this.dictionary = dictionary;
	}

	public PdfDictionary getDictionary() {
		return dictionary;
	}

	/**
	 * The structure type as written (S), before any role mapping; null if there is none.
	 */
	public String getType() throws PDFException {
		PdfObject s = dictionary.get("S");
		return s instanceof PdfName ? ((PdfName) s).getName() : null;
	}

	public String getAlt() throws PDFException {
		return text("Alt");
	}

	/** The Lang of this element or, where it has none, of the nearest parent element that has one. */
	public String getLanguage() throws PDFException {
		// The walk goes up through P, ending at the first Lang string or at a P that is not a
		// dictionary. A Lang that is not a string is passed over as if absent.
		for (StructElement e = this; e != null; e = e.dictionary.get("P") instanceof PdfDictionary ? new StructElement((PdfDictionary) e.dictionary.get("P")) : null)
			if (e.text("Lang") != null)
				return e.text("Lang");
		return null;
	}

	private String text(String key) throws PDFException {
		PdfObject o = dictionary.get(key);
		// An entry of any other type gives null, the same as a missing entry.
		return o instanceof PdfString ? ((PdfString) o).getText() : null;
	}

	/**
	 * The child structure elements (K), leaving out marked-content and object references.
	 */
	public List<StructElement> getChildren() throws PDFException {
		return elementsOf(dictionary.get("K"));
	}

	static List<StructElement> elementsOf(PdfObject kids) throws PDFException {
		List<StructElement> elements = new ArrayList<StructElement>();
		// K may be a single kid or an array of kids; a missing K gives an empty list.
		if (kids instanceof PdfArray) {
			PdfArray array = (PdfArray) kids;
			for (int i = 0; i < array.size(); i++) {
				addElement(array.get(i), elements);
			}
		} else {
			addElement(kids, elements);
		}
		return elements;
	}

	private static void addElement(PdfObject kid, List<StructElement> elements) throws PDFException {
		if (!(kid instanceof PdfDictionary)) {
			return;
		}
		PdfDictionary d = (PdfDictionary) kid;
		PdfObject type = d.get("Type");
		// MCR and OBJR dictionaries refer to content and are not elements. Bare marked-content ids
		// are integers and drop out at the instanceof test.
		if (type instanceof PdfName && (((PdfName) type).getName().equals("MCR") || ((PdfName) type).getName().equals("OBJR"))) {
			return;
		}
		elements.add(new StructElement(d));
	}

	@Override
	public boolean equals(Object o) {
		// Equality is by the identity of the dictionary, not its contents. Two wrappers of one
		// dictionary, as getLanguage and the tree create anew, are therefore equal.
		return o instanceof StructElement && ((StructElement) o).dictionary == dictionary;
	}

	@Override
	public int hashCode() {
		// This matches equals: the identity hash of the same dictionary.
		return System.identityHashCode(dictionary);
	}
}
