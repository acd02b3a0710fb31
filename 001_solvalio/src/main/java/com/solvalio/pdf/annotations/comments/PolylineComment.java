package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Polyline;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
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

	/**
	 * /LE always holds two names, so setting one end rebuilds the array and copies the other end
	 * from it.
	 */
	private void setLineEnding(int index, String style) {
		PdfArray le = new PdfArray();
		le.add(new PdfName(index == 0 ? style : LineComment.lineEnding(dictionary, 0)));
		le.add(new PdfName(index == 1 ? style : LineComment.lineEnding(dictionary, 1)));
		dictionary.put("LE", le);
		markModified();
	}

	/** The length of the path through all vertices, in display units (each axis scaled). */
	public double getTotalMeasurement() {
		// Each axis is scaled before the distance is taken. With x scale 1 and y scale 2, vertices
		// (0,0) and (3,4) give sqrt(9 + 64) ≈ 8.54. Fewer than two vertices give 0.
		double sx = getXScale(), sy = getYScale(), len = 0;
		// The path is open, so the last vertex is not joined back to the first.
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

	/**
	 * The measurement as the annotation shows it: the measured length with the unit of its measure
	 * dictionary (/Measure /X /U), or without one the first line of the contents of a measuring
	 * polyline (its text is the measurement, then the comment).
	 */
	public String getMeasurementText() {
		String unit = null;
		try {
			PdfObject measure = getDictionary().get("Measure");
			PdfObject x = measure instanceof PdfDictionary ? ((PdfDictionary) measure).get("X") : null;
			PdfObject first = x instanceof PdfArray && ((PdfArray) x).size() > 0 ? ((PdfArray) x).get(0) : null;
			PdfObject u = first instanceof PdfDictionary ? ((PdfDictionary) first).get("U") : null;
			unit = u != null ? u.asString() : null;
		} catch (PDFException e) {
			// no unit then
		}
		String contents = getContentsText();
		// Only a measuring polyline with no unit shows the first line of its contents. A newline
		// at index 0 falls through to the computed value.
		if (isIntentDimension() && contents != null && contents.indexOf('\n') > 0 && (unit == null || unit.isEmpty()))
			return contents.substring(0, contents.indexOf('\n'));
		// The value has two decimals in the default locale: 8.544 gives "8.54", or "8,54" where
		// the separator is a comma.
		String value = String.format("%.2f", getMeasurement()); //$NON-NLS-1$
		return unit == null || unit.isEmpty() ? value : value + " " + unit; //$NON-NLS-1$
	}

	/** The comment of the annotation: its contents without the measurement line of a measuring polyline. */
	public String getDisplayContents() {
		String contents = getContentsText();
		// Everything up to and including the first newline is dropped; contents without a newline
		// are returned whole.
		if (isIntentDimension() && contents != null && contents.indexOf('\n') >= 0)
			return contents.substring(contents.indexOf('\n') + 1);
		return contents;
	}

	/** A measure shows its measurement in the middle of its rectangle. */
	@Override
	protected String buildAppearance() {
		String shape = super.buildAppearance();
		// A null shape, or a polyline that measures nothing, is returned without a label;
		// otherwise the label goes at the centre of the rectangle's size.
		return shape == null || !isIntentDimension() ? shape : shape + label(getMeasurementText(), bounds.getWidth() / 2, bounds.getHeight() / 2, 0);
	}

	@Override
	protected PdfDictionary appearanceResources() {
		// Label resources are needed only when buildAppearance draws the label.
		return isIntentDimension() ? labelResources() : null;
	}
}
