package com.solvalio.pdfProcess.support;

import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.geom.Point2D;

/**
 * An axial shading pattern made from a Java2D GradientPaint. The gradient's points are in Java2D
 * page space (y down from the top of the page) and are turned into PDF page space. Both ends are
 * extended with their colours; a cyclic gradient is drawn as an acyclic one.
 */
public class GradientResource extends PdfDictionary {

	private final GradientPaint paint;
	private String name;

	/**
	 * @param name the name the pattern resource is to have
	 * @param pageTop the y of the top of the page in PDF space
	 */
	public GradientResource(String name, GradientPaint paint, double pageTop) {
		this.name = name;
		this.paint = paint;
		put("Type", new PdfName("Pattern"));
		// Type 2 is a shading pattern.
		put("PatternType", new PdfNumber(2));

		PdfDictionary function = new PdfDictionary();
		// An exponential function with N 1 runs linearly from C0 at t = 0 to C1 at t = 1.
		function.put("FunctionType", new PdfNumber(2));
		function.put("Domain", numbers(0, 1));
		// Only red, green and blue are used; the colours' alpha is dropped.
		function.put("C0", rgb(paint.getColor1()));
		function.put("C1", rgb(paint.getColor2()));
		function.put("N", new PdfNumber(1));

		Point2D p1 = paint.getPoint1();
		Point2D p2 = paint.getPoint2();
		PdfDictionary shading = new PdfDictionary();
		shading.put("ShadingType", new PdfNumber(2));
		shading.put("ColorSpace", new PdfName("DeviceRGB"));
		// Java2D y is flipped: with pageTop 792, a point at y 100 lands at PDF y 692.
		shading.put("Coords", numbers(p1.getX(), pageTop - p1.getY(), p2.getX(), pageTop - p2.getY()));
		shading.put("Function", function);
		PdfArray extend = new PdfArray();
		// Both ends are extended, so the area beyond the two points takes the end colours, as an
		// acyclic GradientPaint draws.
		extend.add(new PdfBoolean(true));
		extend.add(new PdfBoolean(true));
		shading.put("Extend", extend);
		put("Shading", shading);
	}

	/** @return true when the two gradients draw the same */
	public static boolean matches(GradientPaint a, GradientPaint b) {
		// Color.equals compares alpha too, so colours that differ only in alpha do not match.
		return a.getPoint1().equals(b.getPoint1()) && a.getPoint2().equals(b.getPoint2()) && a.getColor1().equals(b.getColor1())
				&& a.getColor2().equals(b.getColor2()) && a.isCyclic() == b.isCyclic();
	}

	public GradientPaint getPaint() {
		return paint;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private static PdfArray rgb(Color c) {
		return numbers(c.getRed() / 255.0, c.getGreen() / 255.0, c.getBlue() / 255.0);
	}

	private static PdfArray numbers(double... values) {
		PdfArray arr = new PdfArray();
		for (double v : values) {
			arr.add(new PdfNumber(v));
		}
		return arr;
	}
}
