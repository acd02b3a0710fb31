package com.solvalio.pdfNotes.fonts;

import com.solvalio.pdf.objects.PdfDictionary;

/**
 * A font that the document already holds, known by its font dictionary.
 */
public class EmbeddedFontItem extends FontItem {
	private final PdfDictionary fontDictionary;

	public EmbeddedFontItem(String fontName, PdfDictionary fontDictionary) {
		super(fontName);
		// The document's own font dictionary is held; no copy is made here.
		this.fontDictionary = fontDictionary;
	}

	public PdfDictionary getFontDictionary() {
		return fontDictionary;
	}
}
