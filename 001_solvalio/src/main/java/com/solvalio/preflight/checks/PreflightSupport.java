package com.solvalio.preflight.checks;

import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.pdfProcess.writer.IncrementalPdfWriter;

/**
 * Help for the file-syntax checks, whose findings are repaired by writing the whole file anew.
 */
public class PreflightSupport {
	/**
	 * Records that the document must be saved as a full rewrite, not as an incremental update.
	 */
	public static void record(CheckContext context) {
		// Only an incremental writer is switched to a full rewrite. Any other document access is
		// left unchanged.
		if (context.getDocument().documentAccess instanceof IncrementalPdfWriter) {
			((IncrementalPdfWriter) context.getDocument().documentAccess).setFullRewrite(true);
		}
	}
}
