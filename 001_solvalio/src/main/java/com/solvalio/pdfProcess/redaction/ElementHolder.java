/*
 * Gives access to the begin-marked-content operators that belong to a redactable item.
 */
package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;

import java.util.List;

public interface ElementHolder {

	public abstract List<BeginMarkedContentOperator> getElements();

}
