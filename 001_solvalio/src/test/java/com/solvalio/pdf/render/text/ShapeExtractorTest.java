package com.solvalio.pdf.render.text;

import static org.junit.Assert.assertEquals;

import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdf.content.operators.TransformOperator;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class ShapeExtractorTest {

	/** "q 1 0 0 1 100 100 cm (line) S Q (line) S": the cm applies inside q/Q only; a line off the crop box is dropped. */
	@Test
	public void shapesInPageSpaceWithinCropBox() {
		Line2D line = new Line2D.Double(0, 0, 50, 0);
		// The cm applies to the first stroke only. The second stroke follows Q, and the third lies
		// at x 700..800, past the 612-wide crop box.
		List<Operation> ops = Arrays.<Operation>asList(new SaveStateOperator(),
				new TransformOperator(AffineTransform.getTranslateInstance(100, 100)),
				new ShapeOperator(line, false, true, "S"), new RestoreStateOperator(),
				new ShapeOperator(line, false, true, "S"),
				new ShapeOperator(new Line2D.Double(700, 700, 800, 700), false, true, "S"));

		Vector<Shape> shapes = new ShapeExtractor(new Rectangle2D.Double(0, 0, 612, 792)).extract(ops);

		// Two of the three shapes remain: the first is moved by (100, 100), and the second is
		// untouched.
		assertEquals(2, shapes.size());
		assertEquals(new Rectangle2D.Double(100, 100, 50, 0), shapes.get(0).getBounds2D());
		assertEquals(new Rectangle2D.Double(0, 0, 50, 0), shapes.get(1).getBounds2D());
	}
}
