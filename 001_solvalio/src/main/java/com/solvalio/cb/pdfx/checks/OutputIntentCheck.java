/*
 * Validates the catalog's OutputIntents in order: the entry exists and is an array, it holds a
 * GTS_PDFX intent, and that intent has a non-empty OutputConditionIdentifier. It then checks for a
 * RegistryName or DestOutputProfile and an Info entry, and that the profile parses as an
 * output-class ICC profile. Failing one of the first three stops the check at once; the later ones
 * each add a detail and go on, so one intent can yield several findings. Every finding is
 * document-level (page -1).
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

public class OutputIntentCheck implements PdfxCheck {

	private static final String outputIntentMessage = "Output intent missing";

	@Override
	public String getDescription() {
		return "PDF/X requires that a document defines an output intent.";
	}

	@Override
	public void check(PdfaContext context, ResultsReport report) throws PDFException {
		PdfObject entry = context.catalog.get("OutputIntents");
		// An explicit PDF null counts as missing, like an absent key.
		if (entry == null || entry instanceof PdfNull) {
			report.addDetailResult(outputIntentMessage, "OutputIntent missing", -1);
			return;
		}
		if (!(entry instanceof PdfArray)) {
			// The detail names the Java class of the object found, to show what was stored instead
			// of an array.
			report.addDetailResult(outputIntentMessage, "Incorrect OutputIntents entry: " + entry.getClass().getName(), -1);
			return;
		}

		PdfArray intentArray = (PdfArray) entry;

		PdfDictionary outputIntent = null;
		for (int i = 0; i < intentArray.size(); i++) {
			PdfDictionary intentDict = (PdfDictionary) intentArray.get(i);
			PdfName subtypeName = (PdfName) intentDict.get("S");
			if (subtypeName == null) {
				continue;
			}
			// The first intent whose S name matches, ignoring case, is used.
			if (subtypeName.getName().equalsIgnoreCase("GTS_PDFX")) {
				outputIntent = intentDict;
				break;
			}
		}

		if (outputIntent == null) {
			report.addDetailResult(outputIntentMessage, "PDF/X output intent missing", -1);
			return;
		}

		PdfString identifier = (PdfString) outputIntent.get("OutputConditionIdentifier");
		// An empty identifier string counts as missing.
		if (identifier == null || identifier.getBytes().length == 0) {
			report.addDetailResult(outputIntentMessage, "Output Intent -> Output Condition ID missing", -1);
			return;
		}

		PdfObject registryName = outputIntent.get("RegistryName");
		PdfObject profileStreamObj = outputIntent.get("DestOutputProfile");
		// Only the absence of both is reported; either one alone is enough.
		if (registryName == null && profileStreamObj == null) {
			report.addDetailResult(outputIntentMessage, "Output Intent -> Missing registry name or destination output profile", -1);
		}

		PdfObject info = outputIntent.get("Info");
		if (info == null) {
			report.addDetailResult(outputIntentMessage, "Output Intent -> Info entry is missing", -1);
		}

		// A profile entry that is not a stream is neither parsed nor reported here.
		if (profileStreamObj != null && profileStreamObj instanceof PdfStream) {
			PdfStream profileStream = (PdfStream) profileStreamObj;

			try {
				ICC_Profile outputProfile = ICC_Profile.getInstance(profileStream.getDecodedBytes());
				if (outputProfile.getProfileClass() != ICC_Profile.CLASS_OUTPUT) {
					report.addDetailResult(outputIntentMessage, "Output Intent -> Destination Output Profile is not an output ICC profile", -1);
				}
			} catch (Throwable e) {
				// invalid ICC profile
				report.addDetailResult(outputIntentMessage, "Output Intent -> Invalid ICC Destination Output Profile", -1);
			}
		}
	}
}
