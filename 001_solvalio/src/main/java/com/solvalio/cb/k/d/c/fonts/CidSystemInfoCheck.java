/*
 * Preflight check for composite fonts that compares the registry named by a CID font's CMap with
 * the registry in the font's own CIDSystemInfo. Matching registries pass. Otherwise, with fixing
 * on, fixCidSystemInfo throws PreflightException; with fixing off, a report names both registries.
 * Fonts that are not CID fonts are ignored.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.cb.f.structvisit.StructVisitor;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfViewer.fonts.CidFont;
import com.solvalio.pdfViewer.fonts.PdfFont;

public class CidSystemInfoCheck extends PreflightCheck implements StructVisitor {

	public static final CidSystemInfoCheck instance = new CidSystemInfoCheck();
	
	@Override
	public String getTitle() {
		return "Composite fonts";
	}

	@Override
	public String getName() {
		return "PDFA_6_3_3_1";
	}

	@Override
	public void visit(FontUsage fontUsage) throws PreflightException {
		if (ScaleProvider.isEnabled("solvalio.debug.pdfaTrace")) {
			System.out.println("Check:  " + getName());
		}
		PdfFont font = fontUsage.getFontEntry().getFont();
		
		if (font instanceof CidFont) {
			CidFont cidFont = (CidFont) font;
			String cmapRegistry = cidFont.getCMapRegistry();
			String fontRegistry = cidFont.getFontRegistry();
			// A null CMap registry always fails, even when the font registry is null too.
			if ( cmapRegistry != null && cmapRegistry.equals(fontRegistry)) {
				return;
			} else { 

				// The fix throws, so this branch reports only when fixing is disabled.
				if (fontUsage.isFixEnabled()) {
					fixCidSystemInfo(fontUsage);
				}
				fontUsage.report(this, "Font "
						+ font.getFontName()
						+ " has incompatible CIDSystemInfo entries, CMap uses: "
						+ cmapRegistry
						+ ", but font dictionary uses: " + fontRegistry, false);
			}
		}
	}

	private void fixCidSystemInfo(FontUsage fontUsage) throws PreflightException {
		if (ScaleProvider.isEnabled("solvalio.debug.pdfaTrace")) {
			System.out.println("Fix:  " + getName());
		}
		// Always throws, so visit never reaches its report while fixing is enabled.
		throw new PreflightException("not implemented");
		
	}

	@Override
	public void accept(PreflightVisitor vtr) {
		vtr.visit(this);
	}

}
