/*
 * Logs a single result per document, however many specs are pending; the set itself is neither
 * read nor changed.
 */
package com.solvalio.cb.preflight.embeddedfiles;

import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

import java.util.Set;

public class MissingAfEntryReporter implements AfEntryHandler {
	@Override
	public void handleAfEntries(Set<PdfDictionary> pendingEntries, CheckContext doc) {
		doc.getResultLog().add(new BasicResultRecord("Embedded Files", "AF entry missing for embedded file(s)", -1, true));
	}

}
