package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.FontSettings;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdfViewer.fonts.FontDescriptor;
import com.solvalio.pdfViewer.fonts.FontLookup;
import com.solvalio.pdfViewer.fonts.program.FontProgram;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.IOException;

/**
 * Finds a font for a CID font that is not embedded, by its Adobe character collection: a font
 * that can draw the collection's script (the default program, a user font, the CJK system font set in
 * FontSettings, the named system font, or any installed font).
 */
class FontFinder {
	private final FontProgram defaultProgram;

	/** The resource manager is the document's; fonts are looked for outside the document. */
	FontFinder(FontProgram defaultProgram, IResourceManager resourceManager) {
		this.defaultProgram = defaultProgram;
	}

	/** A character of the collection's script, used to test whether a font covers it. */
	private static char sample(String ordering) {
		if (ordering == null) {
			return 'A';
		}
		if (ordering.startsWith("Japan")) {
			return '\u3042';
		}
		if (ordering.startsWith("GB") || ordering.startsWith("CNS")) {
			return '\u4E2D';
		}
		if (ordering.startsWith("Korea")) {
			return '\uAC00';
		}
		return 'A';
	}

	/** The CJK font type of the collection (see FontSettings.setCJKSystemFontName), 0 for none. */
	private static int cjkType(String ordering, FontDescriptor descriptor) {
		// A missing descriptor counts as not serif. GB has one type for both styles.
		boolean serif = descriptor != null && descriptor.isSerif();
		if (ordering == null) {
			return 0;
		}
		if (ordering.startsWith("Japan")) {
			return serif ? 1 : 2;
		}
		if (ordering.startsWith("GB")) {
			return 5;
		}
		if (ordering.startsWith("CNS")) {
			return serif ? 3 : 4;
		}
		if (ordering.startsWith("Korea")) {
			return serif ? 6 : 7;
		}
		return 0;
	}

	/** The default program where it covers the collection's script, else null. */
	FontProgram findFontProgram(String registry, String ordering, String baseFont, FontDescriptor descriptor, float size) throws PDFException, IOException {
		// The default program is used only when it has an outline for the test character.
		if (defaultProgram != null && defaultProgram.getCharOutline(sample(ordering)) != null) {
			return defaultProgram;
		}
		return null;
	}

	/** A user font or system font of the given name, or any installed font, that covers the script. */
	Font findFont(String registry, String ordering, FontDescriptor descriptor, String baseFont, float size) throws PDFException, IOException {
		char c = sample(ordering);
		// Each step below runs only when the font found so far is missing or cannot draw the test
		// character.
		Font font = FontSettings.getSubstituteFont(baseFont);
		if (font == null || !font.canDisplay(c)) {
			String family = FontSettings.getCJKSystemFontName(cjkType(ordering, descriptor));
			// The size is a placeholder here; the final deriveFont sets the real size.
			font = family == null ? null : new Font(family, Font.PLAIN, 1);
		}
		if (font == null || !font.canDisplay(c)) {
			font = FontLookup.getSystemFont(baseFont);
		}
		if (font == null || !font.canDisplay(c)) {
			// Cleared first, so a font that failed the test is never returned when no installed
			// font passes it.
			font = null;
			for (Font f : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
				if (f.canDisplay(c)) {
					font = f;
					break;
				}
			}
		}
		// A size of zero or less becomes 1.
		return font == null ? null : font.deriveFont(size > 0 ? size : 1f);
	}
}
