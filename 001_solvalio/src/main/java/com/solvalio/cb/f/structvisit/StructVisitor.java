/*
 * Declares a callback taking a FontUsage. It sits on VisitableBase rather than ObjectVisitorBase
 * and may throw PreflightException or PDFException.
 */
package com.solvalio.cb.f.structvisit;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.pdf.PDFException;

public interface StructVisitor extends VisitableBase {
	public void visit (FontUsage fu) throws PreflightException, PDFException;
}
