/*
 * Contract for a rule that examines one content-stream operator at a time and records findings in
 * a report under a page number.
 */
package com.solvalio.cb.pdf13.operators;

import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.preflight.ContentVisitor;
import com.solvalio.pdf.content.operators.Operation;

/**
 * Checks a single content stream operator.
 */
public interface PdfOperatorRule extends ContentVisitor {

	public void checkOperator(Operation op, ResultsReport report, int pageNum);

}
