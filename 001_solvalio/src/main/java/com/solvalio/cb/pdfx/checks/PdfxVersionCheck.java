/*
 * Checks the Info dictionary's GTS_PDFXVersion, and optionally its GTS_PDFXConformance, against
 * expected values set at construction, each with an optional alternate. check builds at most one
 * result record, and each later failure replaces the earlier one, so only the last failure found
 * is reported. When a failure is reported and context.getPreserve() returns true, the primary
 * version, and the primary conformance if one is set, are written to the document's info object.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdfProcess.support.PdfOutputInfo;

public class PdfxVersionCheck implements PdfxCheck {
	private String version;
	private String alternateVersion;
	private String conformance;
	private String alternateConformance;
	
	private String versionMessage;
	private String conformanceMessage;
	
	@Override
	public String getDescription() {
		return "PDF/X requires that the PDF document declare its PDF/X version";
	}

	/**
	 * With no alternates, alternateVersion and alternateConformance stay null, which check treats
	 * as having no second accepted value; a null conformance skips the conformance check entirely.
	 */
	public PdfxVersionCheck(String version, String conformance) {
		this.version = version;
		this.conformance = conformance;
		
		versionMessage = "PDF/X version must be " + this.version;
		conformanceMessage = "PDF/X Conformance version must be " + conformance;
	}
	
	public PdfxVersionCheck(String version, String altVersion, String conformance, String altConformance) {
		this.version = version;
		this.alternateVersion = altVersion;
		this.conformance = conformance;
		this.alternateConformance = altConformance;
		
		versionMessage = "PDF/X version must be " + this.version + " or " + this.alternateVersion;
		conformanceMessage = "PDF/X Conformance version must be " + conformance + " or " + this.alternateConformance;
	}
	
	@Override
	public void check(PdfaContext context, ResultsReport report) throws PDFException {
	//	Look for the GTS_PDFXVersion key in the Info dictionary.	It must match
	//	the version we are checking for.
		PdfDictionary d = (PdfDictionary)context.trailer.get("Info");  //$NON-NLS-1$
		
		BasicResultRecord result = null;
		
		if (d == null) {
			result = new BasicResultRecord(versionMessage, "Missing GTS_PDFXVersion key: Document info is missing", -1, true);
		} else {
			PdfObject ver = d.get("GTS_PDFXVersion"); //$NON-NLS-1$

			if (ver == null) {
				result = new BasicResultRecord(versionMessage, "Missing GTS_PDFXVersion key.", -1, true);
			} else {
				String vers = null;
				
				// The value may be a name or a string; either form is compared ignoring case.
				if (ver instanceof PdfName) {
					vers = ((PdfName)ver).getName();
				} else if (ver instanceof PdfString) {
					vers = ((PdfString)ver).getString();
				} else {
					result = new BasicResultRecord(versionMessage, "Invalid GTS_PDFXVersion entry.", -1, true);
				}
				
				if (vers != null) {
					// Example: with version A and alternate B, a value of b passes; with only A
					// set, b fails and the message names A as expected.
					if (!vers.equalsIgnoreCase(version) && (alternateVersion == null || !vers.equalsIgnoreCase(alternateVersion))) {
						String message = "Invalid GTS_PDFXVersion: " + vers + " (expecting " + version + ")";
						result = new BasicResultRecord(versionMessage, message, -1, true);
					}
					
					//	If there is a GTS_PDFXConformance key in the Info then it MUST match also.
					if (conformance != null) {
						// The conformance key is optional, so nothing is reported when it is
						// absent; it is read only when the version value was a name or a string.
						ver = d.get("GTS_PDFXConformance");
						
						if (ver != null) {
							String confs = null;
							
							if (ver instanceof PdfName) {
								confs = ((PdfName)ver).getName();
							} else if (ver instanceof PdfString) {
								confs = ((PdfString)ver).getString();
							} else {
								result = new BasicResultRecord(conformanceMessage, "Invalid GTS_PDFXConformance entry.", -1, true);
							}
							
							if (confs != null && !confs.equalsIgnoreCase(conformance) && (alternateConformance == null || !confs.equalsIgnoreCase(alternateConformance))) {
								String message = "Invalid GTS_PDFXConformance: " + confs + " not equal to " + conformance;
								result = new BasicResultRecord(conformanceMessage, message, -1, true);
							}
						}
					}
				}
			}
		}
		
		if (result != null) {
			report.addResult(result);
			
			if (context.getPreserve()) {
				// The info object is cast to PdfOutputInfo so the values can be set; the
				// alternates are never written.
				PdfOutputInfo info = (PdfOutputInfo)context.document.getDocumentInfo();
				info.setVersion(version);
				
				if (conformance != null) {
					info.setConformance(conformance);
				}
			}
		}
	}
	
		
}
