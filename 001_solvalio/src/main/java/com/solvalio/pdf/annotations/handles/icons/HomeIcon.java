/*
 * Draws an arrow-shaped outline with a stem, set inside a ring, all in a 10240-unit reference
 * square. The drawing is scaled to fit the icon's width and height, filled with the set color and
 * outlined in black.
 */
package com.solvalio.pdf.annotations.handles.icons;

import com.solvalio.pdf.util.IconGraphics;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

public class HomeIcon implements ToolIcon {
	private final static int REF_WIDTH = 10240;
	private final static int REF_HEIGHT = 10240;
	private static final float LINE_WIDTH = 0.75f;

	private double width, height;
	private Color color;
	
	public HomeIcon(double width, double height) {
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

		// Arrow outline: the tip curve peaks near (5120, 2108) and the sides widen to x 2560 and
		// 7680. The sides then notch in at y 4425 to a stem from x 4480 to 5760 that ends at y
		// 8000.
		gp.moveTo(2747, 4348);
		gp.lineTo(4894, 2201);
		gp.curveTo(5018, 2077, 5222, 2077, 5346, 2201);
		gp.lineTo(7493, 4348);
		gp.curveTo(7617, 4472, 7680, 4624, 7680, 4800);
		gp.lineTo(7680, 5959);
		gp.curveTo(7680, 6025, 7642, 6081, 7581, 6107);
		gp.curveTo(7520, 6132, 7454, 6119, 7407, 6072);
		gp.lineTo(5760, 4425);
		gp.lineTo(5760, 7680);
		gp.curveTo(5760, 7856, 5616, 8000, 5440, 8000);
		gp.lineTo(4800, 8000);
		gp.curveTo(4624, 8000, 4480, 7856, 4480, 7680);
		gp.lineTo(4480, 4425);
		gp.lineTo(2833, 6072);
		gp.curveTo(2786, 6119, 2720, 6132, 2659, 6107);
		gp.curveTo(2598, 6081, 2560, 6025, 2560, 5959);
		gp.lineTo(2560, 4800);
		gp.curveTo(2560, 4624, 2623, 4472, 2747, 4348);
		gp.closePath();
		
		// The outer circle and the smaller one after it run in opposite directions, so under the
		// default non-zero winding rule only the band between them is inside.
		gp.moveTo(8288, 1952);
		gp.curveTo(10037, 3702, 10037, 6538, 8288, 8288);
		gp.curveTo(6538, 10037, 3702, 10037, 1952, 8288);
		gp.curveTo(203, 6538, 203, 3702, 1952, 1952);
		gp.curveTo(3702, 203, 6538, 203, 8288, 1952);
		gp.closePath();
		
		gp.moveTo(7835, 7835);
		gp.curveTo(9335, 6336, 9335, 3904, 7835, 2405);
		gp.curveTo(6336, 905, 3904, 905, 2405, 2405);
		gp.curveTo(905, 3904, 905, 6336, 2405, 7835);
		gp.curveTo(3904, 9335, 6336, 9335, 7835, 7835);
		gp.closePath();
		
		// Flip the point because the reference drawing is flipped
		AffineTransform at = new AffineTransform(1, 0, 0, -1, 0, height);
		
		// Scaling by the smaller ratio keeps proportions. At 30 by 30 the scale is 30/10240, and
		// the ring's right edge near reference x 9600 lands at about 28.
		double scale = Math.min(width / REF_WIDTH, height / REF_HEIGHT);
		at.scale(scale, scale);
		
		Shape finalShape = at.createTransformedShape(gp);
		
		g2d.setLineWidth(LINE_WIDTH);
		g2d.setFillColor(color);
		g2d.setStrokeColor(Color.black);
		
		g2d.fillAndStroke(finalShape);
	}
}
