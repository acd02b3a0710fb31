/*
 * Reports Form XObjects whose dictionary carries an OPI entry, and removes that entry when the
 * usage is enabled.
 */
package com.solvalio.pdfa.checks.graphics;

import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.checkable.XObjectCheckable;
import com.solvalio.preflight.context.usage.XObjectUsage;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;

/**
 * PDF/A 6.2.5
 * Form XObjects must not use OPI.
 */
public class FormXObjectCheck extends PreflightCheck implements XObjectCheckable {
	public static final FormXObjectCheck INSTANCE = new FormXObjectCheck();
	
	@Override
	public String getName() {
		return "PDFA_6_2_5";
	}

	@Override
	public String getDescription() {
		return "Form Xobjects";
	}
	
	@Override
	public void check(XObjectUsage usage) throws PDFException {
		PdfDictionary form = usage.getRedaction().getDictionary();
		// Any OPI value counts, whatever its type; the issue is reported both when the entry is
		// removed and when it is left in place.
		if (form.get("OPI") != null) {
			if (usage.isEnabled()) form.remove("OPI");
			usage.reportIssue(this, "Form XObject with OPI used", true);
		}
	}
	
	@Override
	public void accept(PreflightVisitor visitor) {
		// Registers this check with the visitor as an XObject checkable.
		visitor.visit(this);
	}
}
