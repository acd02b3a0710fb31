package com.solvalio.pdfa.core.rules.checks.document;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfPreflight.results.records.CheckResultRecord;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.pdfa.core.PreflightCheck;
import com.solvalio.pdfa.visit.PreflightVisitor;
import com.solvalio.pdfa.visit.visitable.Visitable;

/**
 * Reports a Catalog-level AA entry and, when fixing is enabled, deletes it.
 */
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
		// Page index -1 marks a document-level result with no page.
		return new CheckResultRecord(this.getSectionTitle(), "Additional Actions entry not allowed in Catalog dictionary.", -1, true);
	}

	@Override
	public void checkDocument(ValidationContext context) throws PDFException {
		if (context.getDocument().catalog.get("AA") != null) {
			// Can't have Document Level Additional Actions Trigger Events
			context.getResultLog().addResult(createTriggerResult(context.getDocument().catalog));
			// The result is logged whether or not the fix is applied; removal happens only when
			// the context is enabled.
			if (context.isEnabled())
				context.getDocument().catalog.remove("AA");

		}

	}

	@Override
	public void accept(PreflightVisitor pv) {
		pv.visit(this);		
	}
}
