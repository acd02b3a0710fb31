package com.solvalio.pdfNotes.fonts;

import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;

/**
 * A font known only by the name a field gives it, found neither among the standard fonts nor in the
 * form's resources.
 */
public class NameFontEntry extends FontEntry {

	private final String name;

	public NameFontEntry(String name) {
		this.name = name;
	}

	/** A simple (Type 1) font dictionary naming the font, in the given encoding; the font program is not embedded. */
	public PdfDictionary createFontDictionary(String encoding) {
		PdfDictionary dict = new PdfDictionary();
		dict.put("Type", new PdfName("Font"));
		dict.put("Subtype", new PdfName("Type1"));
		// Spaces become hyphens in the base name: "Times New Roman" is written as Times-New-Roman.
		dict.put("BaseFont", new PdfName(name.replace(' ', '-')));
		// The encoding is written as a name, as given.
		dict.put("Encoding", new PdfName(encoding));
		return dict;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	boolean matches(String fontName) {
		// Matches only the field's name, without regard to case.
		return fontName.equalsIgnoreCase(name);
	}
}
