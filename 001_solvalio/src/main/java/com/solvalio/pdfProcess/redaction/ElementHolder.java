package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.content.operators.RedactionItem;

import java.util.List;

/**
 * Implemented by redaction nodes that expose the list of elements they are tied to.
 */
public interface ElementHolder {

	public abstract List<RedactionItem> getElements();

}
