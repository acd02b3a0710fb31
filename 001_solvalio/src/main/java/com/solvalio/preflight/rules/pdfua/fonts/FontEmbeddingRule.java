/*
 * For each visible font usage whose font is not embedded or comes from a TrueType Collection,
 * delegates to a FontEmbeddabilityReporter, which builds the message and calls back into report on
 * this rule. Invisible text is skipped entirely.
 */
package com.solvalio.preflight.rules.pdfua.fonts;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.cb.k.d.c.fonts.EmbeddingRule;
import com.solvalio.pdfViewer.fonts.PdfFont;

public class FontEmbeddingRule extends FontRule {
	
	private static FontEmbeddingRule instance = new FontEmbeddingRule();
	
	/**
	 * Holds this instance as its owner and is created as the single shared rule is constructed, so
	 * every report it makes goes through that instance.
	 */
	private EmbeddingRule glyphChecker = new FontEmbeddabilityReporter(this);
	
	public static FontEmbeddingRule getInstance() {
		return instance;
	}
	
	private FontEmbeddingRule() {
		// nothing
	}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn Checkpoint 31-009";
	}
	
	@Override
	public void checkFont(FontUsage fontUsage) throws PreflightException {
		if (fontUsage.isInvisible()) {
			return;
		}
		
		PdfFont font = fontUsage.getFontObject();
		
		if (!font.isEmbedded() || font.isTrueTypeCollection()) {
			glyphChecker.embed(fontUsage);
		}
		
	}

	@Override
	public String getDescription() {
		return "For a font used by text intended to be rendered the font program is not embedded.";
	}
}
