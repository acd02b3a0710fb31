/*
 * Validates the catalog's output intents for PDF/X and reports problems through addDetailResult,
 * without changing the document. It finds the first intent whose S name is GTS_PDFX, ignoring
 * case, and then checks that intent's condition identifier, destination profile, profile reference
 * key and Info entry. A missing or wrongly typed OutputIntents entry, no matching intent, or an
 * empty identifier each stop the check after one detail. The later checks do not stop it, so
 * several details can be reported together.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNull;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;

import java.awt.color.ICC_Profile;

public class OutputIntentCheck2 implements PdfxCheck {
	private static final String	OUTPUT_INTENT_LABEL	= "Output Intent";
	
	@Override
	public String getDescription() {
		return "PDF/X requires that a document defines an output intent.";
	}

	@Override
	public void check(PdfaContext context, ResultsReport report) throws PDFException {
		PdfObject obj = context.catalog.get("OutputIntents"); //$NON-NLS-1$
		
		if (obj == null || obj instanceof PdfNull) {
			report.addDetailResult(OUTPUT_INTENT_LABEL, "OutputIntent missing", -1);
			return;
		}
		
		if (!(obj instanceof PdfArray)) {
			report.addDetailResult(OUTPUT_INTENT_LABEL, "Incorrect OutputIntents entry: " + obj.getClass().getName(), -1);
			return;
		}
		
		PdfArray intents = (PdfArray)obj;
		PdfDictionary gtsOutputIntent = null;
		
		for (int i = 0; i < intents.size(); ++i) {
			// Each entry is cast to PdfDictionary and its S to PdfName, so entries of other types
			// end the check with a ClassCastException.
			PdfDictionary intent = (PdfDictionary)intents.get(i);
			PdfName name = (PdfName)intent.get("S");
			
			if (name != null  &&  name.getName().equalsIgnoreCase("GTS_PDFX")) {
				gtsOutputIntent = intent;
				break;
			}
		}

		if (gtsOutputIntent == null) {
			report.addDetailResult(OUTPUT_INTENT_LABEL, "PDF/X output intent missing", -1);
			return;
		}
		
		PdfString str = (PdfString)gtsOutputIntent.get("OutputConditionIdentifier");
		
		// An identifier that is present but zero bytes long counts as missing.
		if (str == null || str.getBytes().length == 0) {
			report.addDetailResult(OUTPUT_INTENT_LABEL, "Output Intent -> Output Condition ID missing", -1);
			return;
		}
		
		PdfObject destProfile = gtsOutputIntent.get("DestOutputProfile");
		
		if (destProfile == null) {
			report.addDetailResult(OUTPUT_INTENT_LABEL, "Missing destination output profile", -1);
		}
		
		obj = gtsOutputIntent.get("DestOuputProfileRef");
		
		if (obj != null) {
			report.addDetailResult(OUTPUT_INTENT_LABEL, "DestOuputProfileRef not allowed in PDF/X-4.", -1);
		}
		
		obj = gtsOutputIntent.get("Info");
		
		if (obj == null) {
			report.addDetailResult(OUTPUT_INTENT_LABEL, "Info entry is missing", -1);
		}
		
		// A null profile also reaches the else branch, so a missing profile produces both the
		// missing detail and the invalid detail.
		if (destProfile instanceof PdfStream) {
			PdfStream stream = (PdfStream)destProfile;
			try {
				// ICC_Profile.getInstance parses the raw stream bytes; any throwable from parsing
				// or from reading the class is reported as an invalid profile rather than
				// propagated.
				ICC_Profile prof = ICC_Profile.getInstance(stream.getData());
				
				if (prof.getProfileClass() != ICC_Profile.CLASS_OUTPUT) {
					report.addDetailResult(OUTPUT_INTENT_LABEL, "Destination Output Profile is not an output ICC profile", -1);
				}
			} catch (Throwable t) {
				report.addDetailResult(OUTPUT_INTENT_LABEL, "Invalid ICC Destination Output Profile", -1);
			}

		} else {
			report.addDetailResult(OUTPUT_INTENT_LABEL, "Invalid ICC Destination Output Profile", -1);
		}
	}

	
}
