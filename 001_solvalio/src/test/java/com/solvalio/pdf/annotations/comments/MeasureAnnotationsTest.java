package com.solvalio.pdf.annotations.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.util.MeasurementValue;

import java.util.Vector;

import org.junit.Test;

public class MeasureAnnotationsTest {

	private static Vector<MeasurementValue> inchesPerPoint() {
		Vector<MeasurementValue> v = new Vector<MeasurementValue>();
		// 1/72 inch per point, so 72 points measure 1 in.
		v.add(new MeasurementValue("in", 1 / 72.0, "D", 100, " ", ""));
		return v;
	}

	/** A 1 in square measured through the measure dictionary; the copy (save and load of the dictionary) keeps the vertices. */
	@Test
	public void polygonAreaAndVerticesSurviveCopy() throws Exception {
		DimensionAnnotation d = new DimensionAnnotation(792, null);
		d.getVertices().addVertex(100, 100);
		d.getVertices().addVertex(172, 100);
		d.getVertices().addVertex(172, 172);
		d.getVertices().addVertex(100, 172);
		d.revalidateRectangle();
		d.setPageTop(792);
		d.setXScale(inchesPerPoint());
		// The 72 by 72 point square is 1 in by 1 in, an area of 1.
		assertEquals(1.0, d.getMeasurement(), 1e-9);

		PdfArray v = (PdfArray) d.getDictionary().get("Vertices");
		// /Vertices is written in PDF space with y flipped against the page top: 792 - 100 = 692.
		assertEquals(792 - 100, v.get(1).doubleValue(), 1e-9);

		Annotation2 c = d.copy();
		assertTrue(c instanceof DimensionAnnotation);
		DimensionAnnotation dc = (DimensionAnnotation) c;
		assertEquals(4, dc.getVertices().getVertexCount());
		// After the copy, vertices read back in the component's space, so the y flipped on writing
		// returns as 172.
		assertEquals(172, dc.getVertices().getVertex(2).getY(), 1e-9);
		assertEquals(1.0, dc.getMeasurement(), 1e-9);
		assertTrue(dc.getRectangle().contains(dc.getVertices().getVertex(2)));
	}

	/** Moving the rectangle moves the vertices with it, and the path length follows each axis' scale. */
	@Test
	public void polylineShiftAndSeparateYScale() throws Exception {
		PolylineComment p = new PolylineComment(792, null);
		p.getVertices().addVertex(0, 0);
		p.getVertices().addVertex(72, 0);
		p.getVertices().addVertex(72, 144);
		p.revalidateRectangle();
		// A shift of (10, 20) moves vertex 1 from (72, 0) to (82, 20).
		p.shiftRectangle(10, 20);
		assertEquals(82, p.getVertices().getVertex(1).getX(), 1e-9);
		assertEquals(20, p.getVertices().getVertex(1).getY(), 1e-9);

		p.setXScale(inchesPerPoint());
		Vector<MeasurementValue> y = new Vector<MeasurementValue>();
		y.add(new MeasurementValue("in", 2 / 72.0, "D", 100, " ", ""));
		p.setYScale(y);
		// 72 points along x at 1/72 give 1 in, and 144 points along y at 2/72 give 4 in, so 5 in
		// all.
		assertEquals(1 + 4, p.getTotalMeasurement(), 1e-9);
	}

	/** Dimension line: the /L entry is written in PDF space and the leader offset lies across the line. */
	@Test
	public void dimensionLineGeometry() throws Exception {
		LineComment l = new LineComment(0, null);
		l.setLeaderLength(10);
		l.setCoordinates(100, 200, 300, 300);
		l.setPageTop(792);
		PdfArray a = (PdfArray) l.getDictionary().get("L");
		// The second number of /L is 792 - 300 = 492.
		assertEquals(792 - 300, a.get(1).doubleValue(), 1e-9);
		assertEquals(100, l.getLeaderStartX(), 1e-9);
		// With a leader length of 10 the leader starts 10 off y 300.
		assertEquals(310, l.getLeaderStartY(), 1e-9);
		// Only the end style changes; the start style stays 0.
		l.applyEndStyle(5);
		assertEquals(5, l.getLineEndStyle());
		assertEquals(0, l.getLineStartStyle());
		// The rectangle grows to take in the leader at y 310.
		assertTrue(l.getRectangle().contains(200, 310));
	}
}
