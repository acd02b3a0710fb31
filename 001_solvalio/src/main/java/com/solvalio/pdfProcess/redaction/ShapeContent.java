package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdf.content.operators.state.ElementState;

import java.awt.Shape;
import java.util.List;
import java.util.Vector;

/**
 * A painted path (fill, stroke or both).
 */
public class ShapeContent extends OperatorContent {
	private ShapeOperator shape;

	public ShapeContent(ShapeOperator shape, ElementState state, PageContext context, List<Operation> items,
			Vector<PaintObject> results, PaintListener options) {
		super(shape, state, context, items, results, options);
		this.shape = shape;
		updateBounds();
	}

	/**
	 * The path in page space.
	 */
	@Override
	protected Shape getShape() {
		return graphicsState.transform.createTransformedShape(shape.getShape());
	}
}
