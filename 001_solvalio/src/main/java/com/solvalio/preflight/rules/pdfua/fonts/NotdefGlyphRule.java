/*
 * Adds one report for each font usage that the usage object marks as referencing the .notdef
 * glyph; no font type or visibility filter comes first, so every usage is checked.
 */
package com.solvalio.preflight.rules.pdfua.fonts;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.pdf.PDFException;

/**
 * Reports text that references the .notdef glyph.
 */
public class NotdefGlyphRule extends FontRule {
	
	private static NotdefGlyphRule instance = new NotdefGlyphRule();
	
	private NotdefGlyphRule() {
		// nothing
	}

	public static NotdefGlyphRule getInstance() {
		return instance;
	}
	
	@Override
	public void checkFont(FontUsage fontUsage) throws PreflightException, PDFException {
		if (fontUsage.usesNotdefGlyph()) {
			report("Text references the .notdef glyph", fontUsage);
		}
	}

	@Override
	public String getDescription() {
		return "One or more characters used in text showing operators reference the .notdef glyph.";
	}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn Checkpoint 31-030";
	}

}
