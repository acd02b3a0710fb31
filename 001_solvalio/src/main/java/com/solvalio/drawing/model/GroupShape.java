package com.solvalio.drawing.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Shapes grouped together, their placements already on the page.
 */
public class GroupShape implements Element {
	/**
	 * Filled by the caller through the live list. Children are already placed on the page and are
	 * not moved by the group.
	 */
	private final List<Element> children = new ArrayList<Element>();

	public List<Element> getChildren() {
		return children;
	}

	@Override
	public void accept(ElementVisitor visitor) {
		visitor.collect(this);
	}
}
