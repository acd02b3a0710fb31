/*
 * Checks extended graphics state dictionaries for transfer functions, removing the offending
 * entries when the visit is enabled and reporting each one found.
 */
package com.solvalio.pdfa.checks.graphics;

import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.checkable.DictionaryCheckable;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.visit.DictionaryVisit;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;

/**
 * PDF/A 6.2.8
 * extended graphics state check: transfer functions
 */
public class ExtGStateCheck extends PreflightCheck implements DictionaryCheckable {
	public static final ExtGStateCheck INSTANCE = new ExtGStateCheck();
	
	@Override
	public String getName() {
		return "PDFA_6_2_8";
	}

	@Override
	public String getDescription() {
		return "Extended graphics state";
	}
	
	@Override
	public void check(DictionaryVisit visit) throws PDFException {
		PdfDictionary dict = visit.getDictionary();

		PdfName type = ((PdfName) dict.get("Type"));
		// Dictionaries without a Type entry, or with a Type other than ExtGState, are skipped
		// entirely.
		if (type == null || !type.matches("ExtGState")) return;
		
		// Any TR value, even Default, is reported, and removed when enabled.
		if (dict.get("TR") != null) {
			if (visit.isEnabled()) dict.remove("TR");
			visit.reportIssue(this, "ExtGState uses TR", true);
		}
		
		PdfObject tr2 = dict.get("TR2");
		// TR2 is allowed only as the name Default: any other name, or an array or function object,
		// is removed when enabled and reported.
		if (tr2 instanceof PdfName) {
			if (!((PdfName) tr2).matches("Default")) {
				if (visit.isEnabled()) dict.remove("TR2");
				visit.reportIssue(this, "ExtGState uses TR2 other than Default", true);
			}
		} else if (tr2 != null) {
			if (visit.isEnabled()) dict.remove("TR2");
			visit.reportIssue(this, "ExtGState uses TR2 other than Default", true);
		}
	}
	
	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}
}
