package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.annotations.Polygon;

/** A polygon annotation as its properties dialog shows it: a plain polygon, or an area measurement. */
public interface PolygonAnnotation extends Polygon {

	/** The intent (/IT): "PolygonDimension" for an area measurement, "PolygonCloud" for a cloud, or null. */
	String getIntent();

	/** The measurement as the annotation shows it (value and unit); empty for a polygon that measures nothing. */
	String getMeasurementText();

	/** The comment: the annotation's contents. */
	default String getCommentText() {
		// This cast means that every class implementing this interface must extend Annotation2, or
		// the call throws ClassCastException.
		return ((Annotation2) this).getContentsText();
	}
}
