/*
 * Stateless preflight check, shared through INSTANCE, that flags embedded fonts whose font file is
 * invalid; fonts that are not embedded are not examined.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.cb.f.structvisit.StructVisitor;

public class FontTypesCheck extends PreflightCheck  implements StructVisitor {
	
	/**
	 * One shared instance suffices because the check keeps no fields.
	 */
	public static final FontTypesCheck INSTANCE = new FontTypesCheck();
	
	@Override
	public void visit(FontUsage fontUsage) throws PreflightException {
		if (ScaleProvider.isPropertySet("solvalio.debug.pdfaTrace"))
	    	System.out.println ("Check:  " + getName());
		
		PdfFont font = fontUsage.getFontEntry().getFont();
		
		if (font.isEmbedded()) {
			if (font.hasInvalidFontFile()) {
				// The report is made before the fix step, so it is recorded even when fixing is
				// enabled and that step throws.
				fontUsage.report(this, "Font " + font.getFontName() + "'s font file is invalid.", false);
				if (fontUsage.isFixEnabled()) {
					rejectInvalidFontFile(fontUsage);
				}
			}
		}
	}

	/**
	 * No repair exists for an invalid font file: with fixing enabled this always throws, naming
	 * the font.
	 */
	private void rejectInvalidFontFile(FontUsage fontUsage) throws PreflightException {
		if (ScaleProvider.isPropertySet("solvalio.debug.pdfaTrace"))
	    	System.out.println ("Fix:  " + getName());
		
		throw new PreflightException("Can not fix invalid font file for font " + fontUsage.getFontEntry().getFont().getFontName());
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}
	
	@Override
	public String getName() {
		return "PDFA_6_3_2";
	}
	
	@Override
	public String getCategory() {
	    return "Font types";
	}
}
