package com.solvalio.conformance.visitor;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.event.EventSubscriber;
import com.solvalio.cb.f.objectvisit.ColorVisitor;
import com.solvalio.cb.f.objectvisit.FontVisitor;
import com.solvalio.cb.f.objectvisit.ItemVisitor;
import com.solvalio.cb.f.objectvisit.PathVisitor;
import com.solvalio.cb.f.objectvisit.ShapeVisitor;
import com.solvalio.cb.f.structvisit.StructVisitor;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.conformance.visitor.targets.DictionaryVisitable;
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
import com.solvalio.preflight.context.usage.ColorUsage;
import com.solvalio.preflight.context.usage.ExtGStateUsage;
import com.solvalio.preflight.context.usage.ImageUsage;
import com.solvalio.preflight.context.usage.PatternUsage;
import com.solvalio.preflight.context.usage.XObjectUsage;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.preflight.visitor.checkable.DictionaryCheckable;
import com.solvalio.preflight.visitor.checkable.ImageCheckable;
import com.solvalio.preflight.visitor.checkable.PathCheckable;
import com.solvalio.preflight.visitor.checkable.ShadingCheckable;
import com.solvalio.preflight.context.usage.PathUsage;
import com.solvalio.preflight.context.usage.ShadingUsage;
import com.solvalio.preflight.context.usage.ContentUsageNode;
import com.solvalio.preflight.visit.nodes.AnnotationContentVisitor;
import com.solvalio.preflight.visit.nodes.ExtGStateContentVisitor;
import com.solvalio.preflight.visit.nodes.PageContentVisitor;
import com.solvalio.preflight.visit.nodes.PatternContentVisitor;
import com.solvalio.preflight.visitor.checkable.XObjectCheckable;
import com.solvalio.preflight.visitor.model.Visitable;
import com.solvalio.preflight.visitor.rules.EmbeddedRuleVisitable;
import com.solvalio.preflight.visitor.rules.RuleVisitable;
import com.solvalio.pdfa.visit.visitable.AnnotationPageVisitor;
import com.solvalio.pdfa.visit.visitable.WidgetVisitor;
import com.solvalio.preflight.visitor.visitable.PageVisitable;
import com.solvalio.preflight.visitor.visitable.StreamVisitable;
import com.solvalio.preflight.visitor.targets.AnnotationVisitable;

import java.util.ArrayList;
import java.util.List;

/**
 * The checks of one conversion pass, sorted by the kind of node they check; walking the check tree
 * with it hands each node to the checks of its kind, in the order they were added. Node kinds
 * that no check kind here takes are passed over.
 */
public class VisitorCollection implements ObjectVisitor {
	final List<Visitable> documentChecks = new ArrayList<Visitable>();
	final List<DictionaryVisitable> dictionaryChecks = new ArrayList<DictionaryVisitable>();
	final List<AnnotationVisitable> annotationChecks = new ArrayList<AnnotationVisitable>();
	final List<DictionaryCheckable> dictionaryCheckables = new ArrayList<DictionaryCheckable>();
	final List<EmbeddedRuleVisitable> dictionaryRules = new ArrayList<EmbeddedRuleVisitable>();
	final List<PageVisitable> arrayChecks = new ArrayList<PageVisitable>();
	final List<RuleVisitable> pageRules = new ArrayList<RuleVisitable>();
	final List<AnnotationPageVisitor> pageAnnotationsChecks = new ArrayList<AnnotationPageVisitor>();
	final List<WidgetVisitor> widgetChecks = new ArrayList<WidgetVisitor>();
	final List<XObjectCheckable> xObjectChecks = new ArrayList<XObjectCheckable>();
	final List<StreamVisitable> streamChecks = new ArrayList<StreamVisitable>();
	final List<StructVisitor> fontUsageChecks = new ArrayList<StructVisitor>();
	final List<FontVisitor> fontVisitors = new ArrayList<FontVisitor>();
	final List<ColorVisitor> colorVisitors = new ArrayList<ColorVisitor>();
	final List<PathVisitor> pathVisitors = new ArrayList<PathVisitor>();
	final List<ShapeVisitor> shapeVisitors = new ArrayList<ShapeVisitor>();
	final List<ItemVisitor> itemVisitors = new ArrayList<ItemVisitor>();
	final List<ImageCheckable> imageChecks = new ArrayList<ImageCheckable>();
	final List<PathCheckable> pathChecks = new ArrayList<PathCheckable>();
	final List<ShadingCheckable> shadingChecks = new ArrayList<ShadingCheckable>();
	final List<PageContentVisitor> pageContentChecks = new ArrayList<PageContentVisitor>();
	final List<PatternContentVisitor> patternContentChecks = new ArrayList<PatternContentVisitor>();
	final List<AnnotationContentVisitor> annotationContentChecks = new ArrayList<AnnotationContentVisitor>();
	final List<ExtGStateContentVisitor> extGStateContentChecks = new ArrayList<ExtGStateContentVisitor>();
	final List<com.solvalio.preflight.visit.nodes.StructVisitor> formContentChecks = new ArrayList<com.solvalio.preflight.visit.nodes.StructVisitor>();
	final List<EventSubscriber> subscribers = new ArrayList<EventSubscriber>();

	/**
	 * The checks that also listen for events, to be registered with the pass's event registry.
	 */
	public List<EventSubscriber> getSubscribers() {
		return subscribers;
	}

	@Override
	public void visitValidationContext(ValidationContext v) throws PDFException, PreflightException {
		for (Visitable check : documentChecks) {
			check.check(v);
		}
	}

	@Override
	public void visitReportSink(GenericNode sink) {
		for (ShapeVisitor check : shapeVisitors) {
			check.visit(sink);
		}
	}

	@Override
	public void visitPath(PlainNode p) {
		for (PathVisitor check : pathVisitors) {
			check.visit(p);
		}
	}

	@Override
	public void visitColor(DictionaryListNode cs) throws PDFException {
		for (ColorVisitor check : colorVisitors) {
			check.visit(cs);
		}
	}

	@Override
	public void visitFont(ResourceNode rs) throws PDFException {
		for (FontVisitor check : fontVisitors) {
			check.visit(rs);
		}
	}

	@Override
	public void visitAnnotationPage(AnnotationPageNode a) throws PDFException, PreflightException {
		for (RuleVisitable check : pageRules) {
			check.check(a);
		}
		for (AnnotationPageVisitor check : pageAnnotationsChecks) {
			check.checkPageAnnotations(a);
		}
	}

	@Override
	public void visitWidget(WidgetNode w) throws PDFException, PreflightException {
		for (AnnotationVisitable check : annotationChecks) {
			check.check(w);
		}
		for (WidgetVisitor check : widgetChecks) {
			check.checkAnnotation(w);
		}
	}

	@Override
	public void visitContentItems(ContentItemsNode i) {
	}

	@Override
	public void visitPage(PageVisit p) throws PDFException, PreflightException {
		for (PageVisitable check : arrayChecks) {
			check.visit(p);
		}
	}

	@Override
	public void visitDictionary(DictionaryVisit d) throws PDFException, PreflightException {
		for (DictionaryVisitable check : dictionaryChecks) {
			check.visitDictionary(d);
		}
		for (DictionaryCheckable check : dictionaryCheckables) {
			check.check(d);
		}
		for (EmbeddedRuleVisitable check : dictionaryRules) {
			check.check(d);
		}
	}

	@Override
	public void visitStream(StreamVisit s) throws PDFException, PreflightException {
		for (StreamVisitable check : streamChecks) {
			check.visit(s);
		}
	}

	@Override
	public void visitPattern(PatternUsage pu) throws PDFException, PreflightException {
		if (pu instanceof ShadingUsage) {
			for (ShadingCheckable check : shadingChecks) {
				check.check((ShadingUsage) pu);
			}
		}
	}

	@Override
	public void visitImage(ImageUsage iu) throws PDFException, PreflightException {
		for (ImageCheckable check : imageChecks) {
			check.check(iu);
		}
	}

	@Override
	public void visitExtGState(ExtGStateUsage eu) {
	}

	@Override
	public void visitColorUsage(ColorUsage cu) throws PDFException, PreflightException {
		if (cu instanceof PathUsage) {
			for (PathCheckable check : pathChecks) {
				check.check((PathUsage) cu);
			}
		}
	}

	/**
	 * What page content paints goes to the page content checks, what a form XObject paints to
	 * the form content checks.
	 */
	@Override
	public void visitContent(ContentUsageNode n) throws PDFException, PreflightException {
		if (n.isPageContent()) {
			for (PageContentVisitor check : pageContentChecks) {
				check.visitObject(n);
			}
		} else {
			for (com.solvalio.preflight.visit.nodes.StructVisitor check : formContentChecks) {
				check.visitObject(n);
			}
		}
	}

	@Override
	public void visitFontUsage(FontUsage fu) throws PDFException, PreflightException {
		for (StructVisitor check : fontUsageChecks) {
			check.visit(fu);
		}
	}

	@Override
	public void visitXObject(XObjectUsage xu) throws PDFException, PreflightException {
		for (XObjectCheckable check : xObjectChecks) {
			check.check(xu);
		}
	}

	@Override
	public void visitWrapping(WrappingNode w) throws PDFException {
		for (ItemVisitor check : itemVisitors) {
			check.visit(w);
		}
	}

	@Override
	public void visitUpdatable(UpdatableNode u) {
	}
}
