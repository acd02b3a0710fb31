/*
 * Reports an embedded font used by visible text when the usage records glyphs that the font
 * program does not define, naming the font in the message.
 */
package com.solvalio.preflight.rules.pdfua.fonts;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.pdf.PDFException;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.pdfViewer.fonts.PdfFont;

public class GlyphCoverageRule extends FontRule {
	
	private static final GlyphCoverageRule instance = new GlyphCoverageRule ();
	
	private GlyphCoverageRule() {
	}
	
	public static GlyphCoverageRule getInstance() {
		return instance;
	}

	@Override
	public String getName () {
		return "PDF/UA Matterhorn Checkpoint 31-011";
	}

	@Override
	public void checkFont(FontUsage fontUsage) throws PreflightException, PDFException {
		PdfFont font = fontUsage.getFontObject();
		// Unembedded fonts and invisible text return early without a report; a usage with missing
		// glyphs gets one report, however many glyphs are missing.
		if (!font.isEmbedded() || fontUsage.isInvisible()) {
			return;
		}
		
		if (fontUsage.hasMissingGlyphs()) {
			String errorMsg = new StringBuilder("Font ")
					.append(font.getFontName())
					.append(" does not define all referenced glyphs.")
					.toString();

			report (errorMsg, fontUsage);
		}
	}

	@Override
	public String getDescription() {
		return "For a font used by text the font program is embedded but it does not contain glyphs for all of the glyphs referenced by the text used for rendering.";
	}

}
