/*
 * Reports pages and content streams that have no Resources dictionary. check tests the page
 * dictionary for a Resources key, and visit tests the resources object of a content item. When
 * enabled, each marks the matching resources object as repaired, and each logs a record that
 * carries the page number. accept hands the rule to the visitor once for each interface.
 */
package com.solvalio.cb.k.d.c.preflightchecks;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.ContentItemsVisitable;
import com.solvalio.preflight.visitor.rules.RuleVisitable;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annot.AnnotationPageNode;
import com.solvalio.pdf.annot.ContentItemsNode;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

/**
 * Preflight rule for pages and content streams that are missing a Resources dictionary. When enabled, the resources
 * are marked as repaired.
 */
public class ResourcesRule extends PreflightCheck implements RuleVisitable, ContentItemsVisitable {
    public static final ResourcesRule INSTANCE = new ResourcesRule();

    @Override
    public void accept(PreflightVisitor ctx) {
        ctx.visit((RuleVisitable) this);

        ctx.visit((ContentItemsVisitable) this);
    }

    @Override
    public String getDescription() {
        return "Resources";
    }

    @Override
    public String getName() {
        return "PDF/A-2 6.2.2, Resources dict required";
    }

    @Override
    public void check(AnnotationPageNode ctx) throws PDFException, PreflightException {
        // A page whose dictionary lacks the key gets its resources object flagged when enabled,
        // and gets one log entry either way.
        if (ctx.getPageInfo().dictionary.get("Resources") == null) {
            if (ctx.isEnabled()) {
                ctx.getPageInfo().resources.setRepaired(true);
            }

            ctx.getResultLog().addResult(
                    new BasicResultRecord(getDescription(), "Missing Resources dictionary.", ctx.getPageInfo()
                            .getPageNumber(), true));

        }
    }

    @Override
    public void visit(ContentItemsNode ctx) throws PDFException {
        PdfResources resources = ctx.getContentResources();
        // A null dictionary counts as missing; the record still takes its page number from the
        // page info of the content item.
        if (resources.getDictionary(false) == null) {
            if (ctx.isEnabled()) {
                resources.setRepaired(true);
            }

            ctx.getResultLog().addResult(
                    new BasicResultRecord(getDescription(), "Content stream missing Resources dictionary.", ctx
                            .getPageInfo().getPageNumber(), true));
        }
    }
}
