/*
 * Checks every annotation on a page against a fixed set of allowed subtypes, rule PDFA_6_5_2. A
 * first pass walks the page's annotation objects. When fixes are enabled and the policy option
 * permits, it removes or flattens each disallowed one. A second pass scans the raw Annots array
 * for disallowed dictionaries the first pass did not see and deletes them from the array. Each
 * disallowed annotation is reported whether or not fixes are enabled.
 */
package com.solvalio.pdfa.core.rules.checks.annotations;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdfPreflight.profiles.PDFAConversionOptions;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdf.annot.AnnotationPageNode;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.pdfa.visit.visitable.AnnotationPageVisitor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class AnnotationTypeCheck extends PreflightCheck implements AnnotationPageVisitor {

	public static final AnnotationTypeCheck INSTANCE = new AnnotationTypeCheck();

	/**
	 * Subtype names are matched exactly, so any subtype not listed here, including one spelled or
	 * cased differently, is disallowed.
	 */
	private static Set<String> allowedAnnotationTypes = new HashSet<String>();

	static{
		allowedAnnotationTypes.add("Text");
		allowedAnnotationTypes.add("Link");
		allowedAnnotationTypes.add("FreeText");
		allowedAnnotationTypes.add("Line");
		allowedAnnotationTypes.add("Square");
		allowedAnnotationTypes.add("Circle");
		allowedAnnotationTypes.add("Highlight");
		allowedAnnotationTypes.add("Underline");
		allowedAnnotationTypes.add("Squiggly");
		allowedAnnotationTypes.add("StrikeOut");
		allowedAnnotationTypes.add("Stamp");
		allowedAnnotationTypes.add("Ink");
		allowedAnnotationTypes.add("Popup");
		allowedAnnotationTypes.add("Widget");
		allowedAnnotationTypes.add("PrinterMark");
		allowedAnnotationTypes.add("TrapNet");
	}

	@Override
	public String getSectionTitle() {
		return "Annot / Link types";
	}

	@Override
	public String getName() {
		return "PDFA_6_5_2";
	}

	@Override
	public void checkPageAnnotations(AnnotationPageNode c) throws PDFException, PreflightException {
		PDFAConversionOptions options = ((PDFAConversionOptions)c.getProfile().getConversionOptions());		
		
		// 0 removes unsupported annotations, 3 flattens visible ones and removes the rest
		boolean policy = options.getUnsupportedAnnotations() == 0 || options.getUnsupportedAnnotations() == 3;

		
		// Holds dictionaries already reported by the first pass, so the Annots scan below does not
		// report them a second time.
		List<PdfDictionary> attempted = new ArrayList<PdfDictionary>();

		@SuppressWarnings({ "unchecked", "rawtypes" })
		Vector<Annotation2> annotations = (Vector<Annotation2>) (Vector) c.getPageInfo().page.getAnnotations();

		for (Annotation2 comment : annotations) {
			PdfDictionary dict= comment.getDictionary();
			PdfName annotSubtype = (PdfName) dict.get("Subtype");

			if (!allowedAnnotationTypes.contains(annotSubtype.getName())) {
				if (c.isEnabled() && policy){
					if (options.getUnsupportedAnnotations() == 0)
						((PDFPage)c.getPageInfo().page).removeAnnotation(comment);
					else if (options.getUnsupportedAnnotations() == 3){
						if (comment.isHidden())
							((PDFPage)c.getPageInfo().page).removeAnnotation(comment);
						else 
							((PDFPage)c.getPageInfo().page).flattenAnnotation(comment);
					}
				}
				// Reported even when fixing is disabled or no removing policy is chosen.
				c.reportIssueWithFlags(this, annotSubtype.getName() + " is not an allowed annotation type", true, policy);
				attempted.add(dict);

			}
		}

		// Also check the Annots entry for annotations that are not wrapped
		// as annotation objects of the page
		PdfArray annots = (PdfArray) c.getPageInfo().dictionary.get("Annots");
		if (annots != null) {
			for (int i = 0; i < annots.size(); i++) {
				PdfDictionary dict = (PdfDictionary) annots.get(i);
				PdfName annotSubtype = (PdfName) dict.get("Subtype");
				if (!allowedAnnotationTypes.contains(annotSubtype.getName())) {
					boolean newComment = true;
					// Skip annotations already reported above
					for (PdfDictionary failedDict : attempted) {
						// Identity comparison: only the very same dictionary object counts as
						// already reported.
						if (dict == failedDict) {
							newComment = false;
							break;
						}
					}

					if (newComment){
						if (c.isEnabled() && policy){
							// Removing shifts later entries down by one, so i is decremented to
							// revisit the same index. For example, after index 2 is removed, the
							// old index 3 is examined next as index 2.
							annots.remove(i);
							i--;
						}
						
						c.reportIssueWithFlags(this, annotSubtype.getName() + " is not an allowed annotation type", true, policy);
					}
				}
			}
		}
	}

	@Override
	public void accept(PreflightVisitor pv) {
		pv.visit(this);
		
	}
}
