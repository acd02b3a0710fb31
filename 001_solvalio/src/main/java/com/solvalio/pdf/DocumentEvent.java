package com.solvalio.pdf;

import com.solvalio.pdf.dom.IPDFDocument;

/**
 * A change to a document (pages added, removed or changed, annotations, layers, attachments ...),
 * sent to its {@link IDocumentListener}s.
 */
public class DocumentEvent {

	private final IPDFDocument document;
	private final int eventType;
	private final int pageIndex;
	private final Object object;

	/**
	 * An event without an object; getObject then returns null.
	 */
	public DocumentEvent(IPDFDocument document, int eventType, int pageIndex) {
		this(document, eventType, pageIndex, null);
	}

	/**
	 * Every field is final, so an event cannot change after it is made, whichever listener gets
	 * it.
	 */
	public DocumentEvent(IPDFDocument document, int eventType, int pageIndex, Object object) {
		this.document = document;
		this.eventType = eventType;
		this.pageIndex = pageIndex;
		this.object = object;
	}

	public int getEventType() {
		return eventType;
	}

	/** @return the zero-based page index the change concerns, or -1 for the whole document */
	public int getPageIndex() {
		return pageIndex;
	}

	/** @return the object the change concerns (annotation, layer, file ...), or null */
	public Object getObject() {
		return object;
	}
}
