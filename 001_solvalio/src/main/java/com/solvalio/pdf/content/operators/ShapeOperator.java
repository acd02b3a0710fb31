package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.objects.ContentWriter;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

/**
 * A path painted by "S", "s", "f", "F", "f*", "B", "B*", "b", "b*" or ended by "n". The path's
 * winding rule is the fill rule; "s", "b" and "b*" have the closing segment in the path.
 */
public class ShapeOperator implements ContentElement
{
	protected Shape shape;
	private final boolean fill;
	private final boolean stroke;
	private final String operator;
	private boolean enabled = true;

	public ShapeOperator(Shape shape, boolean fill, boolean stroke, String operator)
	{
		this.shape = shape;
		this.fill = fill;
		this.stroke = stroke;
		this.operator = operator;
	}

	public Shape getShape()
	{
		return shape;
	}

	public void setShape(Shape shape)
	{
		this.shape = shape;
	}

	/**
	 * Editing may switch a path off: it is then neither painted nor written with its paint operator.
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean fills()
	{
		return fill;
	}

	public boolean strokes()
	{
		return stroke;
	}

	/**
	 * Fill first, then stroke over it.
	 */
	public void apply(RenderContext g)
	{
		// A disabled path paints nothing but is still written, ended by "n".
		if (!enabled)
			return;
		// Fill comes before stroke, so the stroke lies over the fill.
		if (fill)
			g.fill(shape);
		if (stroke)
			g.stroke(shape);
	}

	public void write(ContentWriter contentWriter)
	{
		float[] c = new float[6];
		// The current point, needed to raise a quadratic segment to a cubic.
		float x = 0, y = 0;
		for (PathIterator pi = shape.getPathIterator(null); !pi.isDone(); pi.next()) {
			switch (pi.currentSegment(c)) {
			case PathIterator.SEG_MOVETO:
				contentWriter.writeNumbers("m", new double[]{x = c[0], y = c[1]});
				break;
			case PathIterator.SEG_LINETO:
				contentWriter.writeNumbers("l", new double[]{x = c[0], y = c[1]});
				break;
			// From (0,0) with control (3,3) to (6,0), the cubic's controls are (2,2) and (4,2).
			case PathIterator.SEG_QUADTO:
				// PDF has no quadratic segment: raise it to the equal cubic
				contentWriter.writeNumbers("c", new double[]{x + 2 * (c[0] - x) / 3, y + 2 * (c[1] - y) / 3,
						c[2] + 2 * (c[0] - c[2]) / 3, c[3] + 2 * (c[1] - c[3]) / 3, x = c[2], y = c[3]});
				break;
			case PathIterator.SEG_CUBICTO:
				contentWriter.writeNumbers("c", new double[]{c[0], c[1], c[2], c[3], x = c[4], y = c[5]});
				break;
			case PathIterator.SEG_CLOSE:
				contentWriter.writeOperator("h");
				break;
			}
		}
		contentWriter.writeOperator(enabled ? operator : "n");
	}

	public Operation copy()
	{
		// A new GeneralPath, so changes to one path object do not reach the other; enabled carries
		// over.
		ShapeOperator result = new ShapeOperator(new GeneralPath(shape), fill, stroke, operator);
		result.enabled = enabled;
		return result;
	}

	public String getOperator()
	{
		return operator;
	}
}
