/*
 * Reports a usage's font as embedded in PFB format by adding a result under "PFB Font Files" with
 * the flag true; it tests nothing itself, so callers decide when it applies.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.preflight.model.checks.FontUsage;

public class PfbFontCheck implements FontValidator {

	@Override
	public void validate(FontUsage fontUsage) {
		PdfFont font = fontUsage.getFontEntry().getFont();

		String error = "Font " +  font.getFontName() + " is embedded in PFB format which is not valid in PDF.";
		StringBuilder details = new StringBuilder();

		fontUsage.addResult("PFB Font Files", error + " " + details.toString(), true);
	}
}
