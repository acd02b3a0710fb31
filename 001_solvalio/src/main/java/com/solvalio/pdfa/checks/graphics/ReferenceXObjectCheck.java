/*
 * Reports XObjects whose dictionary has a Ref entry and, when the usage is enabled, deletes the
 * whole XObject through its redaction rather than only the key.
 */
package com.solvalio.pdfa.checks.graphics;

import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.checkable.XObjectCheckable;
import com.solvalio.preflight.context.usage.XObjectUsage;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;

import java.util.Vector;

/**
 * PDF/A 6.2.6
 * reference XObjects not allowed
 */
public class ReferenceXObjectCheck extends PreflightCheck implements XObjectCheckable {
	public static final ReferenceXObjectCheck INSTANCE = new ReferenceXObjectCheck();
	
	@Override
	public String getName() {
		return "PDFA_6_2_6";
	}

	@Override
	public String getDescription() {
		return "Reference XObjects";
	}
	
	@Override
	public void check(XObjectUsage usage) throws PDFException {
		PdfDictionary dict = usage.getRedaction().getDictionary();
		// Any Ref value triggers this, whatever its type; the deletion is given an empty operation
		// list.
		if (dict.get("Ref") != null) {
			if (usage.isEnabled()) usage.getRedaction().delete(new Vector<>(0));
			usage.reportIssue(this, "Reference XObject used", true);
		}
	}
	
	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}
}
