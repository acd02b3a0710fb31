package com.solvalio.pdf.annotations.comments;

import com.solvalio.descriptor.Descriptor;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.Layer;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.actions.TriggerActions;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.AnnotationCheckmarkStatus;
import com.solvalio.pdf.annotations.handles.ActionUtils;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.annotations.handles.AnnotationHandle;
import com.solvalio.pdf.annotations.handles.FieldComponent;
import com.solvalio.pdf.annotations.handles.Triplet;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.render.ContentStreamParser;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.LayerManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdf.util.PdfPageContext;
import com.solvalio.pdfViewer.page.Destination;
import com.solvalio.pdfViewer.page.Destinations;
import com.solvalio.pdfViewer.page.LayerVisibilityState;
import com.solvalio.pdfViewer.resources.XObjectDelegator;
import com.solvalio.xml.XmlElement;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * An annotation read from, or written to, its PDF dictionary. The rectangle is kept in page space with y
 * down from the page top (the media box top given as pageHeight); the dictionary's /Rect holds the PDF
 * coordinates. An annotation with an appearance stream is drawn through the content processor; one without
 * draws the appearance {@link #buildAppearance()} makes for it.
 */
public class Annotation2 implements Annotation, com.solvalio.pdf.annotations.impl.BorderedAnnotation {

	/**
	 * Bit values of the /F entry; combine with | and test with &.
	 */
	public static final int FLAG_INVISIBLE = 1, FLAG_HIDDEN = 2, FLAG_PRINT = 4, FLAG_NO_ZOOM = 8, FLAG_NO_ROTATE = 16,
			FLAG_NO_VIEW = 32, FLAG_READ_ONLY = 64, FLAG_LOCKED = 128, FLAG_LOCKED_CONTENTS = 512;

	/** Reply map keys for plain and grouped replies; state replies are kept under their state model. */
	public static final String REPLY = "R", GROUP = "Group";

	protected PdfDictionary dictionary;
	protected Rectangle2D.Double bounds = new Rectangle2D.Double();
	protected Color color;
	protected Color internalColor;
	protected float opacity = 1f;
	protected double borderWidth = 1;
	protected Date creationDate;
	protected DocumentResourceManager resourceManager;
	/** The appearances to draw (normal, rollover, down), read from /AP or set; null until then. */
	private Triplet appearanceData;
	/** Set when the appearance no longer matches the annotation's properties and is to be built anew. */
	protected boolean dirty;
	/**
	 * While false, createAppearance leaves /AP as it is; invalidateAppearance sets it back to
	 * true.
	 */
	private boolean regenerateAppearance = true;
	protected double pageHeight;
	protected int rotation;

	private IPDFPage page;
	private PdfDictionary pageDictionary;
	private JComponent component;
	private Layer layer;
	/** True while the rectangle was set without a known page top: /Rect is written once it is known. */
	private boolean rectPending;
	private boolean rotationDirty;
	private boolean filteredOut;

	/** The format of modification dates in the comment pane. */
	public static final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
	/**
	 * The same DateFormat object as dateFormat. DateFormat is not synchronized, so use it from one
	 * thread at a time.
	 */
	public static final DateFormat DATE_FORMAT = dateFormat;
	/** The format the comment pane shows dates in; the notes settings may set another. */
	public static DateFormat commentsDateFormat = dateFormat;
	private Annotation2 parentAnnotation;
	private boolean changeTracking = true;
	private boolean deleted;
	/**
	 * LinkedHashMap keeps the kinds in the order their first reply was added.
	 */
	private final Map<String, Vector<Annotation2>> replyMap = new LinkedHashMap<String, Vector<Annotation2>>();
	private TriggerActions triggerActions;
	private AnnotationActions actions;
	private Destinations destinations;

	public Annotation2(double pageHeight, DocumentResourceManager resourceManager) {
		this.pageHeight = pageHeight;
		this.resourceManager = resourceManager;
		dictionary = new PdfDictionary();
		dictionary.put("Type", new PdfName("Annot"));
		// A new annotation has no known page top yet: setRectangle writes /Rect unflipped until
		// setPageTop gives one.
		rectPending = true;
		// New annotations print by default.
		setFlags(FLAG_PRINT);
	}

	/** A new annotation of the given subtype, its rectangle set in page space (y down). */
	public Annotation2(String subtype, DocumentResourceManager resourceManager) {
		this(0, resourceManager);
		dictionary.put("Subtype", new PdfName(subtype));
		creationDate = new Date();
		// The creation and modification dates are the same instant.
		dictionary.put("CreationDate", PdfConverter.toPdfDate(creationDate));
		dictionary.put("M", PdfConverter.toPdfDate(creationDate));
	}

	/**
	 * The annotation for a dictionary read from a page, or null for a widget (taken from its form field) or a
	 * popup (shown through its parent).
	 *
	 * @param pageTop the top of the page's media box, where y = 0 in page space
	 */
	public static Annotation2 create(PdfDictionary dict, DocumentResourceManager rm, Destinations names, double pageTop)
			throws PDFException {
		PdfObject subtype = dict.get("Subtype");
		// A dictionary without a name for /Subtype is not read as an annotation.
		if (!(subtype instanceof PdfName))
			return null;
		String type = ((PdfName) subtype).getName();
		if ("Widget".equals(type) || "Popup".equals(type))
			return null;
		Annotation2 a;
		if ("Text".equals(type))
			a = new AnnotationField(pageTop, rm);
		else if ("Link".equals(type))
			a = new FileAttachmentAnnotation(pageTop, rm);
		else if ("FileAttachment".equals(type))
			a = new PopupAnnotation(pageTop, rm);
		else if ("Sound".equals(type))
			a = new NoteAnnotation(pageTop, rm);
		else if ("Redact".equals(type))
			a = new StatusAnnotation(pageTop, rm);
		else if ("Square".equals(type))
			a = new SquareAnnotation(pageTop, rm);
		else if ("Circle".equals(type))
			a = new CircleAnnotation(pageTop, rm);
		else if ("Line".equals(type))
			a = new LineComment(pageTop, rm);
		else if ("Polygon".equals(type))
			a = new DimensionAnnotation(pageTop, rm);
		else if ("PolyLine".equals(type))
			a = new PolylineComment(pageTop, rm);
		else if ("Stamp".equals(type))
			a = new EditableAnnotation(pageTop, rm);
		else if ("Ink".equals(type))
			a = new InkAnnotation(pageTop, rm);
		else if ("FreeText".equals(type))
			a = FreeTextAnnotation.fromDictionary(pageTop, dict, rm);
		else if ("Caret".equals(type))
			a = new CaretAnnotation(pageTop, "", 10, rm);
		else if ("Highlight".equals(type) || "Underline".equals(type) || "StrikeOut".equals(type) || "Squiggly".equals(type))
			a = new AnnotationTreeItem(pageTop, rm);
		else
			a = new Annotation2(pageTop, rm);
		// A subclass's load override reads its own entries after the common ones.
		a.load(dict, names);
		return a;
	}

	public static Annotation2 createAnnotation(PdfDictionary dict, DocumentResourceManager rm, Destinations names, double pageTop)
			throws PDFException {
		return create(dict, rm, names, pageTop);
	}

	public static Annotation2 fromDictionary(PdfDictionary dict, DocumentResourceManager rm, Destinations names, double pageTop)
			throws PDFException {
		return create(dict, rm, names, pageTop);
	}

	/** Takes over the dictionary and reads the entries this class keeps as fields. */
	protected void load(PdfDictionary dict, Destinations names) throws PDFException {
		// The dictionary is taken over, not copied: every setter writes into the page's own
		// dictionary.
		dictionary = dict;
		destinations = names;
		// Cleared before readRectangle, which flips /Rect with the page top the annotation was
		// made with.
		rectPending = false;
		readRectangle();
		color = toColor(dict.get("C"));
		internalColor = toColor(dict.get("IC"));
		PdfObject ca = dict.get("CA");
		if (ca instanceof PdfNumber)
			opacity = (float) ((PdfNumber) ca).doubleValue();
		borderWidth = readBorderWidth(dict);
		PdfObject cd = dict.get("CreationDate");
		if (cd != null)
			creationDate = PdfConverter.parsePdfDate(cd.asString());
	}

	private void readRectangle() throws PDFException {
		PdfObject r = dictionary.get("Rect");
		// A /Rect with fewer than 4 numbers leaves the bounds as they were.
		if (r instanceof PdfArray && ((PdfArray) r).size() >= 4)
			bounds = PdfConverter.toFlippedRectangle((PdfArray) r, pageHeight);
	}

	/** Sets /Rect in PDF coordinates; the page-space rectangle follows once the page top is known. */
	protected void setPdfRect(Rectangle2D pdfRect) {
		dictionary.put("Rect", PdfConverter.rectangleToPdfArray(pdfRect));
		rectPending = false;
		// Example: page top 792, /Rect at (100, 700) sized 50 × 20 gives bounds (100, 72, 50, 20),
		// since 792 − 720 = 72.
		bounds = new Rectangle2D.Double(pdfRect.getX(), pageHeight - pdfRect.getMaxY(), pdfRect.getWidth(), pdfRect.getHeight());
	}

	private void writeRectangle() {
		dictionary.put("Rect", PdfConverter.flippedRectangleToPdfArray(bounds, pageHeight));
	}

	/**
	 * /BS /W takes precedence over the third /Border entry; with neither the width is 1.
	 */
	private static double readBorderWidth(PdfDictionary dict) throws PDFException {
		PdfObject bs = dict.get("BS");
		if (bs instanceof PdfDictionary && ((PdfDictionary) bs).get("W") instanceof PdfNumber)
			return ((PdfDictionary) bs).get("W").doubleValue();
		PdfObject border = dict.get("Border");
		if (border instanceof PdfArray && ((PdfArray) border).size() >= 3 && ((PdfArray) border).get(2) instanceof PdfNumber)
			return ((PdfArray) border).get(2).doubleValue();
		return 1;
	}

	/** A colour from a /C-style array of 0 (transparent), 1, 3 or 4 components, or null. */
	protected static Color toColor(PdfObject obj) throws PDFException {
		if (!(obj instanceof PdfArray))
			return null;
		PdfArray a = (PdfArray) obj;
		float[] c = new float[a.size()];
		for (int i = 0; i < c.length; i++)
			c[i] = (float) Math.max(0, Math.min(1, a.get(i).doubleValue()));
		switch (c.length) {
		case 1:
			return new Color(c[0], c[0], c[0]);
		case 3:
			return new Color(c[0], c[1], c[2]);
		case 4:
			// Four components are read as CMYK: R = (1 − C)(1 − K), and so on, so [1 0 0 0] gives
			// cyan.
			return new Color((1 - c[0]) * (1 - c[3]), (1 - c[1]) * (1 - c[3]), (1 - c[2]) * (1 - c[3]));
		default:
			// An empty array (no colour) and any other length give null.
			return null;
		}
	}

	/**
	 * Always three RGB components; null gives an empty array, which toColor reads back as null.
	 */
	protected static PdfArray toPdfColor(Color c) {
		PdfArray a = new PdfArray();
		if (c != null) {
			float[] rgb = c.getRGBColorComponents(null);
			for (float f : rgb)
				a.add(new PdfReal(f));
		}
		return a;
	}

	public PdfDictionary getDictionary() {
		return dictionary;
	}

	/** The appearance dictionary (/AP), or null. */
	public PdfDictionary getAppearanceDictionary() throws PDFException {
		PdfObject ap = dictionary.get("AP");
		return ap instanceof PdfDictionary ? (PdfDictionary) ap : null;
	}

	@Override
	public String getSubtype() {
		try {
			PdfObject s = dictionary.get("Subtype");
			return s == null ? null : s.asString();
		} catch (PDFException e) {
			return null;
		}
	}

	public void setSubtype(String subtype) {
		dictionary.put("Subtype", new PdfName(subtype));
	}

	protected String getText(String key) {
		try {
			PdfObject o = dictionary.get(key);
			if (o instanceof PdfStream)
				return PdfString.toChars(((PdfStream) o).getDecodedData());
			return o == null ? null : o.asString();
		} catch (PDFException e) {
			return null;
		}
	}

	private void setText(String key, String value) {
		dictionary.put(key, value == null ? null : new PdfString(value));
		markModified();
	}

	@Override
	public String getName() {
		return getText("NM");
	}

	public void setName(String name) {
		// Unlike the other text setters, this one leaves the modification date alone.
		dictionary.put("NM", name == null ? null : new PdfString(name));
	}

	@Override
	public String getCreator() {
		return getText("T");
	}

	public void setCreator(String creator) {
		setText("T", creator);
	}

	public String getContents() {
		return getText("Contents");
	}

	public void setContents(String contents) {
		setText("Contents", contents);
	}

	/** Sets the contents of a new annotation: no modification date is stamped. */
	public void initContents(String contents) {
		dictionary.put("Contents", contents == null ? null : new PdfString(contents));
	}

	/** The comment text: /Contents, or the rich text (/RC) without its markup when /Contents is missing. */
	public String getContentsText() {
		String text = getContents();
		if (text == null || text.length() == 0) {
			String rc = getText("RC");
			if (rc != null)
				text = rc.replaceAll("(?s)<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").trim();
		}
		return text;
	}

	public String getCommentText() {
		return getContentsText();
	}

	/** The colour the annotation's text is drawn in; by default its colour. */
	public Color getTextColor() {
		return getColor();
	}

	/** Set by the comment pane when its filter hides the annotation from the list. */
	public void setFilteredOut(boolean filteredOut) {
		this.filteredOut = filteredOut;
	}

	public boolean isFilteredOut() {
		return filteredOut;
	}

	public String getSubject() {
		return getText("Subj");
	}

	public void setSubject(String subject) {
		setText("Subj", subject);
	}

	/** The type name shown to the user: the subtype. */
	public String getTypeName() {
		return getSubtype();
	}

	public Date getCreationDate() {
		return creationDate;
	}

	/** True when the dictionary holds a creation date (/CreationDate). */
	public boolean hasCreationDate() {
		return dictionary.containsKey("CreationDate");
	}

	public Date getModifiedDate() {
		String m = getText("M");
		return m == null ? null : PdfConverter.parsePdfDate(m);
	}

	public void setModifiedDate(Date date) {
		dictionary.put("M", date == null ? null : PdfConverter.toPdfDate(date));
	}

	/** Stamps the modification date after a change. */
	protected void markModified() {
		// With change tracking off, /M keeps its value.
		if (changeTracking)
			dictionary.put("M", PdfConverter.toPdfDate(new Date()));
	}

	@Override
	public Rectangle2D getRectangle() {
		return bounds;
	}

	public Rectangle2D getRect() {
		return bounds;
	}

	/** Sets the rectangle in page space (y down from the page top). */
	public void setRectangle(Rectangle2D rect) {
		// Computed before bounds is replaced, against the old size.
		boolean resized = rect.getWidth() != bounds.getWidth() || rect.getHeight() != bounds.getHeight();
		// A copy: later changes to the caller's rectangle do not reach the annotation.
		bounds = new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
		// Page top still unknown: /Rect takes the page-space numbers as they are until setPageTop
		// writes them flipped.
		if (rectPending)
			dictionary.put("Rect", PdfConverter.rectangleToPdfArray(bounds));
		else
			writeRectangle();
		markModified();
		// Only a size change rebuilds the appearance; the appearance lies in the annotation's own
		// space, so a move leaves it valid.
		if (resized)
			appearanceChanged();
	}

	public void shiftRectangle(double dx, double dy) {
		setRectangle(new Rectangle2D.Double(bounds.getX() + dx, bounds.getY() + dy, bounds.getWidth(), bounds.getHeight()));
	}

	/**
	 * Sets the top of the page the annotation lies on. A rectangle set before the top was known is written to
	 * /Rect now; otherwise /Rect stays and the page-space rectangle follows it.
	 */
	public void setPageTop(double top) throws PDFException {
		pageHeight = top;
		if (rectPending) {
			rectPending = false;
			writeRectangle();
		} else {
			// /Rect is the source here: the page-space rectangle is worked out anew against the
			// new top.
			readRectangle();
		}
	}

	/** Sets the page top and reads the page-space rectangle from /Rect. */
	public void initPageTop(double top) throws PDFException {
		pageHeight = top;
		rectPending = false;
		readRectangle();
	}

	public void setPageHeight(double top) throws PDFException {
		// Discards a pending rectangle: bounds are read back from /Rect.
		initPageTop(top);
	}

	public double getPageHeight() {
		return pageHeight;
	}

	public int getFlags() {
		try {
			PdfObject f = dictionary.get("F");
			// A missing or non-numeric /F counts as no flags.
			return f instanceof PdfNumber ? f.intValue() : 0;
		} catch (PDFException e) {
			return 0;
		}
	}

	public void setFlags(int flags) {
		dictionary.put("F", new PdfInteger(flags));
	}

	private void setFlag(int flag, boolean on) {
		// Reads /F, changes one bit and writes the result back, keeping the others.
		setFlags(on ? getFlags() | flag : getFlags() & ~flag);
	}

	@Override
	public boolean isHidden() {
		return (getFlags() & FLAG_HIDDEN) != 0;
	}

	public void setHidden(boolean hidden) {
		setFlag(FLAG_HIDDEN, hidden);
	}

	@Override
	public boolean isPrintable() {
		return (getFlags() & FLAG_PRINT) != 0;
	}

	public void setPrintable(boolean printable) {
		setFlag(FLAG_PRINT, printable);
	}

	@Override
	public boolean isLocked() {
		return (getFlags() & FLAG_LOCKED) != 0;
	}

	public void setLocked(boolean locked) {
		setFlag(FLAG_LOCKED, locked);
	}

	/** True when the annotation may not be moved, resized or reshaped (locked or read-only). */
	public boolean isEditingLocked() {
		return isLocked() || isReadOnly();
	}

	public boolean isLockedContents() {
		return (getFlags() & FLAG_LOCKED_CONTENTS) != 0;
	}

	@Override
	public boolean isReadOnly() {
		return (getFlags() & FLAG_READ_ONLY) != 0;
	}

	public boolean isInvisible() {
		return (getFlags() & FLAG_INVISIBLE) != 0;
	}

	public boolean isNoView() {
		return (getFlags() & FLAG_NO_VIEW) != 0;
	}

	public void setNoView(boolean noView) {
		setFlag(FLAG_NO_VIEW, noView);
	}

	/** Draws a form widget's component with (or without) the viewer's field highlight. */
	public void setWidgetHighlight(boolean highlight) {
		if (getComponent() instanceof FieldComponent)
			((FieldComponent) getComponent()).setFieldHighlight(highlight);
	}

	public boolean isNoZoom() {
		return (getFlags() & FLAG_NO_ZOOM) != 0;
	}

	public boolean isNoRotate() {
		return (getFlags() & FLAG_NO_ROTATE) != 0;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		dictionary.put("C", color == null ? null : toPdfColor(color));
		markModified();
		appearanceChanged();
	}

	public Color getInternalColor() {
		return internalColor;
	}

	/** The colour of the border: /C of the dictionary, or null when there is none. */
	public Color getBorderColor() {
		try {
			return toColor(dictionary.get("C"));
		} catch (PDFException e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	/** The outline of the annotation in page space (y down): its rectangle. */
	public java.awt.Shape getShape() {
		return bounds;
	}

	/** The area where a pointer hits the annotation, in page space (y down). */
	public java.awt.Shape getHitShape() {
		return getShape();
	}

	/** The outline drawn when the annotation is selected, in page space (y down). */
	public java.awt.Shape getSelectionShape() {
		return getShape();
	}

	public void setInternalColor(Color color) {
		internalColor = color;
		dictionary.put("IC", color == null ? null : toPdfColor(color));
		markModified();
		appearanceChanged();
	}

	public float getOpacity() {
		return opacity;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
		dictionary.put("CA", opacity >= 1f ? null : new PdfReal(opacity));
	}

	public double getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(double width) {
		borderWidth = width;
		// A new /BS replaces the old one, so a dash pattern and any style other than solid are
		// dropped.
		PdfDictionary bs = new PdfDictionary();
		bs.put("W", new PdfReal(width));
		bs.put("S", new PdfName("S"));
		dictionary.put("BS", bs);
		appearanceChanged();
	}

	public void setStroke(BasicStroke stroke) {
		// Must come first: setBorderWidth replaces /BS, and the dash is then put into the new one.
		setBorderWidth(stroke.getLineWidth());
		float[] dash = stroke.getDashArray();
		if (dash != null) {
			try {
				// The cast holds: setBorderWidth has just put a PdfDictionary under /BS.
				PdfDictionary bs = (PdfDictionary) dictionary.get("BS");
				PdfArray d = new PdfArray();
				for (float f : dash)
					d.add(new PdfReal(f));
				bs.put("S", new PdfName("D"));
				bs.put("D", d);
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
		}
	}

	/** The border as a stroke: the border width, dashed as /BS /D says when the style is dashed. */
	public BasicStroke getStroke() {
		// A negative width is drawn as 0.
		float w = (float) Math.max(0, borderWidth);
		try {
			PdfObject bs = dictionary.get("BS");
			if (getBorderStyle() == 'D' && bs instanceof PdfDictionary && ((PdfDictionary) bs).get("D") instanceof PdfArray) {
				PdfArray d = (PdfArray) ((PdfDictionary) bs).get("D");
				float[] dash = new float[d.size()];
				float sum = 0;
				for (int i = 0; i < dash.length; i++)
					sum += dash[i] = (float) d.get(i).doubleValue();
				// BasicStroke rejects a dash array whose lengths are all 0, so that case falls
				// back to a solid stroke.
				if (sum > 0)
					return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f);
			}
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		return new BasicStroke(w);
	}

	/** The name the annotation is shown with in lists and edit names: its kind. */
	public String getDisplayName() {
		return getTypeName();
	}

	/** The annotation's text: its contents. */
	public String getTextValue() {
		return getContents();
	}

	/** The border style (/BS /S): 'S' solid, 'D' dashed, 'B' beveled, 'I' inset, 'U' underline. */
	public char getBorderStyle() {
		try {
			PdfObject bs = dictionary.get("BS");
			PdfObject s = bs instanceof PdfDictionary ? ((PdfDictionary) bs).get("S") : null;
			// The first letter of the style name; no /BS, no /S or an empty name counts as solid.
			return s == null || s.asString().isEmpty() ? 'S' : s.asString().charAt(0);
		} catch (PDFException e) {
			return 'S';
		}
	}

	public void setBorderStyle(char style) throws PDFException {
		PdfObject bs = dictionary.get("BS");
		if (!(bs instanceof PdfDictionary)) {
			// Creates /BS with the current width, so the style has a dictionary to go into.
			setBorderWidth(borderWidth);
			bs = dictionary.get("BS");
		}
		((PdfDictionary) bs).put("S", new PdfName(String.valueOf(style)));
	}

	/** The rotation of the content about the centre of the rectangle. */
	public AffineTransform getRotationTransform() {
		// Positive degrees turn from +x toward +y, which in page space (y down) is clockwise on
		// screen.
		return AffineTransform.getRotateInstance(Math.toRadians(rotation));
	}

	/**
	 * Rebuilds the appearance for the current rotation and notes whether the rotation differs from the one the
	 * dictionary holds (/Rotation, stored negated).
	 */
	public void updateRotation() throws PDFException {
		refreshAppearance();
		PdfObject r = dictionary.get("Rotation");
		// /Rotation is stored negated: a value of 90 matches rotation −90. Without /Rotation the
		// stored rotation counts as 0.
		rotationDirty = rotation != (r == null ? 0 : -r.intValue());
	}

	public boolean isRotationDirty() {
		return rotationDirty;
	}

	/** Sets the rectangle (page space) from its origin and size. */
	public void updateBounds(double x, double y, double w, double h) {
		setRectangle(new Rectangle2D.Double(x, y, w, h));
	}

	public int getRotation() {
		return rotation;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	@Override
	public int getPageIndex() {
		return page == null ? -1 : page.getPageIndex();
	}

	public IPDFPage getPage() {
		return page;
	}

	public void setPage(IPDFPage page) {
		this.page = page;
	}

	public void setPageDictionary(PdfDictionary pageDictionary) {
		this.pageDictionary = pageDictionary;
	}

	public DocumentResourceManager getResourceManager() {
		return resourceManager;
	}

	public DocumentResourceManager getOwner() {
		return resourceManager;
	}

	public void setResourceManager(DocumentResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	/** The annotation as an XFDF element: its subtype, colour, rectangle and name. */
	protected XmlElement toElement() throws PDFException {
		XmlElement el = new XmlElement(getSubtype().toLowerCase());
		CommentExporter.setColorEntry(el, "color", getColor());
		Rectangle2D r = bounds;
		// XFDF wants PDF coordinates: x, page top − maxY, maxX, page top − y. Page top 792 and
		// bounds (100, 72, 50, 20) give "100.0,700.0,150.0,720.0".
		el.setAttribute("rect", r.getX() + "," + (pageHeight - r.getMaxY()) + "," + r.getMaxX() + "," + (pageHeight - r.getY()));
		if (getName() != null)
			el.setAttribute("name", getName());
		return el;
	}

	/** Adds the annotation's XFDF element, with its page number, to the parent element. */
	public void exportTo(XmlElement parent, Integer page) throws PDFException {
		XmlElement el = toElement();
		// A subclass's element holds its own entries only; the common ones come from the dictionary
		PdfObject rect = dictionary.get("Rect");
		// Used only when the element has no rect and /Rect has exactly four numbers.
		if (el.getAttribute("rect") == null && rect instanceof PdfArray && ((PdfArray) rect).size() == 4) {
			PdfArray a = (PdfArray) rect;
			el.setAttribute("rect", a.get(0).doubleValue() + "," + a.get(1).doubleValue() + "," + a.get(2).doubleValue() + "," + a.get(3).doubleValue());
		}
		if (el.getAttribute("color") == null)
			CommentExporter.setColorEntry(el, "color", getColor());
		if (el.getAttribute("name") == null && getName() != null)
			el.setAttribute("name", getName());
		if (el.getChild("contents") == null && getContents() != null) {
			XmlElement contents = new XmlElement("contents");
			contents.setText(getContents());
			el.addChild(contents);
		}
		if (page != null)
			el.setAttribute("page", page);
		parent.addChild(el);
	}

	/** The component that shows the annotation on a page view whose page origin is at pageOrigin. */
	public JComponent createComponent(Point2D pageOrigin, IPDFActionHandler actionHandler) {
		return new AnnotationHandle(this, pageOrigin, actionHandler);
	}

	@Override
	public JComponent getComponent() {
		return component;
	}

	public void setComponent(JComponent component) {
		this.component = component;
	}

	public void setComponentVisible(boolean visible) {
		if (component != null)
			component.setVisible(visible);
	}

	public void setLayer(Layer layer) {
		this.layer = layer;
	}

	public Layer getLayer() {
		return layer;
	}

	/** The visibility of the annotation's optional content (/OC), or null when it has none. */
	public LayerVisibilityState getLayerState() {
		try {
			PdfObject oc = dictionary.get("OC");
			if (!(oc instanceof PdfDictionary))
				return null;
			LayerManager layers = new LayerManager();
			if (resourceManager != null && resourceManager.getDocument() != null) {
				PdfObject root = resourceManager.getDocument().getTrailer().get("Root");
				if (root instanceof PdfDictionary)
					layers.load((PdfDictionary) root);
			}
			return new LayerVisibilityState((PdfDictionary) oc, layers);
		} catch (PDFException e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	// ---- replies

	/** True when the annotation answers another one (/IRT). */
	public boolean isReply() {
		// Checks for the entry only, without reading the annotation it points to.
		return dictionary.getRaw("IRT") != null;
	}

	/** True when the annotation is grouped with the one it answers (/RT /Group). */
	public boolean isIRTGroup() {
		try {
			PdfObject rt = dictionary.get("RT");
			return isReply() && rt instanceof PdfName && ((PdfName) rt).is("Group");
		} catch (PDFException e) {
			return false;
		}
	}

	public boolean isGrouped() {
		return isIRTGroup() || replyMap.get(GROUP) != null;
	}

	private void addTo(String key, Annotation2 reply) {
		Vector<Annotation2> v = replyMap.get(key);
		if (v == null) {
			v = new Vector<Annotation2>();
			replyMap.put(key, v);
		}
		// A reply already in the list is not added again.
		if (!v.contains(reply))
			v.add(reply);
	}

	public void addReply(Annotation2 reply) {
		addTo(REPLY, reply);
	}

	/** Adds a reply, or with grouped a grouped reply. */
	public void addReply(Annotation2 reply, boolean grouped) {
		addTo(grouped ? GROUP : REPLY, reply);
	}

	public void addGroupedReply(Annotation2 reply) {
		addTo(GROUP, reply);
	}

	/** Adds a review or marking reply under its state model ("Review", "Marked"). */
	public void addStateReply(String stateModel, Annotation2 reply) {
		addTo(stateModel, reply);
	}

	public Map<String, Vector<Annotation2>> getReplyMap() {
		return replyMap;
	}

	public Vector<Annotation2> getReplies(String key) {
		Vector<Annotation2> v = replyMap.get(key);
		// The empty vector returned for an unknown key is not stored: adding to it registers
		// nothing.
		return v == null ? new Vector<Annotation2>() : v;
	}

	public Vector<Annotation2> getReplies() {
		return getReplies(REPLY);
	}

	public Vector<Annotation2> getGroupedAnnotations() {
		return getReplies(GROUP);
	}

	/** The review replies (state model "Review") by author, in the order they were added. */
	public Map<String, Vector<AnnotationField>> getReviews() {
		Map<String, Vector<AnnotationField>> byAuthor = new LinkedHashMap<String, Vector<AnnotationField>>();
		for (Annotation2 r : getReplies("Review")) {
			if (!(r instanceof AnnotationField))
				continue;
			// A reply without an author is kept under the key null.
			Vector<AnnotationField> v = byAuthor.get(r.getCreator());
			if (v == null) {
				v = new Vector<AnnotationField>();
				byAuthor.put(r.getCreator(), v);
			}
			v.add((AnnotationField) r);
		}
		return byAuthor;
	}

	/** True when the annotation is shown through another one: the strike-out of a replacement, with its caret. */
	public boolean isSuppressed() {
		return isComposite();
	}

	public Vector<Annotation2> getStates(String stateModel) {
		return getReplies(stateModel);
	}

	/** The state (/State) of the last reply under the state model, or null. */
	public String getState(String stateModel) {
		Vector<Annotation2> v = getReplies(stateModel);
		// The last reply added decides the state.
		return v.isEmpty() ? null : v.lastElement().getText("State");
	}

	/** The state (/State) this state reply sets, or null. */
	public String getState() {
		return getText("State");
	}

	/** The state replies under the state model, or null when there are none. */
	public Vector<Annotation2> getReviewStates(String stateModel) {
		Vector<Annotation2> v = getStates(stateModel);
		return v == null || v.isEmpty() ? null : v;
	}

	/** The state replies under the state model that are notes, oldest first; empty when there are none. */
	public Vector<AnnotationField> getFields(String stateModel) {
		Vector<AnnotationField> v = new Vector<AnnotationField>();
		for (Annotation2 a : getStates(stateModel))
			if (a instanceof AnnotationField)
				v.add((AnnotationField) a);
		return v;
	}

	/** The last state reply under the state model, or null. */
	public Annotation2 getStateReply(String stateModel) {
		Vector<Annotation2> v = getStates(stateModel);
		return v == null || v.isEmpty() ? null : v.lastElement();
	}

	/** True for a note shown with the speech-bubble icon (/Name /Comment). */
	public boolean isChatNote() {
		return "Text".equals(getSubtype()) && "Comment".equals(getText("Name"));
	}

	/** True when the annotation is part of a reply thread: it answers another one or has replies. */
	public boolean isThreaded() {
		return isReply() || !getReplies().isEmpty();
	}

	public boolean isMarked() {
		return "Marked".equals(getState("Marked"));
	}

	@Override
	public AnnotationCheckmarkStatus getCheckmarkStatus() {
		// Null when the annotation was never marked or unmarked.
		return getReplies("Marked").isEmpty() ? null : new AnnotationCheckmarkStatus(isMarked());
	}

	public void setParentAnnotation(Annotation2 parent, boolean reply) {
		parentAnnotation = parent;
	}

	public void setParentAnnotation(Annotation2 parent) {
		setParentAnnotation(parent, true);
	}

	/** Sets the rectangle in PDF coordinates: x, y of its lower left corner, its width and height. */
	public void setBounds(double x, double y, double w, double h) {
		setPdfRect(new Rectangle2D.Double(x, y, w, h));
	}

	public Annotation2 getIRTAnnotation() {
		return parentAnnotation;
	}

	/** Whether the annotation has a popup annotation (/Popup) that shows its contents. */
	public boolean hasPopup() {
		try {
			return dictionary.get("Popup") instanceof PdfDictionary;
		} catch (PDFException e) {
			ErrorLogger.log(e);
			return false;
		}
	}

	/** The popup annotation (/Popup) that shows the contents, or null. */
	public Annotation2 getPopup() throws PDFException {
		PdfObject p = dictionary.get("Popup");
		if (!(p instanceof PdfDictionary))
			return null;
		Annotation2 popup = new Annotation2(pageHeight, resourceManager);
		popup.load((PdfDictionary) p, destinations);
		return popup;
	}

	// ---- actions

	/** The actions run on activation (/A, or a /Dest as a go-to action). */
	public List<Action> getActions() {
		// Built once and cached; /A takes precedence over /Dest, and a /Dest needs the
		// destinations to resolve it.
		if (actions == null) {
			actions = new AnnotationActions();
			try {
				PdfObject a = dictionary.get("A");
				if (a instanceof PdfDictionary) {
					ActionUtils.parseActions((PdfDictionary) a, actions, destinations, null);
				} else if (dictionary.get("Dest") != null && destinations != null) {
					Destination dest = destinations.getDestination(dictionary.get("Dest"));
					if (dest != null) {
						com.solvalio.pdf.actions.GotoPageAction go = new com.solvalio.pdf.actions.GotoPageAction(dest.getPage());
						ActionUtils.applyDestination(go, dest);
						actions.add(go);
					}
				}
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
		}
		return actions;
	}

	/** Sets the activation actions; they are written to /A as one /Next chain. */
	public void setActions(List<Action> list) throws PDFException {
		actions = new AnnotationActions();
		if (list != null)
			actions.addAll(list);
		actions.setModified(true);
		// /Dest is removed so it cannot compete with the new /A.
		dictionary.remove("Dest");
		PdfDictionary first = null, prev = null;
		for (Action action : actions) {
			PdfDictionary d = ActionUtils.toDictionary(action, null);
			// The action's own /Next, if any, is dropped so the chain built here is the only one.
			d.remove("Next");
			if (prev == null)
				first = d;
			else
				prev.put("Next", d);
			prev = d;
		}
		dictionary.put("A", first);
		markModified();
	}

	public TriggerActions getTriggerActions() {
		if (triggerActions == null) {
			try {
				triggerActions = ActionUtils.parseTriggerActions((PdfDictionary) dictionary.get("AA"), null, destinations, null);
			} catch (PDFException e) {
				ErrorLogger.log(e);
				triggerActions = new TriggerActions();
			}
		}
		return triggerActions;
	}

	public void setTriggerActions(TriggerActions ta) {
		triggerActions = ta;
	}

	// ---- appearance

	/** The normal appearance stream (/AP /N, picked by /AS when it is a state dictionary), or null. */
	public PdfStream getAppearanceStream() {
		try {
			PdfObject ap = dictionary.get("AP");
			if (!(ap instanceof PdfDictionary))
				return null;
			PdfObject n = ((PdfDictionary) ap).get("N");
			if (n instanceof PdfStream)
				return (PdfStream) n;
			if (n instanceof PdfDictionary) {
				PdfObject as = dictionary.get("AS");
				// A state dictionary under /N needs /AS to pick the stream; without /AS there is
				// no normal appearance.
				PdfObject s = as == null ? null : ((PdfDictionary) n).get(as.asString());
				if (s instanceof PdfStream)
					return (PdfStream) s;
			}
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		return null;
	}

	/**
	 * The normal appearance as a form to draw, read from /AP on first use and kept until new appearance data
	 * is set; null when there is none.
	 */
	public XObjectDelegator getAppearance() {
		if (appearanceData == null) {
			PdfStream ap = getAppearanceStream();
			if (ap == null)
				return null;
			// Only the normal appearance is held; the rollover and down ones are not read here.
			appearanceData = new Triplet(new XObjectDelegator(ap, null, resourceManager));
		}
		return (XObjectDelegator) appearanceData.getFirst();
	}

	/** The normal appearance held now, without reading /AP; null when none is held or it is {@link #dirty}. */
	public XObjectDelegator getCachedAppearance() {
		return appearanceData == null || dirty ? null : (XObjectDelegator) appearanceData.getFirst();
	}

	/**
	 * The form that draws the content: the normal appearance, or the one form it draws when it paints
	 * nothing else, being only a wrapper around it (e.g. to apply an opacity).
	 */
	public XObjectDelegator getRenderAppearance() {
		XObjectDelegator ap = getAppearance();
		if (ap == null)
			return null;
		XObjectDelegator inner = null;
		for (Operation op : ap.getOperations()) {
			// The appearance itself is drawn when it paints anything else or draws more than one
			// form.
			if (op instanceof ContentElement || (op instanceof XObjectOperator && inner != null))
				return ap;
			if (op instanceof XObjectOperator)
				inner = ((XObjectOperator) op).getXObject();
		}
		return inner != null ? inner : ap;
	}

	/** Sets the appearances (normal, rollover, down) to draw; the appearance is then no longer dirty. */
	public void setAppearanceData(Triplet data) {
		appearanceData = data;
		// Fresh data makes the cached appearance valid again.
		dirty = false;
	}

	public PdfStream getNormalAppearance() {
		return getAppearanceStream();
	}

	public boolean hasAppearance() {
		return getAppearanceStream() != null;
	}

	/**
	 * The content the annotation draws when it has no appearance stream, in its own space (origin at the
	 * lower left of the rectangle, y up), or null when it draws nothing.
	 */
	protected String buildAppearance() {
		String type = getSubtype();
		// hb is half the border width: the outline is inset by it so the stroke stays inside the
		// rectangle. With w = 100, h = 50 and bw = 2 the box is "1 1 98 48 re".
		double w = bounds.getWidth(), h = bounds.getHeight(), bw = borderWidth, hb = bw / 2;
		StringBuilder sb = new StringBuilder();
		if ("Square".equals(type) || "Circle".equals(type) || "Link".equals(type) || "Redact".equals(type)) {
			// A link without a colour or a border draws nothing.
			if ("Link".equals(type) && (color == null || !hasBorder()))
				return null;
			sb.append(n(bw)).append(" w ");
			// A link is never filled.
			boolean fill = internalColor != null && !"Link".equals(type);
			if (fill)
				sb.append(rgb(internalColor)).append(" rg ");
			if (color != null)
				sb.append(rgb(color)).append(" RG ");
			if ("Circle".equals(type))
				ellipse(sb, hb, hb, w - bw, h - bw);
			else
				sb.append(n(hb)).append(' ').append(n(hb)).append(' ').append(n(w - bw)).append(' ').append(n(h - bw)).append(" re ");
			// B fills and strokes, f fills, S strokes, n paints nothing; a stroke needs a colour
			// and a width above 0.
			sb.append(fill ? (color != null && bw > 0 ? "B" : "f") : (color != null && bw > 0 ? "S" : "n"));
		} else if ("Text".equals(type)) {
			// A note: a folded sheet with text lines
			Color c = color == null ? Color.yellow : color;
			sb.append(rgb(c)).append(" rg 0 G 1 w 0.5 0.5 ").append(n(w - 1)).append(' ').append(n(h - 1)).append(" re B ");
			// Text lines at 0.75, 0.55 and 0.35 of the height: h = 20 gives y 15, 11 and 7; 0.15
			// falls below the 0.2 limit.
			for (double y = h * 0.75; y > h * 0.2; y -= h * 0.2)
				sb.append(n(w * 0.2)).append(' ').append(n(y)).append(" m ").append(n(w * 0.8)).append(' ').append(n(y)).append(" l S ");
		} else if ("FileAttachment".equals(type) || "Sound".equals(type)) {
			// an attached file: a sheet with a folded corner; a sound: a loudspeaker
			double[] p = "Sound".equals(type) ? new double[] { .1, .35, .4, .35, .75, .1, .75, .9, .4, .65, .1, .65 }
					: new double[] { .15, .05, .85, .05, .85, .7, .65, .95, .15, .95 };
			sb.append(rgb(color == null ? Color.white : color)).append(" rg 0 G 1 w ");
			for (int i = 0; i < p.length; i += 2)
				sb.append(n(w * p[i])).append(' ').append(n(h * p[i + 1])).append(i == 0 ? " m " : " l ");
			sb.append("b ");
			if ("FileAttachment".equals(type))
				sb.append(n(w * .65)).append(' ').append(n(h * .95)).append(" m ").append(n(w * .65)).append(' ').append(n(h * .7)).append(" l ")
						.append(n(w * .85)).append(' ').append(n(h * .7)).append(" l S ");
		} else if ("Highlight".equals(type) || "Underline".equals(type) || "StrikeOut".equals(type) || "Squiggly".equals(type)) {
			Color c = color == null ? Color.yellow : color;
			double[] q = points("QuadPoints");
			if (q == null)
				return null;
			sb.append("Highlight".equals(type) ? "/GS0 gs " + rgb(c) + " rg " : rgb(c) + " RG 1 w ");
			for (int i = 0; i + 7 < q.length; i += 8) {
				double x0 = Math.min(q[4], q[6]), x1 = Math.max(q[4], q[6]);
				double minX = Math.min(Math.min(q[i], q[i + 2]), Math.min(q[i + 4], q[i + 6])) - x0 + x0;
				double maxX = Math.max(Math.max(q[i], q[i + 2]), Math.max(q[i + 4], q[i + 6]));
				double minY = Math.min(Math.min(q[i + 1], q[i + 3]), Math.min(q[i + 5], q[i + 7]));
				double maxY = Math.max(Math.max(q[i + 1], q[i + 3]), Math.max(q[i + 5], q[i + 7]));
				// QuadPoints are in PDF space; subtracting the rectangle's lower left (x, page top
				// − maxY) puts them in the appearance's space.
				double ox = bounds.getX(), oy = pageHeight - bounds.getMaxY();
				double lx = minX - ox, rx = maxX - ox, by = minY - oy, ty = maxY - oy;
				if ("Highlight".equals(type))
					sb.append(n(lx)).append(' ').append(n(by)).append(' ').append(n(rx - lx)).append(' ').append(n(ty - by)).append(" re f ");
				else {
					double y = "StrikeOut".equals(type) ? (by + ty) / 2 : by + 1;
					sb.append(n(lx)).append(' ').append(n(y)).append(" m ").append(n(rx)).append(' ').append(n(y)).append(" l S ");
				}
				if (x1 < x0)
					break;
			}
		} else if ("Line".equals(type) || "Ink".equals(type) || "Polygon".equals(type) || "PolyLine".equals(type)) {
			if (color == null)
				return null;
			// 1 J 1 j: round caps and joins.
			sb.append(n(bw)).append(" w ").append(rgb(color)).append(" RG 1 J 1 j ");
			double ox = bounds.getX(), oy = pageHeight - bounds.getMaxY();
			List<double[]> paths = new Vector<double[]>();
			if ("Ink".equals(type)) {
				try {
					PdfObject ink = dictionary.get("InkList");
					if (ink instanceof PdfArray)
						for (int i = 0; i < ((PdfArray) ink).size(); i++)
							paths.add(numbers(((PdfArray) ink).get(i)));
				} catch (PDFException e) {
					return null;
				}
			} else {
				// A line's points come from /L, a polygon's and polyline's from /Vertices.
				paths.add(points("Line".equals(type) ? "L" : "Vertices"));
			}
			for (double[] p : paths) {
				if (p == null)
					continue;
				// A trailing odd number is ignored.
				for (int i = 0; i + 1 < p.length; i += 2)
					sb.append(n(p[i] - ox)).append(' ').append(n(p[i + 1] - oy)).append(i == 0 ? " m " : " l ");
				// s closes a polygon's outline before stroking it; other paths stay open.
				sb.append("Polygon".equals(type) ? "s " : "S ");
			}
		} else {
			return null;
		}
		return sb.toString();
	}

	private boolean hasBorder() {
		try {
			// Reads as (BS present or Border absent) ? borderWidth > 0 : width from /Border > 0.
			return dictionary.get("BS") != null || dictionary.get("Border") == null ? borderWidth > 0 : readBorderWidth(dictionary) > 0;
		} catch (PDFException e) {
			return false;
		}
	}

	protected static void ellipse(StringBuilder sb, double x, double y, double w, double h) {
		// k places the Bézier control points of each quarter arc; the four curves start at the
		// right-most point and go round counterclockwise in PDF space.
		double k = 0.5523, rx = w / 2, ry = h / 2, cx = x + rx, cy = y + ry;
		sb.append(n(cx + rx)).append(' ').append(n(cy)).append(" m ");
		sb.append(n(cx + rx)).append(' ').append(n(cy + k * ry)).append(' ').append(n(cx + k * rx)).append(' ').append(n(cy + ry)).append(' ').append(n(cx)).append(' ').append(n(cy + ry)).append(" c ");
		sb.append(n(cx - k * rx)).append(' ').append(n(cy + ry)).append(' ').append(n(cx - rx)).append(' ').append(n(cy + k * ry)).append(' ').append(n(cx - rx)).append(' ').append(n(cy)).append(" c ");
		sb.append(n(cx - rx)).append(' ').append(n(cy - k * ry)).append(' ').append(n(cx - k * rx)).append(' ').append(n(cy - ry)).append(' ').append(n(cx)).append(' ').append(n(cy - ry)).append(" c ");
		sb.append(n(cx + k * rx)).append(' ').append(n(cy - ry)).append(' ').append(n(cx + rx)).append(' ').append(n(cy - k * ry)).append(' ').append(n(cx + rx)).append(' ').append(n(cy)).append(" c ");
	}

	/** Puts the quadrilaterals (PDF space) as /QuadPoints; the rectangle that encloses them, or null for none. */
	protected Rectangle2D putQuadPoints(List<Point2D[]> quads) {
		PdfArray qp = new PdfArray();
		Rectangle2D r = null;
		for (Point2D[] quad : quads) {
			for (Point2D p : quad) {
				qp.add(new PdfReal(p.getX()));
				qp.add(new PdfReal(p.getY()));
				// The enclosing rectangle starts as the first point with zero size and grows with
				// each one; an empty list gives null and an empty /QuadPoints.
				if (r == null)
					r = new Rectangle2D.Double(p.getX(), p.getY(), 0, 0);
				else
					r.add(p);
			}
		}
		dictionary.put("QuadPoints", qp);
		return r;
	}

	private double[] points(String key) {
		try {
			return numbers(dictionary.get(key));
		} catch (PDFException e) {
			return null;
		}
	}

	private static double[] numbers(PdfObject obj) throws PDFException {
		if (!(obj instanceof PdfArray))
			return null;
		PdfArray a = (PdfArray) obj;
		double[] d = new double[a.size()];
		for (int i = 0; i < d.length; i++)
			d[i] = a.get(i).doubleValue();
		return d;
	}

	protected static String rgb(Color c) {
		float[] f = c.getRGBColorComponents(null);
		return n(f[0]) + " " + n(f[1]) + " " + n(f[2]);
	}

	protected static String n(double v) {
		return PdfNumber.format(v);
	}

	/** Resources the built appearance uses (fonts), or null; a highlight's multiplies its colour with the page under it. */
	protected PdfDictionary appearanceResources() {
		// The name GS0 must match the "/GS0 gs" the highlight content uses.
		if (!"Highlight".equals(getSubtype()))
			return null;
		PdfDictionary gs = new PdfDictionary(), extGState = new PdfDictionary(), resources = new PdfDictionary();
		gs.put("BM", new PdfName("Multiply"));
		extGState.put("GS0", gs);
		resources.put("ExtGState", extGState);
		return resources;
	}

	/**
	 * Writes the appearance the annotation builds for itself as its /AP /N stream. Returns false (and leaves
	 * /AP) when it builds none.
	 */
	public boolean createAppearance() {
		if (!regenerateAppearance)
			return false;
		String content = buildAppearance();
		PdfStream ap;
		if (content != null) {
			ap = new PdfStream();
			ap.put("Type", new PdfName("XObject"));
			ap.put("Subtype", new PdfName("Form"));
			// The /BBox has the rectangle's size at the origin, so appearanceTransform maps it one
			// to one.
			ap.put("BBox", PdfConverter.toPdfArray(0, 0, bounds.getWidth(), bounds.getHeight()));
			ap.put("Resources", appearanceResources());
			// ISO-8859-1 writes one byte per char; chars above 255 become '?'.
			ap.setData(content.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
		} else {
			PdfPageContext ctx = new PdfPageContext(new Rectangle2D.Double(0, 0, bounds.getWidth(), bounds.getHeight()), resourceManager);
			try {
				buildAppearance(ctx);
			} catch (PDFException e) {
				ErrorLogger.log(e);
				return false;
			}
			// An empty content stream means nothing is drawn, so no /AP is written.
			if (ctx.getContentStream().getDecodedData().length == 0)
				return false;
			ap = ctx.getContentStream();
		}
		PdfDictionary apDict = new PdfDictionary();
		// /AP is replaced whole, so any rollover and down appearances go.
		dictionary.put("AP", apDict);
		apDict.put("N", ap);
		setAppearanceData(new Triplet(new XObjectDelegator(ap, null, resourceManager)));
		return true;
	}

	/**
	 * Draws the appearance into a form the size of the rectangle, for annotations that draw it rather than
	 * give its content ({@link #buildAppearance()} returns null); the others draw nothing here.
	 */
	protected void buildAppearance(PdfPageContext ctx) throws PDFException {
	}

	/** False keeps the appearance as it is (e.g. one copied from a page) rather than building it anew. */
	public void setRegenerateAppearance(boolean regenerate) {
		regenerateAppearance = regenerate;
	}

	public void refreshAppearance() throws PDFException {
		createAppearance();
	}

	/** After a change of what it is drawn from, a built appearance that is present is built anew (a widget builds its own). */
	protected void appearanceChanged() {
		// A form field's widget is left out; only an appearance already present, and one this
		// class can build, is rebuilt.
		if (hasAppearance() && !(this instanceof FormAnnotation) && buildAppearance() != null)
			createAppearance();
	}

	/**
	 * The transform from an appearance stream's space to the annotation's own space (origin at the lower left
	 * of the rectangle, y up): the stream's /Matrix, then the fit of its transformed /BBox into the rectangle.
	 */
	protected AffineTransform appearanceTransform(PdfStream ap) throws PDFException {
		double[] bbox = numbers(ap.get("BBox"));
		double[] m = numbers(ap.get("Matrix"));
		AffineTransform matrix = m != null && m.length == 6 ? new AffineTransform(m) : new AffineTransform();
		AffineTransform at = new AffineTransform();
		if (bbox != null && bbox.length == 4) {
			Rectangle2D box = new Rectangle2D.Double(Math.min(bbox[0], bbox[2]), Math.min(bbox[1], bbox[3]), Math.abs(bbox[2] - bbox[0]),
					Math.abs(bbox[3] - bbox[1]));
			Rectangle2D t = matrix.createTransformedShape(box).getBounds2D();
			if (t.getWidth() > 0 && t.getHeight() > 0) {
				// Points pass through /Matrix, then move so the box's corner is at the origin,
				// then scale to the rectangle: a /BBox of 50 × 25 in a 100 × 50 rectangle is
				// scaled by 2. An empty transformed box gets no fit.
				at.scale(bounds.getWidth() / t.getWidth(), bounds.getHeight() / t.getHeight());
				at.translate(-t.getX(), -t.getY());
			}
		}
		at.concatenate(matrix);
		return at;
	}

	/**
	 * Paints the annotation with the graphics' origin at the top left of its rectangle (page space, y down).
	 */
	public void paint(Graphics2D g) {
		// && binds tighter than ||: only a rectangle with neither width nor height above 0 is
		// skipped, so a zero-width line still draws.
		if (isHidden() || isNoView() || bounds.getWidth() <= 0 && bounds.getHeight() <= 0)
			return;
		draw(g);
	}

	public void render(Graphics2D g) {
		paint(g);
	}

	/** Paints the annotation for printing: only when it is printable. */
	public void print(Graphics2D g) {
		if (isPrintable() && !isHidden())
			draw(g);
	}

	/** Draws the appearance (the stream, or the one built) into the rectangle at the graphics' origin. */
	public void draw(Graphics2D g) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.translate(0, bounds.getHeight());
			// Flips y so that, inside the rectangle, the origin is its lower left with y up as in
			// PDF.
			g2.scale(1, -1);
			if (opacity < 1f)
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
			PdfStream ap = getAppearanceStream();
			PdfDictionary owner;
			byte[] content;
			if (ap != null) {
				g2.transform(appearanceTransform(ap));
				double[] bbox = numbers(ap.get("BBox"));
				// The clip is in the stream's own space, applied after the transform to it.
				if (bbox != null && bbox.length == 4)
					g2.clip(new Rectangle2D.Double(Math.min(bbox[0], bbox[2]), Math.min(bbox[1], bbox[3]), Math.abs(bbox[2] - bbox[0]),
							Math.abs(bbox[3] - bbox[1])));
				owner = ap;
				content = ap.getDecodedData();
			} else {
				String built = buildAppearance();
				if (built == null) {
					// an annotation that draws its appearance (a free text) draws it anew each time
					PdfPageContext ctx = new PdfPageContext(new Rectangle2D.Double(0, 0, bounds.getWidth(), bounds.getHeight()), resourceManager);
					buildAppearance(ctx);
					owner = ctx.getContentStream();
					content = ctx.getContentStream().getDecodedData();
				} else {
					owner = new PdfDictionary();
					owner.put("Resources", appearanceResources());
					content = built.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
				}
			}
			ContentStreamParser parser = new ContentStreamParser(new PdfResources(owner), resourceManager, owner);
			parser.parse(new ByteArrayInputStream(content));
			RenderContext rc = new RenderContext(g2);
			rc.initState();
			for (Operation op : parser.getOperators())
				op.apply(rc);
		} catch (Exception e) {
			ErrorLogger.log(e);
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Draws the appearance into the page content: the stream is added to the page's XObject resources and a
	 * "q cm Do Q" sequence is appended to the page's operations.
	 */
	public void flatten(IPDFDocument document, PdfDictionary pageDict, PdfResources resources, List<Operation> ops) throws PDFException {
		if (!hasAppearance() && !createAppearance())
			return;
		drawIntoPage(getAppearanceStream(), pageDict, resources, ops);
	}

	/** Adds a form XObject to the page's resources and appends operations that draw it into the rectangle. */
	protected void drawIntoPage(PdfStream ap, PdfDictionary pageDict, PdfResources resources, List<Operation> ops) throws PDFException {
		PdfDictionary res = resources.getResources(true);
		PdfObject xo = res.get("XObject");
		if (!(xo instanceof PdfDictionary)) {
			xo = new PdfDictionary();
			res.put("XObject", xo);
		}
		PdfDictionary xobjects = (PdfDictionary) xo;
		int i = 0;
		// The first free name among Annot0, Annot1, … so earlier flattened annotations are not
		// overwritten.
		while (xobjects.getRaw("Annot" + i) != null)
			i++;
		String name = "Annot" + i;
		ap.put("Type", new PdfName("XObject"));
		ap.put("Subtype", new PdfName("Form"));
		xobjects.putIndirect(name, ap);
		// The rectangle's lower left in the page's PDF coordinates.
		AffineTransform at = AffineTransform.getTranslateInstance(bounds.getX(), pageHeight - bounds.getMaxY());
		at.concatenate(appearanceTransform(ap));
		double[] m = new double[6];
		at.getMatrix(m);
		String content = "q " + n(m[0]) + " " + n(m[1]) + " " + n(m[2]) + " " + n(m[3]) + " " + n(m[4]) + " " + n(m[5]) + " cm /" + name
				+ " Do Q";
		ContentStreamParser parser = new ContentStreamParser(resources, resourceManager, pageDict);
		parser.parse(new ByteArrayInputStream(content.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)));
		ops.addAll(parser.getOperators());
	}

	// ---- copies and transforms

	/** A copy of the annotation over a deep copy of its dictionary, not on any page. */
	public Annotation2 copy() {
		try {
			return cloneBase();
		} catch (PDFException e) {
			throw new IllegalStateException("annotation dictionary cannot be copied", e);
		}
	}

	/** The copy {@link #copy()} makes, with the failure to read the copied dictionary reported. */
	protected Annotation2 cloneBase() throws PDFException {
		PdfDictionary d = (PdfDictionary) dictionary.deepCopy();
		// Links to the page, popup, thread and parent are dropped so the copy is tied to nothing
		// of the source.
		d.remove("P");
		d.remove("Popup");
		d.remove("IRT");
		d.remove("Parent");
		Annotation2 a = newCopy();
		// Set before load, whose readRectangle flips /Rect with it.
		a.pageHeight = pageHeight;
		a.load(d, destinations);
		a.resourceManager = resourceManager;
		return a;
	}

	public Annotation2 copyAnnotation() {
		return copy();
	}

	public void copyPropertiesTo(Annotation2 target) {
		copyAttributesTo(target);
	}

	/** A copy of the annotation (see {@link #copy()}) to place anew. */
	public Annotation2 duplicate() {
		return copy();
	}

	/** Copies the common attributes (colours, opacity, border, author, subject, flags) to another annotation. */
	public void copyAttributesTo(Annotation2 target) {
		// These setters stamp the target's modification date and may rebuild its appearance.
		target.setColor(color);
		target.setInternalColor(internalColor);
		target.setOpacity(opacity);
		target.setBorderWidth(borderWidth);
		target.setCreator(getCreator());
		target.setSubject(getSubject());
		target.setFlags(getFlags());
	}

	/** False for an annotation that cannot be deleted on its own (a locked one). */
	public boolean isRemovable() {
		return !isLocked();
	}

	/** True for a part of a composite annotation (a replacement: caret plus strike-out). */
	public boolean isComposite() {
		return false;
	}

	/** True when the annotation's properties may be edited. */
	public boolean isEditable() {
		return !isLocked() && !isReadOnly();
	}

	/** The handles the annotation offers on its page. */
	public Vector<AnnotationHandles.HandleType> getSupportedTypes() {
		Vector<AnnotationHandles.HandleType> v = new Vector<AnnotationHandles.HandleType>();
		v.add(AnnotationHandles.MOVE);
		v.add(AnnotationHandles.SELECT);
		v.add(AnnotationHandles.RESIZE_TOP_LEFT);
		v.add(AnnotationHandles.RESIZE_TOP_RIGHT);
		v.add(AnnotationHandles.RESIZE_BOTTOM_LEFT);
		v.add(AnnotationHandles.RESIZE_BOTTOM_RIGHT);
		return v;
	}

	public Vector<AnnotationHandles.HandleType> getHandleTypes() {
		return getSupportedTypes();
	}

	/** The description of a new annotation of this kind, named by its subtype. */
	protected Descriptor createDictionary() throws PDFException {
		return new Descriptor(getSubtype());
	}

	/** A description of the annotation: its kind, subtype, name and rectangle. */
	public Descriptor getDescriptor() throws PDFException {
		Descriptor d = createDictionary();
		d.setProperty("subtype", getSubtype());
		d.setProperty("name", getName());
		d.setProperty("rect", bounds.getX() + " " + bounds.getY() + " " + bounds.getWidth() + " " + bounds.getHeight());
		return d;
	}

	/**
	 * An empty annotation of this class, for {@link #copy()}: made through a public constructor of the class that
	 * takes only the page height, numbers, texts and the resource manager; the copy's load sets the rest.
	 */
	protected Annotation2 newCopy() {
		if (getClass() != Annotation2.class) {
			// getConstructors returns the constructors in no fixed order, so with several usable
			// ones which one is called is not fixed.
			for (java.lang.reflect.Constructor<?> c : getClass().getConstructors()) {
				Class<?>[] p = c.getParameterTypes();
				Object[] args = new Object[p.length];
				boolean usable = true;
				for (int i = 0; i < p.length && usable; i++) {
					// double parameters get the page height, ints 0, Strings "", and the resource
					// manager its own type; any other parameter type rules the constructor out.
					if (p[i] == double.class)
						args[i] = pageHeight;
					else if (p[i] == int.class)
						args[i] = 0;
					else if (p[i] == String.class)
						args[i] = "";
					else if (p[i] == DocumentResourceManager.class)
						args[i] = resourceManager;
					else
						usable = false;
				}
				if (usable) {
					try {
						return (Annotation2) c.newInstance(args);
					} catch (ReflectiveOperationException e) {
						ErrorLogger.log(e);
					}
				}
			}
		}
		// Reached when no constructor fits or all fail: the copy is then a plain Annotation2.
		return new Annotation2(pageHeight, resourceManager);
	}

	public PdfDictionary getAnnotationDict() {
		return dictionary;
	}

	/**
	 * A copy for another page: its dictionary is transformed by the given transform (PDF space of the source
	 * page to that of the target page) and it lies under the given page top. Actions, which point into the
	 * source document, are dropped.
	 */
	public Annotation2 copyTo(Hashtable<?, ?> mappings, AffineTransform at, int rotation, double pageTop) throws PDFException {
		Annotation2 a = copy();
		PdfDictionary d = a.getDictionary();
		// Actions point into the source document, so they are removed.
		d.remove("A");
		d.remove("AA");
		d.remove("Dest");
		transformDictionary(d, at, rotation);
		// Reads the bounds from the transformed /Rect against the target page's top.
		a.initPageTop(pageTop);
		return a;
	}

	/** Moves or scales the annotation by a transform of PDF space. */
	public void transform(AffineTransform at, double pageTop) throws PDFException {
		transformDictionary(dictionary, at, 0);
		initPageTop(pageTop);
		if (hasAppearance() && buildAppearance() != null)
			createAppearance();
	}

	/**
	 * Applies a transform of PDF space to an annotation dictionary's coordinates: /Rect (to the bounds of the
	 * transformed rectangle), /QuadPoints, /L, /Vertices, /InkList and /CL; a rotation is added to /Rotate.
	 */
	public static void transformDictionary(PdfDictionary dict, AffineTransform at, int rotation) throws PDFException {
		double[] r = numbers(dict.get("Rect"));
		if (r != null && r.length == 4) {
			Rectangle2D rect = new Rectangle2D.Double(Math.min(r[0], r[2]), Math.min(r[1], r[3]), Math.abs(r[2] - r[0]), Math.abs(r[3] - r[1]));
			// The bounds of the transformed rectangle: under a turn that is not a multiple of 90
			// degrees the result is larger.
			Rectangle2D t = at.createTransformedShape(rect).getBounds2D();
			dict.put("Rect", PdfConverter.rectangleToPdfArray(t));
		}
		for (String key : new String[] { "QuadPoints", "L", "Vertices", "CL" }) {
			PdfObject o = dict.get(key);
			if (o instanceof PdfArray)
				dict.put(key, transformPoints((PdfArray) o, at));
		}
		PdfObject ink = dict.get("InkList");
		if (ink instanceof PdfArray) {
			PdfArray out = new PdfArray();
			for (int i = 0; i < ((PdfArray) ink).size(); i++) {
				PdfObject p = ((PdfArray) ink).get(i);
				out.add(p instanceof PdfArray ? transformPoints((PdfArray) p, at) : p);
			}
			dict.put("InkList", out);
		}
		if (rotation % 360 != 0) {
			PdfObject rot = dict.get("Rotate");
			int old = rot instanceof PdfNumber ? rot.intValue() : 0;
			// Kept in 0..359: 270 + 180 gives 90 and 0 − 90 gives 270.
			dict.put("Rotate", new PdfInteger(((old + rotation) % 360 + 360) % 360));
		}
	}

	private static PdfArray transformPoints(PdfArray pts, AffineTransform at) throws PDFException {
		double[] p = numbers(pts);
		PdfArray out = new PdfArray();
		// A trailing odd number is dropped.
		for (int i = 0; i + 1 < p.length; i += 2) {
			Point2D q = at.transform(new Point2D.Double(p[i], p[i + 1]), null);
			out.add(new PdfReal(q.getX()));
			out.add(new PdfReal(q.getY()));
		}
		return out;
	}

	/** Reads the rectangle again from /Rect and rebuilds a built appearance that is present. */
	public void revalidate() throws PDFException {
		// A pending rectangle is kept: /Rect does not hold it in PDF coordinates yet.
		if (!rectPending)
			readRectangle();
	}

	/** The indirect reference of the dictionary, or null while it is direct. */
	public PdfReference getReference() {
		return dictionary.getReference();
	}

	@Override
	public String toString() {
		return getSubtype() + " " + bounds;
	}
	/**
	 * Copies of annotations on the clipboard of this program, with the centre of each relative to
	 * their common centre (no positions for a single annotation).
	 */
	public static class AnnotationTransferable implements java.awt.datatransfer.Transferable {
		public static final java.awt.datatransfer.DataFlavor annotationFlavor = new java.awt.datatransfer.DataFlavor(
				AnnotationTransferable.class, "PDF annotations"); //$NON-NLS-1$

		private final Annotation2[] annotations;
		private final Point2D.Double[] positions;

		public AnnotationTransferable(Annotation2[] annotations, Point2D.Double[] positions) {
			this.annotations = annotations;
			this.positions = positions;
		}

		public Annotation2[] getAnnotations() {
			return annotations;
		}

		/** The centre of each annotation relative to the common centre, in page space; null for one annotation. */
		public Point2D.Double[] getPositions() {
			return positions;
		}

		public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors() {
			return new java.awt.datatransfer.DataFlavor[] { annotationFlavor };
		}

		public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor flavor) {
			return annotationFlavor.equals(flavor);
		}

		public Object getTransferData(java.awt.datatransfer.DataFlavor flavor) throws java.awt.datatransfer.UnsupportedFlavorException {
			if (!isDataFlavorSupported(flavor)) {
				throw new java.awt.datatransfer.UnsupportedFlavorException(flavor);
			}
			// The transferable itself is the data, not a copy of the annotations.
			return this;
		}
	}

	/** The page the annotation is on; the same as getPage. */
	public IPDFPage getOwnerPage() {
		return getPage();
	}

	/** Builds the appearance anew from the annotation's properties. */
	public void updateAppearance() throws PDFException {
		refreshAppearance();
	}

	/** Tells the listeners of the annotation's component that the annotation changed. */
	public void fireAnnotationChanged() {
		if (component instanceof AnnotationComponent2)
			((AnnotationComponent2) component).fireAnnotationChanged();
	}

	/** False keeps the modification date as it is while a change is made (undo and redo set it themselves). */
	public void setChangeTracking(boolean tracking) {
		changeTracking = tracking;
	}

	/** Marks the annotation as deleted from its page, or live again. */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	/** The page the annotation is on; the same as getPage. */
	public IPDFPage getParentPage() {
		return getPage();
	}

	/** Sets the page the annotation is on (null when it is taken off its page). */
	public void setParentPage(IPDFPage page) {
		setPage(page);
	}

	/** The annotations hanging off this one (replies, grouped parts, state replies) by kind; the same as getReplyMap. */
	public Map<String, Vector<Annotation2>> getKidsMap() {
		return getReplyMap();
	}

	/** The annotations hanging off this one under the kind given; the same as getReplies(key). */
	public Vector<Annotation2> getKids(String key) {
		return getReplies(key);
	}

	/** The same as getKidsMap. */
	public Map<String, Vector<Annotation2>> getLinkMap() {
		return getKidsMap();
	}

	/** The same as getKids. */
	public Vector<Annotation2> getLinks(String key) {
		return getKids(key);
	}

	/** True when the annotation is one part of a group (a replacement: caret with its strike-out). */
	public boolean isLinked() {
		return isGrouped();
	}

	/** The annotations grouped with this one. */
	public Vector<Annotation2> getLinkedAnnotations() {
		return getGroupedAnnotations();
	}

	/** Links the annotation to the one it belongs to, or unlinks it with null. */
	public void setLinkOwner(Annotation2 owner, boolean grouped) {
		setParentAnnotation(owner, !grouped);
	}

	/** True for the grouped part of a replacement (its strike-out), so no move of its own is recorded; not for its caret. */
	public boolean handlesOwnMove() {
		return isComposite() && isIRTGroup();
	}

	/**
	 * The state reply that holds the value of the property (state model) given, or this annotation when it
	 * has none.
	 */
	public Annotation2 getField(String stateModel) {
		Annotation2 reply = getStateReply(stateModel);
		return reply != null ? reply : this;
	}

	/** The state reply that holds the value of the property given, or null. */
	public Annotation2 getPropertyAnnotation(String stateModel) {
		return getStateReply(stateModel);
	}

	/** Makes the note the reply (/IRT this annotation) that holds the value of the property given. */
	public void setPropertyAnnotation(String stateModel, AnnotationField field) {
		field.setParentAnnotation(this, true);
		// /IRT gets the indirect reference when the dictionary has one, else the dictionary
		// itself.
		field.getDictionary().put("IRT", getReference() != null ? getReference() : dictionary);
		addStateReply(stateModel, field);
	}

	/** Takes the note out of the replies that hold the value of the property given. */
	public void removePropertyAnnotation(String stateModel, AnnotationField field) {
		Vector<Annotation2> v = replyMap.get(stateModel);
		if (v != null) {
			v.remove(field);
			// The kind is removed once empty, so a null from replyMap.get means no replies of that
			// kind.
			if (v.isEmpty())
				replyMap.remove(stateModel);
		}
	}

	/** True for a part of a text replacement: the caret, or the strike-out grouped with it. */
	public boolean isReplaceText() {
		return isComposite() || (isIRTGroup() && getIRTAnnotation() != null && getIRTAnnotation().isComposite());
	}

	/** The name of the annotation's type shown to the user; the same as getTypeName. */
	public String getLocalizedTypeName() {
		return getTypeName();
	}

	/** The same as getContentsText. */
	public String getContentText() {
		return getContentsText();
	}

	/** Sets the colour of the border (/C). */
	public void setBorderColor(Color color) {
		setColor(color);
	}

	/** Sets the colour the annotation's text is drawn in; by default its colour. */
	public void setTextColor(Color color) {
		setColor(color);
	}

	/** True when the border (/Border) has rounded corners (horizontal and vertical radius above 0). */
	public boolean hasRoundedCorners() {
		double[] border = points("Border");
		return border != null && border.length >= 2 && border[0] > 0 && border[1] > 0;
	}

	/** True for the markup annotations (notes, text boxes, shapes, text markup, stamps, ink, attachments, ...), which carry an author, a creation date and replies. */
	public boolean isMarkup() {
		return !java.util.Arrays.asList("Link", "Popup", "Widget", "Movie", "Screen", "PrinterMark", "TrapNet", "Watermark", "3D", "RichMedia") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
				.contains(getSubtype());
	}

	/** The same as isReplaceText. */
	public boolean isReplacementText() {
		return isReplaceText();
	}

	/** Sets the rectangle (page space, y down). */
	public void setRectangle(double x, double y, double width, double height) {
		setRectangle(new Rectangle2D.Double(x, y, width, height));
	}

	/** The intensity of the border effect (/BE /I), 0 when the border has none. */
	public double getBorderEffectIntensity() {
		try {
			PdfObject be = dictionary.get("BE");
			if (be instanceof PdfDictionary) {
				PdfObject i = ((PdfDictionary) be).get("I");
				if (i instanceof PdfNumber)
					return i.doubleValue();
			}
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		return 0;
	}

	/** The same as getBorderEffectIntensity. */
	public double getBorderIntensity() {
		return getBorderEffectIntensity();
	}

	// ---- properties the property dialogs change

	/** Gives the border (/Border) rounded corners (radius 3) or square ones, keeping its width. */
	public void setRoundedCorners(boolean rounded) {
		double[] b = points("Border");
		// Keeps the width from /Border, else the border width.
		double width = b != null && b.length >= 3 ? b[2] : getBorderWidth();
		PdfArray border = new PdfArray();
		border.add(new PdfReal(rounded ? 3 : 0));
		border.add(new PdfReal(rounded ? 3 : 0));
		border.add(new PdfReal(width));
		dictionary.put("Border", border);
		markModified();
	}

	/** Sets the intensity of the cloudy border effect (/BE); 0 removes the effect. */
	public void setBorderEffectIntensity(double intensity) {
		if (intensity <= 0) {
			// 0 or below removes the effect.
			dictionary.removeKey("BE");
		} else {
			PdfDictionary be = new PdfDictionary();
			be.put("S", new PdfName("C"));
			be.put("I", new PdfReal(intensity));
			dictionary.put("BE", be);
		}
		markModified();
	}

	/** The alignment of the annotation's text (/Q): 0 left, 1 centred, 2 right. */
	public int getAlignHorizontal() {
		try {
			PdfObject q = dictionary.get("Q");
			return q instanceof PdfNumber ? q.intValue() : 0;
		} catch (PDFException e) {
			return 0;
		}
	}

	public void setAlignHorizontal(int alignment) {
		dictionary.put("Q", new PdfNumber(alignment));
		markModified();
	}

	/**
	 * Kept in the object only, not in the dictionary: reloading or copying the annotation resets
	 * it to 0.
	 */
	private int alignVertical;

	/** The vertical alignment of the annotation's text in its box: 0 top, 1 middle, 2 bottom. */
	public int getAlignVertical() {
		return alignVertical;
	}

	public void setAlignVertical(int alignment) {
		alignVertical = alignment;
	}

	/** The line ending at the start (/LE, first name), as an index into LineComment.LINE_ENDINGS (0: none). */
	public int getLineStartStyle() {
		return lineEnding(0);
	}

	/** The line ending at the end (/LE, second name), as an index into LineComment.LINE_ENDINGS (0: none). */
	public int getLineEndStyle() {
		return lineEnding(1);
	}

	/** Sets the line ending at the start to the style of the given index into LineComment.LINE_ENDINGS. */
	public void updateLineStartStyle(int style) {
		setLineEnding(0, style);
	}

	/** Sets the line ending at the end to the style of the given index into LineComment.LINE_ENDINGS. */
	public void updateLineEndStyle(int style) {
		setLineEnding(1, style);
	}

	private int lineEnding(int which) {
		try {
			PdfObject le = dictionary.get("LE");
			if (le instanceof PdfArray && ((PdfArray) le).size() > which) {
				// A name not in LINE_ENDINGS gives indexOf −1, read as 0 (none).
				return Math.max(0, java.util.Arrays.asList(LineComment.LINE_ENDINGS).indexOf(((PdfArray) le).get(which).asString()));
			}
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		return 0;
	}

	private void setLineEnding(int which, int style) {
		String[] names = LineComment.LINE_ENDINGS;
		// Both ends are read first so the end not being set keeps its style.
		String[] ends = { names[lineEnding(0)], names[lineEnding(1)] };
		// style is clamped into the table: −1 gives the first entry, a too-large index the last.
		ends[which] = names[Math.max(0, Math.min(style, names.length - 1))];
		PdfArray le = new PdfArray();
		le.add(new PdfName(ends[0]));
		le.add(new PdfName(ends[1]));
		dictionary.put("LE", le);
		markModified();
		appearanceChanged();
	}

	/** The page the annotation was added to, by which its page dictionary is found when it has no /P; null before it is added. */
	public IPDFPage getPageReference() {
		return getPage();
	}

	private PdfDictionary pageResources;

	/** The resources of the annotation's page, which its actions' scripts may use (set by the property edit). */
	public void setPageResources(PdfDictionary resources) {
		pageResources = resources;
	}

	public PdfDictionary getPageResources() {
		return pageResources;
	}

	/** The same as getLayerState. */
	public LayerVisibilityState getLayerVisibility() {
		return getLayerState();
	}

	/** Puts the annotation in the optional content the state gives (/OC), or out of any when it is null. */
	public void setLayerVisibility(LayerVisibilityState state) {
		PdfObject oc = state != null ? state.getOptionalContent() : null;
		if (oc == null) {
			dictionary.removeKey("OC");
		} else {
			dictionary.put("OC", oc);
		}
		markModified();
	}

	/** The same as setContents. */
	public void setContentText(String text) {
		setContents(text);
	}

	/** The same as getContentsText. */
	public String getPlainContents() {
		return getContentsText();
	}

	/** A new annotation of this kind with this one's properties (the copy {@link #newCopy()} makes). */
	public Annotation2 newInstance() {
		return newCopy();
	}

	/** The appearance is out of date after a change: it is built anew from the dictionary. */
	public void invalidateAppearance() {
		regenerateAppearance = true;
		try {
			refreshAppearance();
		} catch (PDFException e) {
			// built again when the page is drawn
		}
	}

	/** Records that the annotation changed (its dictionary gets a new modification date). */
	public void notifyChanged() {
		markModified();
	}

	/** Selects or deselects the annotation's component on its page. */
	public void setSelected(boolean selected) {
		if (getComponent() instanceof com.solvalio.pdf.annotations.handles.AnnotationComponent2)
			((com.solvalio.pdf.annotations.handles.AnnotationComponent2) getComponent()).setSelected(selected);
		// a typewriter's component, hidden while its text was edited beside it, shows again
		if (selected && getComponent() != null)
			getComponent().setVisible(true);
	}

	/** Sets the page the annotation lies on (/P). */
	public void setPageReference(PdfDictionary page) {
		dictionary.put("P", page);
	}

	/** The same as newInstance: a new annotation of this kind for the next one a tool places. */
	public Annotation2 createCopy() {
		return newInstance();
	}

	/** Takes the appearance entries (normal, rollover, down) as given, e.g. read from an /AP dictionary. */
	public void setAppearance(Triplet appearance) {
		appearanceData = appearance;
		// The same as setAppearanceData.
		dirty = false;
	}

	/** The same as setRectangle(x, y, width, height). */
	public void setRectangleBounds(double x, double y, double width, double height) {
		setRectangle(x, y, width, height);
	}

	/** The same as getSubtype. */
	public String getSubtypeName() {
		return getSubtype();
	}
}
