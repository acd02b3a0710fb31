/*
 * Draws a ring made of two concentric circles in a 10240-unit reference square. The ring is mapped
 * into the icon's width and height, filled with the set color and outlined in black.
 */
package com.solvalio.pdf.annotations.handles.icons;

import com.solvalio.pdf.util.IconGraphics;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

public class CircleIcon implements ToolIcon {
	private final static int REF_WIDTH = 10240;
	private final static int REF_HEIGHT = 10240;
	private static final float LINE_WIDTH = 0.75f;

	private double width, height;
	private Color color;
	
	public CircleIcon(double width, double height) {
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
	public void draw(IconGraphics g2d) {
		GeneralPath gp = new GeneralPath();

		gp.moveTo(5120, 1280);
		gp.curveTo(7241, 1280, 8960, 2999, 8960, 5120);
		gp.curveTo(8960, 7241, 7241, 8960, 5120, 8960);
		gp.curveTo(2999, 8960, 1280, 7241, 1280, 5120);
		gp.curveTo(1280, 2999, 2999, 1280, 5120, 1280);
		gp.closePath();
		
		// The inner circle is traced in the opposite direction to the outer one, so under the
		// path's default non-zero winding rule its inside is a hole.
		gp.moveTo(5120, 2740);
		gp.curveTo(3808, 2740, 2740, 3808, 2740, 5120);
		gp.curveTo(2740, 6400, 3808, 7500, 5120, 7500);
		gp.curveTo(6400, 7500, 7500, 6400, 7500, 5120);
		gp.curveTo(7500, 3808, 6400, 2740, 5120, 2740);
		gp.closePath();
		
		// Flip the point because the reference drawing is flipped
		AffineTransform at = new AffineTransform(1, 0, 0, -1, 0, height);
		
		// The smaller ratio keeps the drawing square. At 20 by 40 the scale is 20/10240, so the
		// point (5120, 1280) becomes (10, 37.5) after the flip.
		double scale = Math.min(width / REF_WIDTH, height / REF_HEIGHT);
		at.scale(scale, scale);
		
		Shape finalShape = at.createTransformedShape(gp);
		
		g2d.setLineWidth(LINE_WIDTH);
		g2d.setFillColor(color);
		g2d.setStrokeColor(Color.black);
		
		g2d.fillAndStroke(finalShape);
	}
}
