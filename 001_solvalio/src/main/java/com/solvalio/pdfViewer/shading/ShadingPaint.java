package com.solvalio.pdfViewer.shading;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.colorspace.ColorSpaces;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfFunction;
import com.solvalio.pdfViewer.colorspace.PdfFunctions;

import java.awt.Color;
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
 * A shading as a Java2D paint. Axial (type 2) and radial (type 3): the colour at parameter t is
 * the function's output in the shading's colour space, sampled at 256 steps over the Domain, and
 * points beyond the ends are painted only where Extend says so. Function-based (type 1): the
 * function of each point. Meshes (types 4 to 7): see ShadingMesh.
 */
public class ShadingPaint implements Paint
{
	/**
	 * 256 samples make 255 intervals; a parameter s maps to entry round(s * 255).
	 */
	private static final int STEPS = 256;

	private final int type;
	private final PdfColorSpace colorSpace;
	private final PdfFunction function;
	private final ShadingMesh mesh;
	private AffineTransform functionMatrix = new AffineTransform();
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
		type = shading.get("ShadingType").intValue();
		// Checked here, so the TYPE_NAMES lookup in getShadingType stays within the array.
		if (type < 1 || type > 7)
			throw new PDFException("Unsupported shading type " + type);
		this.toDevice = toDevice;
		colorSpace = ColorSpaces.create(shading.get("ColorSpace"), resources);
		PdfObject fn = shading.get("Function");
		function = fn == null ? null : PdfFunctions.create(fn);
		if (type >= 4) {
			// With a Function, each vertex carries one component, the function's parameter, and
			// its colour comes from the function when the triangle is filled.
			mesh = new ShadingMesh((PdfStream) shading, type, function != null ? 1 : colorSpace.getNumComponents());
			coords = null;
			t0 = t1 = 0;
			extendStart = extendEnd = false;
			return;
		}
		mesh = null;
		PdfArray c = (PdfArray) shading.get(type == 1 ? "Domain" : "Coords");
		// Without the array, the four values 0 1 0 1 are used (i % 2).
		coords = new double[c == null ? 4 : c.size()];
		for (int i = 0; i < coords.length; i++)
			coords[i] = c == null ? (i % 2) : c.getResolved(i).doubleValue();
		if (type == 1) {
			PdfArray m = (PdfArray) shading.get("Matrix");
			// Matrix maps the Domain into shading space; functionColor inverts it.
			if (m != null)
				functionMatrix = new AffineTransform(m.getResolved(0).doubleValue(), m.getResolved(1).doubleValue(), m.getResolved(2).doubleValue(),
						m.getResolved(3).doubleValue(), m.getResolved(4).doubleValue(), m.getResolved(5).doubleValue());
			t0 = t1 = 0;
			extendStart = extendEnd = false;
			return;
		}
		PdfArray domain = (PdfArray) shading.get("Domain");
		// Without a Domain, t runs from 0 to 1.
		t0 = domain == null ? 0 : (float) domain.getResolved(0).doubleValue();
		t1 = domain == null ? 1 : (float) domain.getResolved(1).doubleValue();
		PdfArray extend = (PdfArray) shading.get("Extend");
		// Without Extend, neither end is extended; an entry that is not a boolean counts as false.
		extendStart = extend != null && isTrue(extend.getResolved(0));
		extendEnd = extend != null && isTrue(extend.getResolved(1));
		// The function is sampled once here. With Domain [0 2], step 255 gives t 2 and step 128
		// gives about 1.004.
		for (int i = 0; i < STEPS; i++)
			colors[i] = argb(colorSpace.toRgb(function.evaluate(new float[]{t0 + (t1 - t0) * i / (STEPS - 1)})));
	}

	private static int argb(float[] rgb)
	{
		// Packs an opaque pixel: rgb [1 0.5 0] gives 0xFFFF8000, because 127.5 rounds to 128.
		return 0xFF000000 | (Math.round(rgb[0] * 255) << 16) | (Math.round(rgb[1] * 255) << 8) | Math.round(rgb[2] * 255);
	}

	private static boolean isTrue(PdfObject o)
	{
		return o instanceof PdfBoolean && ((PdfBoolean) o).booleanValue();
	}

	public int getTransparency()
	{
		// Points the shading does not reach get alpha 0.
		return Transparency.TRANSLUCENT;
	}

	/**
	 * The parameter s (0 at the start, 1 at the end) of a point in shading space; NaN where the
	 * shading does not reach.
	 */
	private double parameter(double x, double y)
	{
		if (type == 2) {
			double dx = coords[2] - coords[0], dy = coords[3] - coords[1];
			double len = dx * dx + dy * dy;
			// Projects the point onto the axis. With Coords 0 0 10 0, point (5, 3) gives 0.5 and
			// (-2, 0) gives -0.2. An axis of zero length paints nothing.
			return len == 0 ? Double.NaN : ((x - coords[0]) * dx + (y - coords[1]) * dy) / len;
		}
		// Largest s with |p - c(s)| = r(s), r(s) >= 0, for circles c(s), r(s) between the two
		double x0 = coords[0], y0 = coords[1], r0 = coords[2], x1 = coords[3], y1 = coords[4], r1 = coords[5];
		double cdx = x1 - x0, cdy = y1 - y0, dr = r1 - r0;
		double pdx = x - x0, pdy = y - y0;
		// Setting |p - c(s)|^2 equal to r(s)^2 gives a s^2 - 2 b s + cc = 0, with roots (b plus or
		// minus sqrt(b^2 - a cc)) / a.
		double a = cdx * cdx + cdy * cdy - dr * dr;
		double b = pdx * cdx + pdy * cdy + r0 * dr;
		double cc = pdx * pdx + pdy * pdy - r0 * r0;
		// When a is near zero the equation is linear, with the single root cc / (2b).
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
		// The larger root wins unless it lies past 1 with no Extend at the end. Concentric circles
		// r0 0 and r1 10 at point (5, 0) give roots -0.5 and 0.5, so 0.5 is used.
		if (r0 + hi * dr >= 0 && (hi <= 1 || extendEnd))
			return hi;
		if (r0 + lo * dr >= 0)
			return lo;
		return Double.NaN;
	}

	/**
	 * Type 1: the function of the point in the Domain [x0 x1 y0 y1], mapped there by Matrix;
	 * nothing outside.
	 */
	private int functionColor(double[] pt)
	{
		try {
			// Overwrites pt in place; the caller sets it again for each pixel.
			functionMatrix.inverseTransform(pt, 0, pt, 0, 1);
		} catch (NoninvertibleTransformException e) {
			// 0 is a transparent pixel.
			return 0;
		}
		// The Domain bounds are inclusive.
		if (pt[0] < coords[0] || pt[0] > coords[1] || pt[1] < coords[2] || pt[1] > coords[3])
			return 0;
		return argb(colorSpace.toRgb(function.evaluate(new float[]{(float) pt[0], (float) pt[1]})));
	}

	/**
	 * A mesh is drawn once per context: its triangles in device space, filled with colours
	 * interpolated from their vertices (in the colour space, or as the function's parameter).
	 */
	private PaintContext meshContext(final ColorModel model, final Rectangle bounds, AffineTransform at)
	{
		// One int per device pixel, filled once when the context is made: 1000 x 800 bounds take
		// 800,000 ints, about 3.2 MB.
		final int[] pixels = new int[bounds.width * bounds.height];
		double[] xy = new double[6];
		for (float[][] tri : mesh.triangles) {
			for (int k = 0; k < 3; k++) {
				xy[2 * k] = tri[k][0];
				xy[2 * k + 1] = tri[k][1];
			}
			// Uses the forward transform, shading space to device space.
			at.transform(xy, 0, xy, 0, 3);
			fillTriangle(pixels, bounds, xy, tri);
		}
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
				for (int j = 0; j < h; j++) {
					int sy = y + j - bounds.y;
					for (int i = 0; i < w; i++) {
						int sx = x + i - bounds.x;
						// Pixels outside the precomputed bounds are transparent.
						row[i] = sx >= 0 && sy >= 0 && sx < bounds.width && sy < bounds.height ? pixels[sy * bounds.width + sx] : 0;
					}
					raster.setDataElements(0, j, w, 1, row);
				}
				return raster;
			}
		};
	}

	/**
	 * Fills the pixels whose centres lie in the triangle, by barycentric weights of its vertices.
	 */
	private void fillTriangle(int[] pixels, Rectangle bounds, double[] xy, float[][] tri)
	{
		double x0 = xy[0], y0 = xy[1], x1 = xy[2], y1 = xy[3], x2 = xy[4], y2 = xy[5];
		// Twice the signed area. Either winding works, because the weights are divided by it.
		double area = (x1 - x0) * (y2 - y0) - (x2 - x0) * (y1 - y0);
		if (area == 0)
			return;
		// The triangle's box, rounded outward and clamped to the bounds.
		int minX = Math.max(bounds.x, (int) Math.floor(Math.min(x0, Math.min(x1, x2))));
		int maxX = Math.min(bounds.x + bounds.width - 1, (int) Math.ceil(Math.max(x0, Math.max(x1, x2))));
		int minY = Math.max(bounds.y, (int) Math.floor(Math.min(y0, Math.min(y1, y2))));
		int maxY = Math.min(bounds.y + bounds.height - 1, (int) Math.ceil(Math.max(y0, Math.max(y1, y2))));
		int n = tri[0].length - 2;
		float[] comps = new float[n];
		for (int py = minY; py <= maxY; py++)
			for (int px = minX; px <= maxX; px++) {
				double cx = px + 0.5, cy = py + 0.5;
				double w1 = ((cx - x0) * (y2 - y0) - (x2 - x0) * (cy - y0)) / area;
				double w2 = ((x1 - x0) * (cy - y0) - (cx - x0) * (y1 - y0)) / area;
				double w0 = 1 - w1 - w2;
				// The small tolerance keeps centres lying exactly on a shared edge; a later
				// triangle overwrites such a pixel.
				if (w0 < -1e-9 || w1 < -1e-9 || w2 < -1e-9)
					continue;
				for (int c = 0; c < n; c++)
					comps[c] = (float) (w0 * tri[0][2 + c] + w1 * tri[1][2 + c] + w2 * tri[2][2 + c]);
				float[] rgb = colorSpace.toRgb(function != null ? function.evaluate(comps) : comps);
				pixels[(py - bounds.y) * bounds.width + (px - bounds.x)] = argb(rgb);
			}
	}

	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
	{
		AffineTransform inv;
		try {
			// The inverse maps device pixel centres back to shading space.
			inv = (toDevice != null ? toDevice : xform).createInverse();
		} catch (NoninvertibleTransformException e) {
			// A degenerate transform reaches no point of the shading
			inv = new AffineTransform(0, 0, 0, 0, Double.NaN, Double.NaN);
		}
		final AffineTransform inverse = inv;
		// Its masks match the packing of argb(), alpha in the top byte.
		final ColorModel model = new DirectColorModel(32, 0xFF0000, 0xFF00, 0xFF, 0xFF000000);
		if (mesh != null)
			return meshContext(model, deviceBounds, toDevice != null ? toDevice : xform);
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
						if (type == 1) {
							row[i] = functionColor(pt);
							continue;
						}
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
	/** The colour space of the shading's colour values. */
	public PdfColorSpace getColorSpace()
	{
		return colorSpace;
	}

	private static final String[] TYPE_NAMES = {"Function-based", "Axial", "Radial", "Free-form Gouraud-shaded triangle mesh",
			"Lattice-form Gouraud-shaded triangle mesh", "Coons patch mesh", "Tensor-product patch mesh"};

	/** The shading type (1 to 7) with its name, e.g. "2 (Axial)". */
	public String getShadingType()
	{
		// The constructor keeps type within 1 to 7.
		return type + " (" + TYPE_NAMES[type - 1] + ")";
	}

	/**
	 * The colour where the shading starts: at t0 (axial, radial), at the Domain origin (function
	 * based), or at the first vertex (meshes).
	 */
	public Color getColor()
	{
		if (type == 2 || type == 3)
			return new Color(colors[0]);
		if (type == 1)
			return new Color(argb(colorSpace.toRgb(function.evaluate(new float[]{(float) coords[0], (float) coords[2]}))));
		// A mesh with no triangles has no colour.
		if (mesh.triangles.isEmpty())
			return null;
		float[] v = mesh.triangles.get(0)[0];
		float[] comps = new float[v.length - 2];
		System.arraycopy(v, 2, comps, 0, comps.length);
		return new Color(argb(colorSpace.toRgb(function != null ? function.evaluate(comps) : comps)));
	}
}
