/*
 * Adds ZUGFeRD-specific checks by overriding checkExtraMetadata, which XmpMetadataCheck.check
 * calls after its other checks whether or not the XMP was readable. Four properties in the ZUGFeRD
 * namespace are read; each failure adds a result record, and nothing is repaired.
 */
package com.solvalio.pdfa.metadata;

import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.cb.h.c.XmpReader;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

import java.util.HashSet;
import java.util.Set;

/**
 * Additional validation for XMP metadata specific to ZugFERD.
 */
public class ZugferdMetadataCheck extends XmpMetadataCheck {

	/**
	 * Accepted ConformanceLevel values, matched case-sensitively after trimming.
	 */
	private static Set<String> conformanceLevels = new HashSet<String>();
	private static final String ZUGFERD_NAMESPACE = "urn:ferd:pdfa:CrossIndustryDocument:invoice:1p0#"; //$NON-NLS-1$
	
	static {
		conformanceLevels.add("BASIC"); //$NON-NLS-1$
		conformanceLevels.add("COMFORT"); //$NON-NLS-1$
		conformanceLevels.add("EXTENDED"); //$NON-NLS-1$
	}
	
	@Override
	protected void checkExtraMetadata(XmpReader xmp, ValidationContext preflight) {
		ResultsReport results = preflight.getResults();
		
		String docType = xmp.getProperty(ZUGFERD_NAMESPACE, "DocumentType"); //$NON-NLS-1$
		// The value is trimmed before comparison, so " INVOICE " passes. A non-empty wrong value
		// is quoted in the message, as in "DocumentType (ORDER) must be INVOICE", while a missing
		// or blank value is left out.
		if (docType == null || !"INVOICE".equals(docType.trim())) { //$NON-NLS-1$
			results.addResult(new BasicResultRecord(
					"PDF/A ZUGFeRD Metadata", //$NON-NLS-1$
					"DocumentType " +  //$NON-NLS-1$
					((docType != null && docType.trim().length() > 0) ? "(" + docType.trim() + ")" : "") +  //$NON-NLS-1$ //$NON-NLS-2$
					" must be INVOICE", -1, true)); //$NON-NLS-1$
		}

		String docFileName = xmp.getProperty(ZUGFERD_NAMESPACE, "DocumentFileName"); //$NON-NLS-1$
		if (docFileName == null || !"ZUGFeRD-invoice.xml".equals(docFileName.trim())) { //$NON-NLS-1$
			results.addResult(new BasicResultRecord(
					"PDF/A ZUGFeRD Metadata",  //$NON-NLS-1$
					"DocumentFileName " +  //$NON-NLS-1$
					((docFileName != null && docFileName.trim().length() > 0) ? "(" + docFileName.trim() + ")" : "") +  //$NON-NLS-1$ //$NON-NLS-2$
					" must be ZUGFeRD-invoice.xml", -1, true)); //$NON-NLS-1$
		}
		
		String version = xmp.getProperty(ZUGFERD_NAMESPACE, "Version"); //$NON-NLS-1$
		// Only the presence of Version is checked; any value is accepted.
		if (version == null) {
			results.addResult(new BasicResultRecord("PDF/A ZUGFeRD Metadata", "ZUGFeRD Version is not specified", -1, true)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		String confLevel = xmp.getProperty(ZUGFERD_NAMESPACE, "ConformanceLevel"); //$NON-NLS-1$
		if (confLevel == null) {
			results.addResult(new BasicResultRecord("PDF/A ZUGFeRD Metadata", "ZUGFeRD ConformanceLevel is not specified", -1, true)); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (!conformanceLevels.contains(confLevel.trim())) {
			// The message quotes the untrimmed value, unlike the DocumentType and DocumentFileName
			// messages.
			results.addResult(new BasicResultRecord("PDF/A ZUGFeRD Metadata", "ConformanceLevel " + confLevel + " not a valid value", -1, true)); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
