package com.solvalio.pdfPreflight.convert.fonts;

import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.FontEmbedder;

/**
 * A font of the document that is to get a program embedded, and the program file found for it.
 */
public class PendingEmbed {
	private final DocFontResource target;
	private final FontEmbedder.EmbedResult fontData;

	public PendingEmbed(DocFontResource target, FontEmbedder.EmbedResult fontData) {
		this.target = target;
		this.fontData = fontData;
	}

	public DocFontResource getTarget() {
		return target;
	}

	public FontEmbedder.EmbedResult getFontData() {
		return fontData;
	}

	/**
	 * False where text in the font maps to no Unicode value: the characters then do not tell
	 * which glyphs are shown, so the whole program is embedded.
	 */
	public void setUnicodeMapped(boolean mapped) {
		// False is one-way: a later call with true does not undo the whole program.
		if (!mapped) {
			fontData.setWholeProgram();
		}
	}
}
