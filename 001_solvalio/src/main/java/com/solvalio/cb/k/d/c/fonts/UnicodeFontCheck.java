/*
 * Preflight check that reports font usages whose current text run lacks a usable Unicode mapping,
 * and keeps a caller-supplied set of failing font dictionaries in step. Fonts found without a
 * mapping are remembered across visits, so a later visit never puts them back into the failing
 * set.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.cb.f.structvisit.StructVisitor;

import java.util.HashSet;
import java.util.Set;

public class UnicodeFontCheck extends PreflightCheck implements StructVisitor {
    private Set<PdfDictionary> missingUnicodeFonts = new HashSet<PdfDictionary>();
    /**
     * Owned by the caller; visits add and remove font dictionaries in it.
     */
    private Set<PdfDictionary> failingFonts;

    public UnicodeFontCheck(Set<PdfDictionary> failingFonts) {
        this.failingFonts = failingFonts;
    }

    @Override
    public void accept(PreflightVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public void visit(FontUsage fontUsage) throws PreflightException, PDFException {
        PdfDictionary df = fontUsage.getFontDictionary();
        if (!hasUnicodeMapping(fontUsage)) {
            fontUsage.report(this, "Unicode encoding info missing for font: " + fontUsage.getFont().getFontName(), false);
            // Once a dictionary lacks a mapping it leaves the shared set, even if an earlier visit
            // added it.
            failingFonts.remove(df);
            missingUnicodeFonts.add(df);
        } else if (!new FontApplicability(df, fontUsage).isApplicable()) {
            // Reached when a mapping exists but FontApplicability rejects the font; the same
            // message is reported with a true flag.
            fontUsage.report(this, "Unicode encoding info missing for font: " + fontUsage.getFont().getFontName(), true);
            if (!missingUnicodeFonts.contains(df)) {
                failingFonts.add(df);
            }
        }
    }

    private boolean hasUnicodeMapping(FontUsage fontUsage) throws PDFException {
        char[] unicodes = fontUsage.getFontEntry().getEncoding()
                .getEntry(fontUsage.getFontEntry().getTextRun().codes).getUnicodes(true);
        // A null array counts as no mapping, while an empty array passes. Example: [0x0041,
        // 0x0000] fails on its second value.
        if (unicodes == null) {
            return false;
        }
         
        for (int i = 0; i < unicodes.length; ++i) {
             // U+0000, U+FFFE and U+FEFF do not count as a Unicode mapping
             char unicode = unicodes[i];
             if (unicode == 0x0000 || unicode == 0xFFFE || unicode == 0xFEFF)
                 return false;
        }

        return true;
    }

    @Override
    public String getName() {
        return "Font Supports Unicode";
    }

    @Override
    public String getCategory() {
        return "Unicode";
    }

}
