package com.solvalio.preflight.rules.pdfua.fonts;

import com.solvalio.pdfProcess.content.text.FontSource;
import com.solvalio.pdfViewer.fonts.FontObject;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;

public class FontWidthRule extends FontRule {
	private static final FontWidthRule I = new FontWidthRule();

	public static FontWidthRule getInstance() {
		return I;
	}

	private FontWidthRule() {}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn Checkpoint 31-016";
	}

	@Override
	public void checkFont(FontUsage fu) throws PreflightException {
		FontSource fs = fu.getFontSource();
		FontObject fo = fs.getFontObject();
		// Reports every usage of an embedded, non-skipped font unless the usage has been marked as
		// having its widths ignored.
		if (!fs.isSkipped() && fo.isEmbedded() && !fu.isWidthIgnored()) {
			report("Font widths must be the same in both the font dictionary and the embedded font file.", fu);
		}
	}

	@Override
	public String getDescription() {
		return "For one or more glyphs, the glyph width information in the font dictionary and in the embedded font program differ by more than 1/1000 unit.";
	}
}
