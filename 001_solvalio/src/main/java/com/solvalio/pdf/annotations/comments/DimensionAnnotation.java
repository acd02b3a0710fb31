package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.annotations.Polygon;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * A polygon annotation (/Subtype /Polygon); with the intent "PolygonDimension" it measures its
 * enclosed area in the units of its measure dictionary.
 */
public class DimensionAnnotation extends MarkupAnnotation implements Polygon, PolygonAnnotation {

	public DimensionAnnotation(double pageHeight, DocumentResourceManager resourceManager) {
		super(pageHeight, resourceManager);
		dictionary.put("Subtype", new PdfName("Polygon"));
	}

	/** The closed outline. */
	@Override
	protected GeneralPath createPath() {
		GeneralPath path = super.createPath();
		// The outline is closed only with three or more vertices, so a two-point outline stays a
		// line.
		if (vertices.getVertexCount() > 2)
			path.closePath();
		return path;
	}

	/** The area enclosed by the vertices, in square page points. */
	public double getPolygonArea() {
		return getPerimeter(true);
	}

	/**
	 * The area enclosed by the vertices, in square page points, taking the outline as closed; without
	 * includeLast the last vertex (the one still following the mouse, or the repeat of the first) is
	 * left out.
	 */
	public double getPerimeter(boolean includeLast) {
		// This is the shoelace formula. The index (i + 1) % n wraps the last vertex back to the
		// first. For (0,0), (4,0), (4,3) the sum is 12 and the area 6. With n of 0 the loop does
		// not run and the result is 0.
		int n = vertices.getVertexCount() - (includeLast ? 0 : 1);
		double sum = 0;
		for (int i = 0; i < n; i++) {
			Point2D a = vertices.getVertex(i), b = vertices.getVertex((i + 1) % n);
			sum += a.getX() * b.getY() - b.getX() * a.getY();
		}
		// abs makes the result the same for clockwise and anticlockwise vertex order.
		return Math.abs(sum) / 2;
	}

	/** The factor of the area format (/A): area units per square display unit, 1 without one. */
	public double getPointsPerUnit() {
		return formatFactor("A", 1);
	}

	/** The measured area, in the units of the area format. */
	public double getMeasurement() {
		// The area scales by both axes: with x and y scales of 0.5, 100 square points measure 25
		// before the format factor.
		return getPolygonArea() * getXScale() * getYScale() * getPointsPerUnit();
	}

	/** The measured area with the unit of the area format (/Measure /A /U). */
	public String getMeasurementText() {
		String unit = null;
		try {
			com.solvalio.pdf.objects.PdfObject m = getDictionary().get("Measure");
			com.solvalio.pdf.objects.PdfObject a = m instanceof com.solvalio.pdf.objects.PdfDictionary ? ((com.solvalio.pdf.objects.PdfDictionary) m).get("A") : null;
			com.solvalio.pdf.objects.PdfObject f = a instanceof com.solvalio.pdf.objects.PdfArray && ((com.solvalio.pdf.objects.PdfArray) a).size() > 0 ? ((com.solvalio.pdf.objects.PdfArray) a).get(0) : null;
			com.solvalio.pdf.objects.PdfObject u = f instanceof com.solvalio.pdf.objects.PdfDictionary ? ((com.solvalio.pdf.objects.PdfDictionary) f).get("U") : null;
			unit = u != null ? u.asString() : null;
		} catch (com.solvalio.pdf.PDFException e) {
			// no unit then
		}
		// %.2f uses the default locale, so the decimal separator may be a comma.
		String value = String.format("%.2f", getMeasurement()); //$NON-NLS-1$
		return unit == null || unit.isEmpty() ? value : value + " " + unit; //$NON-NLS-1$
	}

	/** A measure shows its measurement in the middle of its rectangle. */
	@Override
	protected String buildAppearance() {
		String shape = super.buildAppearance();
		// The label is added only for the dimension intent and only when the shape was built; it
		// is centred at half the width and half the height of the bounds.
		return shape == null || !isIntentDimension() ? shape : shape + label(getMeasurementText(), bounds.getWidth() / 2, bounds.getHeight() / 2, 0);
	}

	@Override
	protected com.solvalio.pdf.objects.PdfDictionary appearanceResources() {
		// Label resources are needed only when a label is drawn.
		return isIntentDimension() ? labelResources() : null;
	}
}
