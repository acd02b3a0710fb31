package com.solvalio.conversion.data;

import com.solvalio.drawing.model.Element;
import com.solvalio.ooxml.parts.DocumentPart;

import java.util.ArrayList;
import java.util.List;

/**
 * The master a page's layout is built on: the elements every page of that master shows.
 */
public class BaseTemplate {
	private final DocumentPart part;
	/**
	 * Filled by the caller through getElements, which hands out this list itself.
	 */
	private final List<Element> elements = new ArrayList<Element>();

	public BaseTemplate(DocumentPart part) {
		// The part may be null; it is only stored here.
		this.part = part;
	}

	public List<Element> getElements() {
		return elements;
	}

	public DocumentPart getPart() {
		return part;
	}
}
