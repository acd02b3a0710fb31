/*
 * Builds a font list named "Local" with one FontReference per font from LocalFontRegistry, casting
 * each to FontFile. A PDFException from the registry leaves the list with no entries.
 */
package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.LocalFont;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.fonts.local.FontFile;
import com.solvalio.pdf.fonts.local.LocalFontRegistry;

public class LocalFontLoader extends BaseFontList {

	public LocalFontLoader() {
		name = "Local";
		loadLocalFonts();
	}
	
	private void loadLocalFonts() {
		try {
			for(LocalFont font: LocalFontRegistry.getLocalFonts()) {
				fonts.add(new FontReference((FontFile) font));
			}
		} catch (PDFException e) {
		}
	}
}
