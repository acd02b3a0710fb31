/*
 * Wraps one PageData as the page node and lazily turns its drawing elements into typed child
 * nodes. The inner ChildCollector is an ElementVisitor: each element's accept calls the collect
 * overload for its type. That overload appends a shape, form, text or annotation node to the
 * shared children list, tagged with the collector's current owner part. One collector is reused
 * across the base template, template and page element lists, with owner reset before each list.
 */
package com.solvalio.j.model.impl;

import com.solvalio.conversion.data.BaseTemplate;
import com.solvalio.conversion.data.PageData;
import com.solvalio.conversion.data.PageTemplate;
import com.solvalio.j.model.Node2;
import com.solvalio.j.model.NodeVisitor;
import com.solvalio.j.model.PageNode;
import com.solvalio.drawing.model.Annotation;
import com.solvalio.drawing.model.Element;
import com.solvalio.drawing.model.ElementVisitor;
import com.solvalio.drawing.model.GroupShape;
import com.solvalio.drawing.model.PageResources;
import com.solvalio.drawing.model.Shape;
import com.solvalio.drawing.model.TextShape;
import com.solvalio.ooxml.parts.DocumentPart;
import com.solvalio.pdf.PDFException;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public class PageNodeImpl implements PageNode {

	private PageData page;

	private List<Node2> children;
	
	/**
	 * Create a page node
	 */
	public PageNodeImpl(PageData pageData) {
		this.page = pageData;
	}

	@Override
	public void accept(NodeVisitor visitor) throws PDFException {
		visitor.visitPage(this);
	}

	@Override
	public Dimension getSize() {
		return page.getSize();
	}

	@Override
	public List<Node2> getChildren() {
		if (children == null) {
			List<Element> items = page.getElements();
			
			//	Cache the children. This makes the evaluation lazy, it only happens on the first request
			children = new ArrayList<>();
			ChildCollector collector = new ChildCollector();
			PageTemplate content = page.getTemplate();			
			// When a template exists, its base template's elements are collected first and then
			// the template's own, so nodes keep that order in children.
			if (content != null) {
				BaseTemplate contentData = content.getBaseTemplate();
				List<Element> contentItems = contentData.getElements();
				collector.owner = contentData.getPart();
				for (Element item : contentItems) {
					item.accept(collector);
				}
				List<Element> annotationItems = content.getElements();
				collector.owner = content.getPart();
				for (Element item : annotationItems) {
					item.accept(collector);
				}
			}
			//	Add the page's own items after the template items
			collector.owner = page.getPart();
			for (Element item : items) {
				item.accept(collector);
			}
		}
		return children;
	}

	@Override
	public PageData getPage() {
		return page;
	}

	@Override
	public PageResources getResources() {
		return page.getResources();
	}
	
	private class ChildCollector implements ElementVisitor {

		/**
		 * Starts null and is reassigned before each element list, so each created node records the
		 * part of the list it came from.
		 */
		DocumentPart owner = null;
		
		@Override
		public void collect(Shape shape) {
			children.add(new ShapeNodeImpl(shape, owner));
		}

		@Override
		public void collect(GroupShape form) {
			children.add(new FormNodeImpl(form, owner));
		}

		@Override
		public void collect(TextShape text) {
			children.add(new TextNodeImpl(text, owner));
		}

		@Override
		public void collect(Annotation annotation) {
			children.add(new AnnotationNodeImpl(annotation, owner));
		}
	}

	@Override
	public DocumentPart getOwner() {
		// Taken from the page data directly rather than from the collector, so it is always the
		// page's own part.
		return page.getPart();
	}
	
}
