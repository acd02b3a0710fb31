/*
 * Preflight check for subsetted fonts. For each embedded subset it first runs a fixer chosen by
 * font type, the FontAction for Type1 and the FontSubsetFixer for CID, then tests the usage for
 * undefined glyphs, while other fonts get the glyph test only. When fixing is enabled an undefined
 * glyph aborts the visit with a PreflightException; otherwise it is reported.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.CidFont;
import com.solvalio.pdfViewer.fonts.Type1Font;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.cb.f.structvisit.StructVisitor;

public class FontSubsetCheck extends PreflightCheck implements StructVisitor {

	/**
	 * Fixer applied to embedded subset Type1 fonts.
	 */
	private FontAction subsetFixer;
	/**
	 * Fixer applied to embedded subset CID fonts.
	 */
	private FontSubsetFixer fontFixer;

	/**
	 * Instantiates a new font subset check.
	 * 
	 * @param subsetFixer
	 *            the subset fixer
	 * @param fontFixer
	 *            the font fixer
	 */
	public FontSubsetCheck(FontAction subsetFixer, FontSubsetFixer fontFixer) {
		this.subsetFixer = subsetFixer;
		this.fontFixer = fontFixer;
	}

	@Override
	public void visit(FontUsage fontUsage) throws PreflightException {
		if (ScaleProvider.isPropertySet("solvalio.debug.pdfaTrace"))
			System.out.println("Check:  " + getName());

		PdfFont font = fontUsage.getFontEntry().getFont();
		// Only embedded subsets get a fixer; a subset font that is neither Type1 nor CID goes
		// straight to the glyph test.
		if (font.isSubset() && font.isEmbedded()) {
			if (font instanceof Type1Font) {
				subsetFixer.apply(fontUsage);
			} else if (font instanceof CidFont) {
				fontFixer.fix(fontUsage);
			}
			if (fontUsage.hasUndefinedGlyphs()) {
				// failUndefinedGlyphs always throws, so with fixing enabled the report below is
				// never reached.
				if (fontUsage.isFixEnabled()) {
					failUndefinedGlyphs(fontUsage);
				}

				fontUsage.report(this, "Subsetted font " + font.getFontName() + " does not define all referenced glyphs.", false);
			}
		} else {
			// Fonts that are not both subsetted and embedded skip the fixers but still fail on
			// undefined glyphs.
			if (fontUsage.hasUndefinedGlyphs()) {
				if (fontUsage.isFixEnabled()) {
					failUndefinedGlyphs(fontUsage);
				}

				fontUsage.report(this, "Font " + font.getFontName() + " does not define all referenced glyphs.", false);
			}
		}
	}

	/**
	 * Always ends the visit by throwing; the trace line prints only under the debug property.
	 */
	private void failUndefinedGlyphs(FontUsage fontUsage) throws PreflightException {
		if (ScaleProvider.isPropertySet("solvalio.debug.pdfaTrace"))
			System.out.println("Fix3:  " + getName());

		throw new PreflightException("undefined glyphs");
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public String getName() {
		return "PDA_6_3_5";
	}

	@Override
	public String getCategory() {
		return "Font subsets";
	}

}
