/*
 * Reports PostScript XObjects and Form XObjects that have a PS entry. A Subtype or Subtype2 of PS
 * deletes the whole XObject through its redaction when enabled, while a PS entry only loses that
 * key.
 */
package com.solvalio.pdfa.checks.graphics;

import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.checkable.XObjectCheckable;
import com.solvalio.preflight.context.usage.XObjectUsage;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;

import java.util.Vector;

/**
 * PDF/A 6.2.7
 * PostScript XObjects not allowed
 */
public class PostScriptXObjectCheck extends PreflightCheck implements XObjectCheckable {
	public static final PostScriptXObjectCheck INSTANCE = new PostScriptXObjectCheck();
	
	@Override
	public String getName() {
		return "PDFA_6_2_7";
	}

	@Override
	public String getDescription() {
		return "PostScript XObjects";
	}
	
	@Override
	public void check(XObjectUsage usage) throws PDFException {
		PdfDictionary dict = usage.getRedaction().getDictionary();

		PdfObject subtype = dict.get("Subtype");
		// Only a name value can match; other object types are skipped.
		if (subtype instanceof PdfName && subtype.matches("PS")) {
			// Deletion passes an empty operation list; this case is reported with false rather
			// than true, unlike the other two.
			if (usage.isEnabled()) usage.getRedaction().delete(new Vector<>(0));
			usage.reportIssue(this, "PostScript XObject used", false);
		}
		
		if (dict.get("PS") != null) {
			if (usage.isEnabled()) dict.remove("PS");
			usage.reportIssue(this, "Form XObject with PS used", true);
		}
		
		// All three tests run even after a deletion, so one XObject can produce several issues.
		PdfObject subtype2 = dict.get("Subtype2");
		if (subtype2 instanceof PdfName && subtype2.matches("PS")) {
			if (usage.isEnabled()) usage.getRedaction().delete(new Vector<>(0));
			usage.reportIssue(this, "PostScript XObject used with subtype2", true);
		}
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}
}
