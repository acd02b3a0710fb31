package com.solvalio.conformance.visitor;

import com.solvalio.cb.event.EventSubscriber;
import com.solvalio.cb.f.objectvisit.ColorVisitor;
import com.solvalio.cb.f.objectvisit.FontVisitor;
import com.solvalio.cb.f.objectvisit.ItemVisitor;
import com.solvalio.cb.f.objectvisit.PathVisitor;
import com.solvalio.cb.f.objectvisit.ShapeVisitor;
import com.solvalio.cb.f.structvisit.StructVisitor;
import com.solvalio.conformance.visitor.targets.DictionaryVisitable;
import com.solvalio.preflight.visitor.PreflightVisitor;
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

import java.util.List;

/**
 * Fills a visitor collection from a conversion input's checks: each check goes to the lists of
 * the node kinds it takes, and to the subscribers where it listens for events.
 */
public class VisitorBuilder implements PreflightVisitor {
	private final VisitorCollection collection;

	public VisitorBuilder(VisitorCollection collection) {
		this.collection = collection;
	}

	public void addVisitors(List<? extends ObjectVisitorBase> visitors) {
		for (ObjectVisitorBase v : visitors) {
			if (v instanceof VisitableBase) {
				((VisitableBase) v).accept(this);
			} else {
				addByKind(v);
			}
			if (v instanceof EventSubscriber) {
				collection.subscribers.add((EventSubscriber) v);
			}
		}
	}

	/**
	 * A check that does not register itself goes to the list of every node kind it takes.
	 */
	private void addByKind(ObjectVisitorBase v) {
		if (v instanceof FontVisitor) {
			collection.fontVisitors.add((FontVisitor) v);
		}
		if (v instanceof ColorVisitor) {
			collection.colorVisitors.add((ColorVisitor) v);
		}
		if (v instanceof PathVisitor) {
			collection.pathVisitors.add((PathVisitor) v);
		}
		if (v instanceof ShapeVisitor) {
			collection.shapeVisitors.add((ShapeVisitor) v);
		}
		if (v instanceof ItemVisitor) {
			collection.itemVisitors.add((ItemVisitor) v);
		}
	}

	@Override
	public void visit(Visitable documentCheck) {
		collection.documentChecks.add(documentCheck);
	}

	@Override
	public void visit(DictionaryVisitable dictionaryCheck) {
		collection.dictionaryChecks.add(dictionaryCheck);
	}

	@Override
	public void visit(AnnotationVisitable annotationCheck) {
		collection.annotationChecks.add(annotationCheck);
	}

	@Override
	public void visit(DictionaryCheckable dictionaryCheck) {
		collection.dictionaryCheckables.add(dictionaryCheck);
	}

	@Override
	public void visit(EmbeddedRuleVisitable dictionaryRule) {
		collection.dictionaryRules.add(dictionaryRule);
	}

	@Override
	public void visit(PageVisitable arrayCheck) {
		collection.arrayChecks.add(arrayCheck);
	}

	@Override
	public void visit(RuleVisitable pageRule) {
		collection.pageRules.add(pageRule);
	}

	@Override
	public void visit(AnnotationPageVisitor pageAnnotationsCheck) {
		collection.pageAnnotationsChecks.add(pageAnnotationsCheck);
	}

	@Override
	public void visit(WidgetVisitor widgetCheck) {
		collection.widgetChecks.add(widgetCheck);
	}

	@Override
	public void visit(XObjectCheckable xObjectCheck) {
		collection.xObjectChecks.add(xObjectCheck);
	}

	@Override
	public void visit(StreamVisitable streamCheck) {
		collection.streamChecks.add(streamCheck);
	}

	@Override
	public void visit(StructVisitor fontUsageCheck) {
		collection.fontUsageChecks.add(fontUsageCheck);
	}

	@Override
	public void visit(FontVisitor fontCheck) {
		collection.fontVisitors.add(fontCheck);
	}

	@Override
	public void visit(ColorVisitor colorCheck) {
		collection.colorVisitors.add(colorCheck);
	}

	@Override
	public void visit(PathVisitor pathCheck) {
		collection.pathVisitors.add(pathCheck);
	}

	@Override
	public void visit(ShapeVisitor shapeCheck) {
		collection.shapeVisitors.add(shapeCheck);
	}

	@Override
	public void visit(ItemVisitor itemCheck) {
		collection.itemVisitors.add(itemCheck);
	}

	@Override
	public void visit(ImageCheckable imageCheck) {
		collection.imageChecks.add(imageCheck);
	}

	@Override
	public void visit(PathCheckable pathCheck) {
		collection.pathChecks.add(pathCheck);
	}

	@Override
	public void visit(ShadingCheckable shadingCheck) {
		collection.shadingChecks.add(shadingCheck);
	}

	@Override
	public void register(PageContentVisitor pageContentCheck) {
		collection.pageContentChecks.add(pageContentCheck);
	}

	@Override
	public void register(PatternContentVisitor patternContentCheck) {
		collection.patternContentChecks.add(patternContentCheck);
	}

	@Override
	public void register(AnnotationContentVisitor annotationContentCheck) {
		collection.annotationContentChecks.add(annotationContentCheck);
	}

	@Override
	public void register(ExtGStateContentVisitor extGStateContentCheck) {
		collection.extGStateContentChecks.add(extGStateContentCheck);
	}

	@Override
	public void register(com.solvalio.preflight.visit.nodes.StructVisitor formContentCheck) {
		collection.formContentChecks.add(formContentCheck);
	}
}
