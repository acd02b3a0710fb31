/*
 * Checks media clip data dictionaries for the CT and Alt entries. The visitor hands each
 * dictionary to visitDictionary, which filters it by its type and S names and then tests the two
 * keys separately. Each missing key adds its own failure record to the visit's result log through
 * reportFailure, addResult and createResult.
 */
package com.solvalio.cb.k.b.annotations;

import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.conformance.visitor.targets.DictionaryVisitable;
import com.solvalio.pdf.visit.DictionaryVisit;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.results.PdfUaResultRecord;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.util.InvalidObjectTypeException;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdfPreflight.profiles.PDFUA_Rule;
import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;
import com.solvalio.pdfPreflight.results.ResultRecord;

/**
 * Matterhorn
 * Failure Conditions:
 * 28-014: A media clip data dictionary is missing the CT key.
 * 28-015: A media clip data dictionary is missing the Alt key.
 *
 */
public class MediaClipRule extends PreflightCheck implements DictionaryVisitable, PDFUA_Rule {
	/**
	 * Singleton
	 */
	private static MediaClipRule INSTANCE = new MediaClipRule();
	
	/**
	 * Get a singleton for this validator
	 */
	public static MediaClipRule getInstance() {
		return INSTANCE;
	}

	@Override
	public String getDescription() {
		return "Media clip data dictionaries must include CT and Alt entries.";
	}

	@Override
	public String getName() {
		return "Matterhorn Failure Conditions 28-014 and 28-015";
	}

	@Override
	public void visitDictionary(DictionaryVisit subject) throws PDFException {
		PdfDictionary d = subject.getDictionary();
		
		PdfName type = null;
		// A type value that is not a name is logged and treated as absent, so the check goes on to
		// the S test instead of stopping.
		try {
			type = d.getAs("type", PdfName.class);
		} catch (InvalidObjectTypeException e) {
			ErrorLogger.log(new RuntimeException("Error getting type entry from PDFDictionary"));
		}
		
		// Only a type that is present and is not MediaClip excludes the dictionary; a dictionary
		// without that entry is judged by its S value alone.
		if (type != null && !"MediaClip".equals(type.getValue())) {
			return;
		}
		
		PdfName subtype = null;
		try {
			subtype = d.getAs("S", PdfName.class);
		} catch (InvalidObjectTypeException e) {
			ErrorLogger.log(new RuntimeException("Error getting subtype entry from PDFDictionary"));
		}


		// S must be the name MCD; a missing S, a non-name S (logged above) or any other value ends
		// the check without a report.
		if (subtype == null || !"MCD".equals(subtype.getValue())) {
			return;
		}

		// The CT and Alt tests are independent, so a dictionary missing both keys yields two
		// failure records.
		PdfObject o = d.get("CT");
		if (o == null) {
			reportFailure("Media Clip Data dictionary is missing CT entry", subject);
		}

		o = d.get("Alt");
		if (o == null) {
			reportFailure("Media Clip Data dictionary is missing Alt entry", subject);
		}
	}

	/**
	 * This method reports the result as a failure.
	 * @param description A short description of what did not pass. Will be used for statistical analysis.
	 */
	protected void reportFailure(String description, DictionaryVisit subject) {
		addResult(description, subject, false);
	}
	
	protected void addResult(String description, DictionaryVisit subject, boolean isSuccess) {
		subject.getResultLog().addResult(createResult(description, subject, isSuccess));
	}
	
	/**
	 * Create a result record for this rule.
	 */
	protected ResultRecord createResult(String description, DictionaryVisit subject, boolean isSuccess) {
		// A dictionary visit carries no page or position here, so the record uses page -1 and no
		// rectangle.
		return new PdfUaResultRecord(getCheckpointName(), description, -1, null, isSuccess, this);
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Result records are tied to this rule by comparing their cause with this instance.
	 */
	@Override
	public boolean matches(PDFUA_ResultRecord record) {
		return equals(record.getCause());
	}

	@Override
	public String getCheckpointName() {
		return "Matterhorn Checkpoint 28: Annotations";
	}

}
