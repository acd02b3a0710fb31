/*
 * Reports every Type 2 CID font usage whose font has no CIDToGIDMap, whether or not the font is
 * embedded, through one shared instance.
 */
package com.solvalio.preflight.rules.pdfua.fonts;

import com.solvalio.pdfViewer.fonts.CidFont;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;

/**
 * 31-004 and 31-005: A Type 2 CID font contains neither a stream nor the name
 * Identity as the value of the CIDToGIDMap entry.
 */
public class CidToGidMapRule extends FontRule {
	/**
	 * The rule has no fields, so this one object serves every check.
	 */
	private static final CidToGidMapRule I = new CidToGidMapRule();

	public static CidToGidMapRule getInstance() {
		return I;
	}

	private CidToGidMapRule() {}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn Checkpoint 31-004 and 31-005";
	}

	@Override
	public void checkFont(FontUsage fu) throws PreflightException {
		PdfFont fo = fu.getFontObject();
		if (fo instanceof CidFont && ((CidFont) fo).isType2()) {
			// Other font kinds, including CID fonts that are not Type 2, pass without a check.
			if (!((CidFont) fo).hasCidToGidMap()) {
				report("Type 2 Font " + fo.getFontName() + " does not have a CIDToGIDMap.", fu);
			}
		}
	}

	@Override
	public String getDescription() {
		return "A Type 2 CID font contains neither a stream nor the name Identity as the value of the CIDToGIDMap entry.";
	}
}
