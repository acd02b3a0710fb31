package com.solvalio.conversion.data;

import com.solvalio.drawing.model.Element;
import com.solvalio.ooxml.parts.DocumentPart;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout a page follows: its own elements and the master it is built on.
 */
public class PageTemplate {
	/**
	 * The part the template was read from, kept so the caller can reach it again.
	 */
	private final DocumentPart part;
	private final BaseTemplate base;
	/**
	 * Filled by the caller through the live list that getElements returns.
	 */
	private final List<Element> elements = new ArrayList<Element>();

	public PageTemplate(DocumentPart part, BaseTemplate base) {
		this.part = part;
		this.base = base;
	}

	public BaseTemplate getBaseTemplate() {
		return base;
	}

	public List<Element> getElements() {
		return elements;
	}

	public DocumentPart getPart() {
		return part;
	}
}
