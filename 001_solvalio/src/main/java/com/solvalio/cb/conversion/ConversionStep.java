/*
 * One step run against a check context, which may fail with PDFException.
 */
package com.solvalio.cb.conversion;

import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.pdf.PDFException;

public interface ConversionStep {

    void execute(CheckContext context) throws PDFException;

}
