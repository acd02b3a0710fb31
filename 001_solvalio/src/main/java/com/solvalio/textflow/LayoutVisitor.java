package com.solvalio.textflow;

/**
 * Visits the elements of a page layout (a block after its children).
 */
public interface LayoutVisitor {

	/**
	 * Each element arrives as LayoutElement. Implementations test the types they need with
	 * instanceof.
	 */
	void visit(LayoutElement element);
}
