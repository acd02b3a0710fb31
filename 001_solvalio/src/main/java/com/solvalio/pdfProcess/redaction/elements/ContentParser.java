package com.solvalio.pdfProcess.redaction.elements;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.content.operators.EndMarkedContentOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.TextOperator;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.processing.ContentProcessor;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfProcess.PDFPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Splits a content stream into the elements it paints, each with the marked-content sequences
 * (BMC/BDC ... EMC) open where it is painted. A form XObject becomes a ContainerElement whose own
 * content is parsed separately; an image XObject is an element like any other.
 */
public class ContentParser extends ContentProcessor {
	private final PDFPage page;
	private final List<BeginMarkedContentOperator> open = new ArrayList<BeginMarkedContentOperator>();
	private Vector<Element> elements;
	private int index;

	/**
	 * parent is the form whose content is parsed, or null for the page's own content; the
	 * enclosing marks of a form are the caller's to add.
	 */
	public ContentParser(PDFPage page, ContainerElement parent) {
		super(page.getCropBox());
		this.page = page;
	}

	public Vector<Element> collect(List<Operation> operations) throws PDFException {
		elements = new Vector<Element>();
		// The state is reset so one parser can collect several operation lists.
		open.clear();
		index = 0;
		for (Operation op : operations) {
			// Operations are fed one at a time, so index stays equal to the place of the operation
			// the elements found in this call come from.
			process(Collections.singletonList(op));
			index++;
		}
		return elements;
	}

	@Override
	protected void handleElement(ContentElement element) {
		if (element instanceof TextOperator && isIgnored((TextOperator) element)) {
			elements.add(new LeafElement(open, index));
		} else {
			elements.add(new Element(open, index));
		}
	}

	@Override
	protected void handleXObject(XObjectOperator xObject) throws PDFException {
		PdfObject subtype = xObject.getXObject().getDictionary().get("Subtype");
		// Only Subtype Form is parsed as a container; a missing or other Subtype, such as an
		// image, is a plain element.
		if (subtype != null && subtype.isName("Form")) {
			elements.add(new ContainerElement(xObject.getXObject(), page, open, index));
		} else {
			elements.add(new Element(open, index));
		}
	}

	@Override
	protected void handleOperation(Operation operation) {
		if (operation instanceof BeginMarkedContentOperator) {
			open.add((BeginMarkedContentOperator) operation);
		} else if (operation instanceof EndMarkedContentOperator && !open.isEmpty()) {
			open.remove(open.size() - 1);
		}
	}
}
