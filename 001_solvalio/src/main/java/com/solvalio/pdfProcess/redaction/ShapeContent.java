package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.AlphaOperator;
import com.solvalio.pdf.composite.BlendFunction;
import com.solvalio.pdf.content.operators.BlendModeOperator;
import com.solvalio.pdf.content.operators.ColorSpaceSelectOperator;
import com.solvalio.pdf.content.operators.LineStyleOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdfViewer.colorspace.ColorSpaces;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.awt.Color;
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
		// Bounds are computed here, not in the superclass constructor, since getShape reads the
		// shape field, which is set only after super returns.
		updateBounds();
	}

	/**
	 * The path in page space.
	 */
	@Override
	protected Shape getShape() {
		return graphicsState.transform.createTransformedShape(shape.getShape());
	}

	// The path properties the path properties editor edits: each is set in a saved state around
	// the path's operator, so nothing drawn after it changes.

	public Color getStrokeColor() {
		return toColor(graphicsState.strokeColorSpace, graphicsState.strokeComponents);
	}

	public Color getFillColor() {
		return toColor(graphicsState.fillColorSpace, graphicsState.fillComponents);
	}

	public double getStrokeOpacity() {
		return graphicsState.getStrokeAlpha();
	}

	public double getFillOpacity() {
		return graphicsState.getFillAlpha();
	}

	public void setStrokeColor(Color color, Vector<EditCommand> commands) throws PDFException {
		setColor(color, true, commands);
	}

	public void setFillColor(Color color, Vector<EditCommand> commands) throws PDFException {
		setColor(color, false, commands);
	}

	private void setColor(Color color, boolean stroking, Vector<EditCommand> commands) throws PDFException {
		// Listeners are told before the edit, so they recompute their bounds, and again after it.
		notifyListeners(true, commands);
		// The new colour is always in DeviceRGB, whatever space the path was painted in;
		// components run 0 to 1.
		ColorSpaceSelectOperator select = new ColorSpaceSelectOperator(ColorSpaces.create(new PdfName("DeviceRGB"), null), color.getRGBColorComponents(null), stroking);
		wrap(select, commands);
		// The getters return the new colour without the content being parsed again.
		select.applyToState(graphicsState);
		notifyListeners(false, commands);
	}

	/** Line width in user space units. */
	public void setLineWidth(float width, Vector<EditCommand> commands) {
		setLineStyle("w", width, commands);
	}

	/** Line cap: 0 butt, 1 round, 2 projecting square. */
	public void setLineCap(int cap, Vector<EditCommand> commands) {
		setLineStyle("J", cap, commands);
	}

	/** Line join: 0 miter, 1 round, 2 bevel. */
	public void setLineJoin(int join, Vector<EditCommand> commands) {
		setLineStyle("j", join, commands);
	}

	private void setLineStyle(String operator, float value, Vector<EditCommand> commands) {
		notifyListeners(true, commands);
		wrap(new LineStyleOperator(operator, value), commands);
		notifyListeners(false, commands);
	}

	/** Opacity 0 to 1 of the stroke or of the fill. */
	public void setOpacity(double opacity, boolean stroking, Vector<EditCommand> commands) {
		notifyListeners(true, commands);
		// The opacity is only narrowed to float here; it is not clamped to 0..1.
		AlphaOperator alpha = new AlphaOperator((float) opacity, stroking);
		wrap(alpha, commands);
		// The state is updated so that getStrokeOpacity and getFillOpacity read the new value.
		if (stroking)
			graphicsState.strokeAlpha = alpha;
		else
			graphicsState.fillAlpha = alpha;
		notifyListeners(false, commands);
	}

	/** Blend mode by its PDF name, such as Multiply. */
	public void setBlendMode(String mode, Vector<EditCommand> commands) {
		notifyListeners(true, commands);
		wrap(new BlendModeOperator(new BlendFunction(mode)), commands);
		notifyListeners(false, commands);
	}
}
