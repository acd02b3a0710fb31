package com.solvalio.pdf.annotations.comments;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Vertices;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.page.Destinations;
import com.solvalio.pdfViewer.resources.XObjectDelegator;
import com.solvalio.pdfViewer.view.PageBounds;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Locale;

/**
 * The base of the annotations drawn as a bordered shape over their rectangle (square, free text): the shape is
 * built in the space of the content box (origin at its top left, y down) and placed into the rectangle, turned
 * by the annotation's rotation.
 */
public abstract class AbstractAnnotation extends Annotation2 implements QuadAnnotation, Cloneable {

	/** The outline in the content box's space; subclasses build it in revalidate(). */
	protected Shape shape;
	/** Corner radii of a rounded outline (/Border [rx ry w]). */
	protected double arcWidth, arcHeight;
	/** The border effect (/BE /S): 'S' none, 'C' cloudy; and its intensity (/BE /I). */
	protected char borderEffect = 'S';
	/**
	 * Drives the cloud bulge size in addCloudSegment: bulges are max(4, 8 × intensity) wide, so 2
	 * gives 16.
	 */
	protected double effectIntensity;
	/** The plain text of the annotation (/Contents) as read. */
	protected String rawContents;

	/**
	 * Only the size of the content frame (x and y are 0), set through setQuadBounds; copyTo hands
	 * the same object to the copy.
	 */
	private Rectangle2D innerBounds;
	private PageBounds pageBounds;

	protected AbstractAnnotation(double pageHeight, DocumentResourceManager resourceManager) {
		super(pageHeight, resourceManager);
	}

	protected AbstractAnnotation(String subtype, DocumentResourceManager resourceManager) {
		super(subtype, resourceManager);
	}

	/** A new annotation of this kind with this one's properties (see {@link #copyProperties(Annotation2)}). */
	public Annotation2 newInstance() {
		// super.newCopy, not newCopy: this class's newCopy calls newInstance, so calling it here
		// would recurse without end.
		Annotation2 a = super.newCopy();
		copyProperties(a);
		return a;
	}

	@Override
	protected Annotation2 newCopy() {
		// Routes copy() through newInstance, so a copy gets this one's attributes and shape
		// settings before cloneBase loads the copied dictionary into it.
		return newInstance();
	}

	/** Copies the attributes and the shape settings to target. */
	protected void copyProperties(Annotation2 target) {
		copyAttributesTo(target);
		copyTo(target);
	}

	/** Copies the shape settings, the rotation and the rectangle to clone. */
	protected void copyTo(Annotation2 clone) {
		if (clone instanceof AbstractAnnotation) {
			AbstractAnnotation a = (AbstractAnnotation) clone;
			a.borderEffect = borderEffect;
			a.effectIntensity = effectIntensity;
			a.arcWidth = arcWidth;
			a.arcHeight = arcHeight;
			// The inner bounds object is shared, not copied; replace it through setInnerBounds
			// rather than changing it in place, or both annotations change.
			a.innerBounds = innerBounds;
		}
		clone.setRotation(rotation);
		// setRectangle stamps the clone's modification date and rebuilds its appearance when the
		// size differs from the clone's own.
		clone.setRectangle(bounds);
	}

	@Override
	protected void load(PdfDictionary dict, Destinations names) throws PDFException {
		super.load(dict, names);
		// Zoom 1: the entries are read at page scale.
		loadFromPdf(dict, new PdfResources(dict), names, 1);
	}

	/** Reads the border effect, the corner radii and the interior colour. */
	protected void loadFromPdf(PdfDictionary annotDict, PdfResources resources, Destinations pageModel, double zoom) throws PDFException {
		PdfObject be = annotDict.get("BE");
		if (be instanceof PdfDictionary) {
			PdfObject s = ((PdfDictionary) be).get("S");
			// A missing /S, or any name but /C, counts as no effect.
			borderEffect = s instanceof PdfName && "C".equals(((PdfName) s).getName()) ? 'C' : 'S';
			PdfObject i = ((PdfDictionary) be).get("I");
			effectIntensity = i instanceof PdfNumber ? i.doubleValue() : 0;
		}
		PdfObject border = annotDict.get("Border");
		if (border instanceof PdfArray && ((PdfArray) border).size() >= 2) {
			// arcWidth and arcHeight hold the full arc sizes, twice the radii: /Border [3 3 1]
			// gives 6 and 6.
			arcWidth = ((PdfArray) border).get(0).doubleValue() * 2;
			arcHeight = ((PdfArray) border).get(1).doubleValue() * 2;
		}
		// Read before parseAppearance so that overrides of it can use the raw contents.
		rawContents = getContents();
		parseAppearance(annotDict, resources, pageModel, zoom);
	}

	/** Reads the entries of the annotation's own kind: here the interior colour. */
	protected void parseAppearance(PdfDictionary annotDict, PdfResources resources, Destinations pageModel, double zoom) throws PDFException {
		// Overrides that read more entries call this too, or the fill colour is not read.
		loadInteriorColor(annotDict, resources, pageModel, zoom);
	}

	protected void loadInteriorColor(PdfDictionary annotDict, PdfResources resources, Destinations pageModel, double zoom) throws PDFException {
		// An absent /IC, or one with 0 or 2 components, gives null: the shape is not filled.
		internalColor = toColor(annotDict.get("IC"));
	}

	/** A shallow copy: the copy shares the dictionary and the appearance. */
	@Override
	public Annotation2 clone() {
		try {
			// The copy also shares the bounds object and the reply map, and a setter on either
			// writes into the one dictionary.
			return (Annotation2) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen: the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}

	/** The normal appearance (/AP /N) as a form, or null when there is none. */
	protected XObjectDelegator getPageComponent() {
		PdfStream ap = getAppearanceStream();
		// A new form on each call, not kept; getAppearance is the one that caches.
		return ap == null ? null : new XObjectDelegator(ap, null, resourceManager);
	}

	/** The resources that appearance content is built with. */
	protected IResourceManager getContentParams() {
		return resourceManager;
	}

	/** Free text and shapes have no format locale: values are shown in the default one. */
	public Locale getLocale() {
		return Locale.getDefault();
	}

	/** The shape cut to the content box. */
	Shape clipShape(Shape sh) {
		return clipShapeTo(sh, getContentBounds());
	}

	/** The part of sh (content space) that lies in a box the size of r at the origin; sh when r is null. */
	protected Shape clipShapeTo(Shape sh, Rectangle2D r) {
		if (r == null)
			return sh;
		Area a = new Area(sh);
		// The box starts at the origin whatever r's x and y: content space has its origin at the
		// content box's top left.
		a.intersect(new Area(new Rectangle2D.Double(0, 0, r.getWidth(), r.getHeight())));
		return a;
	}

	/** The box the content is laid out in, at the origin. */
	Rectangle2D getTextSpace() {
		return getContentBounds();
	}

	public boolean hasRoundedCorners() {
		return arcWidth > 0 && arcHeight > 0;
	}

	/**
	 * Appends to path the bulges of a cloudy border from (x0, y0) to (x1, y1), moved by (dx, dy); the bulges
	 * point away from the centre of verts. index is the segment's first vertex.
	 */
	protected void addCloudSegment(double x0, double x1, double y0, double y1, GeneralPath path, int dx, int dy, Vertices verts, int index) {
		double cx = 0, cy = 0;
		int n = verts.getVertexCount();
		for (int i = 0; i < n; i++) {
			cx += verts.getVertex(i).getX();
			cy += verts.getVertex(i).getY();
		}
		cx /= Math.max(1, n);
		// Math.max(1, n) keeps an empty vertex list from dividing by zero; the centre then stays
		// at (0, 0).
		cy /= Math.max(1, n);
		double len = Math.hypot(x1 - x0, y1 - y0);
		// A zero-length segment adds nothing; the normal below would divide by zero.
		if (len == 0)
			return;
		double diameter = Math.max(4, 8 * effectIntensity);
		// At least one bulge, however short the segment. With intensity 1 the diameter is 8, so a
		// 40-unit segment gets 5 bulges.
		int bulges = Math.max(1, (int) Math.round(len / diameter));
		// unit normal, turned away from the centre
		double nx = -(y1 - y0) / len, ny = (x1 - x0) / len;
		double mx = (x0 + x1) / 2, my = (y0 + y1) / 2;
		// A negative dot product means the normal points at the centre, so it is flipped to make
		// the bulges point outward.
		if ((mx - cx) * nx + (my - cy) * ny < 0) {
			nx = -nx;
			ny = -ny;
		}
		// Each control point sits 0.65 of a bulge's length off the segment: 40 / 5 × 0.65 = 5.2.
		double bulge = len / bulges * 0.65;
		for (int i = 0; i < bulges; i++) {
			double ax = x0 + (x1 - x0) * i / bulges, ay = y0 + (y1 - y0) * i / bulges;
			double bx = x0 + (x1 - x0) * (i + 1) / bulges, by = y0 + (y1 - y0) * (i + 1) / bulges;
			double qx = (ax + bx) / 2 + nx * bulge, qy = (ay + by) / 2 + ny * bulge;
			// quadTo needs a current point: the caller must have moved the path to (x0 + dx, y0 +
			// dy) first, or GeneralPath throws IllegalPathStateException.
			path.quadTo((float) (qx + dx), (float) (qy + dy), (float) (bx + dx), (float) (by + dy));
		}
	}

	public boolean isResizable() {
		return !isLocked();
	}

	/**
	 * The unrotated frame of a rotated annotation: the bounding box of its appearance, or null when it is not
	 * rotated or has no appearance.
	 */
	public PageBounds getPageBounds() {
		pageBounds = null;
		if (pageBounds == null && rotation % 360 != 0) {
			PdfStream ap = getNormalAppearance();
			try {
				PdfObject bbox = ap == null ? null : ap.get("BBox");
				// The /BBox corners may come in any order, hence the min and abs.
				if (bbox instanceof PdfArray && ((PdfArray) bbox).size() >= 4) {
					PdfArray b = (PdfArray) bbox;
					double x0 = b.get(0).doubleValue(), y0 = b.get(1).doubleValue(), x1 = b.get(2).doubleValue(), y1 = b.get(3).doubleValue();
					pageBounds = new PageBounds(new Rectangle2D.Double(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0)));
				}
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
		}
		return pageBounds;
	}

	/** The corners of the rectangle, clockwise from the top left. */
	public Point2D[] getCorners() {
		Rectangle2D r = bounds;
		// In page space y grows downward, so minY is the top edge.
		return new Point2D[] { new Point2D.Double(r.getMinX(), r.getMinY()), new Point2D.Double(r.getMaxX(), r.getMinY()),
				new Point2D.Double(r.getMaxX(), r.getMaxY()), new Point2D.Double(r.getMinX(), r.getMaxY()) };
	}

	/** Moves and scales the annotation by at (page space); zoom is the scale at takes the content by. */
	public void applyTransform(AffineTransform at, double zoom) {
		// getBounds2D gives the axis-aligned box of the result, larger than the rectangle when at
		// rotates it.
		setRectangle(transformShape(at, bounds, zoom).getBounds2D());
	}

	/** The image of r under at; r is scaled about its own origin by zoom first. */
	protected Shape transformShape(AffineTransform at, Rectangle2D r, double zoom) {
		if (r == null)
			return new Rectangle2D.Double();
		Rectangle2D scaled = new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth() * zoom, r.getHeight() * zoom);
		// The scale keeps r's x and y: zoom 2 turns (10, 10, 5, 5) into (10, 10, 10, 10) before at
		// is applied.
		return at.createTransformedShape(zoom == 1 ? r : scaled);
	}

	public void setInnerBounds(Rectangle2D ib) {
		innerBounds = ib;
	}

	public Rectangle2D getInnerBounds() {
		return innerBounds;
	}

	/** The content box, at the origin: the rectangle's size. */
	Rectangle2D getContentBounds() {
		return new Rectangle2D.Double(0, 0, bounds.getWidth(), bounds.getHeight());
	}

	/** The content box, or the rectangle's size where a subclass has none yet (a free text not yet laid out). */
	private Rectangle2D contentBox() {
		Rectangle2D c = getContentBounds();
		return c != null ? c : new Rectangle2D.Double(0, 0, bounds.getWidth(), bounds.getHeight());
	}

	@Override
	public Rectangle2D getContentRect() {
		Rectangle2D c = contentBox();
		// Centred on the rectangle; equal to it while the content box has the rectangle's size.
		return new Rectangle2D.Double(bounds.getCenterX() - c.getWidth() / 2, bounds.getCenterY() - c.getHeight() / 2, c.getWidth(), c.getHeight());
	}

	/** Takes the size of the content frame; its callers set the rectangle (where the frame lies) themselves. */
	@Override
	public void setQuadBounds(Rectangle2D r) {
		// Only the size is kept; r's x and y are dropped.
		setInnerBounds(new Rectangle2D.Double(0, 0, r.getWidth(), r.getHeight()));
	}

	/** The shape placed into the rectangle. */
	Shape applyBounds(Shape sh) {
		return applyBoundsTo(sh, bounds);
	}

	/** sh (content space) moved so that the content box's centre lies on r's centre. */
	protected Shape applyBoundsTo(Shape sh, Rectangle2D r) {
		Rectangle2D c = contentBox();
		// Example: content box (0, 0, 100, 50), centre (50, 25); r = (200, 300, 100, 50), centre
		// (250, 325); the shape moves by (200, 300).
		return AffineTransform.getTranslateInstance(r.getCenterX() - c.getCenterX(), r.getCenterY() - c.getCenterY()).createTransformedShape(sh);
	}

	/**
	 * Draws the appearance stream, or without one the shape; a free text, a line and a measure draw the appearance
	 * they build (border and text; the line endings; the measured value).
	 */
	@Override
	public void draw(Graphics2D g) {
		// These kinds build their appearance themselves, so they go through Annotation2.draw even
		// without a stream.
		if (hasAppearance() || shape == null || this instanceof com.solvalio.pdf.annotations.FreeText || this instanceof LineComment
				|| this instanceof MarkupAnnotation && ((MarkupAnnotation) this).isIntentDimension())
			super.draw(g);
		else
			paintContent(g);
	}

	void paintContent(Graphics2D g) {
		drawContent(g);
	}

	/**
	 * Draws the shape with the graphics' origin at the top left of the rectangle: filled with the interior
	 * colour, stroked with the colour and border width, turned about the centre by the rotation.
	 */
	protected void drawContent(Graphics2D g) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			Rectangle2D c = contentBox();
			g2.translate(bounds.getWidth() / 2, bounds.getHeight() / 2);
			g2.transform(getRotationTransform());
			// Applied to points in reverse: the content centre goes to the origin, is rotated
			// there, then moved to the rectangle's centre, so the rotation turns about the centre.
			g2.translate(-c.getCenterX(), -c.getCenterY());
			// Left alone at full opacity so the graphics' own composite is kept.
			if (opacity < 1f)
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
			if (internalColor != null) {
				g2.setColor(internalColor);
				// Filled before stroking so the border stays on top of the fill.
				g2.fill(shape);
			}
			// No border without a colour or with a width of 0 or less.
			if (color != null && borderWidth > 0) {
				g2.setColor(color);
				g2.setStroke(new BasicStroke((float) borderWidth));
				g2.draw(shape);
			}
		} finally {
			// The drawing went to a copy, which is disposed so the caller's transform and
			// composite are unchanged.
			g2.dispose();
		}
	}

	/** The scale text of the measure dictionary (/Measure /R), for example "1 in = 10 ft"; null without one. */
	public String getScaleText() {
		PdfObject r = measureEntry("R");
		return r != null ? r.asString() : null;
	}

	public void setScaleText(String text) {
		// Creates /Measure when the dictionary has none.
		measureDictionary().put("R", new com.solvalio.pdf.objects.PdfString(text));
		markModified();
	}

	/** Sets the number formats (of {@link com.solvalio.pdf.util.MeasurementValue}) for x distances. */
	public void setXScale(java.util.Vector<?> formats) {
		putFormats("X", formats);
	}

	public void setYScale(java.util.Vector<?> formats) {
		putFormats("Y", formats);
	}

	public void setAreaFormat(java.util.Vector<?> formats) {
		putFormats("A", formats);
	}

	public void setDistanceFormat(java.util.Vector<?> formats) {
		putFormats("D", formats);
	}

	/** The factor from y units to x units (/CYX) when the axes have their own scales. */
	public void setYToXRatio(double ratio) {
		measureDictionary().put("CYX", new com.solvalio.pdf.objects.PdfReal(ratio));
		markModified();
	}

	/** Display units per page point along x (1 without a measure dictionary). */
	public double getXScale() {
		return formatFactor("X", 1);
	}

	/** Display units per page point along y: the y scale, or else the x scale. */
	public double getYScale() {
		// Without a y format the x scale applies to both axes.
		return formatFactor("Y", getXScale());
	}

	/** The conversion factor (/C) of the first number format under key, or def without one. */
	protected double formatFactor(String key, double def) {
		try {
			PdfObject a = measureEntry(key);
			// Only the first number format of the array is read.
			if (a instanceof PdfArray && ((PdfArray) a).size() > 0 && ((PdfArray) a).get(0) instanceof PdfDictionary) {
				PdfObject c = ((PdfDictionary) ((PdfArray) a).get(0)).get("C");
				if (c instanceof PdfNumber)
					return c.doubleValue();
			}
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		return def;
	}

	/** The unit (/U) of the first number format under key of the measure dictionary, or null without one. */
	protected String formatUnit(String key) {
		try {
			PdfObject a = measureEntry(key);
			if (a instanceof PdfArray && ((PdfArray) a).size() > 0 && ((PdfArray) a).get(0) instanceof PdfDictionary) {
				PdfObject u = ((PdfDictionary) ((PdfArray) a).get(0)).get("U");
				return u != null ? u.asString() : null;
			}
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		return null;
	}

	/**
	 * Content that shows a measure's value: the text in 9 pt Helvetica (/Helv of {@link #labelResources()}) in the
	 * annotation's colour, centred on (x, y) of the appearance's space and turned by angle (radians).
	 */
	protected String label(String text, double x, double y, double angle) {
		// The width is measured with the AWT SansSerif font at 9 pt, so the centring holds only as
		// far as its widths agree with Helvetica's.
		double w = new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 9).getStringBounds(text, new java.awt.font.FontRenderContext(null, true, true)).getWidth();
		// The start moves back half the width along the baseline (cos, sin) and 3 pt along its
		// normal; at angle 0 the text runs from x - w/2 with its baseline at y - 3.
		double cos = Math.cos(angle), sin = Math.sin(angle), tx = x - cos * w / 2 + sin * 3, ty = y - sin * w / 2 - cos * 3;
		// The backslash is escaped first, so the backslashes added before parentheses are not
		// doubled. The Tm matrix [cos sin -sin cos tx ty] turns the text by angle.
		return "BT " + rgb(color) + " rg /Helv 9 Tf " + n(cos) + " " + n(sin) + " " + n(-sin) + " " + n(cos) + " " + n(tx) + " " + n(ty) + " Tm ("
				+ text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET ";
	}

	/** The resources of an appearance with a {@link #label}: Helvetica as /Helv. */
	protected PdfDictionary labelResources() {
		PdfDictionary font = new PdfDictionary();
		font.put("Type", new PdfName("Font"));
		font.put("Subtype", new PdfName("Type1"));
		font.put("BaseFont", new PdfName("Helvetica"));
		font.put("Encoding", new PdfName("WinAnsiEncoding"));
		PdfDictionary fonts = new PdfDictionary();
		fonts.put("Helv", font);
		PdfDictionary res = new PdfDictionary();
		res.put("Font", fonts);
		return res;
	}

	private PdfObject measureEntry(String key) {
		try {
			PdfObject m = dictionary.get("Measure");
			return m instanceof PdfDictionary ? ((PdfDictionary) m).get(key) : null;
		} catch (PDFException e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	private PdfDictionary measureDictionary() {
		try {
			PdfObject m = dictionary.get("Measure");
			if (m instanceof PdfDictionary)
				return (PdfDictionary) m;
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		// A missing or unreadable /Measure is replaced with a new one of subtype /RL.
		PdfDictionary m = new PdfDictionary();
		m.put("Type", new PdfName("Measure"));
		m.put("Subtype", new PdfName("RL"));
		dictionary.put("Measure", m);
		return m;
	}

	private void putFormats(String key, java.util.Vector<?> formats) {
		PdfArray a = new PdfArray();
		for (Object o : formats) {
			// Every element must be a MeasurementValue; anything else throws ClassCastException.
			com.solvalio.pdf.util.MeasurementValue v = (com.solvalio.pdf.util.MeasurementValue) o;
			PdfDictionary f = new PdfDictionary();
			f.put("Type", new PdfName("NumberFormat"));
			f.put("U", new com.solvalio.pdf.objects.PdfString(v.unit));
			f.put("C", new com.solvalio.pdf.objects.PdfReal(v.conversion));
			f.put("F", new PdfName(v.format));
			f.put("D", new PdfNumber(v.precision));
			f.put("PS", new com.solvalio.pdf.objects.PdfString(v.labelPrefix));
			f.put("SS", new com.solvalio.pdf.objects.PdfString(v.suffix));
			a.add(f);
		}
		// Replaces the whole array under key; earlier formats are not merged.
		measureDictionary().put(key, a);
		markModified();
	}

	/** The intensity of the cloudy border effect (/BE /I), 0 when the border has no effect. */
	public double getBorderEffectIntensity() {
		return effectIntensity;
	}
}
