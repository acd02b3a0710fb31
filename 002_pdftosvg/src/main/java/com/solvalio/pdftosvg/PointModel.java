package com.solvalio.pdftosvg;

import java.awt.geom.Point2D;

/**
 *
 * json Model object for a point.
 * 
 */
public class PointModel {
	public double x;
	public double y;
	 /**
	  * Copies the coordinates, so the point serializes as plain x and y numbers.
	  */
	 public PointModel(Point2D point) {
		x = point.getX();
		y = point.getY();
	 }
}
