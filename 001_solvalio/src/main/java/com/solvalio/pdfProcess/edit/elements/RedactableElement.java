package com.solvalio.pdfProcess.edit.elements;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.ClipPathOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdf.content.operators.state.ElementState;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A painted path (fill, stroke or both).
 */
public class RedactableElement extends MarkedContentElement {
	private ShapeOperator path;

	public RedactableElement(ShapeOperator path, List<Operation> operators, ElementState state, RedactionHost host,
			Vector<BeginMarkedContentOperator> markedContent) {
		super(path, operators, state, host, markedContent);
		this.path = path;
		// Bounds of the path geometry only.
		bounds = clipBounds(state.transform.createTransformedShape(path.getShape()));
	}

	/**
	 * Paints the part of the path inside the page-space shape in the colour: a copy of the path,
	 * clipped to the shape, is painted over it.
	 */
	public void applyColor(Shape shape, Color color) throws PDFException {
		int index = indexOf(path);
		Shape clip = toUserSpace(shape);
		if (index < 0 || clip == null) {
			return;
		}
		List<Operation> old = new ArrayList<Operation>(operators);
		List<Operation> over = new ArrayList<Operation>();
		over.add(new SaveStateOperator());
		// The clip is in user space, because it runs under the element's transform.
		over.add(new ClipPathOperator(clip));
		over.addAll(colorOperators(color));
		over.add(path.copy());
		over.add(new RestoreStateOperator());
		// Inserted after the path so the coloured copy paints over it.
		operators.addAll(index + 1, over);
		record(old);
	}

	/**
	 * Removes what the path paints under the page-space shape. A filled path loses that area
	 * from its geometry; a stroked path is painted clipped to the outside of the shape.
	 */
	public void redact(Shape shape) {
		int index = indexOf(path);
		Shape cut = toUserSpace(shape);
		if (index < 0 || cut == null) {
			return;
		}
		List<Operation> old = new ArrayList<Operation>(operators);
		// Only a fill-only path can lose the area from its geometry; a stroke would draw along the
		// new cut edges.
		if (path.fills() && !path.strokes()) {
			Area rest = new Area(path.getShape());
			rest.subtract(new Area(cut));
			// Keeps the original operator name and marks it fill-only.
			ShapeOperator cutPath = new ShapeOperator(new GeneralPath(rest), true, false, path.getOperator());
			operators.set(index, cutPath);
			path = cutPath;
			operator = cutPath;
		} else {
			Rectangle2D all = path.getShape().getBounds2D().createUnion(cut.getBounds2D());
			// Grows the box by one user-space unit on each side.
			all.setRect(all.getX() - 1, all.getY() - 1, all.getWidth() + 2, all.getHeight() + 2);
			Area outside = new Area(all);
			outside.subtract(new Area(cut));
			// All three inserts work from the same index, giving save, clip, path, restore.
			operators.add(index + 1, new RestoreStateOperator());
			operators.add(index, new ClipPathOperator(new GeneralPath(outside)));
			operators.add(index, new SaveStateOperator());
		}
		// For a stroked path the geometry is unchanged, so the bounds stay the same.
		bounds = clipBounds(state.transform.createTransformedShape(path.getShape()));
		record(old);
	}

	/**
	 * Text replacement in the shape; a path holds no text, so it is left as it is.
	 */
	public void replaceText(StringBuffer match, StringBuffer replacement, Shape shape, Vector<TextRedaction> affected) {
	}
}
