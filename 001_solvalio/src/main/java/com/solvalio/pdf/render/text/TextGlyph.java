package com.solvalio.pdf.render.text;

import java.awt.geom.Point2D;

/**
 * One glyph shown on a page, in PDF user space: its text, its box as four corners (lower left,
 * lower right, upper right, upper left) and its baseline direction.
 */
class TextGlyph {
	final String text;
	final Point2D[] quad;
	/** Baseline direction in radians, counter-clockwise. */
	final double angle;
	/** The glyph box's height (ascent to descent) in user space. */
	final double height;

	TextGlyph(String text, Point2D[] quad) {
		this.text = text;
		this.quad = quad;
		// For example, lower corners at (0,0) and (10,0) give 0, and text running upward gives
		// pi/2.
		this.angle = Math.atan2(quad[1].getY() - quad[0].getY(), quad[1].getX() - quad[0].getX());
		this.height = quad[0].distance(quad[3]);
	}

	/** Position along the baseline direction (x of the text's own frame). */
	double along(double a) {
		// This projects the lower left corner onto the unit vector at angle a; at a = 0 it is x,
		// and across gives y.
		return quad[0].getX() * Math.cos(a) + quad[0].getY() * Math.sin(a);
	}

	/** Position across the baseline (y of the text's own frame). */
	double across(double a) {
		return -quad[0].getX() * Math.sin(a) + quad[0].getY() * Math.cos(a);
	}

	/** The advance along the baseline. */
	double width() {
		return quad[0].distance(quad[1]);
	}
}
