package com.solvalio.cb.k.b.annotations;

import com.solvalio.preflight.structure.StructElement;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.pdf.annot.WidgetNode;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;

import java.awt.geom.Rectangle2D;

/**
 * Matterhorn Failure Condition 28-005 states that A form field whose hidden flag is not set and
 * whose rectangle is not outside the crop-box and does not have a TU key does not have an
 * alternative description (in the form of an Alt entry in the enclosing structure element).
 *
 */
public class FormFieldAltRule extends AnnotationRuleBase {
	/**
	 * Singleton
	 */
	private static FormFieldAltRule INSTANCE = new FormFieldAltRule();
	
	/**
	 * Get a singleton for this validator
	 */
	public static FormFieldAltRule getInstance() {
		return INSTANCE;
	}

	@Override
	public void check(WidgetNode subject) throws PDFException, PreflightException {
		// Only widget annotations are checked here, the reverse of isApplicable in the base class.
		if (subject.getAnnotation() instanceof FormAnnotation) {
			FormAnnotation a = (FormAnnotation)subject.getAnnotation();
			
			if (a.isHidden()) {
				return;
			}
			
			Rectangle2D bbox = a.getRect();
			// Any overlap with the crop box counts as visible; only fields lying fully outside are
			// skipped.
			if (subject.getPageInfo().page.getCropBox().intersects(bbox)) {
				// here goes the code checking TU
				PdfDictionary d = ((FormFieldBase)a.getField()).getFieldDictionary();
				// Any TU value, even an empty string, satisfies the rule.
				PdfObject o = d.get("TU");
				if (o != null) {
					return;
				}
				
				StructElement el = findStructElement(subject);
				// A field with no structure element is not reported by this rule.
				if (el != null) {
					if (el.getAlt() == null) {
						reportFailure("Form Field does not have a TU entry or an Alt description", subject);
					}
				}
			}
		}
	}


	@Override
	public String getDescription() {
		return "A form field whose hidden flag is not set and whose rectangle is not outside the crop-box and does not have a TU key does not have an alternative description (in the form of an Alt entry in the enclosing structure element).";
	}

	@Override
	public String getName() {
		return "Matterhorn Failure Condition 28-005";
	}
}
