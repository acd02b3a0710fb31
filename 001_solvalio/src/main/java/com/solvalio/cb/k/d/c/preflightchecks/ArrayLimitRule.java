/*
 * Flags an array with more than 8191 elements, the limit that the class javadoc ties to clause
 * 6.1.12. On each page visit it takes the array from the context and, when the context is enabled,
 * truncates it to 8191 entries. It logs one result for any oversize array, whether or not the
 * array was truncated.
 */
package com.solvalio.cb.k.d.c.preflightchecks;

import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.visitable.PageVisitable;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.visit.PageVisit;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

/**
 * 6.1.12 Implementation Limits
 */
public class ArrayLimitRule extends PreflightCheck implements PageVisitable {
    public static final ArrayLimitRule INSTANCE = new ArrayLimitRule();

    @Override
    public String getDescription() {
        return "Implementation Limits";
    }

    @Override
    public String getName() {
        return "PDFA_6_1_12";
    }

    private ResultRecord arrayLimitError() {
        return new BasicResultRecord(getDescription(), "array contains more than 8191 elements.", -1, true);
    }

    @Override
    public void visit(PageVisit ctx) {
        PdfArray array = ctx.getPage();
        // An array of exactly 8191 elements passes; one of 8192 is cut back to 8191 when the
        // context is enabled.
        if (array.size() > 8191) {
            if (ctx.isEnabled()) {
                array.resize(8191);
            }
            ctx.getResultLog().addResult(arrayLimitError());
        }
    }

    @Override
    public void accept(PreflightVisitor ctx) {
        ctx.visit(this);
    }
}
