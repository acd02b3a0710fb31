package com.solvalio.pdf.content.operators.processing;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.state.ElementState;

import java.util.List;

/**
 * A content processor that hands every operation on (collectOperator), in order, after the state
 * it paints with is set: a painted element after visitOperator and an XObject after visitXObject
 * have seen it, so that these can put operations before it.
 */
public abstract class OperatorProcessor extends ContentProcessor {

	public OperatorProcessor(ElementState initialState) {
		super(initialState);
	}

	public void processOperators(List<Operation> operations) throws PDFException {
		process(operations);
	}

	protected abstract void collectOperator(Operation op);

	protected void visitOperator(ContentElement element) throws PDFException {
	}

	protected void visitXObject(XObjectOperator xObject) throws PDFException {
	}

	@Override
	protected void handleElement(ContentElement element) throws PDFException {
		visitOperator(element);
		collectOperator(element);
	}

	@Override
	protected void handleXObject(XObjectOperator xObject) throws PDFException {
		visitXObject(xObject);
		collectOperator(xObject);
	}

	@Override
	protected void handleOperation(Operation operation) throws PDFException {
		collectOperator(operation);
	}
}
