/*
 * Fills a missing AFRelationship by writing the name Unspecified into the spec dictionary.
 */
package com.solvalio.cb.preflight.embeddedfiles;

import com.solvalio.pdf.objects.PdfName;

public class AfRelationshipDefaulter implements AfRelationshipFixer {

	@Override
	public void applyFix(EmbeddedFileSpec spec) {
		spec.getFileSpecDict().put("AFRelationship", new PdfName("Unspecified"));
	}
}
