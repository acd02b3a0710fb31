/*
 * Chains several iterators into one and yields all of the first before any of the next. Because
 * next reads the iterator at the current index, hasNext must run first to move past exhausted
 * ones. For example, with [empty, [a]], hasNext moves i to 1.
 */
package com.solvalio.cb.g.checks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompositeIterator implements Iterator<CheckNode> {

	private List<Iterator<? extends CheckNode>> iterators = new ArrayList<Iterator<? extends CheckNode>>();
	private int i = 0;

	public void addIterator(Iterator<? extends CheckNode> iterator) {
		iterators.add(iterator);
	}
	
	@Override
	public boolean hasNext() {
		while (i < iterators.size() && !iterators.get(i).hasNext()) {
			i++;
		}
		if (i < iterators.size() && iterators.get(i).hasNext()) {
			return true;
		}
		return false;
	}

	@Override
	public CheckNode next() {
		return iterators.get(i).next();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}



}
