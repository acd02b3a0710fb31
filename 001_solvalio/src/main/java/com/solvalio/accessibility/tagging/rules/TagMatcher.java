package com.solvalio.accessibility.tagging.rules;

import com.solvalio.pdf.PDFException;
import com.solvalio.preflight.structure.StructElement;

/**
 * Base of the structure checks: tests of an element's type, and the factory that checks the
 * element's children in turn.
 */
public abstract class TagMatcher implements TagCheck {
	protected final CheckFactory factory;

	protected TagMatcher(CheckFactory factory) {
		this.factory = factory;
	}

	/**
	 * Types are compared as written; the role map is not applied here.
	 */
	protected boolean isList(StructElement elem) throws PDFException {
		return "L".equals(elem.getType());
	}

	protected boolean isListItem(StructElement elem) throws PDFException {
		return "LI".equals(elem.getType());
	}

	protected boolean isLabel(StructElement elem) throws PDFException {
		return "Lbl".equals(elem.getType());
	}

	protected boolean isListBody(StructElement elem) throws PDFException {
		return "LBody".equals(elem.getType());
	}

	protected boolean isCaption(StructElement elem) throws PDFException {
		return "Caption".equals(elem.getType());
	}

	/**
	 * True where the element passes the check the factory has for its type.
	 */
	protected boolean accepts(StructElement elem) throws PDFException {
		// The child's check can call accepts on its own children, so a whole subtree is checked.
		return factory.createCheck(elem).check();
	}
}
