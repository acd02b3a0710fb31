/*
 * Reports a PDF/UA result when a painted XObject's dictionary holds a Ref entry whose value is not
 * a PDF null. The visitor calls check with one XObjectUsage for each painted XObject. Results go
 * through reportMessage, addResult and createRecord into that usage's result log, tagged with its
 * page index and with this shared rule as the cause.
 */
package com.solvalio.cb.preflight.ua.xobject;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfNull;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfPreflight.profiles.PDFUA_Rule;
import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.preflight.context.usage.XObjectUsage;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.results.PdfUaResultRecord;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.checkable.XObjectCheckable;

public class XObjectReferenceRule extends PreflightCheck implements XObjectCheckable, PDFUA_Rule {

	private final static XObjectReferenceRule INSTANCE = new XObjectReferenceRule();

	public static XObjectReferenceRule getInstance() {
		return INSTANCE;
	}

	protected void reportMessage(String message, XObjectUsage context) {
		addResult(message, context, false);
	}

	protected void addResult(String message, XObjectUsage context, boolean b) {
		context.getResultLog().add(createRecord(message, context, b));
	}

	protected ResultRecord createRecord(String message, XObjectUsage context, boolean b) {
		return new PdfUaResultRecord(getCheckpoint(), message, context.getPage().getPageIndex(), null, b, this);
	}

	@Override
	public String getCheckpoint() {
		return "PDF/UA Matterhorn Checkpoint 30: XObjects";
	}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn Checkpoint 30: XObjects";
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public boolean matches(PDFUA_ResultRecord resultRecord) {
		return this.equals(resultRecord.getCause());
	}

	@Override
	public String getDescription() {
		return getName();
	}

	@Override
	public void check(XObjectUsage context) throws PDFException,
			PreflightException {
		// A missing Ref key and an explicit null value are treated alike and add nothing. Any
		// other value, whatever its type, is reported once per usage, so a form painted on two
		// pages gives two results.
		PdfObject refObject = context.getOperator().getXObject().getDictionary().get("Ref");
		if (refObject != null) {
			if(!(refObject instanceof PdfNull)) {
				reportMessage("A reference XObject is present.", context);
			}
		}

	}
}
