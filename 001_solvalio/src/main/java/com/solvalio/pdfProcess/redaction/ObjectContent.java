package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.ShadingOperator;
import com.solvalio.pdf.content.operators.state.ElementState;

import java.awt.Shape;
import java.util.List;
import java.util.Vector;

/**
 * A shading painted with "sh": it fills the whole clip it is painted in.
 */
public class ObjectContent extends OperatorContent {

	public ObjectContent(ShadingOperator shading, ElementState state, PageContext context, List<Operation> items,
			Vector<PaintObject> results, PaintListener options) {
		super(shading, state, context, items, results, options);
		// The bounds depend on the shape below, which reads the state set by the superclass, so
		// they are computed only once construction is done.
		updateBounds();
	}

	/**
	 * The area painted in page space: the clip, or the page where there is none.
	 */
	@Override
	protected Shape getShape() {
		// The clip is in page space, like the page shape.
		return graphicsState.clip != null ? graphicsState.clip : context.getPageShape();
	}
}
