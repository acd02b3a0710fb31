/*
 * Models a PDF free-text box (plain, typewriter or callout) whose state lives twice: in Java
 * fields for font, colours, alignment, rotation and text, and in PDF dictionary entries such as
 * Contents, RC, DS, DA, Q, IT, Rotate, Rotation, RD and BS. Loading goes through loadFromPdf and
 * parseAppearance, which read those entries into the fields, while each style setter rewrites the
 * rich text through applyAttribute and then calls refreshAppearance to regenerate DA, DS and any
 * saved appearance. Contents (plain) and RC (rich) are kept in step by applyContents; a change
 * found during loading is queued in pendingUpdate and written by flushPending before the next text
 * change or reload. Geometry flows from getTextSpace into revalidate, which derives borderRect and
 * shape, and into getTextBounds, which places the text; painting reads both. fillDictionary and
 * toElement convert justification, intent and fringe between XML attributes and dictionary
 * entries.
 */
package com.solvalio.pdf.annotations.comments;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.annotations.FreeText;
import com.solvalio.pdf.annotations.Vertices;
import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.handles.NoteAnnotation;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.form.appearance.DefaultAppearance;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfContentStream;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.FontMetrics2;
import com.solvalio.pdf.resources.impl.FontMetricsFactory;
import com.solvalio.pdf.resources.cache.FontReference;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.resources.impl.TextLayoutInput;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.PdfPageContext;
import com.solvalio.pdf.util.FontSpec;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdf.view.ScalableComponent;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.resources.XObjectDelegator;
import com.solvalio.pdf.resources.cache.FontMetricsImpl;
import com.solvalio.pdfViewer.resources.XObjectDelegator;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdfViewer.page.Destinations;
import com.solvalio.xml.XmlElement;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class FreeTextAnnotation extends AbstractAnnotation implements FreeText, XfaContext, QuadAnnotation, EditorPopupMenu {
	/**
	 * Mirrors the IT entry; parseAppearance and setIntent set it, and it is compared
	 * case-insensitively with "FreeTextTypewriter" to switch fringes, border painting and text
	 * space.
	 */
	private String intent;
	/**
	 * Rebuilt by revalidate, inset by half the border width on every side so a stroke centred on
	 * it stays inside the text space.
	 */
	protected Rectangle2D.Double borderRect;

	protected Color borderColor = Color.BLACK;
	/**
	 * Mirrors the Rotate entry; setRotate removes that entry when the value is 0.
	 */
	protected int rotate = 0;
	/**
	 * 0 is top, 1 middle and 2 bottom, the same numbers that updateDefaultStyle writes as
	 * text-valign and that parseAppearance and setupTextAttributesForString read back.
	 */
	protected int alignVertical = 0;
	private FontSpec font;
	/**
	 * Reset to null at the start of buildAppearance and filled by paintText from the text factory;
	 * while null, updateDefaultAppearance names the font Helv.
	 */
	private String fontResourceName; // font resource name
	/**
	 * Set only from the DA line height in parseAppearance and read by getBaseFontSize; the local
	 * variable of the same name in setupTextAttributesForString does not touch it.
	 */
	private float fontSize;

	private boolean underline;
	private boolean strikeThrough;
	/**
	 * 0 is left, 1 center and 2 right, the same numbers stored in the Q entry.
	 */
	protected int alignHorizontal = 0;

	/**
	 * Set first from the DA colour, then overridden by a DS color value and finally by the first
	 * character of RC when RC is read.
	 */
	protected Color textColor = Color.BLACK; // text color
	/**
	 * CSS-like DS string; parseAppearance takes font, colour and alignment from it, and
	 * updateDefaultStyle rebuilds it from the fields.
	 */
	protected String defaultStyle;
	/**
	 * Rich text as stored in RC; the plain form used for Contents is kept in the inherited
	 * rawContents.
	 */
	protected String contents = "";
	/**
	 * The value is taken from just after the colon, so "text-align:right", as updateDefaultStyle
	 * writes it, yields "right".
	 */
	private static final Pattern textAlignPattern = Pattern.compile("text-align\\s*:\\s*\\w+",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern textValignPattern = Pattern.compile("text-valign\\s*:\\s*\\w+",
			Pattern.CASE_INSENSITIVE);
	/**
	 * Needs at least one whitespace-terminated token before the size and a size with at most one
	 * digit after each dot, matching the %.1fpt that updateDefaultStyle writes, e.g. "font: bold
	 * 'Helvetica' 12.0pt".
	 */
	private static final Pattern fontPattern = Pattern.compile("font\\s*:\\s*(\\S+\\s+)+\\d+(\\.\\d)*pt",
			Pattern.CASE_INSENSITIVE);
	/**
	 * The last six characters of a match are the hex digits, which parseAppearance splits into
	 * red, green and blue.
	 */
	private static final Pattern colorPattern = Pattern.compile("color\\s*:\\s*#[0-9a-f]{6}", Pattern.CASE_INSENSITIVE);
	protected static final int BORDER_INSET = 1;

	/**
	 * Inner bounds of the content: taken from the appearance BBox or the rectangle size when
	 * loading, replaced by setInnerBounds, and preferred by getTextSpace and clipShape.
	 */
	private Rectangle2D contentBounds;
	/**
	 * Two elements, the dictionary key and its PdfString value, for a write deferred while
	 * loading; flushPending performs it and refreshAppearance drops it when the key is RC.
	 */
	private Object[] pendingUpdate = null;

	// fringes:
	private static final Vector<TextBoxFringes.Fringe> defaultFringes = new Vector<TextBoxFringes.Fringe>();
	static {
		// Fringe choices for an ordinary text box, in this order; getAllowedFringes returns this
		// list whenever the intent is not typewriter.
		defaultFringes.add(TextBoxFringes.INSET_LEFT_ALIGN);
		defaultFringes.add(TextBoxFringes.OUTSET_LEFT_ALIGN);
		defaultFringes.add(TextBoxFringes.INSET_CENTER_ALIGN);
		defaultFringes.add(TextBoxFringes.OUTSET_RIGHT_ALIGN);
		defaultFringes.add(TextBoxFringes.INSET_RIGHT_ALIGN);
		defaultFringes.add(TextBoxFringes.OUTSET_CENTER_ALIGN);
		defaultFringes.add(TextBoxFringes.OUTSET_LEFT);
		defaultFringes.add(TextBoxFringes.OUTSET_RIGHT);
		defaultFringes.add(TextBoxFringes.INSET_CENTRE_TOP);
		defaultFringes.add(TextBoxFringes.INSET_LEFT_TOP);
		defaultFringes.add(TextBoxFringes.INSET_RIGHT_TOP);
		defaultFringes.add(TextBoxFringes.INSET_CENTRE);
		defaultFringes.add(TextBoxFringes.INSET_LEFT);
		defaultFringes.add(TextBoxFringes.INSET_RIGHT);
		defaultFringes.add(TextBoxFringes.INSET_CENTRE_BOTTOM);
	}

	private static final Vector<TextBoxFringes.Fringe> typewriterFringes = new Vector<TextBoxFringes.Fringe>();
	static {
		// The typewriter list holds only the six alignment fringes, the same first six entries as
		// the default list.
		typewriterFringes.add(TextBoxFringes.INSET_LEFT_ALIGN);
		typewriterFringes.add(TextBoxFringes.OUTSET_LEFT_ALIGN);
		typewriterFringes.add(TextBoxFringes.INSET_CENTER_ALIGN);
		typewriterFringes.add(TextBoxFringes.OUTSET_RIGHT_ALIGN);
		typewriterFringes.add(TextBoxFringes.INSET_RIGHT_ALIGN);
		typewriterFringes.add(TextBoxFringes.OUTSET_CENTER_ALIGN);
	}

	/**
	 * Built lazily by paintAppearance and cleared by revalidate, so any geometry change causes a
	 * rebuild on the next paint.
	 */
	protected XObjectDelegator cachedAppearance;

	/**
	 * Only an IT name exactly equal to "FreeTextCallout" produces the callout subclass; a null
	 * dictionary, a missing or non-name IT, or a PDFException while reading it all yield a plain
	 * FreeTextAnnotation, with the exception printed only in debug mode.
	 */
	public static FreeTextAnnotation fromDictionary(double classId, PdfDictionary p_dic, DocumentResourceManager resMgr) {
		String type = null;
		if (p_dic != null) {
			try {
				PdfObject t = p_dic.get("IT");
				if (t instanceof PdfName)
					type = ((PdfName) t).getName();
			} catch (PDFException ex) {
				if (ErrorLogger.isDebugEnabled())
					ex.printStackTrace();
			}
		}
		if (ObjectUtils.isEmpty(type) || !type.equals("FreeTextCallout"))
			return new FreeTextAnnotation(classId, resMgr);
		return new FreeTextCalloutAnnotation(classId, resMgr);
	}

	/**
	 * Uses class id 0, stamps the CreationDate with the current time and sets the text at once;
	 * setColor(null) leaves the interior unfilled, so paintBorder fills nothing until a colour is
	 * set.
	 */
	public FreeTextAnnotation(String p_text, DocumentResourceManager resMgr) {
		super(0, resMgr);
		dictionary.put("Subtype", new PdfName("FreeText"));
		creationDate = new Date();
		dictionary.put("CreationDate",
				PdfConverter.toPdfDate(creationDate));
		cachedAppearance = null;

		// Runs before font is assigned; applyContents reads only the text and defaultStyle, which
		// is still null here.
		setContents(p_text);
		setColor(null);

		font = new FontSpec("Helvetica", false, false, 12.0f);
		underline = false;
		strikeThrough = false;
	}

	/**
	 * Same set-up without text, so contents stays the empty string until loading fills it;
	 * fromDictionary builds new annotations through this constructor.
	 */
	public FreeTextAnnotation(double classId, DocumentResourceManager resMgr) {
		super(classId, resMgr);
		dictionary.put("Subtype", new PdfName("FreeText"));
		creationDate = new Date();
		dictionary.put("CreationDate",
				PdfConverter.toPdfDate(creationDate));
		cachedAppearance = null;
		setColor(null);

		font = new FontSpec("Helvetica", false, false, 12.0f);
		underline = false;
		strikeThrough = false;
	}

	@Override
	public Annotation2 newInstance() {
		FreeTextAnnotation doppelGanger = new FreeTextAnnotation(null, resourceManager);
		copyProperties(doppelGanger);
		doppelGanger.updateDefaultStyle();
		return doppelGanger;
	}

	@Override
	public Annotation2 clone() {
		FreeTextAnnotation freeText = (FreeTextAnnotation) super.clone();
		freeText.setContents(contents);
		freeText.setRotate(rotate);
		freeText.contentBounds = contentBounds;
		freeText.rotation = rotation;
		return freeText;
	}

	@Override
	protected void copyProperties(Annotation2 p_target) {
		super.copyProperties(p_target);

		FreeTextAnnotation dopple = (FreeTextAnnotation) p_target;
		dopple.setIntent(getIntent());
		dopple.setTextColor(getTextColor());
		dopple.setUnderlined(isUnderlined());
		dopple.setStrikeThrough(isStrikeThrough());
		dopple.setBorderColor(getBorderColor());
		dopple.setAlignHorizontal(getAlignHorizontal());
		dopple.setAlignVertical(getAlignVertical());
		dopple.setFontObject(getFontSpec());
		dopple.setSubject(getSubject());
	}

	/**
	 * Maps XML attributes to dictionary entries: justification "right" becomes Q 2, "center" 1,
	 * and anything else or a missing attribute 0; IT is written only for the typewriter intent; a
	 * callout attribute adds CL and an OpenArrow line ending.
	 */
	protected static void fillDictionary(XmlElement elem, PdfDictionary p_dic) {
		p_dic.put("Subtype", new PdfName("FreeText"));
		String justification = elem.getAttribute("justification");
		if (ObjectUtils.equalsIgnoreCase(justification, "right"))
			p_dic.put("Q", new PdfNumber(2));
		else if (ObjectUtils.equalsIgnoreCase(justification, "center"))
			p_dic.put("Q", new PdfNumber(1));
		else
			p_dic.put("Q", new PdfNumber(0));

		if (ObjectUtils.equalsIgnoreCase(elem.getAttribute("IT"), "FreeTextTypewriter"))
			p_dic.put("IT", new PdfName("FreeTextTypewriter"));

		if (elem.getAttribute("callout") != null) {
			p_dic.put("CL", CommentExporter.parseNumberList(elem.getAttribute("callout")));
			p_dic.put("LE", new PdfName("OpenArrow"));
		}

		String fringeStr = elem.getAttribute("fringe");
		// Each comma-separated token becomes a real number, so "1, 2,3,4" gives RD [1.0 2.0 3.0
		// 4.0]; a token that fails to parse ends the loop before the put, so RD is left out
		// entirely rather than written in part.
		try {
			if (fringeStr != null) {
				PdfArray array = new PdfArray();
				StringTokenizer tokenizer = new StringTokenizer(fringeStr, ",");
				while (tokenizer.hasMoreElements()) {
					String nxt = tokenizer.nextToken();
					if (nxt != null)
						array.add(new PdfReal(ObjectUtils.parseDouble(nxt.trim())));
				}
				p_dic.put("RD", array);
			}
		} catch (Throwable thr) {
			if (ErrorLogger.isDebugEnabled())
				thr.printStackTrace();
		}
	}

	@Override
	protected XmlElement toElement() throws PDFException {
		XmlElement freetext = new XmlElement("freetext");
		int alignment = getAlignHorizontal();
		if (alignment == 2)
			freetext.setAttribute("justification", "right");
		else if (alignment == 1)
			freetext.setAttribute("justification", "center");
		else
			freetext.setAttribute("justification", "left");

		if (isIntentTypeWriter())
			freetext.setAttribute("IT", "FreeTextTypewriter");

		if (dictionary != null) {

			PdfArray rdArray = (PdfArray) dictionary.get("RD");
			if (rdArray != null && rdArray.size() >= 4) {
				String l = CommentExporter.DECIMAL_FORMAT.format(rdArray.get(0).doubleValue());
				String t = CommentExporter.DECIMAL_FORMAT.format(rdArray.get(1).doubleValue());
				String r = CommentExporter.DECIMAL_FORMAT.format(rdArray.get(2).doubleValue());
				String b = CommentExporter.DECIMAL_FORMAT.format(rdArray.get(3).doubleValue());

				freetext.setAttribute("fringe", l + "," + t + "," + r + "," + b);
			}
		}

		return freetext;
	}

	@Override
	public String getDefaultStyle() {
		return defaultStyle;
	}

	@Override
	public double getComponentScale() {
		// The component must be a ScalableComponent, since the result comes from its scale.
		return ((ScalableComponent) getComponent()).getScale();
	}

	@Override
	public int getDisplayRotation() {
		// Page rotation minus the annotation's own Rotate, folded into 0..359: page 90 and Rotate
		// 270 give 90 + 90 = 180, and page 0 with Rotate 0 gives 360, which folds to 0.
		int rot = getPageRotation3() + (360 - getRotate());

		while (rot >= 360)
			rot -= 360;
		while (rot < 0)
			rot += 360;
		return rot;
	}

	@Override
	public int getPageRotation3() {
		// Returns 0 when the annotation is not attached to a page.
		int iRot = 0;
		if (getPage() != null)
			iRot = getPage().getPageRotation();

		return iRot;
	}

	@Override
	public int getViewRotation() {
		// Returns the viewer's rotation through the component, or 0 when no component exists.
		int rot = 0;
		AnnotationComponent ring = (AnnotationComponent) getComponent();
		if (ring != null)
			rot = ring.getViewer().getRotation();

		return rot;
	}

	@Override
	public String getSubtype() {
		return "FreeText";
	}

	@Override
	public Vector<TextBoxFringes.Fringe> getAllowedFringes() {
		if (isIntentTypeWriter())
			return typewriterFringes;
		return defaultFringes;
	}

	@Override
	public Date getCreationDate() {
		return creationDate;
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public String getDisplayName() {
		// Shows the raw intent string, such as "FreeTextTypewriter", in place of the inherited
		// name whenever an intent is set.
		if (intent != null)
			return intent;
		return super.getDisplayName();
	}

	@Override
	public String getTypeName() {
		if (isIntentTypeWriter())
			return ColorSpaces.messages.get("Typewriter");
		return ColorSpaces.messages.get("TextBox");
	}

	@Override
	public JComponent createComponent(Point2D point, IPDFActionHandler dv) {
		return new NoteAnnotation(this, point, (PDFViewerBean) dv);
	}

	@Override
	public void setIntent(String p_intent) {
		// A null intent clears the field but leaves any existing IT entry in the dictionary.
		intent = p_intent;
		if (dictionary != null && p_intent != null)
			dictionary.put("IT", new PdfName(p_intent));
	}

	@Override
	public String getIntent() {
		return intent;
	}

	@Override
	public boolean isIntentTypeWriter() {
		// parseAppearance rewrites other casings to "FreeTextTypewriter", so the case-insensitive
		// test and the stored value agree after loading.
		return ObjectUtils.equalsIgnoreCase(intent, "FreeTextTypewriter");
	}

	@Override
	public int getRotate() {
		return rotate;
	}

	public void setRotate(int p_rotate) {
		// A missing Rotate entry stands for 0, so writing 0 is avoided by removing the entry.
		rotate = p_rotate;
		if (rotate != 0)
			dictionary.put("Rotate", new PdfNumber(rotate));
		else
			dictionary.remove("Rotate");
	}

	@Override
	public void setInternalColor(Color color) {
		// The interior fill is the annotation's base colour; null means paintBorder skips the
		// fill.
		setColor(color);
	}

	@Override
	public Color getInternalColor() {
		return getColor();
	}

	public int getComponentLineWidth() {
		// Falls back to 1 when no component exists.
		if (getComponent() != null)
			return ((AnnotationComponent) getComponent()).getLineWidth();
		else
			return 1;
	}

	@Override
	public Color getBorderColor() {
		return borderColor;
	}

	@Override
	public void setBorderColor(Color p_borderColor) {
		borderColor = p_borderColor;
		markModified();
		updateDefaultAppearance();
	}

	@Override
	public Rectangle2D.Double getBorderRect() {
		return borderRect;
	}

	@Override
	public void setBorderRect(Rectangle2D.Double borderRect) {
		this.borderRect = borderRect;
	}

	@Override
	public void setBorderWidth(double value) {
		super.setBorderWidth(value);
		revalidate();

		if (dictionary != null)
			dictionary.put("BS", CommentExporter.createBorderFromStroke(new BasicStroke((float) Math.max(0.0, value))));
	}

	public double getTotalInset() {
		// Border width plus four units per effect intensity step, e.g. width 1 and intensity 2
		// give 1 + 8 = 9.
		return borderWidth + effectIntensity * 4;
	}

	@Override
	public String getTextValue() {
		return getContents();
	}

	@Override
	public void setText(String p_text) {
		setTextAndNotify(p_text, false);
	}

	/**
	 * notifyListeners only matters when the text is unchanged; changed text fires documentChanged
	 * anyway once a component with a page exists.
	 */
	public void setTextAndNotify(String p_text, boolean notifyListeners) {
		applyContents(p_text, notifyListeners);
	}

	public void flushPending() {
		// Must run before the text is replaced or the dictionary reloaded; otherwise a later flush
		// would overwrite the newer Contents or RC with the value queued during loading.
		if (pendingUpdate != null) {
			getDictionary().put((String) pendingUpdate[0], (PdfString) pendingUpdate[1]);
			pendingUpdate = null;
		}
	}

	@Override
	public void setContents(String p_text) {
		applyContents(p_text, false);
	}

	/**
	 * Rich input is compared with contents and plain input with rawContents; equal text returns
	 * early, sending event 12 only when bFire is set, and in that case leaves the dictionary
	 * alone, although markModified has already run. Otherwise both forms are refreshed, written as
	 * Contents and RC, and event 12 is sent.
	 */
	private void applyContents(String text, boolean bFire) {
		flushPending();

		markModified();
		boolean rtf = RichTextUtil.isRichText(text);
		if (rtf) {
			if (ObjectUtils.areEqual(contents, text)) {
				if (bFire && getComponent() != null && getComponent() instanceof AnnotationComponent) {
					AnnotationComponent ring = (AnnotationComponent) getComponent();
					IPDFPage page = ring.getPage();
					if (page != null)
						ring.getViewer()
								.documentChanged(new DocumentEvent(null, 12, page.getPageIndex(), this));
				}
				return;
			}
			contents = text;
			rawContents = RichTextUtil.toPlainText(text);
			// A null plain conversion clears the rich text as well, so both Contents and RC are
			// removed below.
			if (rawContents == null)
				contents = null;
		} else {
			if (ObjectUtils.areEqual(rawContents, text)) {
				if (bFire && getComponent() != null && getComponent() instanceof AnnotationComponent) {
					AnnotationComponent ring = (AnnotationComponent) getComponent();
					IPDFPage page = ring.getPage();
					if (page != null)
						ring.getViewer()
								.documentChanged(new DocumentEvent(null, 12, page.getPageIndex(), this));
				}
				return;
			}
			rawContents = text;
			// Plain text is wrapped as rich text using the current DS string, so the style of new
			// text follows the current defaults.
			contents = RichTextUtil.toRichText(text, defaultStyle);
		}

		if (dictionary != null) {
			if (rawContents != null)
				dictionary.put("Contents", new PdfString(rawContents));
			else
				dictionary.remove("Contents");

			if (contents != null)
				dictionary.put("RC", new PdfString(contents));
			else
				dictionary.remove("RC");
		}

		// The change event is sent only for an AnnotationComponent attached to a page, and it does
		// not depend on bFire.
		if (getComponent() != null && getComponent() instanceof AnnotationComponent) {
			AnnotationComponent ring = (AnnotationComponent) getComponent();
			IPDFPage page = ring.getPage();
			if (page != null)
				ring.getViewer()
						.documentChanged(new DocumentEvent(null, 12, page.getPageIndex(), this));
		}
	}

	@Override
	public void setRichContents(String text) {
		setContents(text);
	}

	@Override
	public String getRichContents() {
		return contents;
	}

	@Override
	protected void loadFromPdf(PdfDictionary p_dic, PdfResources p_res, Destinations pCtx, double scale) throws PDFException {
		super.loadFromPdf(p_dic, p_res, pCtx, scale);

		XObjectDelegator comp = getPageComponent();
		if (comp != null)
			contentBounds = new Rectangle2D.Double(comp.getBBox().getX(), comp.getBBox().getY(), comp.getBBox().getWidth(), comp
					.getBBox().getHeight());
		else
			contentBounds = new Rectangle2D.Double(0, 0, getRectangle().getWidth(), getRectangle().getHeight());

		if (p_dic.get("BS") == null && isIntentTypeWriter())
			borderWidth = 0;
	}

	@Override
	protected void parseAppearance(PdfDictionary p_dic, PdfResources p_res, Destinations pCtx, double scale)
	throws PDFException {
		alignHorizontal = ObjectUtils.toInt(p_dic.get("Q"));

		rotate = ObjectUtils.toInt(p_dic.get("Rotate"));
		PdfObject iccRotation = p_dic.get("Rotation");
		if (iccRotation != null)
			rotation = -iccRotation.intValue();

		intent = null;
		if (p_dic.get("IT") != null && p_dic.get("IT") instanceof PdfName) {
			intent = ((PdfName) p_dic.get("IT")).toString();

			// Any other casing, e.g. "freetexttypewriter", is replaced by the canonical name in
			// both the field and the dictionary.
			if (ObjectUtils.equalsIgnoreCase("FreeTextTypewriter", intent)
					&& !ObjectUtils.areEqual("FreeTextTypewriter", intent)) {
				intent = "FreeTextTypewriter";
				p_dic.put("IT", new PdfName(intent));
			}
		}

		if (p_dic.get("DA") != null) {
			PdfResources res = null;
			if (getPageComponent() != null)
				res = getPageComponent().getResources();
			DefaultAppearance da = new DefaultAppearance(p_dic, res, resourceManager, null);
			// DA is applied only when its colour is a java.awt.Color; text and border then share
			// that colour, bold is always dropped, and the fontSize field gets the DA line height
			// rather than the font size.
			if (da.getColor() instanceof Color) {
				borderColor = da.getColor();
				textColor = borderColor;
				font = new FontSpec(da.getFont().getFamily(), false, da.getFont().isItalic(), da.getFontSize());
				fontSize = da.getLineHeight();
			}
		}

		PdfObject ds = p_dic.get("DS");
		if (ds != null && ds instanceof PdfString) {

			defaultStyle = ((PdfString) ds).asString();
			Matcher colorMatcher = colorPattern.matcher(defaultStyle);
			if (colorMatcher.find()) {
				// With "color:#FF8000" the last six characters are "FF8000", giving Color(255,
				// 128, 0).
				String sub = defaultStyle.substring(colorMatcher.end() - 6, colorMatcher.end());
				textColor = new Color(Integer.parseInt(sub.substring(0, 2), 16),
						Integer.parseInt(sub.substring(2, 4), 16),
						Integer.parseInt(sub.substring(4), 16));
			}
			Matcher fontMatcher = fontPattern.matcher(defaultStyle);
			if (fontMatcher.find()) {
				// font_string is the trimmed text between the colon and the end of the match, e.g.
				// "bold 'Arial' 10.0pt" for "font: bold 'Arial' 10.0pt".
				int start = defaultStyle.indexOf(':', fontMatcher.start());
				if (start > -1 && ++start < fontMatcher.end()) {
					String font_string = defaultStyle.substring(start, fontMatcher.end()).trim();
					int style = 0;
					Matcher italicMatcher = Pattern.compile("(italic)").matcher(font_string);
					// The lowercase word and the one character after it are cut out only when
					// something follows, and the style bits are 2 for italic and 1 for bold.
					if (italicMatcher.find() && italicMatcher.end() + 1 < font_string.length()) {
						style |= 2;
						font_string = font_string.substring(0, italicMatcher.start())
								+ font_string.substring(italicMatcher.end() + 1);
					}
					Matcher boldMatch = Pattern.compile("(bold)").matcher(font_string);
					if (boldMatch.find() && boldMatch.end() + 1 < font_string.length()) {
						style |= 1;
						font_string = font_string.substring(0, boldMatch.start())
								+ font_string.substring(boldMatch.end() + 1);
					}
					// The last space splits the family from the size: "'Arial' 10.0pt" gives name
					// "'Arial'" with its quotes and size 10.0 once "pt" is removed; with no inner
					// space the font stays unchanged.
					int space = font_string.lastIndexOf(' ');
					if (space > 0 && space < (font_string.length() - 1)) {
						String name = font_string.substring(0, space);
						float size = ObjectUtils.toFloat(font_string.substring(space + 1).replaceAll(
								"(pt)", ""));
						font = new FontSpec(name, style, size);
					}
				}

			}
			Matcher textAlignMatcher = textAlignPattern.matcher(defaultStyle);
			if (textAlignMatcher.find()) {
				int start = defaultStyle.indexOf(':', textAlignMatcher.start());
				// "text-align:right" yields 2, "center" yields 1, and any other value yields 0.
				if (start > -1 && ++start < textAlignMatcher.end()) {
					String sub = defaultStyle.substring(start, textAlignMatcher.end());
					if (ObjectUtils.equalsIgnoreCase(sub, "center"))
						alignHorizontal = 1;
					else if (ObjectUtils.equalsIgnoreCase(sub, "right"))
						alignHorizontal = 2;
					else
						alignHorizontal = 0;
				}
			}

			Matcher textValignMatcher = textValignPattern.matcher(defaultStyle);
			if (textValignMatcher.find()) {
				int start = defaultStyle.indexOf(':', textValignMatcher.start());
				// "middle" gives 1, "bottom" gives 2, and any other value falls back to 0, the
				// top.
				if (start > -1 && ++start < textValignMatcher.end()) {
					String sub = defaultStyle.substring(start, textValignMatcher.end());
					if (ObjectUtils.equalsIgnoreCase(sub, "middle"))
						alignVertical = 1;
					else if (ObjectUtils.equalsIgnoreCase(sub, "bottom"))
						alignVertical = 2;
					else
						alignVertical = 0;
				}
			}
		}

		// RC that is plain text is wrapped using the DS string; if the plain form of RC differs
		// from Contents, the new Contents is queued in pendingUpdate rather than written at once.
		boolean readRC = false;
		contents = null;
		if (p_dic.get("RC") != null) {
			String text = ((PdfString) p_dic.get("RC")).asString();
			contents = RichTextUtil.isRichText(text) ? text : RichTextUtil.toRichText(text,
					getDefaultStyle());
			readRC = true;
			String raw = RichTextUtil.toPlainText(contents);
			if (raw != null && !ObjectUtils.areEqual(raw, rawContents)) {
				rawContents = raw;
				pendingUpdate = new Object[] { "Contents", new PdfString(rawContents) };
			}
		} else if (rawContents != null) {
			// Found Contents, but no RC.

			if (defaultStyle == null || defaultStyle.isEmpty())
				updateDefaultStyle();
			contents = RichTextUtil.toRichText(rawContents, defaultStyle);
			pendingUpdate = new Object[] { "RC", new PdfString(contents) };
		}

		// Recomputes borderRect and shape from the current text space and border width, and drops
		// the cached appearance.
		revalidate();

		// Styles of the first RC run replace the DA and DS values read above, but only when RC was
		// present.
		if (readRC) {
			setupTextAttributesForString(contents);
		}

		// DS is built from the parsed fields only when the dictionary supplied none, so an
		// existing DS string is kept as read.
		if (defaultStyle == null || defaultStyle.isEmpty())
			updateDefaultStyle();
	}

	/**
	 * Parses the rich text into a fresh document, then takes alignment and text-valign from the
	 * first paragraph and colour, decorations and font from the first character; an empty document
	 * leaves every field unchanged, and a valign other than middle or bottom resets alignVertical
	 * to 0.
	 */
	private void setupTextAttributesForString(String text) {
		EditorKit kit = new EditorKit(resourceManager.getViewer());
		FontRunDocument doc = null;
		try {
			doc = (FontRunDocument) kit.createDefaultDocument();
			byte[] bytes = text.getBytes();
			if (bytes.length > 0)
				RichTextUtil.read(new ByteArrayInputStream(bytes), doc, 0);
		} catch (Exception e) {
			// ignored
		}
		if (doc.getLength() > 0) {
			AttributeSet pAttrs = doc.getParagraphElement(0).getAttributes();
			AttributeSet cAttrs = doc.getCharacterElement(0).getAttributes();
			alignHorizontal = StyleConstants.getAlignment(pAttrs);
			alignVertical = 0;
			Object valign = pAttrs.getAttribute("text-valign");
			if (valign != null && valign instanceof String) {
				String valstr = (String) valign;
				if (valstr.equals("middle"))
					alignVertical = 1;
				else if (valstr.equals("bottom"))
					alignVertical = 2;
			}
			textColor = StyleConstants.getForeground(cAttrs);
			underline = StyleConstants.isUnderline(cAttrs);
			strikeThrough = StyleConstants.isStrikeThrough(cAttrs);
			boolean bold = StyleConstants.isBold(cAttrs);
			boolean italic = StyleConstants.isItalic(cAttrs);
			String fontFamily = StyleConstants.getFontFamily(cAttrs);
			float fontSize = TextStyles.getFontSize(cAttrs);
			font = new FontSpec(fontFamily, bold, italic, fontSize);
		}
	}

	public String getDefaultStyleString() {
		return defaultStyle;
	}

	@Override
	public int getAlignHorizontal() {
		return alignHorizontal;
	}

	@Override
	public void setAlignHorizontal(int alignment) {
		alignHorizontal = alignment;
		markModified();
		if (dictionary != null)
			dictionary.put("Q", new PdfNumber(alignHorizontal));

		try {
			applyAttribute(0, -1, StyleConstants.Alignment, Integer.valueOf(alignment));
		} catch (BadLocationException e) {
			// do nothing
		}
		refreshAppearance();
	}

	@Override
	public int getAlignVertical() {
		return alignVertical;
	}

	@Override
	public void setAlignVertical(int alignment) {
		// There is no dictionary entry for this value, so it travels only as the rich-text
		// document's text-valign property and the DS text-valign value.
		alignVertical = alignment;
		markModified();
		try {
			applyAttribute(0, -1, "text-valign", Integer.valueOf(alignVertical));
		} catch (BadLocationException e) {
			// do nothing
		}
		refreshAppearance();
	}

	@Override
	public Color getTextColor() {
		return textColor;
	}

	@Override
	public void setTextColor(Color color) {
		textColor = color;
		markModified();
		updateDefaultStyle();
		try {
			applyAttribute(0, -1, StyleConstants.Foreground, color);
		} catch (BadLocationException e) {
			// do nothing
		}
		refreshAppearance();
	}

	/**
	 * Holds the DA line height read on load, and stays 0 when no usable DA was parsed.
	 */
	public float getBaseFontSize() {
		return fontSize;
	}

	@Override
	public FontSpec getFontSpec() {
		return font;
	}

	/**
	 * Applies family, size, bold and italic to the whole rich text, then refreshes DA, DS and the
	 * appearance.
	 */
	public void setFontObject(FontSpec font) {
		this.font = font;
		try {
			applyAttribute(0, -1, StyleConstants.FontFamily, font.getFamily());
			applyAttribute(0, -1, StyleConstants.FontSize, Float.valueOf(font.getSize()));
			applyAttribute(0, -1, StyleConstants.Bold, font.isBold());
			applyAttribute(0, -1, StyleConstants.Italic, font.isItalic());
		} catch (BadLocationException e) {
			// do nothing
		}
		refreshAppearance();
	}

	/**
	 * Each of these single-property setters builds a new FontSpec that keeps the other three
	 * properties and applies only the changed one to the rich text.
	 */
	public void setFontName(String name) {
		font = new FontSpec(name, font.isBold(), font.isItalic(), font.getSize());
		try {
			applyAttribute(0, -1, StyleConstants.FontFamily, font.getFamily());
		} catch (BadLocationException e) {
			// do nothing
		}
		refreshAppearance();
	}

	public void setFontSize(float size) {
		font = new FontSpec(font.getFamily(), font.isBold(), font.isItalic(), size);
		try {
			applyAttribute(0, -1, StyleConstants.FontSize, Float.valueOf(font.getSize()));
		} catch (BadLocationException e) {
			// do nothing
		}
		refreshAppearance();
	}

	public void setBold(boolean b) {
		font = new FontSpec(font.getFamily(), b, font.isItalic(), font.getSize());

		try {
			applyAttribute(0, -1, StyleConstants.Bold, font.isBold());
		} catch (BadLocationException e) {
			// do nothing
		}
		refreshAppearance();
	}

	public void setItalic(boolean b) {
		font = new FontSpec(font.getFamily(), font.isBold(), b, font.getSize());

		try {
			applyAttribute(0, -1, StyleConstants.Italic, font.isItalic());
		} catch (BadLocationException e) {
			// do nothing
		}
		refreshAppearance();
	}

	/**
	 * RC is written from contents because the style setters change contents without touching the
	 * dictionary; a queued RC is then obsolete and dropped, while a queued Contents stays. The
	 * identity test works because the key is always the literal "RC", and equal string literals
	 * are interned.
	 */
	public void refreshAppearance() {
		if (this.contents != null)
			dictionary.put("RC", new PdfString(this.contents));
		if (pendingUpdate != null) {
			if (pendingUpdate[0] == "RC")
				pendingUpdate = null;
		}
		markModified();
		updateDefaultAppearance();
		updateDefaultStyle();
		// an appearance it was saved with is built again to show the change
		if (hasAppearance())
			createAppearance();
	}

	/**
	 * Builds DS from the fields: italic Helvetica 12 at weight 700, centred, red and underlined
	 * gives "font: italic bold  'Helvetica' 12.0pt; text-align:center; color:#FF0000;
	 * text-decoration:underline". Top alignment writes no text-valign, and a weight other than 400
	 * or 700 is written as its number, e.g. "300 ".
	 */
	public void updateDefaultStyle() {
		StringBuffer defaultStyle = new StringBuffer("font: ");
		if (font.isItalic())
			defaultStyle.append("italic ");
		switch (font.getWeight()) {
		case 700:
			defaultStyle.append("bold ");
			break;
		case 400:
			break;
		default:
			defaultStyle.append(String.format("%d ", font.getWeight()));
		}

		defaultStyle.append(String.format(" '%s' %.1fpt", font.getFamily(), font.getSize()));
		defaultStyle.append("; text-align:");

		switch (getAlignHorizontal()) {
		case 1:
			defaultStyle.append("center");
			break;
		case 2:
			defaultStyle.append("right");
			break;
		case 0:
		default:
			defaultStyle.append("left");
			break;
		}

		switch (getAlignVertical()) {
		case 1:
			defaultStyle.append("; text-valign:middle");
			break;
		case 2:
			defaultStyle.append("; text-valign:bottom");
			break;
		default:
			break;
		}

		defaultStyle.append("; color:");
		// Each channel is written as two uppercase hex digits, so (255, 128, 0) gives "#FF8000".
		defaultStyle.append(String.format("#%02X%02X%02X", textColor
				.getRed(), textColor.getGreen(), textColor.getBlue()));

		if (underline || strikeThrough) {
			defaultStyle.append("; text-decoration:");
			if (underline && strikeThrough)
				defaultStyle.append("underline line-through");
			else if (underline)
				defaultStyle.append("underline");
			else if (strikeThrough)
				defaultStyle.append("line-through");
		}

		this.defaultStyle = defaultStyle.toString();
		dictionary.put("DS", new PdfString(this.defaultStyle));
	}

	/**
	 * The size is rounded to the nearest whole point in both the rich text and the FontSpec, so
	 * 10.6 becomes 11 before refreshAppearance runs.
	 */
	public void setFont(String fontName, float fontSize, boolean bold, boolean italic) {
		try {
			applyAttribute(0, -1, StyleConstants.FontFamily, fontName);
			applyAttribute(0, -1, StyleConstants.FontSize, Float.valueOf(Math.round(fontSize)));
			applyAttribute(0, -1, StyleConstants.Bold, Boolean.valueOf(bold));
			applyAttribute(0, -1, StyleConstants.Italic, Boolean.valueOf(italic));
		} catch (BadLocationException ble) {
			// do nothing
		}
		font = new FontSpec(fontName, bold, italic, Math.round(fontSize));
		refreshAppearance();
	}

	/**
	 * Parses contents into a fresh document on each call, applies the attribute over start to end,
	 * and writes the result back to contents without touching the dictionary. Empty contents do
	 * nothing; end -1 means the document length plus one, so 5 characters from 0 give a length of
	 * 6.
	 */
	public void applyAttribute(int start, int end, Object attr, Object value) throws BadLocationException {
		if (contents == null || contents.isEmpty())
			return;
		// A positive end at or before start is rejected before any parsing happens.
		if (end > 0 && end <= start)
			throw new BadLocationException("Bad startPos/endPos", start);
		EditorKit kit = new EditorKit(resourceManager.getViewer());
		FontRunDocument doc = null;
		try {
			doc = (FontRunDocument) kit.createDefaultDocument();
			byte[] bytes = contents.getBytes();
			if (bytes.length > 0)
				RichTextUtil.read(new ByteArrayInputStream(bytes), doc, 0);
		} catch (Exception e) {
			// ignored
		}
		if (start > doc.getLength() + 1)
			throw new BadLocationException("Bad startPos", start);
		if (end == -1)
			end = doc.getLength() + 1;
		int len = end - start;

		if (len <= 0)
			throw new BadLocationException("Bad positions", start);
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		// FirstLineIndent and Alignment are set as paragraph attributes and every other known key
		// as a character attribute; an unrecognised key changes nothing, although the text is
		// still written back.
		if (attr.equals(StyleConstants.FontFamily)) {
			StyleConstants.setFontFamily(attrs, (String) value);
			doc.setCharacterAttributes(start, len, attrs, false);
		} else if (attr.equals(StyleConstants.FontSize)) {
			float size = ((Float) value).floatValue();
			TextStyles.setFontSize(attrs, size);
			doc.setCharacterAttributes(start, len, attrs, false);
		} else if (attr.equals(StyleConstants.LineSpacing)) {
			StyleConstants.setLineSpacing(attrs, (Float) value);
			doc.setCharacterAttributes(start, len, attrs, false);
		} else if (attr.equals(StyleConstants.Bold)) {
			StyleConstants.setBold(attrs, (Boolean) value);
			doc.setCharacterAttributes(start, len, attrs, false);
		} else if (attr.equals(StyleConstants.Italic)) {
			StyleConstants.setItalic(attrs, (Boolean) value);
			doc.setCharacterAttributes(start, len, attrs, false);
		} else if (attr.equals(StyleConstants.Underline)) {
			StyleConstants.setUnderline(attrs, (Boolean) value);
			doc.setCharacterAttributes(start, len, attrs, false);
		} else if (attr.equals(StyleConstants.StrikeThrough)) {
			StyleConstants.setStrikeThrough(attrs, (Boolean) value);
			doc.setCharacterAttributes(start, len, attrs, false);
		} else if (attr.equals(StyleConstants.Subscript)) {
			StyleConstants.setSubscript(attrs, (Boolean) value);
			doc.setCharacterAttributes(start, len, attrs, false);
		} else if (attr.equals(StyleConstants.Superscript)) {
			StyleConstants.setSuperscript(attrs, (Boolean) value);
			doc.setCharacterAttributes(start, len, attrs, false);
		} else if (attr.equals(StyleConstants.Foreground)) {
			StyleConstants.setForeground(attrs, (Color) value);
			doc.setCharacterAttributes(start, len, attrs, false);
		} else if (attr.equals(StyleConstants.FirstLineIndent)) {
			StyleConstants.setFirstLineIndent(attrs, (Float) value);
			doc.setParagraphAttributes(start, len, attrs, false);
		} else if (attr.equals(StyleConstants.Alignment)) {
			StyleConstants.setAlignment(attrs, (Integer) value);
			doc.setParagraphAttributes(start, len, attrs, false);
		} else if (attr.equals("text-valign")) {
			// text-valign is a document property, and values 0, 1 and 2 become top, middle and
			// bottom; any other number sets nothing.
			switch ((Integer) value) {
			case 0:
				doc.putProperty("text-valign", "top");
				break;
			case 1:
				doc.putProperty("text-valign", "middle");
				break;
			case 2:
				doc.putProperty("text-valign", "bottom");
				break;
			default:
				break;
			}
		}
		// If writing fails, contents keeps its previous value, so a failed edit leaves the text
		// unchanged.
		try {
			StringWriter wtr = new StringWriter();
			RichTextUtil.write(wtr, doc, 0, doc.getLength());
			this.contents = wtr.toString();
		} catch (Exception e) {
			// ignored
		}
	}

	@Override
	public boolean isUnderlined() {
		return underline;
	}

	/**
	 * The underline and strikeThrough flags also decide the text-decoration value that
	 * refreshAppearance writes into DS.
	 */
	public void setUnderlined(boolean b) {
		underline = b;
		try {
			applyAttribute(0, -1, StyleConstants.Underline, Boolean.valueOf(b));
		} catch (BadLocationException e) {
			// do nothing
		}
		refreshAppearance();
	}

	@Override
	public boolean isStrikeThrough() {
		return strikeThrough;
	}

	public void setStrikeThrough(boolean b) {
		strikeThrough = b;
		try {
			applyAttribute(0, -1, StyleConstants.StrikeThrough, Boolean.valueOf(b));
		} catch (BadLocationException e) {
			// do nothing
		}
		refreshAppearance();
	}

	/**
	 * Finds the face matching family, bold and italic, builds metrics at the font size, and uses
	 * the plain ascent of FontMetricsImpl or the maximum ascent of any other metrics.
	 */
	public float getFontAscent() {
		FontReference font_meta = resourceManager.getFontEmbedder().getFontRunList().findFace(null,
				font.getFamily(), font.isBold(), font.isItalic());
		FontMetrics metrics = new FontMetricsFactory(font_meta, font.getSize()).getFontMetrics();
		if (metrics instanceof FontMetricsImpl)
			return ((FontMetricsImpl) metrics).getAscent();
		else
			return metrics.getMaxAscent();
	}

	@Override
	public void setPDFFont(String name, float size) {
		setFontObject(new FontSpec(name, size));
	}

	public XObjectDelegator getAppearance() {
		return null;
	}

	public void setAppearance(XObjectDelegator a) {
	}

	/**
	 * The colour components are scaled to the range 0 to 1 for the "rg" operator. For example, red
	 * 255 gives 1.0. The font size is rounded, so 10.6 is written as 11 in the "Tf" operator.
	 * Before any text has been painted the font is named Helv.
	 */
	private void updateDefaultAppearance() {
		// Without a border colour the string starts with a space and only names the font; black at
		// size 12 gives "0.0 0.0 0.0 rg /Helv 12 Tf".
		StringBuffer da = new StringBuffer();
		if (borderColor != null) {
			double r = ((double) borderColor.getRed()) / 255.0;
			double g = ((double) borderColor.getGreen()) / 255.0;
			double b = ((double) borderColor.getBlue()) / 255.0;
			da.append(r + " " + g + " " + b + " rg");
		}
		da.append(" /" + (fontResourceName != null ? fontResourceName : "Helv") + " " + Math.round(font.getSize()) + " Tf");
		dictionary.put("DA", new PdfString(da.toString()));
	}

	@Override
	public String getFontName() {
		return font.getDisplayName();
	}

	@Override
	public float getFontSize() {
		return font.getSize();
	}

	public boolean isBold() {
		return font.isBold();
	}

	public boolean isItalic() {
		return font.isItalic();
	}


	/**
	 * The cached appearance is built once from the border and fill only, in a box the size of the
	 * text space, and is reused until revalidate clears it; the transform is restored after
	 * drawing at bounds.
	 */
	public void paintAppearance(Graphics2D g2d) throws PDFException {
		if (cachedAppearance == null) {
			Rectangle2D.Double bBox = new Rectangle2D.Double(0, 0, getTextSpace().getWidth(),
					getTextSpace().getHeight());

			PdfPageContext writer = new PdfPageContext(bBox, getContentParams());
			if (getOpacity() < 1f)
				writer.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getOpacity()),
						getOpacity());
			paintBorder(writer);

			PdfContentStream stream = writer.getContentStream();


			cachedAppearance = new XObjectDelegator(stream, null, resourceManager);
		}

		AffineTransform oldTransform = g2d.getTransform();
		cachedAppearance.draw(new RenderContext(g2d), bounds);
		g2d.setTransform(oldTransform);
	}

	@Override
	protected void buildAppearance(PdfPageContext writer) throws PDFException {
		fontResourceName = null;
		if (getOpacity() < 1f)
			writer.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getOpacity()),
					getOpacity());

		paintBorder(writer);

		paintText(writer);
	}

	protected void paintBorder(PdfPageContext writer) throws PDFException {
		// Typewriter boxes never get a border or fill; other boxes need a positive line width or a
		// fill colour, fill before stroke so the outline stays visible, and both shapes are
		// clipped to the content bounds.
		if (!isIntentTypeWriter() && (getStroke().getLineWidth() > 0 || getInternalColor() != null)) {

			writer.setStrokeColor(getBorderColor());
			writer.setFillColor(getColor());
			writer.setStroke(getStroke());
			writer.setLineWidth(getStroke().getLineWidth());

			if (getInternalColor() != null)
				writer.fill(clipShape(shape));

			if (getStroke().getLineWidth() != 0)
				writer.stroke(clipShape(shape));
		}
	}

	@Override
	public synchronized void revalidate() {
		borderRect = new Rectangle2D.Double(borderWidth / 2, borderWidth / 2,
				getTextSpace().getWidth() - borderWidth,
				getTextSpace().getHeight() - borderWidth);
		shape = createShape();
		cachedAppearance = null;
	}

	/**
	 * Cloudy borders ('C') shrink the rectangle by four units per intensity step on each side and
	 * trace cloud segments along its four closed edges; other borders return borderRect itself,
	 * not a copy, or a rounded rectangle when an arc size is set.
	 */
	protected Shape createShape() {
		GeneralPath path = new GeneralPath();
		Rectangle2D.Double rect = borderRect;
		if (borderEffect == 'C') {
			double x = rect.getMinX();
			double y = rect.getMinY();
			double w = rect.getWidth();
			double h = rect.getHeight();
			x += effectIntensity * 4;
			y += effectIntensity * 4;
			w -= effectIntensity * 4 * 2;
			h -= effectIntensity * 4 * 2;
			Vertices vertices = new Vertices();
			vertices.addVertex(x, y);
			vertices.addVertex(x + w, y);
			vertices.addVertex(x + w, y + h);
			vertices.addVertex(x, y + h);

			// Four vertices are always added above, so this branch always runs; the first vertex
			// is repeated to close the outline.
			if (vertices.getVertexCount() > 0) {
				Point2D vertex1 = vertices.getVertex(0);
				vertices.addVertex(vertex1.getX(), vertex1.getY());
				path.moveTo((float) vertex1.getX(), (float) vertex1.getY());
				// Iterate through all the vertices and construct path.
				// vertices.getVertexCount() contains the first vertex (see
				// above))
				// which is used to retrace the path back to the starting point.
				// Hence the 'for' loop goes till <vertices.getVertexCount()>
				for (int i = 1; i < vertices.getVertexCount(); i++) {
					Point2D vertex0 = vertices.getVertex(i - 1);
					vertex1 = vertices.getVertex(i);

					// Add arc to path.
					float dVertexX = (float) vertex0.getX();
					float dVertexY = (float) vertex0.getY();
					float dNewVertexX = (float) vertex1.getX();
					float dNewVertexY = (float) vertex1.getY();

					addCloudSegment(dVertexX, dNewVertexX, dVertexY, dNewVertexY, path, 0, 0,
							vertices, i - 1);
				}
				vertices.removeVertex(vertices.getVertexCount() - 1);
				return path;
			}
			return path;
		} else {
			if (arcWidth == 0 && arcHeight == 0) {
				return rect;
			}
			return new RoundRectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(),
					rect.getHeight(), arcWidth, arcHeight);
		}
	}

	/**
	 * Inset is twice the border width plus four units per intensity step: text space 100x50 with
	 * border 1 gives (2, 2, 96, 46). A negative width or height becomes 0 and its origin moves to
	 * half of bounds, not of the text space.
	 */
	public Rectangle2D getTextBounds() {
		Rectangle2D b = getTextSpace();
		double inset = borderWidth * 2 + effectIntensity * 4;
		double x = Math.round(inset);
		double y = x;
		double w = Math.floor(b.getWidth() - 2 * inset);
		double h = Math.floor(b.getHeight() - 2 * inset);

		if (w < 0) {
			x = bounds.getWidth() / 2;
			w = 0;
		}

		if (h < 0) {
			y = bounds.getHeight() / 2;
			h = 0;
		}

		return new Rectangle2D.Double(x, y, w, h);
	}

	/**
	 * Text attributes come from the DS string; when the factory reports a font resource name, DA
	 * is rewritten to name that font instead of Helv.
	 */
	protected void paintText(PdfPageContext writer) throws PDFException {
		TextViewFactory factory = new RichTextViewFactory(StyleUtil.parseStyle(getDefaultStyle(), null, null).getAttributes());
		factory.drawText(writer, contents, getTextSpace(), getTextBounds(), this);

		fontResourceName = factory.getFontResourceName();
		if (fontResourceName != null)
			updateDefaultAppearance();
	}

	/**
	 * Clips to the rectangle inset by border plus four units per intensity, shrunk by one extra
	 * point except for typewriters: a 100x50 rectangle with border 1 gives 97x47, and negative
	 * sizes clamp to 0.
	 */
	protected void paintFringe(PdfPageContext writer) {

		PdfContentStream stream = writer.getContentStream();

		int padding = 1;
		double i = borderWidth + effectIntensity * 4;
		if (isIntentTypeWriter())
			padding = 0;
		double x = i;
		double y = i;
		double w = getRectangle().getWidth() - (2 * i + padding);
		double h = getRectangle().getHeight() - (2 * i + padding);
		stream.clip(clipShape(new Rectangle2D.Double(x, y, Math.max(0, w), Math.max(0, h))));
	}

	private void drawBox(PdfPageContext writer, Rectangle bounds, Color color) {
		drawRectangle(writer, bounds.getBounds2D(), color);

	}

	/**
	 * Strokes the outline as a 0.01-wide hairline in the given colour.
	 */
	private void drawRectangle(PdfPageContext writer, Rectangle2D bounds, Color color) {
		writer.setStrokeColor(color);
		writer.setLineWidth(0.01f);
		writer.stroke(bounds);
	}

	@Override
	public Shape getShape() {
		Rectangle2D bounds = getTextBounds();
		Rectangle2D.Double innerBounds = new Rectangle2D.Double(bounds.getX(), bounds.getY(),
				Math.ceil(bounds.getWidth()), Math.ceil(bounds.getHeight()));
		return new AffineTransform(1, 0, 0, -1, 0, getTextSpace().getHeight()).createTransformedShape(innerBounds);
	}

	@Override
	public boolean isTextBased() {
		return true;
	}

	@Override
	public FontMetrics2 computeTextLayout(TextLayoutInput textLayoutInput, float width, float height) {
		float fontHeight = textLayoutInput.getSize2D();
		float spaceCalculation = 0.20f;
		float normalizedFontHeight = spaceCalculation * fontHeight;
		float sumOfWidthHeight = normalizedFontHeight + width + height;
		float cloudFontSize = fontHeight + normalizedFontHeight;
		float annoHeight = height;
		float annoWidth = width;
		if (sumOfWidthHeight < cloudFontSize) {
			sumOfWidthHeight = cloudFontSize;
			annoWidth = sumOfWidthHeight - annoHeight - normalizedFontHeight;
		}
		float fontBaseHeight = getBaseFontSize();
		if (sumOfWidthHeight < fontBaseHeight) {
			sumOfWidthHeight = fontBaseHeight;
			annoWidth = sumOfWidthHeight - annoHeight - normalizedFontHeight;
		}
		if (textLayoutInput.isCompact()) {
			sumOfWidthHeight = annoWidth + annoHeight;
		}
		return new FontMetrics2(sumOfWidthHeight, normalizedFontHeight, annoWidth, annoHeight);
	}

	@Override
	public void setRotation(int rotation) {
		this.rotation = rotation;
		dictionary.put("Rotation", new PdfNumber(-this.rotation % 360));
		AffineTransform rotation_transform;
		Rectangle2D pageBounds;
		// Rotate the bounds
		XObjectDelegator component = getPageComponent();
		if (component != null) {
			pageBounds = component.getBounds();
			rotation_transform = getRotationTransform();
			// Rotate the bounds to determine the dimensions of the part.
			Rectangle2D rotatedBounds = rotation_transform.createTransformedShape(pageBounds).getBounds2D();
			// Move the bounds back to the center of the comment
			AffineTransform move_transform = AffineTransform
					.getTranslateInstance(getRectangle().getCenterX() - rotatedBounds.getCenterX(),
							getRectangle().getCenterY() - rotatedBounds.getCenterY());
			rotatedBounds = move_transform.createTransformedShape(rotatedBounds).getBounds2D();

			// Update the part bounds and rectangle
			this.bounds.setFrame(rotatedBounds);
			dictionary.put("Rect", PdfConverter.flippedRectangleToPdfArray(bounds, pageHeight));
			component.setMatrix(AffineTransform.getRotateInstance(Math
					.toRadians(this.rotation)));
		}
	}

	@Override
	public int getRotation() {
		return rotation;
	}

	@Override
	public AffineTransform getRotationTransform() {
		XObjectDelegator component = getPageComponent();
		if (component != null)
			return AffineTransform.getRotateInstance(Math.toRadians(rotation));
		else
			return new AffineTransform();
	}

	@Override
	public void updateRotation() throws PDFException {
		super.updateRotation();
		PdfObject rot = getDictionary().get("Rotation");
		if (!isRotationDirty() && rotation == (rot == null ? 0 : -rot.intValue()))
			return;
		setRotation(rotation);
	}

	@Override
	public Point2D[] getCorners() {
		XObjectDelegator component = getPageComponent();
		if (component != null) {
			Rectangle2D pageBounds = component.getBounds();
			AffineTransform rot = AffineTransform.getRotateInstance(Math.toRadians(-rotation), pageBounds.getCenterX(), pageBounds.getCenterY());

			// Rotate the bounds to determine the dimensions of the part.
			Rectangle2D rotatedBounds = rot.createTransformedShape(pageBounds).getBounds2D();
			// Move the bounds back to the center of the comment
			rot.preConcatenate(AffineTransform.getTranslateInstance(getRectangle().getCenterX() - rotatedBounds.getCenterX(),
					getRectangle().getCenterY() - rotatedBounds.getCenterY()));

			Point2D[] points = new Point2D[] { new Point2D.Double(pageBounds.getMinX(), pageBounds.getMinY()),
					new Point2D.Double(pageBounds.getMaxX(), pageBounds.getMinY()),
					new Point2D.Double(pageBounds.getMaxX(), pageBounds.getMaxY()),
					new Point2D.Double(pageBounds.getMinX(), pageBounds.getMaxY()) };
			for (Point2D point : points)
				rot.transform(point, point);
			return points;
		} else {
			Point2D[] points = new Point2D[] { new Point2D.Double(), new Point2D.Double(), new Point2D.Double(),
					new Point2D.Double() };
			Rectangle2D bounds = getRectangle();
			points[0] = new Point2D.Double(bounds.getMinX(), bounds.getMinY());
			points[1] = new Point2D.Double(bounds.getMaxX(), bounds.getMinY());
			points[2] = new Point2D.Double(bounds.getMaxX(), bounds.getMaxY());
			points[3] = new Point2D.Double(bounds.getMinX(), bounds.getMaxY());

			return points;
		}
	}

	@Override
	public void applyTransform(AffineTransform aAffineTransform, double aPageHeight) {
		super.applyTransform(aAffineTransform, aPageHeight);

		try {
			setInnerBounds(transformShape(aAffineTransform, getContentBounds(), aPageHeight).getBounds2D());
			revalidate();
			markModified();
			updateRotation();
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}

		// scale the font size with the vertical scale of the transform
		if (font != null && aAffineTransform.getScaleY() != 1.0d) {
			float newFontSize = (float) Math.floor(font.getSize() * aAffineTransform.getScaleY());
			setFontSize(newFontSize);

			if (getComponent() != null)
				((NoteAnnotation) getComponent()).setFontSize(newFontSize);
		}
	}

	/** The frame (shape) and text space follow the new rectangle; a new box gets its size here. */
	@Override
	public void setRectangle(Rectangle2D rect) {
		super.setRectangle(rect);
		revalidate();
	}

	@Override
	public void setInnerBounds(Rectangle2D bounds2d) {
		contentBounds = bounds2d;
	}

	@Override
	public Rectangle2D getContentBounds() {
		return contentBounds;
	}

	@Override
	Rectangle2D getTextSpace() {
		if (isIntentTypeWriter())
			return new Rectangle2D.Double(0, 0, getRectangle().getWidth(), getRectangle().getHeight());
		if (contentBounds != null)
			return new Rectangle2D.Double(0, 0, contentBounds.getWidth(), contentBounds.getHeight());
		XObjectDelegator component = getPageComponent();
		if (component != null)
			return component.getBounds();
		else
			return new Rectangle2D.Double(0, 0, getRectangle().getWidth(), getRectangle().getHeight());
	}

	@Override
	Shape clipShape(Shape p_source) {
		if (contentBounds != null)
			return clipShapeTo(p_source, contentBounds);
		XObjectDelegator component = getPageComponent();
		if (component != null)
			return clipShapeTo(p_source, component.getBounds());
		else
			return clipShapeTo(p_source, bounds);
	}

	@Override
	void paintContent(Graphics2D g2d) {
		super.drawContent(g2d);
	}

	@Override
	protected void load(PdfDictionary dictionary, Destinations names) throws PDFException {
		flushPending();

		super.load(dictionary, names);
	}

	static String unusedText = "";

	/** The font of the text (family, style and size). */
	public FontSpec getTextFont() {
		return font;
	}
}
