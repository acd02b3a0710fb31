/*
 * Validates the child order of a list structure element: an optional leading caption, then only
 * list items whose kids are labels or list bodies. check consumes the first child only when it is
 * a caption. Otherwise it steps the iterator back, so checkRemaining sees every child after the
 * optional caption.
 */
package com.solvalio.accessibility.tagging.rules;

import com.solvalio.pdf.PDFException;
import com.solvalio.preflight.structure.StructElement;

import java.util.List;
import java.util.ListIterator;

public class ChildOrderCheck extends TagMatcher implements TagCheck {

	private StructElement element;

	/**
	 * Throws IllegalArgumentException for any element isList does not accept, so check can assume
	 * a list.
	 */
	public ChildOrderCheck(StructElement elem, CheckFactory req) throws PDFException {
		super(req);
		if (!isList(elem)) {
			throw new IllegalArgumentException();
		}
		element = elem;
	}

	@Override
	public boolean check() throws PDFException {
		List<StructElement> children = element.getChildren();
		ListIterator<StructElement> iter = children.listIterator();
		if (iter.hasNext()) {
			StructElement elem = iter.next();
			if (isCaption(elem)) {
				if (checkElementRules(elem)) {
					return checkRemaining(iter);
				} else {
					return false;
				}
			} else {
				// previous() rewinds the iterator so that a first child which is not a caption is
				// still validated as a list item.
				iter.previous();
				return checkRemaining(iter);
			}
		} else {
			// A list with no children fails.
			return false;
		}
	}

	private boolean checkRemaining(ListIterator<StructElement> iter) throws PDFException {
		while (iter.hasNext()) {
			StructElement next = iter.next();
			if (isListItem(next)) {
				if (checkKids(next)) {
					continue;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
		return true;
	}

	private boolean isAllowedLeaf(StructElement elem) {
		return true;
	}

	/**
	 * Each kid must be a label that accepts approves, or a list body. Any other kid type fails the
	 * whole item, and an item with no kids passes.
	 */
	private boolean checkKids(StructElement elem) throws PDFException {
		List<StructElement> kids = elem.getChildren();
		for (StructElement kid : kids) {
			if (isLabel(kid)) {
				if (accepts(kid)) {
					continue;
				} else {
					return false;
				}
			} else if (isListBody(kid)) {
				if (isAllowedLeaf(kid)) {
					continue;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
		return true;
	}

	private boolean checkElementRules(StructElement elem) throws PDFException {
		return factory.createAlwaysPassCheck(elem).check();
	}

}
