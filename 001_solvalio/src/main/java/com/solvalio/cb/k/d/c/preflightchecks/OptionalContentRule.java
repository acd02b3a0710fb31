/*
 * Flags a document whose catalog has an OCProperties entry, which the class javadoc says is not
 * allowed. check reads the catalog through the document context and removes the entry when the
 * context is enabled. It logs one result whether or not the entry was removed; a catalog without
 * the key produces nothing.
 */
package com.solvalio.cb.k.d.c.preflightchecks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.model.Visitable;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

/**
 * Optional content not allowed
 */
public class OptionalContentRule extends PreflightCheck implements Visitable {
    public static final OptionalContentRule INSTANCE = new OptionalContentRule();

    @Override
    public String getDescription() {
        return "Optional Content";
    }

    @Override
    public String getName() {
        return "PDFA_6_1_13";
    }

    private ResultRecord optionalContentError() {
        return new BasicResultRecord(getDescription(), "Optional content not allowed", -1, true);
    }

    @Override
    public void check(ValidationContext ctx) throws PDFException {
        PdfaContext doc = ctx.getDocument();
        ResultsReport resultLog = ctx.getResultLog();

        // Only the presence of the key is tested, so a value of any type under OCProperties
        // triggers the result.
        if (doc.catalog.get("OCProperties") != null) {
            if (ctx.isEnabled())
                doc.catalog.remove("OCProperties");

            resultLog.addResult(optionalContentError());
        }
    }

    @Override
    public void accept(PreflightVisitor ctx) {
        ctx.visit(this);

    }
}
