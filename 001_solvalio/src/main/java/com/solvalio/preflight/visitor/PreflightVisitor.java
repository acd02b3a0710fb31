package com.solvalio.preflight.visitor;

import com.solvalio.cb.f.objectvisit.ColorVisitor;
import com.solvalio.cb.f.objectvisit.FontVisitor;
import com.solvalio.cb.f.objectvisit.ItemVisitor;
import com.solvalio.cb.f.objectvisit.PathVisitor;
import com.solvalio.cb.f.objectvisit.ShapeVisitor;
import com.solvalio.cb.f.structvisit.StructVisitor;
import com.solvalio.conformance.visitor.targets.DictionaryVisitable;
import com.solvalio.preflight.visitor.checkable.DictionaryCheckable;
import com.solvalio.preflight.visitor.checkable.ImageCheckable;
import com.solvalio.preflight.visitor.checkable.PathCheckable;
import com.solvalio.preflight.visitor.checkable.ShadingCheckable;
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

/**
 * Takes each check by the kind of node it checks (checks call visit(this), or register(this),
 * from accept).
 */
public interface PreflightVisitor {
	void visit(Visitable documentCheck);

	void visit(DictionaryVisitable dictionaryCheck);

	void visit(AnnotationVisitable annotationCheck);

	void visit(DictionaryCheckable dictionaryCheck);

	void visit(EmbeddedRuleVisitable dictionaryRule);

	void visit(PageVisitable arrayCheck);

	void visit(RuleVisitable pageRule);

	void visit(AnnotationPageVisitor pageAnnotationsCheck);

	void visit(WidgetVisitor widgetCheck);

	void visit(XObjectCheckable xObjectCheck);

	void visit(StreamVisitable streamCheck);

	void visit(ImageCheckable imageCheck);

	void visit(PathCheckable pathCheck);

	void visit(ShadingCheckable shadingCheck);

	void register(PageContentVisitor pageContentCheck);

	void register(PatternContentVisitor patternContentCheck);

	void register(AnnotationContentVisitor annotationContentCheck);

	void register(ExtGStateContentVisitor extGStateContentCheck);

	/**
	 * A check of what form XObjects paint.
	 */
	void register(com.solvalio.preflight.visit.nodes.StructVisitor formContentCheck);

	void visit(StructVisitor fontUsageCheck);

	void visit(FontVisitor fontCheck);

	void visit(ColorVisitor colorCheck);

	void visit(PathVisitor pathCheck);

	void visit(ShapeVisitor shapeCheck);

	void visit(ItemVisitor itemCheck);

	default void register(Visitable documentCheck) {
		visit(documentCheck);
	}

	default void register(DictionaryVisitable dictionaryCheck) {
		visit(dictionaryCheck);
	}

	default void register(AnnotationPageVisitor pageAnnotationsCheck) {
		visit(pageAnnotationsCheck);
	}
}
