/*
 * Reports a document-level finding when the writer's mode is non-zero, which this check treats as
 * object stream use. In preserve mode it switches the writer to mode 0 with a full, uncompressed
 * rewrite.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdfProcess.writer.IncrementalPdfWriter;

public class ObjectStreamCheck implements PdfxCheck {

	private static final String objectStreamMessage = "Object streams not allowed.";

	@Override
	public String getDescription() {
		return "Object streams are a PDF 1.5 feature and not allowed in PDF/x-1 files";
	}

	@Override
	public void check(PdfaContext context, ResultsReport report) throws PDFException, PreflightException {
		// The document access object is cast to the incremental writer, so this check needs that
		// writer type.
		IncrementalPdfWriter doc = (IncrementalPdfWriter) context.documentAccess;

		// handle object streams
		if (doc.getMode() != 0) {
			report.addResult(new BasicResultRecord(objectStreamMessage, "PDF uses object streams.", -1, true));
			if (context.getPreserve()) {
				doc.setFullRewrite(true);
				doc.setMode(0);
				doc.setCompressed(false);
			}
		}
	}

}
