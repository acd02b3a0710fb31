/*
 * Draws one closed outline in a 10240-unit reference square. It has a bar along small y from x
 * 3840 to 8960, two stems hanging from it to y 8960, and a half-round bowl left of the first stem.
 * The outline is scaled to fit, filled with the set color and outlined in black.
 */
package com.solvalio.pdf.annotations.handles.icons;

import com.solvalio.pdf.util.IconGraphics;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

public class TextIcon implements ToolIcon {
	private final static int REF_WIDTH = 10240;
	private final static int REF_HEIGHT = 10240;
	private static final float LINE_WIDTH = 0.75f;

	private double width, height;
	private Color color;
	
	public TextIcon(double width, double height) {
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

		gp.moveTo(3840, 1280);
		gp.lineTo(8640, 1280);
		gp.curveTo(8816, 1280, 8960, 1424, 8960, 1600);
		gp.lineTo(8960, 2240);
		gp.curveTo(8960, 2416, 8816, 2560, 8640, 2560);
		gp.lineTo(7680, 2560);
		gp.lineTo(7680, 8640);
		gp.curveTo(7680, 8816, 7536, 8960, 7360, 8960);
		gp.lineTo(6720, 8960);
		gp.curveTo(6544, 8960, 6400, 8816, 6400, 8640);
		gp.lineTo(6400, 2560);
		gp.lineTo(5120, 2560);
		gp.lineTo(5120, 8640);
		gp.curveTo(5120, 8816, 4976, 8960, 4800, 8960);
		gp.lineTo(4160, 8960);
		gp.curveTo(3984, 8960, 3840, 8816, 3840, 8640);
		// These three points lie on the same vertical edge at x 3840, so they add no corners to
		// the outline.
		gp.lineTo(3840, 6720);
		gp.lineTo(3840, 6400);
		gp.lineTo(3840, 5760);
		gp.lineTo(3520, 5760);
		gp.curveTo(2283, 5760, 1280, 4757, 1280, 3520);
		gp.curveTo(1280, 2283, 2283, 1280, 3520, 1280);
		gp.lineTo(3840, 1280);
		gp.closePath();
		
		// Flip the point because the reference drawing is flipped
		AffineTransform at = new AffineTransform(1, 0, 0, -1, 0, height);
		
		// A non-square icon keeps its proportions: at 24 by 12 the scale is 12/10240, and the
		// drawing fills the left 12 by 12.
		double scale = Math.min(width / REF_WIDTH, height / REF_HEIGHT);
		at.scale(scale, scale);
		
		Shape finalShape = at.createTransformedShape(gp);
		
		g2d.setLineWidth(LINE_WIDTH);
		g2d.setFillColor(color);
		g2d.setStrokeColor(Color.black);
		
		g2d.fillAndStroke(finalShape);
	}
}
