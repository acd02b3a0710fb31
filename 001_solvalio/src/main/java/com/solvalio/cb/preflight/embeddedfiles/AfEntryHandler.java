/*
 * Callback for the file spec dictionaries that no AF array listed. Implementations either log one
 * result or add the specs to the catalog's AF array.
 */
package com.solvalio.cb.preflight.embeddedfiles;

import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;

import java.util.Set;

public interface AfEntryHandler {
	public void handleAfEntries(Set<PdfDictionary> pendingEntries, CheckContext doc) throws PDFException, PreflightException ; 
}
