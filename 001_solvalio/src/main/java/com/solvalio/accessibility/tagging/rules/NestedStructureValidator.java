/*
 * Decides whether a block node's children follow one of two accepted shapes. The first is a flat
 * run of groups whose children are all text nodes. The second is a sequence starting with a head
 * or a middle, followed by any number of middles and then an optional closing tail, where each of
 * these must itself contain only such groups. isValid tries the flat shape first and falls back to
 * the sequence.
 */
package com.solvalio.accessibility.tagging.rules;

import com.solvalio.pdf.PDFException;
import com.solvalio.preflight.structure.nodes.StructBlock;
import com.solvalio.preflight.structure.nodes.StructGroup;
import com.solvalio.preflight.structure.nodes.StructHead;
import com.solvalio.preflight.structure.nodes.StructMiddle;
import com.solvalio.preflight.structure.nodes.StructNode;
import com.solvalio.preflight.structure.nodes.StructTail;
import com.solvalio.preflight.structure.nodes.StructText;

import java.util.Iterator;
import java.util.List;

public class NestedStructureValidator {

	private StructBlock element;

	/**
	 * Null is rejected up front so that the later traversals can dereference element.
	 */
	public NestedStructureValidator(StructBlock node) {
		if (node == null) {
			throw new IllegalArgumentException();
		}
		this.element = node;
	}

	public boolean isValid() throws PDFException {
		if (checkBlockItems()) {
			return true;
		} else if (checkSequence()) {
			return true;
		} else {
			return false;
		}
	}

	private boolean checkBlockItems() throws PDFException {
		return checkBlockChildren(element);
	}

	/**
	 * Every child must be a group whose children are all text, and one failing child ends the
	 * scan. A node with no children passes, so an empty block is already valid through
	 * checkBlockItems even though checkSequence needs at least one child.
	 */
	private boolean checkBlockChildren(StructNode node) throws PDFException {
		for (StructNode child : node.getChildren()) {
			if (child instanceof StructGroup) {
				if (checkInlineChildren((StructGroup) child))
					continue;
				else
					return false;
			} else {
				return false;
			}
		}
		return true;
	}

	private boolean checkInlineChildren(StructGroup node) throws PDFException {
		for (StructNode child : node.getChildren()) {
			if (!(child instanceof StructText))
				return false;
		}
		return true;
	}

	private boolean checkSequence() throws PDFException {
		List<StructNode> children = element.getChildren();

		// At least one child is required.
		if (children.isEmpty()) {
			return false;
		}

		Iterator<StructNode> childIter = children.iterator();

		// The start of the sequence.
		StructNode node = childIter.next();
		// Example: [Head, Middle, Middle, Tail] passes when each node's children pass
		// checkBlockChildren, and [Middle] alone passes. [Tail] alone fails here.
		if (node instanceof StructHead) {
			if (!checkStartItem((StructHead) node)) {
				return false;
			}
		} else if (node instanceof StructMiddle) {
			if (!checkMiddleItem((StructMiddle) node)) {
				return false;
			}
		} else {
			// Either a head or one or more middle elements is required.
			return false;
		}

		// If there are more children...
		if (childIter.hasNext()) {
			// Check any number of middle elements.
			while (childIter.hasNext()) {
				// The loop leaves node on the first child that is not a middle, or on the last
				// child when all the remaining ones are middles.
				node = childIter.next();
				if (!(node instanceof StructMiddle)) {
					break;
				} else {
					if (!checkMiddleItem((StructMiddle) node)) {
						return false;
					}
				}
			}

			// Check for a tail element which ends a sequence.
			if (node instanceof StructTail) {
				if (!checkEndItem((StructTail) node)) {
					return false;
				}
			} else if (!(node instanceof StructMiddle)) {
				// A child that is neither a middle nor a tail ends the check with false, for
				// example a second head: [Head, Head] fails.
				return false;
			}

			// Nothing may follow the last element of a sequence.
			if (childIter.hasNext()) {
				return false;
			}
		}

		return true;
	}

	private boolean checkEndItem(StructTail node) throws PDFException {
		return checkBlockChildren(node);
	}

	private boolean checkMiddleItem(StructMiddle node) throws PDFException {
		return checkBlockChildren(node);
	}

	private boolean checkStartItem(StructHead node) throws PDFException {
		return checkBlockChildren(node);
	}

}
