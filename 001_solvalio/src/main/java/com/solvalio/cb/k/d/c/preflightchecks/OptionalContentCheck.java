package com.solvalio.cb.k.d.c.preflightchecks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.model.Visitable;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

public class OptionalContentCheck extends PreflightCheck implements Visitable{

	@Override
	public void accept(PreflightVisitor v) {
		v.visit(this);
	}
	
	/**
	 * Checks an optional content configuration dictionary: it must not
	 * contain an AS entry and must have a Name string.
	 * @param config
	 * @param context
	 * @return True if a problem was reported
	 * @throws PDFException
	 */
	private boolean checkConfigDict(PdfDictionary config, ValidationContext context) throws PDFException {
		boolean modified = false;
		
		if (config.get("AS") != null) {
			context.getResultLog().addResult(new BasicResultRecord("Optional Content", "AS entry not allowed in optional content configuration dictionary", -1, true));
			modified = true;
		}
		
		// A missing Name and a Name of any other type both fail this test.
		if (!(config.get("Name") instanceof PdfString)) {
			context.getResultLog().addResult(new BasicResultRecord("Optional Content", "optional content configuration dictionary missing required Name entry", -1, true));
			modified = true;
		}
		return modified;
	}

	/**
	 * When fixing is enabled, any problem makes the code drop the whole OCProperties entry from
	 * the catalog rather than repair it.
	 */
	@Override
	public void check(ValidationContext context) throws PDFException,
			PreflightException {
		PdfaContext ctx = context.getDocument();
		
		//check the OCProperties dictionary of the Document Catalog
		PdfObject ocPropertiesObj = ctx.catalog.get("OCProperties");
		if (ocPropertiesObj !=null) {
			boolean modified = false;
			
			if (ocPropertiesObj instanceof PdfDictionary) {
				PdfDictionary ocPropertiesDict = (PdfDictionary) ocPropertiesObj;
				
				PdfObject defaultObj = ocPropertiesDict.get("D");
				if (defaultObj != null) {
					if (defaultObj instanceof PdfDictionary) {
						if(checkConfigDict((PdfDictionary) defaultObj,context)) {
							modified = true;
						}
					} else {
						context.getResultLog().addResult(new BasicResultRecord("Optional Content", "invalid OCProperties entry", -1, true));
						modified = true;
					}
				}
				
				PdfObject ocgsObj = ocPropertiesDict.get("Configs");
				// The same AS and Name rules are applied to every Configs entry, not only to D.
				if (ocgsObj != null && ocgsObj instanceof PdfArray) {
					PdfArray ocgsArray = (PdfArray) ocgsObj;
					for (int i = 0; i < ocgsArray.size(); i++) {
						PdfObject ocgObj = ocgsArray.get(i);
						
						if (ocgObj instanceof PdfDictionary) {
							if(checkConfigDict((PdfDictionary) ocgObj,context)) {
								modified = true;
							}
						} else {
							context.getResultLog().addResult(new BasicResultRecord("Optional Content", "invalid OCProperties entry", -1, true));
							modified = true;
						}
					}
				}
				
				//Remove the OCProperties dict when problems were found
				if (modified && context.isEnabled())
					ctx.catalog.remove("OCProperties");
			}
		}
	}

	@Override
	public String getTitle() {
		return "Optional Content";
	}

	@Override
	public String getName() {
		return "Optional Content requirements for PDF/A-2+";
	}

}
