/*
 * Walks a layout tree depth first, returning each element before its children, whether or not it
 * is a LayoutNode. A stack of suspended parent iterators lets the walk climb back up, and current
 * holds the next element in advance, so hasNext only checks it for null.
 */
package com.solvalio.convert;

import com.solvalio.textflow.LayoutElement;
import com.solvalio.textflow.LayoutNode;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Iterates through all the components in the layout tree.
 *
 */
public class NestedIterator implements Iterator<LayoutElement> {
	private LayoutElement current;
	private Iterator<? extends LayoutElement> iterator;
	private ArrayList<Iterator<? extends LayoutElement>> pending = new ArrayList<Iterator<? extends LayoutElement>>();

	public NestedIterator(LayoutNode segment) {
		iterator = segment.getChildren().iterator();
		advance();
	}

	@Override
	public boolean hasNext() {
		return current != null;
	}

	@Override
	public LayoutElement next() {
		LayoutElement result = current;
		if (current != null) {
			advance();
		}
		return result;
	}

	/**
	 * current stays null only once the active iterator and every pending one are used up. A null
	 * child is skipped because the loop keeps going. When current is a LayoutNode, its parent's
	 * iterator is pushed and its own children come next.
	 */
	private void advance() {
		current = null;
		while (current == null) {
			if (iterator.hasNext()) {
				this.current = iterator.next();
				if (this.current instanceof LayoutNode) {
					pending.add(iterator);
					iterator = ((LayoutNode) this.current).getChildren().iterator();
				}
			} else if (pending.isEmpty()) {
				return;
			} else {
				iterator = pending.remove(pending.size() - 1);
			}
		}
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
