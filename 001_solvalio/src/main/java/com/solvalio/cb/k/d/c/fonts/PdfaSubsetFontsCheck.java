/*
 * Preflight check for subsetted fonts. For embedded subsets it reports text that references the
 * .notdef glyph, runs the Type1 or CID fixer and then tests for undefined glyphs, while other
 * fonts get only the glyph test. With fixing enabled, undefined glyphs abort the visit with a
 * PreflightException instead of being reported.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.CidFont;
import com.solvalio.pdfViewer.fonts.Type1Font;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.cb.f.structvisit.StructVisitor;

public class PdfaSubsetFontsCheck extends PreflightCheck implements StructVisitor {

    /**
     * Fixer for embedded subset Type1 fonts; fontFixer handles CID fonts.
     */
    private FontAction subsetFixer;
    private FontSubsetFixer fontFixer;

    /**
     * Instantiates a new font subset check.
     * 
     * @param subsetFixer
     *            the subset fixer
     * @param fontFixer
     *            the font fixer
     */
    public PdfaSubsetFontsCheck(FontAction subsetFixer, FontSubsetFixer fontFixer) {
	this.subsetFixer = subsetFixer;
	this.fontFixer = fontFixer;
    }

    @Override
    public void visit(FontUsage fontUsage) throws PreflightException {
	if (ScaleProvider.isPropertySet("solvalio.debug.pdfaTrace"))
	    System.out.println("Check:  " + getName());

	try {
	    PdfFont font = fontUsage.getFontEntry().getFont();
	    if (font.isSubset() && font.isEmbedded()) {
		// The .notdef report is made before any fixer runs and does not stop the visit.
		if (fontUsage.referencesNotdef()) {
		    fontUsage.report(this, "Text references .notdef glyph.", false);
		}

		if (font instanceof Type1Font) {
		    subsetFixer.apply(fontUsage);
		} else if (font instanceof CidFont) {
		    fontFixer.fix(fontUsage);
		}
		if (fontUsage.hasUndefinedGlyphs()) {
		    // failUndefinedGlyphs always throws, so the report below is reached only when fixing
		    // is disabled.
		    if (fontUsage.isFixEnabled()) {
			failUndefinedGlyphs(fontUsage);
		    }

		    fontUsage.report(this, "Subsetted font " + font.getFontName() + " does not define all referenced glyphs.", false);
		}
	    } else {
		// A font that is not both subsetted and embedded skips the .notdef test and the fixers.
		if (fontUsage.hasUndefinedGlyphs()) {
		    if (fontUsage.isFixEnabled()) {
			failUndefinedGlyphs(fontUsage);
		    }

		    fontUsage.report(this, "Font " + font.getFontName() + " does not define all referenced glyphs.", false);
		}
	    }
	} catch (PDFException pdfx) {
	    // A PDFException from any font query becomes a PreflightException carrying a fixed
	    // message.
	    throw new PreflightException("Error determining font type");
	}

    }

    private void failUndefinedGlyphs(FontUsage fontUsage) throws PreflightException {
	if (ScaleProvider.isPropertySet("solvalio.debug.pdfaTrace")) 	System.out.println("Fix3:  " + getName());
	throw new PreflightException("undefined glyphs");
    }

    @Override
    public void accept(PreflightVisitor visitor) {
	visitor.visit(this);
    }

    @Override
    public String getName() {
	return "PDF/A Subsetted Fonts";
    }

    @Override
    public String getCategory() {
	return "Font subsets";
    }

}
