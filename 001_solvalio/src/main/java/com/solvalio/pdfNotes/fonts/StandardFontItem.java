package com.solvalio.pdfNotes.fonts;

import com.solvalio.pdfViewer.fonts.StandardFont;

/**
 * One of the 14 standard fonts, which every reader has and which need not be embedded.
 */
public class StandardFontItem extends FontItem {
	private final StandardFont standardFont;

	public StandardFontItem(StandardFont standardFont) {
		// Listed under the standard font's own font name.
		super(standardFont.getFontName());
		this.standardFont = standardFont;
	}

	public StandardFont getStandardFont() {
		return standardFont;
	}
}
