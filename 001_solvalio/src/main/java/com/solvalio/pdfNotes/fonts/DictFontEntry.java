package com.solvalio.pdfNotes.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.util.FontSpec;

/**
 * A font of the form's default resources (AcroForm /DR /Font), under its resource key.
 */
public class DictFontEntry extends FontEntry {

	private final String key;
	private final String name;
	private final DocFontResource font;

	public DictFontEntry(String key, DocFontResource font) throws PDFException {
		this.key = key;
		this.font = font;
		String base = font.getBaseName();
		// A font with no base name is listed under its resource key. A subset prefix is dropped
		// from the base name.
		this.name = base == null ? key : FontSpec.stripSubsetPrefix(base);
	}

	public PdfDictionary getFontDict() {
		return font.getDictionary();
	}

	public DocFontResource getFontObject() {
		return font;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	boolean matches(String fontName) {
		// The resource key must match exactly; the name may differ in case.
		return fontName.equals(key) || fontName.equalsIgnoreCase(name);
	}
}
