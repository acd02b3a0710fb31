/*
 * Walks a CheckNode tree in pre-order using a stack of child iterators. next returns a node and
 * pushes its children's iterator, and hasNext pops exhausted iterators so the walk resumes with
 * the parent's next sibling. The roots come from the Iterable given to the constructor.
 */
package com.solvalio.cb.g.checks;

import java.util.Iterator;
import java.util.Stack;

public class DepthFirstIterator implements Iterator<CheckNode> {

	private Stack<Iterator<CheckNode>> stack = new Stack<Iterator<CheckNode>>();

	public DepthFirstIterator(Iterable<CheckNode> children) {
		stack.push(children.iterator());
	}

	@Override
	public boolean hasNext() {
		// Empty top iterator
		while (!stack.isEmpty() && !stack.peek().hasNext()) {
			stack.pop();
		}
		if (!stack.isEmpty() && stack.peek().hasNext()) {
			return true;
		}

		return false;
	}

	@Override
	public CheckNode next() {
		// Remove next() from current iterator
		CheckNode child = stack.peek().next();
		// Prepare child iterator for next call
		stack.push(child.iterator());
		return child;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

}
