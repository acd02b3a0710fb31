package com.solvalio.pdfViewer.pattern;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.PdfColor;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.RgbPdfColor;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.render.ContentStreamParser;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.shading.ShadingPaint;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.ByteArrayInputStream;

/**
 * A pattern used as a colour ("/P scn"): a shading pattern paints its shading, a tiling pattern
 * repeats its cell. Both are placed by the pattern Matrix in the default user space of the page.
 * An uncoloured tiling pattern paints its cell in the colour given with it.
 */
public class PatternPaint extends PdfColor
{
	private static final int MAX_CELL = 2048;

	private final PdfDictionary pattern;
	private final PdfResources resources;
	private final IResourceManager resourceManager;
	private AffineTransform cachedSpace;
	private Paint cachedPaint;

	/**
	 * @param uncolored the colour of an uncoloured tiling pattern, null otherwise
	 */
	public PatternPaint(PdfDictionary pattern, PdfResources resources, IResourceManager resourceManager, Color uncolored)
	{
		// Without a colour the pattern falls back to black. getPaint also paints in this colour
		// when building fails.
		super(uncolored != null ? uncolored : Color.black);
		this.pattern = pattern;
		this.resources = resources;
		this.resourceManager = resourceManager;
	}

	/**
	 * The operations of a tiling pattern's cell (none for a shading pattern).
	 */
	public java.util.List<Operation> getElements()
	{
		return pattern instanceof PdfStream ? new com.solvalio.pdfViewer.resources.XObjectDelegator((PdfStream) pattern, resources, resourceManager).getOperations()
				: new java.util.ArrayList<Operation>();
	}

	/** True for a shading pattern, which has no cell of its own. */
	public boolean isEmpty()
	{
		return !(pattern instanceof PdfStream);
	}

	/** The stream of a tiling pattern, whose content draws the cell. */
	public PdfStream getAppearanceStream()
	{
		return (PdfStream) pattern;
	}

	/** The pattern: a tiling pattern's stream or a shading pattern's dictionary. */
	public PdfDictionary getStream()
	{
		return pattern;
	}

	/** The resources of a tiling pattern's cell. */
	public PdfResources getResources()
	{
		return new PdfResources(pattern, resources);
	}

	/**
	 * Built again only when the page transform changes. A pattern that cannot be built paints
	 * in its plain colour.
	 */
	public Paint getPaint(AffineTransform patternSpace)
	{
		// The paint is cached for one transform, compared by value. A copy is stored below, so
		// later changes to the caller's transform cannot match it by mistake.
		if (cachedPaint != null && patternSpace.equals(cachedSpace))
			return cachedPaint;
		try {
			AffineTransform toDevice = new AffineTransform(patternSpace);
			toDevice.concatenate(matrix());
			PdfObject type = pattern.get("PatternType");
			// PatternType 2 is a shading pattern. Any other or missing type is built as a tiling
			// pattern.
			if (type != null && type.intValue() == 2)
				cachedPaint = new ShadingPaint((PdfDictionary) pattern.get("Shading"), resources, toDevice);
			else
				cachedPaint = tiling(toDevice);
		} catch (PDFException | RuntimeException e) {
			ErrorLogger.log(e);
			// Falls back to the plain colour.
			cachedPaint = color;
		}
		// Also stored after a failure, so a failing pattern is not built again for the same
		// transform.
		cachedSpace = new AffineTransform(patternSpace);
		return cachedPaint;
	}

	private AffineTransform matrix() throws PDFException
	{
		float[] m = numbers(pattern.get("Matrix"));
		// A missing Matrix, or one without six numbers, is the identity.
		return m != null && m.length == 6 ? new AffineTransform(m) : new AffineTransform();
	}

	/**
	 * The cell (XStep by YStep from the BBox origin) is drawn once at device resolution and
	 * repeated by a TexturePaint in pattern space.
	 */
	private Paint tiling(final AffineTransform toDevice) throws PDFException
	{
		float[] bbox = numbers(pattern.get("BBox"));
		float xStep = Math.abs((float) pattern.get("XStep").doubleValue());
		float yStep = Math.abs((float) pattern.get("YStep").doubleValue());
		// Device pixels per pattern unit along each axis, with rotation and shear included: e.g. a
		// scale of 2 rotated 90 degrees still gives 2.
		double sx = Math.hypot(toDevice.getScaleX(), toDevice.getShearY());
		double sy = Math.hypot(toDevice.getShearX(), toDevice.getScaleY());
		// Cell size in device pixels, kept within 1 to MAX_CELL. E.g. XStep 10 at scale 3 gives
		// 30. XStep 1000 at scale 4 gives 2048, and that cell is drawn coarser.
		int w = (int) Math.max(1, Math.min(MAX_CELL, Math.ceil(xStep * sx)));
		int h = (int) Math.max(1, Math.min(MAX_CELL, Math.ceil(yStep * sy)));
		// The cell starts at the lower corner of BBox, whichever way round BBox is given. A
		// missing BBox, XStep or YStep throws here, and getPaint falls back to the plain colour.
		float x0 = Math.min(bbox[0], bbox[2]), y0 = Math.min(bbox[1], bbox[3]);

		BufferedImage cell = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		RenderContext g = new RenderContext(cell);
		// Image rows grow with pattern y, as the TexturePaint maps them
		g.graphics.scale(w / xStep, h / yStep);
		// Moves the BBox corner to pixel 0,0. The clip keeps drawing outside BBox out of the cell.
		g.graphics.translate(-x0, -y0);
		g.graphics.clip(new Rectangle2D.Float(x0, y0, Math.abs(bbox[2] - bbox[0]), Math.abs(bbox[3] - bbox[1])));
		g.initState();
		PdfObject paintType = pattern.get("PaintType");
		// PaintType 2 (uncoloured): the fill and stroke colour are set to the pattern's colour
		// before the cell's content runs.
		if (paintType != null && paintType.intValue() == 2) {
			PdfColor c = new RgbPdfColor(color.getRGBColorComponents(null));
			g.getGraphicsState().setFillColor(c);
			g.getGraphicsState().setStrokeColor(c);
		}
		ContentStreamParser parser = new ContentStreamParser(new PdfResources(pattern, resources), resourceManager, pattern);
		parser.parse(new ByteArrayInputStream(((PdfStream) pattern).getDecodedData()));
		for (Operation op : parser.getOperators())
			op.apply(g);
		g.graphics.dispose();

		// The anchor starts at the same BBox corner as the image, so one image tile covers exactly
		// one XStep by YStep step.
		final TexturePaint texture = new TexturePaint(cell, new Rectangle2D.Float(x0, y0, xStep, yStep));
		return new Paint()
		{
			public int getTransparency()
			{
				// Translucent, since the cell starts fully transparent and only the drawn parts
				// cover what lies below.
				return Transparency.TRANSLUCENT;
			}

			public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
			{
				// The transform passed in is not used. toDevice already holds the page transform
				// and the pattern Matrix, so the tiles stay fixed to the page.
				return texture.createContext(cm, deviceBounds, userBounds, toDevice, hints);
			}
		};
	}

	private static float[] numbers(PdfObject o) throws PDFException
	{
		// Anything that is not an array gives null, which callers treat as absent.
		if (!(o instanceof PdfArray))
			return null;
		PdfArray a = (PdfArray) o;
		float[] f = new float[a.size()];
		for (int i = 0; i < f.length; i++)
			f[i] = (float) a.getResolved(i).doubleValue();
		return f;
	}
}
