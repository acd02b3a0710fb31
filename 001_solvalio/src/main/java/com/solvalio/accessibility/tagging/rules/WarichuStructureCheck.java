/*
 * Validates one Warichu structure element's children: either none, or exactly three typed WP, WT,
 * WP in that order. check dispatches on the child count, and matchesChildren compares the type
 * string at each position.
 */
package com.solvalio.accessibility.tagging.rules;

import com.solvalio.pdf.PDFException;
import com.solvalio.preflight.structure.StructElement;

import java.util.List;

public class WarichuStructureCheck extends TagMatcher {

	private StructElement element;

	public WarichuStructureCheck(StructElement elem, CheckFactory reqFactory) throws PDFException {
		super(reqFactory);
		// Non-Warichu elements are rejected with IllegalArgumentException.
		if (!isWarichu(elem)) {
			throw new IllegalArgumentException();
		}
		this.element = elem;
	}

	private boolean isWarichu(StructElement element2) throws PDFException {
		return "Warichu".equals(element2.getType());
	}

	@Override
	public boolean check() throws PDFException {
		List<StructElement> children = element.getChildren();
		// Example: WP, WT, WP passes, and WT, WP, WP fails at position 0. Two or four children
		// fail on count alone.
		if (children.size() == 3) {
			return matchesChildren(children);
		} else if (children.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * isAnyWp and isAnyWt return true for every element, so only the exact, case-sensitive type
	 * strings decide.
	 */
	private boolean matchesChildren(List<StructElement> children) throws PDFException {
		StructElement elem = children.get(0);
		if (isWp(elem)) {
			if (isAnyWp(elem)) {
				elem = children.get(1);
				if (isWt(elem)) {
					if (isAnyWt(elem)) {
						elem = children.get(2);
						if (isWp(elem)) {
							if (isAnyWp(elem)) {
								return true;
							} else {
								return false;
							}
						} else {
							return false;
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private boolean isAnyWt(StructElement elem) {
		return true;
	}

	private boolean isWt(StructElement elem) throws PDFException {
		return "WT".equals(elem.getType());
	}

	private boolean isAnyWp(StructElement elem) {
		return true;
	}

	private boolean isWp(StructElement elem) throws PDFException {
		return "WP".equals(elem.getType());
	}

}
