/*
 * A node in a tree of checks: each node iterates over its child nodes and hands itself to a
 * CheckVisitor through accept. EMPTY holds no state, so one instance can serve every node without
 * children.
 */
package com.solvalio.cb.g.checks;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.pdf.PDFException;

import java.util.Iterator;
import java.util.NoSuchElementException;

public interface CheckNode extends Iterable<CheckNode> {
	public Iterator<CheckNode> EMPTY = new EmptyIterator();
	
	public void accept(CheckVisitor visitor) throws PDFException, PreflightException;
	
	class EmptyIterator implements Iterator<CheckNode> {
		@Override
		public boolean hasNext() {
			return false;
		}

		@Override
		public CheckNode next() {
			throw new NoSuchElementException();
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
		
	}

}
