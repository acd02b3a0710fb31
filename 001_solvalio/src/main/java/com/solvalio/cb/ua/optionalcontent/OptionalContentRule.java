/*
 * Checks the optional content properties in the document catalog for PDF/UA checkpoint 20. When
 * OCProperties is a dictionary, each dictionary in its Configs array and its D dictionary must
 * have a Name string that is not blank after trimming and must have no AS key. Each violation
 * becomes a separate failed record that addFailure passes through reportResult and createRecord
 * into the context's result log, and no passing record is ever written. A static helper separately
 * scans a fixed folder and prints a marker for each configuration dictionary it finds.
 */
package com.solvalio.cb.ua.optionalcontent;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.model.Visitable;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.results.PdfUaResultRecord;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdfPreflight.profiles.PDFUA_Rule;
import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;

import java.io.File;
import java.io.IOException;

/*
 * 20. Each Optional Content Configuration Dictionary shall contain a Name entry with a non-empty
 * string and no AS key.
 */
public class OptionalContentRule extends PreflightCheck implements Visitable, PDFUA_Rule {
	
	/**
	 * One shared instance is created; records carry it as their cause, and matches relies on that
	 * through equals.
	 */
	private static final OptionalContentRule INSTANCE = new OptionalContentRule();

	public static OptionalContentRule getInstance() {
		return INSTANCE;
	}

	

	/*
	 * Prints a marker for each optional content configuration dictionary found in the PDF files of a fixed folder.
	 */
	public static void scanFolderForOptionalContent(String[] args) throws PDFException, IOException {
		PDFDocument.setKey("YOUR_LICENSE_KEY");
		for (File f : new File("C:\\Users\\example-user\\Desktop\\auto\\auto2").listFiles()) {
			// Only names ending in lowercase ".pdf" are opened; any other file is skipped.
			if (!f.getName().endsWith(".pdf")) {
				continue;
			}
			
			// A PDFException from one file is swallowed, so the scan moves on to the next file.
			try {
				PDFDocument doc = new PDFDocument(f.getAbsolutePath(), null);
				PdfObject ocProps = PDFDocumentAccess.getCatalog(doc).get("OCProperties");
				if (ocProps instanceof PdfDictionary) {
					boolean dontSet = false;
					PdfDictionary dict = (PdfDictionary) ocProps;
					PdfObject configs = dict.get("Configs");
					if (configs instanceof PdfArray) {
						for (PdfObject a : (PdfArray)configs) {
							if (a instanceof PdfDictionary) {
								// Prints one marker per dictionary entry in Configs; entries of
								// other types print nothing.
								System.out.println("OC!");
							}
						}
					}
					PdfObject dObj = dict.get("D");
					if (dontSet && dObj instanceof PdfDictionary) {
						PdfDictionary dDict = (PdfDictionary) dObj;
						PdfObject name = dDict.get("Name");
						if (name instanceof PdfString && ((PdfString) name).getValue() != null && ((PdfString) name).getValue().trim().isEmpty()) {
						}
						PdfObject aObj = dDict.get("AS");
					}
				}
			} catch (PDFException e) {
			}
		}
	}
	
	@Override
	public void check(ValidationContext vctx) throws PDFException, PreflightException {
		PdfObject ocProps = vctx.getDocument().catalog.get("OCProperties");
		// When OCProperties is missing or is not a dictionary, no checks run and no failure is
		// recorded.
		if (ocProps instanceof PdfDictionary) {
			boolean dontSet = false;
			PdfDictionary dict = (PdfDictionary) ocProps;
			PdfObject configs = dict.get("Configs");
			if (configs instanceof PdfArray) {
				// Entries of Configs that are not dictionaries are skipped without a failure.
				for (PdfObject a : (PdfArray)configs) {
					if (a instanceof PdfDictionary) {
						// The flag records that at least one config dictionary was seen; D is
						// checked below in any case.
						dontSet = true;
						PdfDictionary dDict = (PdfDictionary) a;
						PdfObject name = dDict.get("Name");
						// Fails when Name is missing, is not a string, has a null value, or is
						// only whitespace; for example, "  " trims to "" and fails, while "Layer
						// 1" passes.
						if (!(name instanceof PdfString) || ((PdfString) name).getValue() == null || ((PdfString) name).getValue().trim().isEmpty()) {
							addFailure("Name entry is missing or has an empty string as its value in an Optional Content Configuration Dictionary in the Configs entry in the OCProperties entry in the Catalog dictionary.", vctx);
						}
						// Any AS value, of any type, counts as a failure, because only its
						// presence is tested.
						PdfObject aObj = dDict.get("AS");
						if (aObj != null) {
							addFailure("The AS key appears in an Optional Content Configuration Dictionary.", vctx);
						}
					}
				}
			}
			PdfObject dObj = dict.get("D");
			// The D dictionary is examined whether or not a Configs array is present.
			if (dObj instanceof PdfDictionary) {
				PdfDictionary dDict = (PdfDictionary) dObj;
				PdfObject name = dDict.get("Name");
				// The same Name test as for Configs entries, reported with a message that points
				// to the D entry.
				if (!(name instanceof PdfString) || ((PdfString) name).getValue() == null || ((PdfString) name).getValue().trim().isEmpty()) {
					addFailure("Name entry is missing or has an empty string as its value in an Optional Content Configuration Dictionary that is the value of the D entry in the OCProperties entry in the Catalog dictionary.", vctx);
				}
				PdfObject aObj = dDict.get("AS");
				if (aObj != null) {
					addFailure("The AS key appears in an Optional Content Configuration Dictionary.", vctx);
				}
			}
		}

	}
	
	/**
	 * Every finding goes through here as a failed record; one dictionary can yield two records,
	 * one for Name and one for AS.
	 */
	protected void addFailure(String message, ValidationContext vctx) {
		reportResult(message, vctx, false);
	}
	
	protected void reportResult(String message, ValidationContext vctx, boolean passed){
		vctx.getResultLog().add(createRecord(message, vctx, passed));
	}
	
	/**
	 * Stores this rule as the record's cause, which is what matches compares against later.
	 */
	protected ResultRecord createRecord(String message, ValidationContext vctx, boolean passed){
		return new PdfUaResultRecord(getCheckId(), message, -1, null, passed, this);
	}
	
	@Override
	public String getCheckId() {
		// Used both as the check ID on each record and as the name that getDescription returns.
		return "PDF/UA Matterhorn Checkpoint 20";
	}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn Checkpoint 20";
	}
	
	/**
	 * Double dispatch: the visitor picks its overload for this rule type.
	 */
	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);	
	}


	/**
	 * True only when the record's cause equals this rule, which holds for records built by
	 * createRecord.
	 */
	@Override
	public boolean matches(PDFUA_ResultRecord result) {
		return equals(result.getCause());
	}


	@Override
	public String getDescription() {
		return getName();
	}
}
