/*
 * Reports form XObjects that carry marked-content identifiers and are painted more than once
 * across the document's pages. check walks each page's operations and remembers an XObject
 * dictionary once its operations are found to hold an MCID. It then reports each later paint of a
 * remembered dictionary, passing results through reportViolation, addResult and createRecord into
 * the context's result log.
 */
package com.solvalio.cb.preflight.ua.xobject;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.MarkedContentWithPropertiesOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfPreflight.profiles.PDFUA_Rule;
import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.results.PdfUaResultRecord;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.model.Visitable;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class FormXObjectMcidRule extends PreflightCheck implements
		Visitable, PDFUA_Rule {

	private static FormXObjectMcidRule INSTANCE = new FormXObjectMcidRule();
	
	public static FormXObjectMcidRule getInstance(){
		return INSTANCE;
	}
	
	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public boolean matches(PDFUA_ResultRecord resultRecord) {
		return equals(resultRecord.getCause());
	}

	@Override
	public String getCheckpoint() {
		return "PDF/UA Matterhorn Checkpoint 30: XObjects";
	}

	@Override
	public String toString() {
		return getName();
	}

	protected void reportViolation(String logMessage, ValidationContext context) {
		addResult(logMessage, context, false);
	}
	
	protected void addResult(String message, ValidationContext context, boolean b) {
		context.getResultLog().add(createRecord(message, context, b));
	}
	
	protected ResultRecord createRecord(String message, ValidationContext context, boolean b) {
		// Records carry page index -1 and name this rule as the cause, which matches compares by
		// equals.
		return new PdfUaResultRecord(getCheckpoint(), message, -1, null, b, this);
	}

	@Override
	public String getDescription() {
		return "Form XObject contains MCIDs and is referenced more than once.";
	}

	@Override
	public void check(ValidationContext context)
			throws PDFException, PreflightException {
		// form XObject dictionaries already seen to contain marked content with an MCID
		Set<PdfDictionary> formObjects =new HashSet<PdfDictionary>();
			
			// Pages and operations are walked in order, so the first paint of a form is never
			// reported. If the same form with an MCID is painted three times, the second and third
			// paints each add a result.
			for (PdfElement element : context.getDocument().pages) {
				java.util.List<Operation> contentOps = element.pageViewer.getPDFGraphicsOperators(true);
				for (Operation op : contentOps) {
					if (op instanceof XObjectOperator) {
						PdfDictionary dict = ((XObjectOperator)op).getXObject().getDictionary();
						// A dictionary is recorded only after its scan finds an MCID, so a form
						// without MCIDs is scanned again on every paint and is never reported.
						if (formObjects.contains(dict)) {
							reportViolation("Form XObject contains MCIDs and is referenced more than once.", context);
						} else {
							for (Operation formOp : ((XObjectOperator)op).getXObject().getOperations()) {
								// Only properties given as a dictionary with a numeric MCID count;
								// the scan stops at the first match.
								if (formOp instanceof MarkedContentWithPropertiesOperator) {
									PdfObject property = ((MarkedContentWithPropertiesOperator)formOp).getProperties();
									if (property instanceof PdfDictionary) {
										if (((PdfDictionary)property).get("MCID") instanceof PdfNumber) {
											formObjects.add(dict);
											break;
										}
									}
								}
							}
						}
					}
					
				}
			}
		}

	@Override
	public String getName() {
		// toString also returns this name, while the label on logged results comes from
		// getCheckpoint.
		return "PDF/UA Matterhorn Failure Condition 30-002";
	}
	
	
	
	
	
}
