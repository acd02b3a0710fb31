/*
 * Draws a five-pointed star with rounded points and rounded inner corners as one closed outline in
 * a 10240-unit reference square. The star is scaled to fit the icon's width and height, filled
 * with the set color and outlined in black.
 */
package com.solvalio.pdf.annotations.handles.icons;

import com.solvalio.pdf.util.IconGraphics;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

public class StarIcon implements ToolIcon {
	private final static int REF_WIDTH = 10240;
	private final static int REF_HEIGHT = 10240;
	private static final float LINE_WIDTH = 0.75f;

	private double width, height;
	private Color color;
	
	public StarIcon(double width, double height) {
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

		// The outline starts beside the point at smallest y, whose closing curve peaks at (5120,
		// 640). It then runs round all five points, with straight edges between the rounded points
		// and the rounded inner corners.
		gp.moveTo(5725, 1082);
		gp.lineTo(6412, 3230);
		gp.curveTo(6455, 3365, 6575, 3453, 6717, 3452);
		gp.lineTo(8963, 3448);
		gp.curveTo(9242, 3447, 9481, 3620, 9567, 3887);
		gp.curveTo(9654, 4154, 9564, 4435, 9338, 4600);
		gp.lineTo(7513, 5932);
		gp.curveTo(7399, 6015, 7354, 6155, 7397, 6289);
		gp.lineTo(8095, 8444);
		gp.curveTo(8182, 8712, 8091, 8992, 7864, 9157);
		gp.curveTo(7636, 9322, 7342, 9321, 7116, 9155);
		gp.lineTo(5310, 7825);
		gp.curveTo(5195, 7741, 5045, 7741, 4930, 7825);
		gp.lineTo(3124, 9155);
		gp.curveTo(2898, 9321, 2604, 9322, 2376, 9157);
		gp.curveTo(2149, 8992, 2058, 8712, 2145, 8444);
		gp.lineTo(2843, 6289);
		gp.curveTo(2886, 6155, 2841, 6015, 2727, 5932);
		gp.lineTo(903, 4600);
		gp.curveTo(676, 4435, 586, 4154, 673, 3887);
		gp.curveTo(759, 3620, 998, 3447, 1277, 3448);
		gp.lineTo(3523, 3452);
		gp.curveTo(3665, 3453, 3785, 3365, 3828, 3230);
		gp.lineTo(4515, 1082);
		gp.curveTo(4601, 814, 4839, 640, 5120, 640);
		gp.curveTo(5401, 640, 5639, 814, 5725, 1082);
		gp.closePath();
		
		// Flip the point because the reference drawing is flipped
		AffineTransform at = new AffineTransform(1, 0, 0, -1, 0, height);
		
		// At 16 by 16 the scale is 16/10240, so the tip at reference (5120, 640) maps to (8, 15)
		// once y is flipped against the height.
		double scale = Math.min(width / REF_WIDTH, height / REF_HEIGHT);
		at.scale(scale, scale);
		
		Shape finalShape = at.createTransformedShape(gp);
		
		g2d.setLineWidth(LINE_WIDTH);
		g2d.setFillColor(color);
		g2d.setStrokeColor(Color.black);
		
		g2d.fillAndStroke(finalShape);
	}
}
