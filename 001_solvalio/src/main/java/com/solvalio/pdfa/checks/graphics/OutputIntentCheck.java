/*
 * Walks the catalog's OutputIntents array and makes sure that all intents carrying a destination
 * profile agree on the same one, reporting each disagreement and, when enabled, dropping an array
 * entry. For GTS_PDFA1 intents it also parses the profile stream as an ICC profile and reports
 * unparsable data or a major version of four or more, throwing a PreflightException after
 * reporting when enabled. profile and profilePos track the profile kept so far and its index, and
 * both must be updated whenever an entry is removed.
 */
package com.solvalio.pdfa.checks.graphics;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.model.Visitable;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

import java.awt.color.ICC_Profile;

/**
 * PDF/A-1 6.2.2 OutputIntents
 */
public class OutputIntentCheck extends PreflightCheck implements Visitable {
	public static final OutputIntentCheck INSTANCE = new OutputIntentCheck();
	
	/**
	 * Private constructor; INSTANCE is the only instance.
	 */
	private OutputIntentCheck() {}
	
	@Override
	public String getName() {
		return "PDFA-1 6.2.2";
	}

	@Override
	public String getDescription() {
		return "Output intent invalid";
	}
	
	private ResultRecord createInvalidProfileRecord(ReportSink context) {
		return new BasicResultRecord(getDescription(), "OutputIntent has invalid ICC profile stream.",
                -1, false);
	}
	
	private ResultRecord createUnsupportedVersionRecord(ReportSink context) {
		return new BasicResultRecord(getDescription(), "Output Intent uses unsupported ICC profile version.",
                -1, false);
	}
	
	private ResultRecord createMultipleProfilesRecord(ReportSink context) {
		return new BasicResultRecord(getDescription(), "Multiple different Output Intent profiles used.",
                        1, true);
	}
	
	@Override
	public void check(ValidationContext context) throws PDFException, PreflightException {
		PdfArray intents = (PdfArray) context.getDocument().catalog.get("OutputIntents");
		// A document without OutputIntents has nothing to check.
		if (intents == null) return;
		
		ResultsReport report = context.getResultLog();
		PdfObject profile = null;
		int profilePos = -1;
		for (int i = 0; i < intents.size(); i++) {
			PdfDictionary intent = (PdfDictionary) intents.get(i);
			PdfName subtype = (PdfName) intent.get("S");
			// GTS_PDFA1 intents additionally get their ICC profile stream validated.
			if (subtype != null && subtype.getValue().equalsIgnoreCase("GTS_PDFA1")) {
				PdfObject dest = intent.getResolved("DestOutputProfile");
				if (dest != null) {
					// For GTS_PDFA1 the earlier kept intent is removed instead of the current one:
					// with intents [A, B] and different profiles, at i=1 A is removed, i drops to
					// 0 so that B, now at index 0, is kept, and the loop moves on to index 1.
					if (profile != null && !profile.sameAs(dest)) {
						report.addResult(createMultipleProfilesRecord(context));
						if (context.isEnabled()) {
							intents.remove(profilePos);
							// offset list length (takes removed item into account)
							i--;
							// reassign
							profilePos = i;
							profile = dest;
						}
					} else {
						profile = dest;
						profilePos = i;
					}
				}
				// get resolves a reference, so the ICC parse runs whether the profile
				// stream is stored inline or by reference.
				dest = intent.get("DestOutputProfile");
				if (dest != null && dest instanceof PdfStream) {
					PdfStream profStream = (PdfStream) dest;
					try {
						byte[] data = profStream.getData();
						ICC_Profile prof = ICC_Profile.getInstance(data);
						int major = prof.getMajorVersion();
						// Major versions 4 and above are rejected; anything below 4 passes.
						if (major >= 4) {
							report.addResult(createUnsupportedVersionRecord(context));
							if (context.isEnabled()) throwVersionError();
						}
					} catch (PreflightException e) {
						throw e;
					} catch (Throwable t) {
						report.addResult(createInvalidProfileRecord(context));
						if (context.isEnabled()) throwParseError();
					}
				}
			} else {
				PdfObject dest = intent.getResolved("DestOutputProfile");
				if (dest != null) {
					// For other intent subtypes the current, conflicting entry is the one removed,
					// and the profile kept first stays in place.
					if (profile != null && !profile.sameAs(dest)) {
						report.addResult(createMultipleProfilesRecord(context));
						if (context.isEnabled()) {
							intents.remove(i--);
							// account for item removal in for loop
						}
					} else {
						profile = dest;
						profilePos = i;
					}
				}
			}
		}
	}
	
	
	
	private void throwParseError() throws PreflightException {
		throw new PreflightException("ICC Profile stream can't be parsed");
	}

	private void throwVersionError() throws PreflightException {
		throw new PreflightException("ICC Profile version");
	}
	
	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}
}
