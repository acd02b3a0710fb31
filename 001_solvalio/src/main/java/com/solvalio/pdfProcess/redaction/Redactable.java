package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Redaction;
import com.solvalio.pdfProcess.edit.elements.IndexCallback;

import java.util.List;

/**
 * Page content that redaction annotations can burn into.
 */
public interface Redactable {

	/**
	 * Applies the redactions; pages other than this one that change are reported to the callback.
	 *
	 * @return true when the content changed
	 */
	public boolean redact(List<? extends Redaction> redactions, IndexCallback changedPages) throws PDFException;
}
