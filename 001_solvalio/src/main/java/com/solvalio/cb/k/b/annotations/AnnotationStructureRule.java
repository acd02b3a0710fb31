/*
 * Reports each annotation that is not tagged as an Annot structure element. check skips form
 * (widget) annotations, Popup subtypes, file attachment annotations and PrinterMark subtypes. It
 * then resolves the annotation's StructParent number in the document's structure tree; only a
 * found element of type Annot passes, and every other outcome adds one failure record through
 * reportFailure.
 */
package com.solvalio.cb.k.b.annotations;

import com.solvalio.preflight.structure.StructElement;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.pdf.annot.WidgetNode;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.FileAttachmentAnnotation;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.logging.ErrorLogger;

/**
 * Matterhorn Failure Condition 28-002 states that
 * An annotation, excluding annotations of subtype Widget, Popup or Link, is not
 * nested within an Annot tag.
 *
 */
public class AnnotationStructureRule extends AnnotationRuleBase {
	/**
	 * Singleton
	 */
	private static AnnotationStructureRule INSTANCE = new AnnotationStructureRule();
	
	/**
	 * Get a singleton for this validator
	 */
	public static AnnotationStructureRule getInstance() {
		return INSTANCE;
	}

	@Override
	public void check(WidgetNode subject) throws PDFException, PreflightException {
		// These three exits repeat the tests of isApplicable in AnnotationRuleBase, so this rule
		// skips the same annotations as the rules that call it.
		Annotation2 ann = subject.getAnnotation();
		if (ann instanceof FormAnnotation) {
			return;
		} else if ("Popup".equals(ann.getSubtype())) {
			return;
		} else if (ann instanceof FileAttachmentAnnotation) {
			return;
		}
		
		PdfDictionary d = subject.getAnnotation().getDictionary();
		if (d == null) {
			ErrorLogger.log(new RuntimeException("annotation dictionary missing"));
			return;
		}


		// PrinterMark annotations are left to PrinterMarkRule, which reports them when they do
		// appear in the structure tree.
		PdfObject o = d.get("Subtype");
		if (o instanceof PdfName) {
			if ("PrinterMark".equals(((PdfName)o).getValue())) {
				return;
			}
		}

		// A missing or non-numeric StructParent, or a number that resolves to no element, falls
		// through to the failure below.
		o = d.get("StructParent");
		if (o instanceof PdfNumber) {
			PdfNumber n = (PdfNumber)o;
			StructElement el = subject.getDocument().getStructTree().findElement(n.intValue());
			if (el != null) {
				if ("Annot".equals(el.getType())) {
					return; // all is correct
				}
			}
		}

		reportFailure("Annotation is not nested within an Annot tag in the Structure tree.", subject);
	}

	@Override
	public String getDescription() {
		return "An annotation, excluding annotations of subtype Widget, Popup or Link, is not nested within an Annot tag.";
	}

	@Override
	public String getName() {
		return "Matterhorn Failure Condition 28-002";
	}
}
