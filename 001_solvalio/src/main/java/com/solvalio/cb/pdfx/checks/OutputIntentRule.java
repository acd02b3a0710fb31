/*
 * Checks that the catalog carries a PDF/X output intent and validates its profile reference,
 * writing each problem to the report with -1 as the final argument. The first checks stop at the
 * first failure: no OutputIntents, a non-array, no GTS_PDFX intent or an empty
 * OutputConditionIdentifier. Past that point every problem is reported and checking continues.
 * This covers the DestOutputProfile entry, the presence of DestOutputProfileRef and, when it is a
 * dictionary, each of its entries.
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
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.util.InvalidObjectTypeException;

import java.util.Arrays;
import java.util.List;

public class OutputIntentRule implements PdfxCheck {
	/**
	 * Used only in messages, to name the standard that forbids an entry.
	 */
	private String intentName;
	
	private final static String OUTPUT_INTENT_TITLE = "Output Intent";
	
	public OutputIntentRule(String intentName) {
		this.intentName = intentName;
	}
	
	@Override
	public String getDescription() {
		return "PDF/X requires that a document defines an output intent.";
	}

	@Override
	public void check(PdfaContext context, ResultsReport report) throws PDFException {
		PdfObject /* PdfArray<PdfDictionary> */ output_intents = context.catalog.get("OutputIntents");
		// A PdfNull value counts as a missing entry.
		if (output_intents == null || output_intents instanceof PdfNull) {
			report.addDetailResult(OUTPUT_INTENT_TITLE, "OutputIntent missing", -1);
			return;
		}
		if (!(output_intents instanceof PdfArray)) {
			report.addDetailResult(OUTPUT_INTENT_TITLE, "Incorrect OutputIntents entry: " + output_intents.getClass().getName(), -1);
			return;
		}
		
		PdfArray intent_array = (PdfArray) output_intents;
		PdfDictionary intent = null;
		// Each entry is cast to a dictionary and its S to a name; the first whose S equals
		// GTS_PDFX in any letter case is used.
		for (int i = 0; i < intent_array.size(); i++) {
			PdfDictionary test = (PdfDictionary) intent_array.get(i);
			PdfName s = (PdfName) test.get("S");
			if(s != null && s.getName().equalsIgnoreCase("GTS_PDFX")) {
				intent = test;
				break;
			}
		}
		if (intent == null) {
			report.addDetailResult(OUTPUT_INTENT_TITLE, "PDF/X output intent missing", -1);
			return;
		}
		
		PdfString output_condition_id = (PdfString) intent.get("OutputConditionIdentifier");
		// A present but zero-length identifier fails like an absent one.
		if (output_condition_id == null || output_condition_id.getBytes().length == 0) {
			report.addDetailResult(OUTPUT_INTENT_TITLE, "Output Intent -> Output Condition ID missing", -1);
			return;
		}
		
		// An embedded profile is reported but does not stop the remaining checks.
		if (intent.get("DestOutputProfile") != null) {
			report.addDetailResult(OUTPUT_INTENT_TITLE, "DestOutputProfile not allowed in " + intentName + ".", -1);
		}
		
		// The key is read as DestOutputProfileRef, while the message keeps the spelling
		// DestOuputProfileRef; a dictionary stored under any other spelling is not found.
		PdfObject dest_profile_ref = intent.get("DestOutputProfileRef");
		if (dest_profile_ref == null) {
			report.addDetailResult(OUTPUT_INTENT_TITLE, "DestOuputProfileRef missing.", -1);
		}
		
		// Each entry below is read with getAs, which throws InvalidObjectTypeException when the
		// stored type differs. Every try block turns that into its own message, so one bad entry
		// does not skip the others.
		if(dest_profile_ref instanceof PdfDictionary){
			PdfDictionary dest_profile_dictionary = (PdfDictionary)dest_profile_ref;
			
			try {
				PdfString profile_name = dest_profile_dictionary.getAs("ProfileName", PdfString.class);
				if(profile_name == null){
					report.addDetailResult(OUTPUT_INTENT_TITLE, "ProfileName entry is missing.", -1);
				} else if(profile_name.getText().trim().isEmpty()){
					report.addDetailResult(OUTPUT_INTENT_TITLE, "ProfileName entry is empty.", -1);
				}
			} catch (InvalidObjectTypeException e) {
				report.addDetailResult(OUTPUT_INTENT_TITLE, "ProfileName entry is an invalid type. Must be a PDF String.", -1);
			}

			try {
				PdfArray urls = dest_profile_dictionary.getAs("URLs", PdfArray.class);
				if(urls == null){
					report.addDetailResult(OUTPUT_INTENT_TITLE, "URLs array is missing.", -1);
				} else if(urls.size() == 0){
					report.addDetailResult(OUTPUT_INTENT_TITLE, "URLs array is empty", -1);
				} else {
					// Entries that are not dictionaries are skipped without a report; a dictionary
					// must have FS equal to the name URL and a non-blank F string.
					for(PdfObject url_obj : urls){
						if(url_obj instanceof PdfDictionary){
							PdfDictionary url_dictionary = (PdfDictionary)url_obj;
							PdfObject url_type = url_dictionary.get("FS");
							if(!(url_type instanceof PdfName) || !url_type.stringValue().equals("URL")){
								report.addDetailResult(OUTPUT_INTENT_TITLE, "URLs entry is not a valid URL file specification.", -1);
							} else {
								PdfObject url = url_dictionary.get("F");
								if(!(url instanceof PdfString) || ((PdfString)url).stringValue().trim().isEmpty()){
									report.addDetailResult(OUTPUT_INTENT_TITLE, "URLs entry is not a valid URL file specification.", -1);
								}
							}
						}
					}
				}
			} catch (InvalidObjectTypeException e) {
				report.addDetailResult(OUTPUT_INTENT_TITLE, "URLs entry is not a PDF Array", -1);
			}
			
			try {
				PdfString checksum = dest_profile_dictionary.getAs("CheckSum", PdfString.class);
				if(checksum == null){
					report.addDetailResult(OUTPUT_INTENT_TITLE, "CheckSum entry is missing.", -1);
				} else {
					byte[] checksum_raw = checksum.getBytes();				//ICC profiles use 16 byte MD5 checksums
					if(checksum_raw.length != 16){
						report.addDetailResult(OUTPUT_INTENT_TITLE, "CheckSum entry is not valid.", -1);
					}
				}
			} catch (InvalidObjectTypeException e) {
				report.addDetailResult(OUTPUT_INTENT_TITLE, "CheckSum entry is not valid.", -1);
			}
			
			try {
				PdfString profilecs = dest_profile_dictionary.getAs("ProfileCS", PdfString.class);
				if(profilecs == null){
					report.addDetailResult(OUTPUT_INTENT_TITLE, "ProfileCS entry is missing.", -1);
				} else {
					// "RGB " keeps its trailing space, as in the four-character ICC color space
					// signature, so "RGB" without it is reported.
					List<String> valid_profilescs = Arrays.asList("GRAY", "CMYK", "RGB ");
					if(!valid_profilescs.contains(profilecs.stringValue())){
						report.addDetailResult(OUTPUT_INTENT_TITLE, "ProfileCS entry must be either 'GRAY', 'CMYK', or 'RGB ' not: " + profilecs.stringValue(), -1);
					}
				}
			} catch (InvalidObjectTypeException e) {
				report.addDetailResult(OUTPUT_INTENT_TITLE, "ProfileCS entry is invalid.", -1);
			}
			
			try {
				PdfString version = dest_profile_dictionary.getAs("ICCVersion", PdfString.class);
				if(version == null){
					report.addDetailResult(OUTPUT_INTENT_TITLE, "ICCVersion string is missing.", -1);
				} else if(version.stringValue().trim().length() == 0){
					report.addDetailResult(OUTPUT_INTENT_TITLE, "ICCVersion string is empty", -1);
				}
			} catch (InvalidObjectTypeException e) {
				report.addDetailResult(OUTPUT_INTENT_TITLE, "ICCVersion entry is invalid.", -1);
			}
			
			if(dest_profile_dictionary.get("ColorantTable") != null) {
				report.addDetailResult(OUTPUT_INTENT_TITLE, "ColorantTable not allowed in " + intentName + ".", -1);
			}
		}
		
		
	}


}
