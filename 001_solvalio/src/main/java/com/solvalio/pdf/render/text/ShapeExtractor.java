package com.solvalio.pdf.render.text;

import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdf.content.operators.TransformOperator;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Vector;

/**
 * Collects the paths a page's operators paint, in page space (the "cm" transforms applied), keeping
 * those that touch the crop box.
 */
public class ShapeExtractor {
	private final Rectangle2D cropBox;

	public ShapeExtractor(Rectangle2D cropBox) {
		this.cropBox = cropBox;
	}

	/**
	 * Null operations give an empty vector. Paths that neither fill nor stroke are skipped.
	 */
	public Vector<Shape> extract(List<Operation> operations) {
		Vector<Shape> shapes = new Vector<Shape>();
		if (operations == null) {
			return shapes;
		}
		Deque<AffineTransform> saved = new ArrayDeque<AffineTransform>();
		AffineTransform ctm = new AffineTransform();
		for (Operation op : operations) {
			if (op instanceof SaveStateOperator) {
				// A copy is pushed because concatenate below changes ctm in place.
				saved.push(new AffineTransform(ctm));
			} else if (op instanceof RestoreStateOperator) {
				// A restore with no matching save is ignored and keeps the current transform.
				if (!saved.isEmpty()) {
					ctm = saved.pop();
				}
			} else if (op instanceof TransformOperator) {
				// concatenate applies the new matrix to points before the current one, which is
				// the order a "cm" needs.
				ctm.concatenate(((TransformOperator) op).getTransform());
			} else if (op instanceof ShapeOperator) {
				ShapeOperator so = (ShapeOperator) op;
				if (so.getShape() == null || !so.fills() && !so.strokes()) {
					continue;
				}
				Shape s = ctm.createTransformedShape(so.getShape());
				Rectangle2D b = s.getBounds2D();
				// Bounds of a straight line have no height or width, so the overlap is tested by hand.
				if (cropBox == null || b.getMaxX() >= cropBox.getMinX() && b.getMinX() <= cropBox.getMaxX()
						&& b.getMaxY() >= cropBox.getMinY() && b.getMinY() <= cropBox.getMaxY()) {
					shapes.add(s);
				}
			}
		}
		return shapes;
	}
}
