/*
 * Lists one callback per kind of node that a walk over the checks can reach, so each CheckNode's
 * accept calls the method for its own type. For example, ValidationContext calls
 * visitValidationContext. Every implementation must supply all methods, so adding a node type
 * means adding a method here and in each implementation. Most callbacks may throw both
 * PDFException and PreflightException; visitContentItems and visitUpdatable declare only
 * PDFException.
 */
package com.solvalio.cb.g.checks;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.context.usage.ColorUsage;
import com.solvalio.preflight.context.usage.ExtGStateUsage;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.preflight.context.usage.ImageUsage;
import com.solvalio.preflight.context.usage.PatternUsage;
import com.solvalio.preflight.context.usage.XObjectUsage;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annot.AnnotationPageNode;
import com.solvalio.pdf.annot.ContentItemsNode;
import com.solvalio.pdf.annot.UpdatableNode;
import com.solvalio.pdf.annot.WidgetNode;
import com.solvalio.pdf.node.DictionaryListNode;
import com.solvalio.pdf.node.GenericNode;
import com.solvalio.pdf.node.PlainNode;
import com.solvalio.pdf.node.ResourceNode;
import com.solvalio.pdf.node.WrappingNode;
import com.solvalio.pdf.visit.DictionaryVisit;
import com.solvalio.pdf.visit.PageVisit;
import com.solvalio.pdf.visit.StreamVisit;

public interface CheckVisitor {
	/**
	 * Entry for the root ValidationContext node, reached when its accept runs.
	 */
	void visitValidationContext(ValidationContext v) throws PDFException, PreflightException;
	void visitReportSink(GenericNode sink) throws PDFException, PreflightException;
	void visitPath(PlainNode p) throws PDFException, PreflightException;
	void visitColor(DictionaryListNode cs) throws PDFException, PreflightException;
	void visitFont(ResourceNode rs) throws PDFException, PreflightException;
	void visitAnnotationPage(AnnotationPageNode a) throws PDFException, PreflightException;
	void visitWidget(WidgetNode w) throws PDFException, PreflightException;
	void visitContentItems(ContentItemsNode i) throws PDFException;
	void visitPage(PageVisit p) throws PDFException, PreflightException;
	void visitDictionary(DictionaryVisit d) throws PDFException, PreflightException;
	void visitStream(StreamVisit s) throws PDFException, PreflightException;
	/**
	 * The callbacks from here on, visitWrapping and visitUpdatable aside, take usage records from
	 * the preflight packages rather than raw PDF nodes.
	 */
	void visitPattern(PatternUsage pu) throws PDFException, PreflightException;
	void visitImage(ImageUsage iu) throws PDFException, PreflightException;
	void visitExtGState(ExtGStateUsage eu) throws PDFException, PreflightException;
	void visitColorUsage(ColorUsage cu) throws PDFException, PreflightException;
	void visitFontUsage(FontUsage fu) throws PDFException, PreflightException;
	void visitXObject(XObjectUsage xu) throws PDFException, PreflightException;
	void visitWrapping(WrappingNode w) throws PDFException, PreflightException;
	void visitUpdatable(UpdatableNode u) throws PDFException;
	/**
	 * Anything page or form content paints, for the checks of the graphics state it paints in.
	 */
	void visitContent(com.solvalio.preflight.context.usage.ContentUsageNode n) throws PDFException, PreflightException;
}
