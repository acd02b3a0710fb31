/*
 * Checks CID fonts whose CMap is known for a match between the WMode in the CMap dictionary and
 * the WMode in the embedded CMap, reporting a mismatch as a warning that names the font. When
 * fixing is enabled on the usage, a mismatch aborts with a PreflightException instead of
 * reporting. Fonts without a known CMap go through hasValidCMap, which returns true, so that
 * branch adds no report.
 */
package com.solvalio.preflight.rules.pdfua.fonts;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfViewer.fonts.CidFont;
import com.solvalio.pdfViewer.fonts.PdfFont;

/**
 * Matterhorn Checkpoint 31-006: The WMode entry specified in a CID font's CMap stream dictionary, if any, does not match the WMode
 * of the embedded CMap.
 */

public class CidWModeRule extends FontRule {

	private static final CidWModeRule instance = new CidWModeRule();

	public static CidWModeRule getInstance() {
		return instance;
	}
	
	private CidWModeRule() {
		// nothing
	}
	
	@Override
	public String getName() {
		return "PDF/UA Matterhorn Checkpoint 31-006";
	}

	@Override
	public void checkFont(FontUsage fontUsage) throws PreflightException {
		PdfFont font = fontUsage.getFontObject();
		
		if (font instanceof CidFont) {
			CidFont cidFont = (CidFont) font;
			if (cidFont.hasKnownCMap()) {
				if (!cidFont.hasMatchingWModes()) {
					// throwWModeMismatch always throws, so when fixing is enabled the report below
					// is not reached and the caller receives the exception.
					if (fontUsage.isFixEnabled()) {
						throwWModeMismatch(fontUsage);
					}
					String warning = new StringBuilder("CID Font ")
							.append(font.getFontName())
							.append(" has mismatched WModes in CMap dictionary and embedded CMap").toString();
					report(warning, fontUsage);
				}
			} else {
				if (!hasValidCMap()) {
					String warning = new StringBuilder("CID Font ")
							.append(font.getFontName())
							.append(" has invalid CMap entry (neither embedded nor predefined)").toString();
					report(warning, fontUsage);
				}
			}
		}
	}
	
	// the CMap entry is always treated as valid
	private boolean hasValidCMap() {return true;}
	
	/**
	 * Aborts the check when the WModes do not match.
	 */
	private void throwWModeMismatch(FontUsage fontUsage) throws PreflightException {
		throw new PreflightException("mismatched WModes");
	}
	
	/**
	 * Resolves the font's dictionary, reads its Encoding as a string and hands both to the page's
	 * FontEmbedder. An empty encoding string returns without embedding, and any exception,
	 * including one from a missing Encoding entry, is rethrown as a PreflightException carrying
	 * the original message.
	 */
	private void embedCMap(FontUsage fontUsage) throws PreflightException {
		PdfFont font = fontUsage.getFontObject();
		try {
			FontEmbedder fmgr = PdfGraphicsFactory.getPageResourceMap ((PDFPage) fontUsage.getPage());
			PdfDictionary dict = (PdfDictionary) font.getReference().resolve();
			PdfObject encodingObj = dict.get("Encoding");
			String encoding = encodingObj.asString();
			if (encoding.isEmpty()) {
				return;
			}
			fmgr.embedCMap(dict, encoding);
		} catch(Exception ex) {
			throw new PreflightException(String.format("Could not embed CMap: %s", ex.getMessage()));
		}
	}

	@Override
	public String getDescription() {
		return "CID Font does not have a valid CMap.";
	}
}
