/*
 * Logs one result for each spec lacking AFRelationship and leaves the dictionary unchanged.
 */
package com.solvalio.cb.preflight.embeddedfiles;

import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

public class MissingAfRelationshipReporter implements AfRelationshipFixer {

	@Override
	public void applyFix(EmbeddedFileSpec spec) {
		spec.getDocument().getResultLog().add(new BasicResultRecord("Embedded Files", "AFRelationship entry missing", -1, true));
	}

}
