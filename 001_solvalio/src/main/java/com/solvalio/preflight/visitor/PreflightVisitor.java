package com.solvalio.preflight.visitor;

import com.solvalio.conformance.visitor.targets.DictionaryVisitable;
import com.solvalio.preflight.visitor.model.Visitable;
import com.solvalio.preflight.visitor.targets.AnnotationVisitable;

/**
 * Takes each check by the kind of node it checks (checks call visit(this), or register(this),
 * from accept).
 */
public interface PreflightVisitor {
	void visit(Visitable documentCheck);

	void visit(DictionaryVisitable dictionaryCheck);

	void visit(AnnotationVisitable annotationCheck);

	default void register(Visitable documentCheck) {
		visit(documentCheck);
	}

	default void register(DictionaryVisitable dictionaryCheck) {
		visit(dictionaryCheck);
	}
}
