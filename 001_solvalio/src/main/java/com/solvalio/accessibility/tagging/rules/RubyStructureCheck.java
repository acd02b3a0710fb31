/*
 * Validates one Ruby structure element's children by type. Accepted are no children, exactly RB
 * then RT, or exactly RP, RT, RP. Any other count or order fails. check dispatches on the child
 * count, and the match helpers compare each position's type string.
 */
package com.solvalio.accessibility.tagging.rules;

import com.solvalio.pdf.PDFException;
import com.solvalio.preflight.structure.StructElement;

import java.util.List;

public class RubyStructureCheck extends TagMatcher {

	private StructElement element;

	public RubyStructureCheck(StructElement elem, CheckFactory reqFactory) throws PDFException {
		super(reqFactory);
		// Non-Ruby elements are rejected with IllegalArgumentException, so check can assume a Ruby
		// element.
		if (!isRuby(elem)) {
			throw new IllegalArgumentException();
		}
		this.element = elem;
	}

	private boolean isRuby(StructElement element2) throws PDFException {
		return "Ruby".equals(element2.getType());
	}

	@Override
	public boolean check() throws PDFException {
		List<StructElement> children = element.getChildren();
		// Example: children typed RB, RT give true through matchesTwoChildren, while RT, RB gives
		// false. One child or four children fail on count alone.
		if (children.size() == 2) {
			return matchesTwoChildren(children);
		} else if (children.size() == 3) {
			return matchesThreeChildren(children);
		} else if (children.size() == 0) {
			// An empty Ruby element is accepted.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Positions 0 and 2 must be RP and position 1 must be RT. The isAny helpers return true for
	 * every element, so only the type comparisons decide the result.
	 */
	private boolean matchesThreeChildren(List<StructElement> children) throws PDFException {
		StructElement elem = children.get(0);
		if (isRp(elem)) {
			if (isAnyRp(elem)) {
				elem = children.get(1);
				if (isRt(elem)) {
					if (isAnyRt(elem)) {
						elem = children.get(2);
						if (isRp(elem)) {
							if (isAnyRp(elem)) {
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

	private boolean isAnyRp(StructElement elem) {
		return true;
	}

	private boolean isRp(StructElement elem) throws PDFException {
		// The type comparison is exact and case-sensitive. A null type simply does not match.
		return "RP".equals(elem.getType());
	}

	private boolean matchesTwoChildren(List<StructElement> children) throws PDFException {
		StructElement elem = children.get(0);
		if (isRb(elem)) {
			if (isAnyRb(elem)) {
				elem = children.get(1);
				if (isRt(elem)) {
					if (isAnyRt(elem)) {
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
	}

	private boolean isAnyRt(StructElement elem) {
		return true;
	}

	private boolean isRt(StructElement elem) throws PDFException {
		return "RT".equals(elem.getType());
	}

	private boolean isAnyRb(StructElement elem) {
		return true;
	}

	private boolean isRb(StructElement elem) throws PDFException {
		return "RB".equals(elem.getType());
	}

}
