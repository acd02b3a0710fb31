/*
 * Reports an AA entry in the catalog under rule PDFA_6_6_2 and removes it when fixes are enabled.
 */
package com.solvalio.pdfa.core.rules.checks.document;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.model.Visitable;

public class DocumentStatusCheck extends PreflightCheck implements Visitable{

	public static final DocumentStatusCheck INSTANCE = new DocumentStatusCheck();
	
	@Override
	public String getSectionTitle() {
		return "Trigger events";
	}
	
	@Override
	public String getName() {
		return "PDFA_6_6_2";
	}
	
	private ResultRecord createTriggerResult(PdfDictionary catalog) {
		// Page index -1 marks a document-level result; the message text is fixed.
		return new BasicResultRecord(this.getSectionTitle(), "Additional Actions entry not allowed in Catalog dictionary.", -1, true);
	}

	@Override
	public void check(ValidationContext context) throws PDFException {
		// Any AA value counts, whatever triggers it holds. It is reported first and removed only
		// when enabled, so a disabled run leaves the catalog unchanged.
		if (context.getDocument().catalog.get("AA") != null) {
			// Can't have Document Level Additional Actions Trigger Events
			context.getResultLog().addResult(createTriggerResult(context.getDocument().catalog));
			if (context.isEnabled())
				context.getDocument().catalog.remove("AA");

		}

	}

	@Override
	public void accept(PreflightVisitor pv) {
		pv.visit(this);		
	}
}
