package com.solvalio.pdfProcess.edit.elements;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.util.List;
import java.util.Vector;

/**
 * Collects the elements of a list of operators (no page: unclipped, no host); the changes they
 * make later are recorded for undo.
 */
public class RedactionCollector {

	/**
	 * @param elements receives the elements, in painting order
	 * @param actions receives one undo action for each change an element makes
	 */
	public static void collect(List<Operation> operators, Vector<PageElement> elements, Vector<EditCommand> actions)
			throws PDFException {
		// Parsed without a page: no clip, no host, and a page index of -1.
		for (PageElement element : new PageElementParser(null, null).parse(operators)) {
			recordInto(element, actions);
			elements.add(element);
		}
	}

	private static void recordInto(PageElement element, Vector<EditCommand> actions) {
		// The children of a form record into the same list as the form.
		element.undo = actions;
		if (element instanceof ElementGroup) {
			for (PageElement child : ((ElementGroup) element).getChildren()) {
				recordInto(child, actions);
			}
		}
	}
}
