/*
 * Reports embedded files as not allowed, from two places. check looks for an EmbeddedFiles entry
 * in the catalog's Names dictionary, and visitDictionary looks for an EF entry in each Filespec
 * dictionary. Each finding adds one result. The key in question is also removed, but only when the
 * rule is enabled and the conversion options' getEmbeddedFiles() returns 0.
 */
package com.solvalio.cb.preflight.embeddedfiles;

import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.pdf.visit.DictionaryVisit;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.conformance.visitor.targets.DictionaryVisitable;
import com.solvalio.preflight.visitor.model.Visitable;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfPreflight.profiles.PDFAConversionOptions;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

public class PdfA611EmbeddedFilesRule extends PreflightCheck implements DictionaryVisitable, Visitable{

	/**
	 * Shared instance; the class has no fields, so one object can serve every document.
	 */
	public static final PdfA611EmbeddedFilesRule INSTANCE = new PdfA611EmbeddedFilesRule();

	@Override
	public String getCategory() {
		return "Embedded Files";
	}

	@Override
	public String getName() {
		return "PDFA_6_1_11";
	}

	private ResultRecord buildNameDictResult(PdfDictionary nameDict, ValidationContext check) {
		PDFAConversionOptions options = (PDFAConversionOptions) check.getProfile().getConversionOptions();
		// The result's last argument carries removeFiles even when the rule is disabled and
		// nothing is removed. A disabled rule therefore still reports with that flag set.
		boolean removeFiles = options.getEmbeddedFiles() == 0;
		if (check.isEnabled() && removeFiles) {
			nameDict.remove("EmbeddedFiles");
		}
		return new BasicResultRecord(getCategory(), "EmbeddedFiles key not allowed in Name dictionary", -1, true, removeFiles);
	}

	private ResultRecord buildFilespecResult(PdfDictionary fileSpecDict, DictionaryVisit check) {
		PDFAConversionOptions options = (PDFAConversionOptions) check.getProfile().getConversionOptions();
		boolean removeFiles = options.getEmbeddedFiles() == 0;
		if (check.isEnabled() && removeFiles) {
			fileSpecDict.remove("EF");
		}
		return new BasicResultRecord(getCategory(), "EF key not allowed in Filespec dictionary", -1, true, removeFiles);
	}

	@Override
	public void visitDictionary(DictionaryVisit check) throws PDFException {
		PdfDictionary dict = check.getDictionary();
		PdfName type = (PdfName) dict.get("Type");
		if (type != null && type.matches("Filespec") && dict.get("EF") != null) {
			check.getResultLog().add(buildFilespecResult(dict, check));
		}
	}

	@Override
	public void check(ValidationContext check) throws PDFException {
		PdfDictionary catalog = check.getDocument().catalog;
		PdfDictionary nameDict = (PdfDictionary) catalog.get("Names");
		if (nameDict == null) return;
		
		PdfObject efObj = nameDict.get("EmbeddedFiles");
		if (efObj != null) {
			check.getResultLog().add(buildNameDictResult(nameDict, check));
		}
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		// The casts pick the register overload for each interface. The object is enrolled once as
		// a Visitable, which reaches check, and once as a DictionaryVisitable, which reaches
		// visitDictionary.
		visitor.register((Visitable)this);
		visitor.register((DictionaryVisitable)this);
	}
}
