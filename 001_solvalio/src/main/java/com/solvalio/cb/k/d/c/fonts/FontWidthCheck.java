/*
 * Preflight check that reports an embedded font whose dictionary widths differ from those in its
 * embedded program, unless the usage is exempt from width checks. When fixing is on, fixFontWidths
 * throws PreflightException, which ends visit before the report is made.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.cb.f.structvisit.StructVisitor;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdf.PDFException;

public class FontWidthCheck extends PreflightCheck implements StructVisitor {
	public final static FontWidthCheck instance = new FontWidthCheck();

	@Override
	public String getTitle() {
		return "Fonts";
	}

	@Override
	public String getName() {
		return "PDFA_6_3_6";
	}

	@Override
	public void visit(FontUsage usage) throws PreflightException, PDFException {
		if (ScaleProvider.isEnabled("solvalio.debug.pdfaTrace")) {
			System.out.println("Check:  " + getName());
		}
		DocFontResource fontRes = usage.getFontResource();
		PdfFont font = fontRes.getFont();

		// hasMatchingWidths is evaluated first, so it runs even for fonts that are not embedded;
		// those fonts are never reported.
		if (!fontRes.hasMatchingWidths() && font.isEmbedded()) {
			// Exempt usages pass silently, even when the widths differ.
			if (!usage.isWidthCheckExempt()) {
				if (usage.isFixEnabled())
					fixFontWidths(usage);

				usage.report(this,
						"Font widths must be the same in both the font dictionary and the embedded font file.", false);
			}
		}
	}

	private void fixFontWidths(FontUsage usage) throws PreflightException {
		if (ScaleProvider.isEnabled("solvalio.debug.pdfaTrace")) {
			System.out.println("Fix:  " + getName());
		}
		// Always throws, so this check reports only when fixing is disabled.
		throw new PreflightException("font widths don't match embedded font file");
	}

	@Override
	public void accept(PreflightVisitor vtr) {
		vtr.visit(this);
	}
}
