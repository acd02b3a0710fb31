package com.solvalio.pdfProcess.edit.elements;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.content.operators.EndMarkedContentOperator;
import com.solvalio.pdf.content.operators.ImageOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdf.content.operators.TextShowOperator;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.processing.ContentProcessor;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.dom.IPDFPage;

import java.awt.geom.AffineTransform;
import java.util.List;
import java.util.Vector;

/**
 * Walks a page's operators and makes an element of each path, text run, image and form drawn,
 * in painting order, each with the marked content around it.
 */
public class PageElementParser extends ContentProcessor {
	protected final RedactionHost host;
	private final int pageIndex;
	private List<Operation> operations;
	private Vector<PageElement> elements;
	/**
	 * Begins of the open sequences, innermost last; each element copies it.
	 */
	private final Vector<BeginMarkedContentOperator> open = new Vector<BeginMarkedContentOperator>();
	/** The text matrix before the operator being handled */
	private AffineTransform textMatrix;

	/**
	 * @param initial the state to start from, or null for the page's (its crop box as clip)
	 */
	public PageElementParser(IPDFPage page, ElementState initial) {
		this(page, null, initial);
	}

	protected PageElementParser(IPDFPage page, RedactionHost host, ElementState initial) {
		// Without a page the index is -1 and the state has no clip.
		this(host, initial != null ? initial : pageState(page), page != null ? page.getPageIndex() : -1);
	}

	PageElementParser(RedactionHost host, ElementState initial, int pageIndex) {
		super(initial);
		this.host = host;
		this.pageIndex = pageIndex;
	}

	private static ElementState pageState(IPDFPage page) {
		ElementState s = new ElementState();
		if (page != null) {
			s.clip = page.getCropBox();
		}
		return s;
	}

	public Vector<PageElement> parse(List<Operation> operations) throws PDFException {
		this.operations = operations;
		elements = new Vector<PageElement>();
		open.clear();
		// Starts from the initial state's text matrix, so the first run has a matrix from before
		// it.
		textMatrix = new AffineTransform(state.textState.getTextMatrix());
		process(operations);
		return elements;
	}

	@Override
	protected void handleElement(ContentElement element) throws PDFException {
		if (element instanceof ShapeOperator) {
			// Each element takes a copy, because later operators go on changing the parser's
			// state.
			elements.add(new RedactableElement((ShapeOperator) element, operations, state.copy(), host, open));
		} else if (element instanceof ImageOperator) {
			elements.add(new VectorRedaction((ImageOperator) element, operations, state.copy(), host, open));
		} else if (isTextShown(element.getOperator())) {
			// the run's element takes the state after it: the text matrix moved past the string
			if (element instanceof TextShowOperator)
				((TextShowOperator) element).advance(state.textState);
			// textMatrix here still holds the matrix from before this operator.
			elements.add(new ImageRedaction(element, operations, state.copy(), textMatrix, host, open, pageIndex));
		}
		// Refreshed after every operator so that the next run gets the matrix from just before it.
		textMatrix = new AffineTransform(state.textState.getTextMatrix());
	}

	@Override
	protected void handleXObject(XObjectOperator xObject) throws PDFException {
		// Forms get the same page index as the elements of the page.
		elements.add(new ElementGroup(xObject, operations, state.copy(), host, open, pageIndex));
		textMatrix = new AffineTransform(state.textState.getTextMatrix());
	}

	@Override
	protected void handleOperation(Operation operation) throws PDFException {
		if (operation instanceof BeginMarkedContentOperator) {
			open.add((BeginMarkedContentOperator) operation);
		} else if (operation instanceof EndMarkedContentOperator && !open.isEmpty()) {
			open.remove(open.size() - 1);
		}
		textMatrix = new AffineTransform(state.textState.getTextMatrix());
	}

	private static boolean isTextShown(String operator) {
		// The four PDF operators that show strings.
		return "Tj".equals(operator) || "TJ".equals(operator) || "'".equals(operator) || "\"".equals(operator);
	}
}
