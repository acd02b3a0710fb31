/*
 * Memoizes PdfFont objects per font dictionary. Each font is built on its first request with the
 * shared DocumentResourceManager, and the same instance is returned afterwards until clear empties
 * the table.
 */
package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.resources.cache.PdfFont;

import java.util.Hashtable;

public class FontObjectCache {

	private Hashtable<PdfDictionary, PdfFont> fontsByKey = new Hashtable<PdfDictionary, PdfFont>();
	private DocumentResourceManager context;

	public FontObjectCache(DocumentResourceManager context) {
		this.context = context;
	}

	/**
	 * On later calls for a dictionary already cached, the ctx argument is ignored, so only the
	 * first call's context shapes the font. Lookup relies on the dictionary's equals and hashCode,
	 * and Hashtable throws NullPointerException for a null key.
	 */
	public PdfFont getOrCreate(PdfDictionary fontDictionary, TextFieldContext ctx) throws PDFException {

		PdfFont font = fontsByKey.get(fontDictionary);
		if (font != null) {
			return font;
		}
		font = new PdfFont(fontDictionary, ctx, context);
		fontsByKey.put(fontDictionary, font);
		return font;
	}

	public void clear() {
		fontsByKey.clear();
	}
}
