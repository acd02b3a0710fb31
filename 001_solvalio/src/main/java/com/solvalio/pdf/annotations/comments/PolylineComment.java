package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.annotations.Polyline;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;

import java.awt.geom.Point2D;

/**
 * A polyline annotation (/Subtype /PolyLine); with the intent "PolyLineDimension" it measures the
 * length of its path (a perimeter) in the units of its measure dictionary.
 */
public class PolylineComment extends MarkupAnnotation implements Polyline {

	public PolylineComment(double pageHeight, DocumentResourceManager resourceManager) {
		super(pageHeight, resourceManager);
		dictionary.put("Subtype", new PdfName("PolyLine"));
	}

	@Override
	public void setLineStartStyle(String style) {
		setLineEnding(0, style);
	}

	@Override
	public void setLineEndStyle(String style) {
		setLineEnding(1, style);
	}

	private void setLineEnding(int index, String style) {
		PdfArray le = new PdfArray();
		le.add(new PdfName(index == 0 ? style : LineComment.lineEnding(dictionary, 0)));
		le.add(new PdfName(index == 1 ? style : LineComment.lineEnding(dictionary, 1)));
		dictionary.put("LE", le);
		markModified();
	}

	/** The length of the path through all vertices, in display units (each axis scaled). */
	public double getTotalMeasurement() {
		double sx = getXScale(), sy = getYScale(), len = 0;
		for (int i = 1; i < vertices.getVertexCount(); i++) {
			Point2D a = vertices.getVertex(i - 1), b = vertices.getVertex(i);
			len += Point2D.distance(a.getX() * sx, a.getY() * sy, b.getX() * sx, b.getY() * sy);
		}
		return len;
	}

	/** The length so far while the path is drawn, the last vertex following the mouse. */
	public double getRunningMeasurement() {
		return getTotalMeasurement();
	}

	/** The measured perimeter, in display units. */
	public double getMeasurement() {
		return getTotalMeasurement();
	}
}
