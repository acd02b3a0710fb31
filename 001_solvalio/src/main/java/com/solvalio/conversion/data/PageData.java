package com.solvalio.conversion.data;

import com.solvalio.drawing.model.Element;
import com.solvalio.drawing.model.PageResources;
import com.solvalio.ooxml.parts.DocumentPart;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * A page as read: its size (points), its elements in drawing order, the template it follows (null:
 * none, or its master graphics are not shown) and its theme resources.
 */
public class PageData {
	private final DocumentPart part;
	/**
	 * Points as a java.awt.Dimension, so whole numbers only.
	 */
	private final Dimension size;
	private final PageTemplate template;
	private final PageResources resources;
	/**
	 * Filled through getElements; the order of adding is the drawing order.
	 */
	private final List<Element> elements = new ArrayList<Element>();

	public PageData(DocumentPart part, Dimension size, PageTemplate template, PageResources resources) {
		this.part = part;
		this.size = size;
		// May be null, where there is no template or its master graphics are not shown.
		this.template = template;
		this.resources = resources;
	}

	public Dimension getSize() {
		return size;
	}

	public List<Element> getElements() {
		return elements;
	}

	public PageTemplate getTemplate() {
		return template;
	}

	public DocumentPart getPart() {
		return part;
	}

	public PageResources getResources() {
		return resources;
	}
}
