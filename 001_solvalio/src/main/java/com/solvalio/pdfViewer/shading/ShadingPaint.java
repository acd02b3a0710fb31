package com.solvalio.pdfViewer.shading;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.colorspace.ColorSpaces;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfFunction;
import com.solvalio.pdfViewer.colorspace.PdfFunctions;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * An axial (type 2) or radial (type 3) shading as a Java2D paint. The colour at parameter t is
 * the function's output in the shading's colour space, sampled at 256 steps over the Domain.
 * Points beyond the ends are painted only where Extend says so.
 */
public class ShadingPaint implements Paint
{
	private static final int STEPS = 256;

	private final boolean radial;
	private final double[] coords;
	private final float t0, t1;
	private final boolean extendStart, extendEnd;
	private final int[] colors = new int[STEPS];
	private final AffineTransform toDevice;

	/**
	 * @param toDevice shading space to device space for a pattern; null to use the transform
	 *            in effect when painting (the "sh" operator)
	 */
	public ShadingPaint(PdfDictionary shading, PdfResources resources, AffineTransform toDevice) throws PDFException
	{
		int type = shading.get("ShadingType").intValue();
		if (type != 2 && type != 3)
			throw new PDFException("Unsupported shading type " + type);
		radial = type == 3;
		this.toDevice = toDevice;
		PdfArray c = (PdfArray) shading.get("Coords");
		coords = new double[c.size()];
		for (int i = 0; i < coords.length; i++)
			coords[i] = c.getResolved(i).doubleValue();
		PdfArray domain = (PdfArray) shading.get("Domain");
		t0 = domain == null ? 0 : (float) domain.getResolved(0).doubleValue();
		t1 = domain == null ? 1 : (float) domain.getResolved(1).doubleValue();
		PdfArray extend = (PdfArray) shading.get("Extend");
		extendStart = extend != null && isTrue(extend.getResolved(0));
		extendEnd = extend != null && isTrue(extend.getResolved(1));
		PdfColorSpace cs = ColorSpaces.create(shading.get("ColorSpace"), resources);
		PdfFunction function = PdfFunctions.create(shading.get("Function"));
		for (int i = 0; i < STEPS; i++) {
			float[] rgb = cs.toRgb(function.evaluate(new float[]{t0 + (t1 - t0) * i / (STEPS - 1)}));
			colors[i] = 0xFF000000 | (Math.round(rgb[0] * 255) << 16) | (Math.round(rgb[1] * 255) << 8) | Math.round(rgb[2] * 255);
		}
	}

	private static boolean isTrue(PdfObject o)
	{
		return o instanceof PdfBoolean && ((PdfBoolean) o).booleanValue();
	}

	public int getTransparency()
	{
		return Transparency.TRANSLUCENT;
	}

	/**
	 * The parameter s (0 at the start, 1 at the end) of a point in shading space; NaN where the
	 * shading does not reach.
	 */
	private double parameter(double x, double y)
	{
		if (!radial) {
			double dx = coords[2] - coords[0], dy = coords[3] - coords[1];
			double len = dx * dx + dy * dy;
			return len == 0 ? Double.NaN : ((x - coords[0]) * dx + (y - coords[1]) * dy) / len;
		}
		// Largest s with |p - c(s)| = r(s), r(s) >= 0, for circles c(s), r(s) between the two
		double x0 = coords[0], y0 = coords[1], r0 = coords[2], x1 = coords[3], y1 = coords[4], r1 = coords[5];
		double cdx = x1 - x0, cdy = y1 - y0, dr = r1 - r0;
		double pdx = x - x0, pdy = y - y0;
		double a = cdx * cdx + cdy * cdy - dr * dr;
		double b = pdx * cdx + pdy * cdy + r0 * dr;
		double cc = pdx * pdx + pdy * pdy - r0 * r0;
		if (Math.abs(a) < 1e-9) {
			double s = b == 0 ? Double.NaN : cc / (2 * b);
			return r0 + s * dr >= 0 ? s : Double.NaN;
		}
		double disc = b * b - a * cc;
		if (disc < 0)
			return Double.NaN;
		double root = Math.sqrt(disc);
		double s1 = (b + root) / a, s2 = (b - root) / a;
		double hi = Math.max(s1, s2), lo = Math.min(s1, s2);
		if (r0 + hi * dr >= 0 && (hi <= 1 || extendEnd))
			return hi;
		if (r0 + lo * dr >= 0)
			return lo;
		return Double.NaN;
	}

	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
	{
		AffineTransform inv;
		try {
			inv = (toDevice != null ? toDevice : xform).createInverse();
		} catch (NoninvertibleTransformException e) {
			// A degenerate transform reaches no point of the shading
			inv = new AffineTransform(0, 0, 0, 0, Double.NaN, Double.NaN);
		}
		final AffineTransform inverse = inv;
		final ColorModel model = new DirectColorModel(32, 0xFF0000, 0xFF00, 0xFF, 0xFF000000);
		return new PaintContext()
		{
			public void dispose()
			{
			}

			public ColorModel getColorModel()
			{
				return model;
			}

			public Raster getRaster(int x, int y, int w, int h)
			{
				WritableRaster raster = model.createCompatibleWritableRaster(w, h);
				int[] row = new int[w];
				double[] pt = new double[2];
				for (int j = 0; j < h; j++) {
					for (int i = 0; i < w; i++) {
						pt[0] = x + i + 0.5;
						pt[1] = y + j + 0.5;
						inverse.transform(pt, 0, pt, 0, 1);
						double s = parameter(pt[0], pt[1]);
						if (Double.isNaN(s) || (s < 0 && !extendStart) || (s > 1 && !extendEnd))
							row[i] = 0;
						else
							row[i] = colors[(int) Math.round(Math.max(0, Math.min(1, s)) * (STEPS - 1))];
					}
					raster.setDataElements(0, j, w, 1, row);
				}
				return raster;
			}
		};
	}
}
