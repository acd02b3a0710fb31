package com.solvalio.preflight.structure;

import com.solvalio.pdf.objects.PdfDictionary;

/**
 * The StructTreeRoot dictionary of a document; a document without one has an empty root.
 */
public class StructRoot {
	private final PdfDictionary dictionary;

	public StructRoot() {
		// An empty dictionary has no K, no ParentTree and no RoleMap, so a tree read from it has
		// no elements.
		this(new PdfDictionary());
	}

	public StructRoot(PdfDictionary dictionary) {
		this.dictionary = dictionary;
	}

	public PdfDictionary getDictionary() {
		return dictionary;
	}
}
