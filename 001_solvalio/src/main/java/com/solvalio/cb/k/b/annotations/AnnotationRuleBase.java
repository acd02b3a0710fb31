package com.solvalio.cb.k.b.annotations;

import com.solvalio.preflight.structure.StructElement;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.targets.AnnotationVisitable;
import com.solvalio.pdf.annot.WidgetNode;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.results.PdfUaResultRecord;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.FileAttachmentAnnotation;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdfPreflight.profiles.PDFUA_Rule;
import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;
import com.solvalio.pdfPreflight.results.ResultRecord;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * Subclasses supply check and the failure-condition name; this base class adds result reporting
 * and struct-tree lookup by StructParent.
 */
public abstract class AnnotationRuleBase extends PreflightCheck implements AnnotationVisitable, PDFUA_Rule {
	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}
	
	@Override
	public boolean matches(PDFUA_ResultRecord record) {
		return equals(record.getCause());
	}

	@Override
	public String getCheckpointName() {
		return "Matterhorn Checkpoint 28: Annotations";
	}

	@Override
	public String toString() {
		return getName();
	}
	
	/**
	 * This method reports the result as a failure.
	 * @param description A short description of what did not pass. Will be used for statistical analysis.
	 */
	protected void reportFailure(String description, WidgetNode node) throws PDFException {
		addReport(description, node, false);
	}
	
	/**
	 * Adds a result for this rule to the result log.
	 */
	protected void addReport(String description, WidgetNode node, boolean isSuccess) throws PDFException {
		node.getResultLog().addResult(createResultRecord(description, node, isSuccess));
	}
	
	/**
	 * Create a result record for this rule.
	 */
	protected ResultRecord createResultRecord(String description, WidgetNode node, boolean isSuccess) throws PDFException {
		// Flips y about the page top so the rect, given in PDF bottom-up coordinates, becomes
		// top-down for the result record. With a page top of 792, y=100 maps to 692.
		AffineTransform top2Bottom = new AffineTransform(1.0, 0.0, 0.0, -1.0, 0.0, node.getPageInfo().getPageHeight());
		Rectangle2D rect = node.getAnnotation().getRect();
		if (rect != null) {
			// getBounds2D normalises the flipped rectangle so its height stays positive.
			rect = top2Bottom.createTransformedShape(rect).getBounds2D();
		}
		
		return new PdfUaResultRecord(getCheckpointName(), description, node.getPageInfo().getPageNumber(), rect, isSuccess, this);
	}

	/**
	 * Checks whether this rule applies to the node's annotation.
	 */
	public boolean isApplicable(WidgetNode node) {
		Annotation2 ann = node.getAnnotation();
		// Widget, Link and Popup annotations are not subject to the rules that call
		// this.
		if (ann instanceof FormAnnotation) {
			return false;
		} else if ("Popup".equals(ann.getSubtype())) {
			return false;
		} else if (ann instanceof FileAttachmentAnnotation) {
			return false;
		}
		
		return true;
	}
	
	public StructElement findStructElement(WidgetNode node) throws PDFException {
		PdfDictionary d = node.getAnnotation().getDictionary();
		if (d == null) {
			ErrorLogger.log(new RuntimeException("annotation dictionary missing"));
			return null;
		}
		

		PdfObject o = d.get("StructParent");
		if (o instanceof PdfNumber) {
			PdfNumber n = (PdfNumber)o;
			return node.getDocument().getStructTree().findElement(n.intValue());
		} 		
		return null;
	}
}
