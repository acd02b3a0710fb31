/*
 * Checks that the catalog's ViewerPreferences dictionary holds DisplayDocTitle set to true,
 * logging one PDF/UA result for each failing case through reportMessage, addResult and
 * createRecord. The rule is one shared instance: accept hands it to the visitor, and matches ties
 * a logged record back to it by the record's cause. A main method builds sample documents by
 * changing or removing the key in files that pass.
 */
package com.solvalio.cb.preflight.ua.viewerprefs;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfPreflight.profiles.PDFUA_Rule;
import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.results.PdfUaResultRecord;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.model.Visitable;

import java.io.File;
import java.io.IOException;

public class DisplayDocTitleRule extends PreflightCheck implements
		Visitable, PDFUA_Rule {

	private final static DisplayDocTitleRule INSTANCE = new DisplayDocTitleRule();

	public static DisplayDocTitleRule getInstance() {
		return INSTANCE;
	}

	@Override
	public void check(ValidationContext context) throws PDFException,
			PreflightException {
		// A missing entry and an entry holding something other than a dictionary both fall to the
		// final branch, so either gives the not-present message.
		PdfObject o = context.getDocument().catalog.get("ViewerPreferences");
		if (o instanceof PdfDictionary) {
			o = ((PdfDictionary) o).get("DisplayDocTitle");
			if (o == null) {
				reportMessage("ViewerPreferences dictionary of the Catalog dictionary does not contain DisplayDocTitle key.", context);
			} else {
				// Three outcomes give a result: the key is absent, its value is false, or its
				// value is not a boolean. A true boolean adds nothing.
				if (o instanceof PdfBoolean) {
					if (!((PdfBoolean) o).booleanValue()) {
						reportMessage("ViewerPreferences dictionary of the Catalog dictionary contains DisplayDocTitle key with a value of false.", context);
					}
				} else {
					reportMessage("ViewerPreferences dictionary of the Catalog dictionary contains DisplayDocTitle key with an invalid value type.",
							context);
				}
			}
		} else {
			reportMessage("ViewerPreferences dictioanry is not present.", context);
		}
	}

	protected void reportMessage(String message, ValidationContext context) {
		addResult(message, context, false);
	}

	protected void addResult(String message, ValidationContext context, boolean b) {
		context.getResultLog().add(createRecord(message, context, b));
	}

	protected ResultRecord createRecord(String message, ValidationContext context, boolean b) {
		// Records carry page index -1 and name this rule as the cause that matches compares
		// against. The boolean is passed through as given, and reportMessage always passes false.
		return new PdfUaResultRecord(getCheckpoint(), message, -1, null, b, this);
	}

	@Override
	public String getCheckpoint() {
		return "PDF/UA Matterhorn Checkpoint 07";
	}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn Checkpoint 07";
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public boolean matches(PDFUA_ResultRecord resultRecord) {
		return this.equals(resultRecord.getCause());
	}

	@Override
	public String getDescription() {
		return getName();
	}

	public static void main(String[] args) throws PDFException, IOException {
		PDFDocument.setKey("YOUR_LICENSE_KEY");

		String input = "C:\\sample\\testData\\edits";
		String output = "C:\\sample\\testData\\pdfua";
		File[] files = (new File(input)).listFiles();
		for (File f : files) {
			if (f.getName().endsWith(".pdf")) {
				try {
					// A PDFException while opening or saving skips that file, and the loop goes on
					// to the next one.
					PDFDocument d = new PDFDocument(f.getAbsolutePath(), null);

					PdfDictionary catalog = PDFDocumentAccess.getCatalog(d);

					PdfObject viewerPrefs = catalog.get("ViewerPreferences");
					if (viewerPrefs instanceof PdfDictionary) {
						PdfDictionary vp = (PdfDictionary) viewerPrefs;

						PdfObject o = vp.get("DisplayDocTitle");

						if (o == null) {
							System.out.println("NO DISPLAY DOC TITLE: " + f.getName());
						} else if (o instanceof PdfBoolean) {
							// Only files whose flag is true are edited, in this order: flag set to
							// false, then key removed, then the whole dictionary removed. Each
							// save includes the edits made before it, so the three documents match
							// the three failures check reports.
							if (((PdfBoolean) o).booleanValue()) {

								vp.set("DisplayDocTitle", new PdfBoolean(false));
								d.saveDocument(output + "\\DisplayTitleFalse.pdf");

								vp.remove("DisplayDocTitle");
								d.saveDocument(output + "\\DisplayTitleNotPresent.pdf");

								catalog.remove("ViewerPreferences");
								d.saveDocument(output + "\\NoViewerPrefsDict.pdf");
							} else {
								System.out.println("DUISPLAY DO TITLE IS FALSE: " + f.getName());
							}
						} else {
							System.out.println("WHACK!!!!!!!!! " + f.getName());
						}
					}

				} catch (PDFException e) {
				}
			}

		}
	}
}
