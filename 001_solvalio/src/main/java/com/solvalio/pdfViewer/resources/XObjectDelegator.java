package com.solvalio.pdfViewer.resources;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.render.CompositeMode;
import com.solvalio.pdf.render.ContentStreamParser;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;

import java.awt.AlphaComposite;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.List;

/**
 * A form XObject: its content parsed once into operations, drawn through its Matrix and clipped
 * to its BBox. Its own resources fall back to those of the content that uses it.
 */
public class XObjectDelegator
{
	private final PdfStream stream;
	private final PdfResources resources;
	private final IResourceManager resourceManager;
	private List<Operation> operations;
	private boolean enabled = true;
	private boolean shownOnDisplay = true;
	private boolean clipApplied;
	private boolean wrapped;
	private CompositeMode compositeMode;

	public XObjectDelegator(PdfStream stream, PdfResources parentResources, IResourceManager resourceManager)
	{
		this.stream = stream;
		// The form's own resources, with lookups falling back to the parent's.
		this.resources = new PdfResources(stream, parentResources);
		this.resourceManager = resourceManager;
	}

	/**
	 * Parses the form's content on first use; a form that fails to parse has no operations.
	 */
	public List<Operation> getOperations()
	{
		// Parsed lazily and cached; release() drops the cache. The method is not synchronized.
		if (operations == null) {
			ContentStreamParser parser = new ContentStreamParser(resources, resourceManager, stream);
			try {
				parser.parse(new ByteArrayInputStream(stream.getDecodedData()));
			} catch (PDFException e) {
				// The operators gathered up to a parse error are still kept below, and the form is
				// not parsed again until release().
				ErrorLogger.log(e);
			}
			operations = parser.getOperators();
		}
		return operations;
	}

	/**
	 * Writes the operations (as getOperations gives them, changed in place) back as the form's
	 * content.
	 */
	public void updateContent()
	{
		// Serializes the operations in list order and replaces the stream's data. The list stays
		// cached, so later edits go on from it.
		com.solvalio.pdf.objects.ContentWriter out = new com.solvalio.pdf.objects.ContentWriter();
		for (Operation op : getOperations())
			op.write(out);
		stream.setData(out.toByteArray());
	}

	public boolean isLoaded()
	{
		// Triggers a parse. A form with an empty content stream counts as not loaded.
		return !getOperations().isEmpty();
	}

	/**
	 * Editing may switch a form off.
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	/**
	 * Editing may keep a form off the screen while it still prints.
	 */
	public boolean isShownOnDisplay()
	{
		return shownOnDisplay;
	}

	public void setShownOnDisplay(boolean shownOnDisplay)
	{
		this.shownOnDisplay = shownOnDisplay;
	}

	/**
	 * getStreamObject, getStream, getDictionary and getSource all return this same stream.
	 */
	public PdfStream getStreamObject()
	{
		return stream;
	}

	public PdfStream getStream()
	{
		return stream;
	}

	public PdfDictionary getDictionary()
	{
		return stream;
	}

	public PdfResources getResources()
	{
		return resources;
	}

	/**
	 * The form's Matrix, identity when absent.
	 */
	public AffineTransform getMatrix() throws PDFException
	{
		float[] m = numbers(stream.get("Matrix"));
		// A Matrix with other than six numbers is ignored, and identity is used. The six floats
		// are in PDF order a b c d e f, the same order AffineTransform(float[]) takes.
		return m != null && m.length == 6 ? new AffineTransform(m) : new AffineTransform();
	}

	/**
	 * Sets the form's Matrix.
	 */
	public void setMatrix(AffineTransform at)
	{
		double[] m = new double[6];
		// getMatrix fills a b c d e f in the same order that getMatrix() reads back.
		at.getMatrix(m);
		PdfArray a = new PdfArray();
		for (double v : m)
			a.add(new PdfReal(v));
		stream.put("Matrix", a);
	}

	public Rectangle2D getBBox() throws PDFException
	{
		float[] b = numbers(stream.get("BBox"));
		if (b == null || b.length < 4)
			return null;
		// Normalized, so the corners may come in any order: BBox [10 20 0 0] gives x 0, y 0, width
		// 10, height 20. Entries after the fourth are ignored.
		return new Rectangle2D.Float(Math.min(b[0], b[2]), Math.min(b[1], b[3]), Math.abs(b[2] - b[0]), Math.abs(b[3] - b[1]));
	}

	/**
	 * Sets the form's BBox (in form space).
	 */
	public void setBBox(Rectangle2D r)
	{
		PdfArray a = new PdfArray();
		// Written as lower-left then upper-right corner.
		a.add(new PdfReal(r.getMinX()));
		a.add(new PdfReal(r.getMinY()));
		a.add(new PdfReal(r.getMaxX()));
		a.add(new PdfReal(r.getMaxY()));
		stream.put("BBox", a);
	}

	/**
	 * The BBox, or null when it is missing or cannot be read.
	 */
	public Rectangle2D getBounds()
	{
		try {
			return getBBox();
		} catch (PDFException e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	public void setBounds(Rectangle2D r)
	{
		// A null rectangle leaves the BBox as it is.
		if (r != null)
			setBBox(r);
	}

	/**
	 * The bounds of what the form paints in the space it is drawn in: its BBox through its
	 * Matrix.
	 */
	public Rectangle2D getContentBounds() throws PDFException
	{
		Rectangle2D bbox = getBBox();
		// With no BBox, an empty rectangle is returned, not null. draw() then sees zero size and
		// applies no scaling.
		if (bbox == null)
			return new Rectangle2D.Double();
		// For example, BBox 0 0 100 50 with Matrix [0 1 -1 0 0 0] (a quarter turn) gives x from
		// -50 to 0 and y from 0 to 100.
		return getMatrix().createTransformedShape(bbox).getBounds2D();
	}

	/**
	 * The form's stream.
	 */
	public PdfStream getSource()
	{
		return stream;
	}

	/**
	 * The name under which the form's own resources hold the referenced object, or null.
	 */
	public String decodeString(PdfReference ref) throws PDFException
	{
		PdfDictionary res = resources.getResources(false);
		if (res == null || ref == null)
			return null;
		// Searches every category dictionary (XObject, Font, and so on) and skips entries that are
		// not dictionaries. Values are compared unresolved, and the first match in enumeration
		// order wins.
		for (Enumeration<String> categories = res.keys(); categories.hasMoreElements();) {
			PdfObject category = res.get(categories.nextElement());
			if (!(category instanceof PdfDictionary))
				continue;
			PdfDictionary entries = (PdfDictionary) category;
			for (Enumeration<String> names = entries.keys(); names.hasMoreElements();) {
				String name = names.nextElement();
				if (ref.equals(entries.getRaw(name)))
					return name;
			}
		}
		return null;
	}

	/**
	 * Whether the clips of the form's content were already rewritten for editing.
	 */
	public boolean isClipApplied()
	{
		return clipApplied;
	}

	public void markClipApplied()
	{
		clipApplied = true;
	}

	/**
	 * Drops the parsed operations; they are parsed again on next use.
	 */
	public void release()
	{
		operations = null;
	}

	/**
	 * Sets how the form is composited: NORMAL paints it source-over, not with the alpha of the
	 * content that draws it (the form sets its own). Null keeps the drawing content's composite.
	 */
	public void setCompositeMode(CompositeMode mode)
	{
		compositeMode = mode;
	}

	/** Marks the form as drawn only through another form that wraps it (e.g. to apply an opacity). */
	public void setWrapped(boolean wrapped)
	{
		this.wrapped = wrapped;
	}

	/**
	 * Paints the form in its own saved graphics state: transform, then Matrix, then BBox clip.
	 */
	public void render(final RenderContext g, final AffineTransform transform)
	{
		g.paintIsolated(new Runnable()
		{
			public void run()
			{
				try {
					// Only NORMAL changes the composite. Any other mode, or null, keeps the
					// drawing content's composite.
					if (compositeMode == CompositeMode.NORMAL)
						g.graphics.setComposite(AlphaComposite.SrcOver);
					// The order matters: the caller's transform first, then the Matrix inside it,
					// then the BBox clip in form space after both.
					g.graphics.transform(transform);
					g.graphics.transform(getMatrix());
					Rectangle2D bbox = getBBox();
					if (bbox != null)
						g.clip(bbox);
					for (Operation op : getOperations())
						op.apply(g);
				} catch (PDFException e) {
					ErrorLogger.log(e);
				}
			}
		});
	}

	/**
	 * Draws the form onto the bounds the way an annotation draws its appearance: its BBox, through
	 * its Matrix, scaled and moved onto the bounds.
	 */
	public void draw(RenderContext g, Rectangle2D bounds)
	{
		try {
			Rectangle2D box = getContentBounds();
			AffineTransform a = new AffineTransform();
			// A content box of zero width or height leaves the identity transform, and the form is
			// drawn unscaled.
			if (box != null && box.getWidth() > 0 && box.getHeight() > 0) {
				a.translate(bounds.getX(), bounds.getY());
				// The steps apply to points from the last to the first. Box 0 0 100 50 onto bounds
				// 10 20 200 100 scales by 2, 2, so point (100, 50) lands on (210, 120).
				a.scale(bounds.getWidth() / box.getWidth(), bounds.getHeight() / box.getHeight());
				a.translate(-box.getX(), -box.getY());
			}
			render(g, a);
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}

	private static float[] numbers(PdfObject o) throws PDFException
	{
		// Anything that is not an array gives null, which the callers treat as absent.
		if (!(o instanceof PdfArray))
			return null;
		PdfArray a = (PdfArray) o;
		float[] f = new float[a.size()];
		for (int i = 0; i < f.length; i++)
			f[i] = (float) a.getResolved(i).doubleValue();
		return f;
	}
}
