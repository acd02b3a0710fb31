/*
 * Width-consistency checkpoint run through one shared instance. It holds no fields and relies on
 * the font resource to compare the dictionary widths with the embedded program.
 */
package com.solvalio.preflight.rules.pdfua.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfViewer.fonts.PdfFont;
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
	public void checkFont(FontUsage fu) throws PreflightException, PDFException {
		PdfFont fo = fu.getFontObject();
		// Reports each usage of an embedded font whose widths differ from its program's, unless its
		// text is not rendered.
		if (fo.isEmbedded() && !fu.getFontResource().hasMatchingWidths() && !fu.isWidthCheckExempt()) {
			report("Font widths must be the same in both the font dictionary and the embedded font file.", fu);
		}
	}

	@Override
	public String getDescription() {
		return "For one or more glyphs, the glyph width information in the font dictionary and in the embedded font program differ by more than 1/1000 unit.";
	}
}
