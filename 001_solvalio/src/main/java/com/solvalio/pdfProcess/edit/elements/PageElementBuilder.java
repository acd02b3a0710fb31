package com.solvalio.pdfProcess.edit.elements;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.dom.IPDFPage;

import java.util.List;
import java.util.Vector;

/**
 * Makes the elements of a page for editing: they reach the page through its host, so that an
 * edit can add resources (a redacted image) to it.
 */
public class PageElementBuilder extends PageElementParser {

	public PageElementBuilder(IPDFPage page, RedactionHost host, ElementState initial) {
		// Unlike the public parser constructor, this passes the host. A null initial state starts
		// from the page's crop box as clip.
		super(page, host, initial);
	}

	public Vector<PageElement> build(List<Operation> operations) throws PDFException {
		return parse(operations);
	}
}
