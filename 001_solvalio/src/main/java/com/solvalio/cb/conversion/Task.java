/*
 * A unit of conversion work. Its execute method may fail with either exception type.
 */
package com.solvalio.cb.conversion;

import com.solvalio.pdf.PDFException;

public interface Task {

	void execute() throws PreflightException, PDFException;

}
