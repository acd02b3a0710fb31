package com.solvalio.textflow;

import com.solvalio.textflow.elements.Flowable;

import java.util.List;
import java.util.ListIterator;

/**
 * Walks a list of sources, keeping the current element and moving past exhausted ones.
 */
public class BlockCursor<T extends Flowable> {
	private List<? extends SectionSource<T>> items;
	private ListIterator<? extends SectionSource<T>> iterator;
	private T current;

	public BlockCursor(List<? extends SectionSource<T>> items) {
		this.items = items;
		this.iterator = items.listIterator();
		if (iterator.hasNext()) {
			current = iterator.next().getDefinition();
		}
	}

	public boolean hasCurrent() {
		// Has the side effect of advancing past exhausted items.
		skipToValid();
		if (current != null)
			return true;
		return false;
	}

	/**
	 * Advances past exhausted items.
	 * 
	 * @return the first item that is not exhausted, or null
	 */
	public T skipToValid() {
		while (current != null) {
			if (!current.isExhausted())
				return current;

			if (iterator.hasNext()) {
				current = iterator.next().getDefinition();
			} else
				current = null;
		}

		return null;
	}

	@Override
	public BlockCursor<T> clone() {
		return new BlockCursor<T>(this);
	}

	/**
	 * The copy shares the item list but gets its own iterator at the same index and a clone of the
	 * current element.
	 */
	private BlockCursor(BlockCursor<T> other) {
		items = other.items;
		iterator = items.listIterator(other.iterator.nextIndex());
		if(other.current!=null)
			current = (T) other.current.clone();
	}

	/**
	 * Same copy as the clone constructor; if the other has no current element, this cursor keeps
	 * its own.
	 */
	public void restoreFrom(BlockCursor<T> other) {
		items = other.items;
		iterator = items.listIterator(other.iterator.nextIndex());
		if(other.current!=null)
			current = (T) other.current.clone();
	}
}
