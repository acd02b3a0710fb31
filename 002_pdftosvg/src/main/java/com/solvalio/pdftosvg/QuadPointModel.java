package com.solvalio.pdftosvg;

import java.util.List;

/**
 * 
 *json Model object for a list of points forming a Quad.
 */
public class QuadPointModel {
	public List<PointModel> quads;

	public QuadPointModel(List<PointModel> points) {
		// Keeps the given list itself, so later changes to that list show up here.
		quads = points;
	}
}
