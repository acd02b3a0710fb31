/*
 * Preflight check for Type 2 CID fonts. visit reports any such font that has no CIDToGIDMap; other
 * fonts pass without a report. When fixing is on, fixCidToGidMap runs first. It sets an Identity
 * map on the first descendant font for Adobe-Identity fonts and throws PreflightException for any
 * other registry and ordering, which ends visit before the report.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.cb.f.structvisit.StructVisitor;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdfViewer.fonts.CidFont;
import com.solvalio.pdfViewer.fonts.PdfFont;

public class CidFontToGidCheck extends PreflightCheck implements StructVisitor {
	public final static CidFontToGidCheck instance = new CidFontToGidCheck();

	@Override
	public String getTitle() {
		return "CIDFonts";
	}

	@Override
	public String getName() {
		return "PDFA_6_3_3_2";
	}

	@Override
	public void visit(FontUsage fontUsage) throws PreflightException {
		if (ScaleProvider.isEnabled("solvalio.debug.pdfaTrace")) {
			System.out.println("Check:  " + getName());
		}
		PdfFont font = fontUsage.getFontEntry().getFont();
		if (font instanceof CidFont && ((CidFont) font).isType2()) {
			CidFont cidFont = (CidFont) font;
			// A font that already has a map needs no fix and no report.
			if (cidFont.hasCidToGidMap())
				return;

			if (fontUsage.isFixEnabled())
				fixCidToGidMap(cidFont);

			// This report is also made after a successful Identity fix, since visit does not check
			// the outcome of the fix.
			fontUsage.report(CidFontToGidCheck.this,
					"Type 2 Font " + font.getFontName() + " does not have a CIDToGIDMap.", true);
		}
	}

	private void fixCidToGidMap(CidFont cidFont) throws PreflightException {
		if (ScaleProvider.isEnabled("solvalio.debug.pdfaTrace")) {
			System.out.println("Fix:  " + getName());
		}
		// Adobe-Identity fonts get an Identity CIDToGIDMap
		if ((cidFont.getCMapRegistry() + "-" + cidFont.getCMapOrdering()).equals("Adobe-Identity")) {
			try {
				// The map is set on the first DescendantFonts entry, the CIDFont dictionary, not
				// on the top-level font dictionary.
				PdfDictionary fontDict = (PdfDictionary) cidFont.getReference().resolve();
				PdfArray descendantFonts = (PdfArray) fontDict.get("DescendantFonts");
				PdfDictionary cidFntDict = (PdfDictionary) descendantFonts.get(0);
				cidFntDict.set("CIDToGIDMap", new PdfName("Identity"));
			} catch (Exception e) {
				// Something's wrong, the font cannot be repaired
			}
		} else {
			// Any registry and ordering other than Adobe-Identity throws here, so visit makes no
			// report for it.
			throw new PreflightException("Missing CIDToGIDMap");
		}
	}

	@Override
	public void accept(PreflightVisitor vtr) {
		vtr.visit(this);
	}
}
