/*
 * Preflight check that hands each font usage whose font is not embedded, or is embedded from a
 * TrueType Collection, to an injected EmbeddingRule, while other fonts pass with no action. Usages
 * whose font entry is marked skipped are ignored before the font is read.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfProcess.text.fonts.FontEntry;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.cb.f.structvisit.StructVisitor;

public class EmbeddedFontsCheck extends PreflightCheck implements
	StructVisitor {
    private EmbeddingRule embeddingRule;

    public EmbeddedFontsCheck(EmbeddingRule embeddingRule) {
    	// The rule is required because visit calls it without a null test.
    	if (embeddingRule == null)
    		throw new IllegalArgumentException();
    	
    	this.embeddingRule = embeddingRule;
    }

    @Override
    public void visit(FontUsage fontUsage) throws PreflightException {
	// Trace output goes to standard out only when the debug property is set.
	if (ScaleProvider.isPropertySet("solvalio.debug.pdfaTrace"))
	    System.out.println("Check:  " + getName());
	
	FontEntry fief = fontUsage.getFontEntry();
	if (fief.isSkipped()) {
	    return;
	}
	PdfFont font = fief.getFont();

	if (!font.isEmbedded() || font.isTrueTypeCollection()) {
// fonts embedded as TrueType Collections are handled like non-embedded fonts
	    embeddingRule.embed(fontUsage);
	}
    }

    @Override
    public void accept(PreflightVisitor visitor) {
	visitor.visit(this);
    }
    
    @Override
    public String getName() {
	return "PDFA_6_3_4";
    }
    
    @Override
    public String getCategory() {
	return "Embedded fonts";
    }
}
