package com.solvalio.pdf.annotations.components.icons;

import com.solvalio.pdf.annotations.handles.icons.ToolIcon;
import com.solvalio.pdf.util.IconGraphics;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * The mark of a 3D annotation: a cube seen from above at an angle, drawn in a 10240-unit square
 * and scaled uniformly to fit the requested size, its faces in the fill colour.
 */
public class ThreeDIcon implements ToolIcon {
	private final static int REF_SIZE = 10240;
	private static final float LINE_WIDTH = 0.75f;

	private final double width, height;
	private Color color;

	public ThreeDIcon(double width, double height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public void draw(IconGraphics g) {
		// the three visible faces: top, left and right (reference drawing y down)
		GeneralPath top = new GeneralPath();
		top.moveTo(5120, 1280);
		top.lineTo(8960, 3200);
		top.lineTo(5120, 5120);
		top.lineTo(1280, 3200);
		top.closePath();
		GeneralPath left = new GeneralPath();
		left.moveTo(1280, 3200);
		left.lineTo(5120, 5120);
		left.lineTo(5120, 8960);
		left.lineTo(1280, 7040);
		left.closePath();
		GeneralPath right = new GeneralPath();
		right.moveTo(5120, 5120);
		right.lineTo(8960, 3200);
		right.lineTo(8960, 7040);
		right.lineTo(5120, 8960);
		right.closePath();

		// Flip the points because the reference drawing is y down
		AffineTransform at = new AffineTransform(1, 0, 0, -1, 0, height);
		double scale = Math.min(width / REF_SIZE, height / REF_SIZE);
		at.scale(scale, scale);

		g.setLineWidth(LINE_WIDTH);
		g.setFillColor(color);
		g.setStrokeColor(Color.black);
		for (Shape face : new Shape[] { top, left, right })
			g.fillAndStroke(at.createTransformedShape(face));
	}
}
