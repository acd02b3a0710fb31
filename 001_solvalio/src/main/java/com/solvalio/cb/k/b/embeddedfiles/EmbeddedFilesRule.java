/*
 * Checks each visited dictionary and, when its Type is the name Filespec, requires both the F and
 * UF keys. A failure becomes a result record added to the visit node's own result list, carrying
 * page number -1 and no bounds because the record is tied to a dictionary rather than a page
 * position. The visitor reaches the rule through accept, and matches ties a result back to this
 * shared instance by equality with the record's cause.
 */
package com.solvalio.cb.k.b.embeddedfiles;

import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.rules.EmbeddedRuleVisitable;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.results.PdfUaResultRecord;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.visit.DictionaryVisit;
import com.solvalio.pdfPreflight.profiles.PDFUA_Rule;
import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;
import com.solvalio.pdfPreflight.results.ResultRecord;

public class EmbeddedFilesRule extends PreflightCheck implements EmbeddedRuleVisitable, PDFUA_Rule {

	@Override
	public String getCheckpoint( ) {
		return "Embedded Files";
	}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn Checkpoint 21: Embedded Files";
	}
	
	private static final EmbeddedFilesRule instance = new EmbeddedFilesRule();
	
	public static EmbeddedFilesRule getInstance() {
		return instance;
	}

	/*
	 * the file specification dictionary for an embedded file must contain F and UF keys.
	 */
	@Override
	public void check(DictionaryVisit dictionaryNode) throws PDFException {
		PdfDictionary dictionary = dictionaryNode.getDictionary();
		PdfName typeValue = (PdfName) (dictionary.get("Type"));
		// Dictionaries without a Type key are not treated as file specifications and pass without
		// a report.
		if (typeValue != null) {
			if (typeValue.isName("Filespec")) {
				
				// One failure is reported whether F, UF or both are missing.
				if(dictionary.get("F")== null || dictionary.get("UF")== null) {
					reportFailure("The file specification dictionary for an embedded file does not contain F and UF keys.", dictionaryNode);
				}
				
			}
		}
	}
	
	/**
     * Report the failure.
     */
    protected void reportFailure(String message, DictionaryVisit dictionaryNode) {
    	report(message, dictionaryNode, false);
    }
    
    /**
     * Reports the rule.
     * 
     * @param message
     * @param dictionaryNode
     * @param flagged
     */
	protected void report(String message, DictionaryVisit dictionaryNode, boolean flagged) {
    	dictionaryNode.getResults().add(createRecord(message, dictionaryNode, flagged));
    }
    
    /**
     * @see ResultRecord
     */
    protected ResultRecord createRecord(String message, DictionaryVisit dictionaryNode, boolean flagged) {
        // This rule is stored as the record's cause, which is what matches compares against when
        // results are grouped by rule.
        return new PdfUaResultRecord(getCheckpoint(), message, -1, null, flagged, this);
    }

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
		
	}

	@Override
	public boolean matches(PDFUA_ResultRecord record) {
		return this.equals(record.getCause());
	}

	@Override
	public String getDescription() {
		return getName();
	}
}
