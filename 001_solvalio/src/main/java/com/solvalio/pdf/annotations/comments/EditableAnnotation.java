/*
 * Implements a rubber-stamp annotation whose look comes from one of several sources: a status icon
 * name mapped to a localized label and color, free text with placeholders, an image, a list of
 * styled text runs, or the content stream of another page. The constructors store the source,
 * measure it to set the bounds, and build a four-point corners array. Rotation and resizing then
 * rotate or scale those corners, and getRotationTransform derives from them the affine map that
 * buildAppearance draws under. Changes to font, style, border, shadow, justification and opacity
 * drop cached metrics and rebuild the cached appearance through updateRotation. Static helpers
 * turn base64-encoded XML back into a PDF appearance dictionary by walking the elements
 * recursively into dictionaries, arrays, streams and scalar values.
 */
package com.solvalio.pdf.annotations.comments;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.annotations.RubberStamp;
import com.solvalio.pdf.annotations.handles.AnnotationHandle;
import com.solvalio.pdf.annotations.handles.Triplet;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfCloneable;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.render.CompositeMode;
import com.solvalio.pdf.content.GraphicsState;
import com.solvalio.pdf.render.RenderHints;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.resources.cache.TextStyle;
import com.solvalio.pdf.util.Base64;
import com.solvalio.pdf.util.BackgroundSettings;
import com.solvalio.pdf.util.UIColors;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdf.util.PdfPageContext;
import com.solvalio.pdf.util.PdfPageReader;
import com.solvalio.pdf.util.PlaceholderExpander;
import com.solvalio.pdf.settings.ImageCompression;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.document.FormFlattener;
import com.solvalio.pdfViewer.resources.XObjectDelegator;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;
import com.solvalio.pdfViewer.fonts.TextMetrics;
import com.solvalio.xml.XmlElement;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

public class EditableAnnotation extends TextAnnotation implements RubberStamp {
	/**
	 * The stamp's Name entry. applyIconAppearance maps each of the eighteen known status names to
	 * a label and color; any other name is drawn as the text itself.
	 */
	private String iconName;
	/**
	 * The text that is drawn. Lines are split on newlines, and placeholders are expanded with
	 * runInfo when the text is drawn and, in most callers, when it is measured.
	 */
	private String stampText;
	/**
	 * Angle in degrees. applyRotation writes it to the Rotate entry when it is non-zero and
	 * removes that entry when it is zero.
	 */
	private int rotation;
	/**
	 * Placeholder values for the text. buildRunInfo copies this table for each duplicate and adds
	 * one to its "$counter" entry.
	 */
	private Hashtable<String, Object> runInfo;
	private String stampSource;
	private Annotation2 sourceAnnotation;

	/**
	 * Horizontal margin on each side of the text. measureTextWidth adds it twice, and
	 * drawTextStamp starts every line at this x.
	 */
	private static final int TEXT_MARGIN = 15;
	/**
	 * Vertical padding: 4 normally and 0 in fast-signature mode (see setFastSignature).
	 * measureTextHeight adds it twice and the first baseline subtracts it once.
	 */
	private int textPadding = 4;

	public static float defaultFontSize = 32;
	public static int defaultTextStyle = Font.BOLD | Font.ITALIC;

	/**
	 * Copied from the static default when the instance is created, so a later change to
	 * defaultFontSize affects only stamps created after it.
	 */
	float fontSize = defaultFontSize;
	private int textStyle = defaultTextStyle;
	private boolean dropShadow = true;
	private boolean showBorder = true;
	private int justification;
	private double scale = 1.0;
	/**
	 * Lazily resolved metrics for the current font and size. setFontSize, setTextStyle and
	 * setFastSignature set it back to null so that the next measurement uses the new font.
	 */
	private TextMetrics textMetrics;
	/**
	 * Four points in the order (0,0), (0,h), (w,h), (w,0) as made by createCorners. rotateCorners
	 * rotates them, updateCorners scales them, and computeTransform shifts them in place. Null
	 * means getRotationTransform returns the identity.
	 */
	private Point2D[] corners;

	/**
	 * Shared by every instance and filled once by the static block with the stamp handle only.
	 * getHandleTypes hands out this same vector.
	 */
	private static final Vector<AnnotationHandles.HandleType> supportedTypes = new Vector<AnnotationHandles.HandleType>();

	/**
	 * Localized labels read from the string bundle when the class loads. getStatusLabels maps each
	 * label back to its icon name.
	 */
	public final static String ASIS_STATUS = ColorSpaces.strings.getString("ASIS");
	public final static String APPROVED_STATUS = ColorSpaces.strings.getString("APPROVED");
	public final static String CONFIDENTIAL_STATUS = ColorSpaces.strings.getString("CONFIDENTIAL");
	public final static String DEPARTMENTAL_STATUS = ColorSpaces.strings.getString("DEPARTMENTAL");
	public final static String DRAFT_STATUS = ColorSpaces.strings.getString("DRAFT");
	public final static String EXPERIMENTAL_STATUS = ColorSpaces.strings.getString("EXPERIMENTAL");
	public final static String EXPIRED_STATUS = ColorSpaces.strings.getString("EXPIRED");
	public final static String FINAL_STATUS = ColorSpaces.strings.getString("FINAL");
	public final static String FOR_COMMENT_STATUS = ColorSpaces.strings.getString("FORCOMMENT");
	public final static String FOR_PUBLIC_RELEASE_STATUS = ColorSpaces.strings.getString("FORPUBLICRELEASE");
	public final static String NOT_APPROVED_STATUS = ColorSpaces.strings.getString("NOTAPPROVED");
	public final static String NOT_FOR_PUBLIC_RELEASE_STATUS = ColorSpaces.strings.getString("NOTFORPUBLICRELEASE");
	public final static String SOLD_STATUS = ColorSpaces.strings.getString("SOLD");
	public final static String TOP_SECRET_STATUS = ColorSpaces.strings.getString("TOPSECRET");
	public final static String INFORMATION_ONLY_STATUS = ColorSpaces.strings.getString("INFORMATIONONLY");
	public final static String PRELIMINARY_RESULTS_STATUS = ColorSpaces.strings.getString("PRELIMINARYRESULTS");
	public final static String VOID_STATUS = ColorSpaces.strings.getString("VOID");
	public final static String COMPLETED_STATUS = ColorSpaces.strings.getString("COMPLETED");

	/**
	 * The only base color with an alpha below 255 (128), so approved-style stamps draw half
	 * transparent. The others are opaque.
	 */
	private final static Color greenColor = new Color(64, 174, 73, 128);
	private final static Color redColor = new Color(239, 63, 35);
	private final static Color blueColor = new Color(0, 114, 188);
	private final static Color greyColor = new Color(217, 217, 217);

	// colors of status
	private final static Color asIsColor = redColor;
	private final static Color confidentialColor = redColor;
	private final static Color approvedColor = greenColor;
	private final static Color departmentalColor = blueColor;
	private final static Color draftColor = redColor;
	private final static Color experimentalColor = blueColor;
	private final static Color expiredColor = redColor;
	private final static Color finalColor = redColor;
	private final static Color forCommentColor = approvedColor;
	private final static Color forPublicReleaseColor = approvedColor;
	private final static Color notApprovedColor = redColor;
	private final static Color notForPublicReleaseColor = redColor;
	private final static Color soldColor = blueColor;
	private final static Color topSecretColor = redColor;
	private final static Color informationOnlyColor = blueColor;
	private final static Color preliminaryResultsColor = blueColor;
	private final static Color voidColor = redColor;
	private final static Color completedColor = greenColor;

	/**
	 * Source of an image stamp. The image constructor sizes the bounds to its pixel width and
	 * height.
	 */
	private Image image;
	private ImageCompression imageCompression;

	/**
	 * Element tags read by createPdfObject. All of them match case-insensitively except
	 * STRING_TAG, which must match exactly.
	 */
	private final static String DICT_TAG = "DICT"; //$NON-NLS-1$
	private final static String STREAM_TAG = "STREAM"; //$NON-NLS-1$
	private final static String ARRAY_TAG = "ARRAY"; //$NON-NLS-1$
	private final static String NAME_TAG = "NAME"; //$NON-NLS-1$
	private final static String VALUE_TAG = "VAL"; //$NON-NLS-1$
	private final static String INT_TAG = "INT"; //$NON-NLS-1$
	private final static String BOOL_TAG = "BOOL"; //$NON-NLS-1$
	private final static String FIXED_TAG = "FIXED"; //$NON-NLS-1$
	private final static String DATA_TAG = "DATA"; //$NON-NLS-1$
	/**
	 * Attributes of a DATA element. importData accepts only RAW with HEX and FILTERED with ASCII.
	 */
	private final static String MODE_KEY = "MODE"; //$NON-NLS-1$
	private final static String RAW_MODE = "RAW"; //$NON-NLS-1$
	private final static String FILTERED_MODE = "FILTERED"; //$NON-NLS-1$
	private final static String ENCODING_KEY = "ENCODING"; //$NON-NLS-1$
	private final static String HEX_ENCODING = "HEX"; //$NON-NLS-1$
	private final static String ASCII_ENCODING = "ASCII"; //$NON-NLS-1$
	private final static String STRING_TAG = "STRING"; //$NON-NLS-1$

	private FormFieldList formField;
	/**
	 * Fallback content box. duplicate uses it when the stamp has no icon, image, text or form
	 * field. initFromPage sets it to the size of the page appearance.
	 */
	private Rectangle2D customBounds;
	/**
	 * When true, the custom font in fontName is used, textPadding is 0, and getTypeName reports
	 * the fast-signature label.
	 */
	private boolean fastSignature = false;
	private String fontName = null;
	private String note = null;

	/**
	 * Page whose content supplies the appearance. While it is non-null, blocksFlattening returns
	 * true; flushPage clears it.
	 */
	private IPDFPage page;

	static {
		// Stamps offer only the stamp handle, whatever their content.
		supportedTypes.add(AnnotationHandles.STAMP_HANDLE);
	}

	/**
	 * Base constructor that the other text and image constructors chain to. It records the
	 * creation date in the dictionary, sets red, and marks the stamp printable. It leaves corners
	 * null, so callers must create them after the bounds are known.
	 */
	public EditableAnnotation(double pageHeight, DocumentResourceManager resourceManager) {
		super(pageHeight, resourceManager);
		creationDate = new Date();
		dictionary.put("CreationDate", PdfConverter.toPdfDate(creationDate));//$NON-NLS-1$
		creationDate = new Date();
		dictionary.put("CreationDate", PdfConverter.toPdfDate(creationDate));//$NON-NLS-1$
		setColor(Color.red);
		setPrintable(true);
	}

	/**
	 * Uses a page height of 0; the real height comes later through updateGeometry or setRectangle.
	 * applyIconAppearance(true) puts the label in stampText and sizes the bounds to it.
	 */
	public EditableAnnotation(String iconName, DocumentResourceManager resourceManager) {
		super(0, resourceManager);
		creationDate = new Date();
		dictionary.put("CreationDate", PdfConverter.toPdfDate(creationDate));//$NON-NLS-1$
		creationDate = new Date();
		dictionary.put("CreationDate", PdfConverter.toPdfDate(creationDate));//$NON-NLS-1$
		setIconName(iconName);
		applyIconAppearance(true);

		if (iconName != null) {
			// Corners are built from the bounds just measured, so at rotation 0 they cover the
			// whole label.
			corners = createCorners(bounds.getWidth(), bounds.getHeight());
		}
	}

	public EditableAnnotation(FormFieldList field, DocumentResourceManager resourceManager, Hashtable<String, Object> runInfo) {
		super(0, resourceManager);
		creationDate = new Date();
		dictionary.put("CreationDate", PdfConverter.toPdfDate(creationDate));//$NON-NLS-1$
		creationDate = new Date();
		dictionary.put("CreationDate", PdfConverter.toPdfDate(creationDate));//$NON-NLS-1$

		formField = field;
		// runInfo must be set before measuring, because measureFormFields expands placeholders
		// only when runInfo is non-null.
		this.runInfo = runInfo;
		// corners is still null here, so updateCorners returns early; the corners are then created
		// from the final bounds.
		setRectangle(measureFormFields(formField));
		corners = createCorners(bounds.getWidth(), bounds.getHeight());
	}
	
	/**
	 * Creates a stamp whose appearance is copied from the given page.
	 * @param page
	 * @param resMgr
	 * @throws PDFException
	 */
	public EditableAnnotation(IPDFPage page, DocumentResourceManager resMgr) throws PDFException {
		super(0, resMgr);
		creationDate = new Date();
		dictionary.put("CreationDate", PdfConverter.toPdfDate(creationDate));//$NON-NLS-1$
		creationDate = new Date();
		dictionary.put("CreationDate", PdfConverter.toPdfDate(creationDate));//$NON-NLS-1$
		
		// updateBounds is true, so bounds, corners and customBounds all take the size of the
		// page's appearance.
		initFromPage(page, true);
	}

	public EditableAnnotation(String text, Color textColor, DocumentResourceManager resourceManager) {
		this(text, textColor, resourceManager, defaultFontSize, defaultTextStyle);
	}

	public EditableAnnotation(String text, Color textColor, DocumentResourceManager resourceManager, float fontSize, int textStyle) {
		this(text, textColor, resourceManager, fontSize, textStyle, null);
	}

	public EditableAnnotation(String text, Color textColor, DocumentResourceManager resourceManager, float fontSize, int textStyle, String fontName) {
		// Chains to the base constructor, so the stamp starts red and printable before the given
		// color replaces red.
		this(0, resourceManager);
		// textMetrics is cached on first use, so size and style are set before any text is
		// measured.
		setFontSize(fontSize);
		setTextStyle(textStyle);

		// A font name switches to fast-signature mode, which uses the embedded font, sets padding
		// to 0, and sets the subject to the fast-signature label.
		if (fontName != null) {
			setFastSignature(true, fontName);
			setSubject(getTypeName());
		}

		// runInfo is still null here, so the bounds fit the raw text with its placeholders
		// unexpanded.
		setTextAndColor(text, textColor, true);

		if (text != null) {
			corners = createCorners(bounds.getWidth(), bounds.getHeight());
		}
	}

	public EditableAnnotation(Image image, DocumentResourceManager resourceManager) {
		this(image, resourceManager, null);
	}

	public EditableAnnotation(Image image, DocumentResourceManager resourceManager, ImageCompression imageCompression) {
		this(0, resourceManager);
		this.image = image;
		// Bounds are in image pixels: a 300 by 100 image gives a 300 by 100 point stamp at scale
		// 1.
		updateBounds(0, 0, image.getWidth(null), image.getHeight(null));
		corners = createCorners(bounds.getWidth(), bounds.getHeight());
		this.imageCompression = imageCompression;
	}

	/**
	 * Only stores the table; it neither remeasures the text nor rebuilds the appearance.
	 */
	@Override
	public void setRunInfo(Hashtable<String, Object> runInfo) {
		this.runInfo = runInfo;
	}

	/** The stamp file this stamp was loaded from (to load it again for a copy), or null. */
	public void setSourcePath(String stampFile) {
		this.stampSource = stampFile;
	}

	public String getStampSource() {
		return stampSource;
	}

	/** The stamp as loaded anew from its stamp file; its size is the stamp's own. */
	public void setSourceAnnotation(Annotation2 source) {
		this.sourceAnnotation = source;
	}

	/** The factor that brings the stamp back to the width of its stamp file (1 when it has none). */
	public double getScaleRatio() {
		// Example: a 200-wide source annotation with this stamp at 100 wide returns 2.0. A missing
		// source or a non-positive width returns 1.
		if (sourceAnnotation == null || bounds.getWidth() <= 0) {
			return 1;
		}
		return sourceAnnotation.getRectangle().getWidth() / bounds.getWidth();
	}

	/** True when the stamp's appearance follows its stamp file, so it is placed as is and not edited. */
	public boolean isFixed() {
		return sourceAnnotation != null;
	}

	/** The run information (placeholder values) the stamp file was loaded with. */
	public Hashtable<String, Object> getStampName() {
		return runInfo;
	}

	/**
	 * Picks the label and color for the current icon name. calculateBounds is false when called
	 * during drawing or measuring, so that filling in stampText there does not resize the stamp.
	 */
	private void applyIconAppearance(boolean calculateBounds) {
		String text = null;
		Color textColor = Color.RED;
		if (ObjectUtils.areEqual(getIconName(), "Approved")) { //$NON-NLS-1$
			text = APPROVED_STATUS;
			textColor = approvedColor;
		} else if (ObjectUtils.areEqual(getIconName(), "AsIs")) { //$NON-NLS-1$
			text = ASIS_STATUS;
			textColor = asIsColor;
		} else if (ObjectUtils.areEqual(getIconName(), "Confidential")) { //$NON-NLS-1$
			text = CONFIDENTIAL_STATUS;
			textColor = confidentialColor;
		} else if (ObjectUtils.areEqual(getIconName(), "Departmental")) { //$NON-NLS-1$
			text = DEPARTMENTAL_STATUS;
			textColor = departmentalColor;
		} else if (ObjectUtils.areEqual(getIconName(), "Draft")) { //$NON-NLS-1$
			text = DRAFT_STATUS;
			textColor = draftColor;
		} else if (ObjectUtils.areEqual(getIconName(), "Experimental")) { //$NON-NLS-1$
			text = EXPERIMENTAL_STATUS;
			textColor = experimentalColor;
		} else if (ObjectUtils.areEqual(getIconName(), "Expired")) { //$NON-NLS-1$
			text = EXPIRED_STATUS;
			textColor = expiredColor;
		} else if (ObjectUtils.areEqual(getIconName(), "Final")) { //$NON-NLS-1$
			text = FINAL_STATUS;
			textColor = finalColor;
		} else if (ObjectUtils.areEqual(getIconName(), "ForComment")) { //$NON-NLS-1$
			text = FOR_COMMENT_STATUS;
			textColor = forCommentColor;
		} else if (ObjectUtils.areEqual(getIconName(), "ForPublicRelease")) { //$NON-NLS-1$
			text = FOR_PUBLIC_RELEASE_STATUS;
			textColor = forPublicReleaseColor;
		} else if (ObjectUtils.areEqual(getIconName(), "NotApproved")) { //$NON-NLS-1$
			text = NOT_APPROVED_STATUS;
			textColor = notApprovedColor;
		} else if (ObjectUtils.areEqual(getIconName(), "NotForPublicRelease")) { //$NON-NLS-1$
			text = NOT_FOR_PUBLIC_RELEASE_STATUS;
			textColor = notForPublicReleaseColor;
		} else if (ObjectUtils.areEqual(getIconName(), "Sold")) { //$NON-NLS-1$
			text = SOLD_STATUS;
			textColor = soldColor;
		} else if (ObjectUtils.areEqual(getIconName(), "TopSecret")) { //$NON-NLS-1$
			text = TOP_SECRET_STATUS;
			textColor = topSecretColor;
		} else if (ObjectUtils.areEqual(getIconName(), "InformationOnly")) {
			text = INFORMATION_ONLY_STATUS;
			textColor = informationOnlyColor;
		} else if (ObjectUtils.areEqual(getIconName(), "PreliminaryResults")) {
			text = PRELIMINARY_RESULTS_STATUS;
			textColor = preliminaryResultsColor;
		} else if (ObjectUtils.areEqual(getIconName(), "Void")) {
			text = VOID_STATUS;
			textColor = voidColor;
		} else if (ObjectUtils.areEqual(getIconName(), "Completed")) { //$NON-NLS-1$
			text = COMPLETED_STATUS;
			textColor = completedColor;
		} else {
			// The fallback branch keeps unknown names drawable; the red default set above is
			// overwritten in every branch.
			text = getIconName();//any other icon name is used as the text itself
			textColor = redColor;
		}
		setTextAndColor(text, textColor, calculateBounds);
	}

	/**
	 * Assigns the color field directly and, if asked, fits the bounds to the text as given,
	 * without expanding placeholders.
	 */
	private void setTextAndColor(String text, Color textColor, boolean calculateBounds) {
		stampText = text;
		color = textColor;
		if (calculateBounds) {
			fitToText(text);
		}
	}

	public void fitToText(String text) {
		updateBounds(0, 0, measureTextWidth(text), measureTextHeight(text));
	}

	@Override
	public Annotation2 duplicate() {
		EditableAnnotation randomStamp = null;

		if (getIconName() != null) {
			randomStamp = new EditableAnnotation(getIconName(), resourceManager);
			randomStamp.setRunInfo(buildRunInfo());
		} else if (image != null) {
			randomStamp = new EditableAnnotation(image, resourceManager, imageCompression);
			randomStamp.setRunInfo(buildRunInfo());
		} else if (getStampText() != null) {
			randomStamp = new EditableAnnotation(getStampText(), getColor(), resourceManager, getFontSize(), getTextStyle());
			randomStamp.setRunInfo(buildRunInfo());
			// The text constructor measured the raw text, so the copy is refitted to the text with
			// its placeholders expanded.
			randomStamp.fitToText(PlaceholderExpander.expandPlaceholders(randomStamp.stampText, randomStamp.runInfo));
		} else if (formField != null) {
			// The form-field copy shares the same run table, so its counter is not advanced.
			randomStamp = new EditableAnnotation(formField, resourceManager, runInfo);
		} else if (customBounds != null) {
			// A page-based stamp is cloned as is, then keeps the same custom box and source page,
			// so flushing either one reads the same page.
			randomStamp = (EditableAnnotation) copyAnnotation();
			randomStamp.customBounds = customBounds;
			randomStamp.setRectangle(customBounds);
			randomStamp.page = page;
		}

		if (randomStamp != null) {
			// Scale, border, shadow and justification are copied last, so they override whatever
			// the constructor set.
			copyPropertiesTo(randomStamp);
		}

		return randomStamp;
	}

	/**
	 * Example: a table whose "$counter" is 5 yields a copy holding 6 and a new calendar for the
	 * current time, while the original keeps 5. A null table gives null.
	 */
	public Hashtable<String, Object> buildRunInfo() {
		if (runInfo != null) {
			Hashtable<String, Object> newRunInfo = new Hashtable<String, Object>(runInfo);
			GregorianCalendar calendar = new GregorianCalendar();
			newRunInfo.put("Calendar", calendar); //$NON-NLS-1$
			String counter = "$counter"; //$NON-NLS-1$
			newRunInfo.put(counter, ObjectUtils.toInt(newRunInfo.get(counter)) + 1);
			return newRunInfo;
		}

		return null;
	}

	@Override
	public Annotation2 copyAnnotation() {
		try {
			EditableAnnotation cAnnot = (EditableAnnotation) cloneBase();
			
			if (isFastSignature()) {
				cAnnot.setFastSignature(true, fontName);
			}
			
			return cAnnot;
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}

		return null;
	}

	@Override
	public void copyPropertiesTo(Annotation2 toAnnot) {
		super.copyPropertiesTo(toAnnot);
		EditableAnnotation annot = (EditableAnnotation) toAnnot;
		annot.setScale(getScale());
		annot.setShowBorderAndRefresh(isShowBorder(), false);
		annot.setDropShadowAndRefresh(isDropShadow(), false);
		annot.setJustificationAndRefresh(getJustification(), false);
	}

	public String getStampText() {
		return stampText;
	}

	/**
	 * Creates a stamp from a page read from the given stream.
	 */
	public static EditableAnnotation fromStream(InputStream is, final DocumentResourceManager resourceManager) throws PDFException, IOException {
		PdfPageReader parser = PdfPageReader.read(is);

		// Page size in points at 72 per inch: an 8.5 by 11 inch page gives a 612 by 792 stamp.
		double w = parser.getWidthInches() * 72;
		double h = parser.getHeightInches() * 72;
		Rectangle2D pageRect = new Rectangle2D.Double(0, 0, w, h);
		PdfPageContext ctx = new PdfPageContext(pageRect, resourceManager);
		// The context is scaled by the page size before the page is drawn into it, in the same way
		// buildAppearance scales before drawing an image.
		ctx.transform(AffineTransform.getScaleInstance(w, h));
		ctx.drawPage(parser);

		EditableAnnotation annot = new EditableAnnotation(0, resourceManager);
		annot.updateBounds(0, 0, w, h);
		annot.corners = annot.createCorners(w, h);
		PdfDictionary apDict = new PdfDictionary();
		// The drawn content stream becomes the normal appearance. Regeneration is turned off below
		// so that the stamp is not redrawn from text or an icon.
		apDict.putIndirect("N", ctx.getContentStream()); //$NON-NLS-1$
		annot.getAnnotationDict().put("AP", apDict); //$NON-NLS-1$
		XObjectDelegator appearance = new XObjectDelegator(ctx.getContentStream(), null, resourceManager);
		annot.setAppearanceData(new Triplet(appearance));
		annot.setRegenerateAppearance(false);

		return annot;
	}

	@Override
	public String getSubtype() {
		return "Stamp"; //$NON-NLS-1$
	}

	@Override
	public JComponent createComponent(Point2D origPoint, final IPDFActionHandler docViewer) {
		return new AnnotationHandle(this, origPoint, docViewer);
	}

	@Override
	public Image createImage(double zoomRatio, int maxWidth, int maxHeight) {
		// Bitmap size is the bounds times the zoom, truncated. A result of 0 in either direction
		// returns null before any drawing.
		int width = (int) (bounds.width * zoomRatio);
		int height = (int) (bounds.height * zoomRatio);
		if (width <= 0 || height <= 0) {
			return null;
		}

		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		// The background fill is done before the scale, so it covers the whole pixel area of the
		// bitmap.
		if (BackgroundSettings.isEnabled()) {
			g.setRenderingHint(RenderHints.KEY_BACKGROUND, RenderHints.VALUE_BACKGROUND_ON);
			g.setColor(UIColors.getInstance().getPageBackground());
			g.fillRect(0, 0, width, height);
		}

		g.scale(zoomRatio, zoomRatio);
		render(g);

		if (width > maxWidth || height > maxHeight) {
			//Don't scale the image if both of maxw and maxh are zero or negative
			if (maxWidth > 0 || maxHeight > 0) {
				// One ratio for both sides keeps the aspect ratio within the limits; a limit of zero
				// or less does not apply. Example: 400 x 200 with max 100 x 100 gives 100 wide and
				// 50 high.
				double ratio = Math.min(1.0, Math.min(maxWidth > 0 ? (double) maxWidth / width : Double.MAX_VALUE, maxHeight > 0 ? (double) maxHeight / height : Double.MAX_VALUE));
				// At least one pixel per side, so an extreme aspect ratio never asks for an empty
				// scaled image.
				int scaledWidth = Math.max(1, (int) (width * ratio));
				int scaledHeight = Math.max(1, (int) (height * ratio));

				return image.getScaledInstance(scaledWidth, scaledHeight, Image.SCALE_SMOOTH);
			}
		}

		return image;
	}

	@Override
	public void render(Graphics2D g) {
		try {
			// Without a cached appearance the stamp is marked dirty and rebuilt through
			// updateRotation. If that throws, the error is logged and nothing is painted.
			if (getCachedAppearance() == null) {
				dirty = true;
				updateRotation();
			}

			paintContent(g);
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	protected void buildAppearance(PdfPageContext ctx) throws PDFException {
		if (image == null && stampText == null && iconName == null && formField == null) {
			stampText = DRAFT_STATUS;
			color = draftColor;
			corners = createCorners(measureTextWidth(stampText), measureTextHeight(stampText));
			updateCorners();
		}

		if (image != null) {
			// Both the bounds and the image must be non-empty. The context is scaled to the
			// bounds, so the image is stretched to fill the stamp.
			if (bounds.width > 0 && bounds.height > 0) {
				double width = bounds.width;
				double height = bounds.height;
				int iWidth = image.getWidth(null);
				int iHeight = image.getHeight(null);
				if (width > 0 && height > 0 && iWidth > 0 && iHeight > 0) {
					ctx.transform(AffineTransform.getScaleInstance(width, height));
					ctx.drawImage(image, imageCompression);
				}
			}
		} else if (stampText != null) {
			drawTextStamp(ctx, stampText, color);
		} else if (iconName != null) {
			applyIconAppearance(false);
			if (stampText != null) {
				buildAppearance(ctx);
			}
		} else if (formField != null) {
			drawFormFields(ctx, formField);
		}
	}

	/**
	 * Nothing is drawn when the bounds are empty. The rotation transform is applied before any
	 * operator, so the shadow, text and border all rotate together.
	 */
	private void drawTextStamp(PdfPageContext ctx, String text, Color color) throws PDFException {
		double width = bounds.width;
		double height = bounds.height;

		if (width > 0 && height > 0) {
			if (runInfo != null) {
				text = PlaceholderExpander.expandPlaceholders(text, runInfo);
			}

			ctx.transform(getRotationTransform());

			// Example: opacity 0.5 gives alpha 127 for both the text color and the grey shadow.
			int alpha = (int) (255.0f * opacity);
			Color c = new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
			Color s = new Color(greyColor.getRed(), greyColor.getGreen(), greyColor.getBlue(), alpha);

			ctx.setFont(resolveFont(text));

			double heightOfText = measureTextHeight(text);
			double widthOfText = measureTextWidth(text);

			double xVal = TEXT_MARGIN;
			//textPadding moves the baseline off the edge of the border
			double yVal = heightOfText - getTextMetrics().getAscent() - getLineSpacing() - textPadding;

			// The shadow is drawn first, 3 points right and 1 lower, so the colored text covers
			// it.
			if (dropShadow) {
				ctx.getContentStream().addOperator("rg", s.getColorComponents(null)); //$NON-NLS-1$
				drawTextLines(text, ctx, xVal + 3, yVal - 1, widthOfText);
			}

			ctx.getContentStream().addOperator("rg", c.getColorComponents(null)); //$NON-NLS-1$
			drawTextLines(text, ctx, xVal, yVal, widthOfText);

			if (showBorder) {
				ctx.setStrokeColor(c);
				ctx.setLineWidth(4.0f);
				// A 4-point rounded frame with 25-point corner arcs, inset 2 points from the
				// origin and narrowed by textPadding, so in fast-signature mode it reaches the
				// full measured size.
				RoundRectangle2D boxTextArea = new RoundRectangle2D.Double(2, 2, widthOfText - textPadding, heightOfText - textPadding, 25, 25);
				ctx.stroke(boxTextArea);
			}
		}
	}

	/**
	 * Each following line sits one line height lower than the one before. Justification 2 aligns
	 * right and 1 centres; any other value keeps every line at xVal. Example: with xVal 15, width
	 * 200 and a 120-wide line, right alignment gives x 95 and centring gives x 55.
	 */
	private void drawTextLines(String text, PdfPageContext ctx, double xVal, double yValue, double w) throws PDFException {
		StringTokenizer lines = new StringTokenizer(text, "\n"); //$NON-NLS-1$
		String line;
		int i = 0;
		double x = xVal;
		while (lines.hasMoreTokens()) {
			line = lines.nextToken();
			double yVal = yValue - getTextMetrics().getLineHeight() * i;
			i++;
			if (2 == getJustification()) {
				x = xVal + w - measureTextWidth(line);
			} else if (1 == getJustification()) {
				x = xVal + (w - measureTextWidth(line)) / 2;
			}

			// The font is resolved from the whole text rather than the single line, so a
			// custom-font subset covers every character of the stamp.
			drawTextRun(ctx, resolveFont(text), line, new Point2D.Double(x, yVal), getFontSize());
		}
	}

	/**
	 * Each line's width is truncated to an int before the maximum is taken. An empty string has no
	 * lines and measures 30, the two margins only.
	 */
	private int measureTextWidth(String text) {
		int w = 0;
		StringTokenizer lines = new StringTokenizer(text, "\n"); //$NON-NLS-1$

		while (lines.hasMoreTokens()) {
			String s = lines.nextToken();
			w = Math.max(w, (int) getTextMetrics().getWidth(s.toCharArray(), new GraphicsState()));
		}

		w += 2 * TEXT_MARGIN;
		return w;
	}

	private double measureTextHeight(String text) {
		StringTokenizer lines = new StringTokenizer(text, "\n"); //$NON-NLS-1$
		// StringTokenizer skips empty tokens, so "a\n\nb" counts as two lines. Example: two lines
		// at height 40 with spacing 10 and padding 4 give 80 + 20 + 8 = 108.
		return lines.countTokens() * getTextMetrics().getLineHeight() + (getLineSpacing() * 2 + textPadding * 2);
	}

	/**
	 * Each call emits one positioned text operation and registers the font in the context's
	 * resources. If encoding with the font fails, the platform's default charset bytes are used
	 * instead.
	 */
	private void drawTextRun(PdfPageContext ctx, DocFontResource f, String text, Point2D p, float fontSize) throws PDFException {
		ContentWriter.TextOperation run = ctx.getContentStream().new TextOperation();
		run.fontResourceName = ctx.addFontResource(f.getFontObject());
		run.fontSize = fontSize;
		try {
			run.textBytes = f.encode(text, false);
		} catch (Exception e) {
			run.textBytes = text.getBytes();
		}

		run.transform = AffineTransform.getTranslateInstance(p.getX(), p.getY());
		List ops = new Vector();
		ops.add(run);
		ctx.getContentStream().addOperators(ops);
	}

	/**
	 * Starts 4 points below the measured top and moves down by each run's ascent before drawing
	 * it. Every run gets a grey shadow, and the frame is always stroked, whatever the dropShadow
	 * and showBorder flags say.
	 */
	private void drawFormFields(PdfPageContext ctx, FormFieldList field) throws PDFException {
		int xVal = 15;

		int alpha = (int) (255.0f * opacity);
		Color c = new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
		Color s = new Color(greyColor.getRed(), greyColor.getGreen(), greyColor.getBlue(), alpha);

		Rectangle2D bounds = measureFormFields(field);
		int yVal = (int) bounds.getHeight() - 4;

		List runs = field.getRuns();
		for (int i = 0; i < runs.size(); i++) {
			FormFieldList.TextRun currentRun = (FormFieldList.TextRun) runs.get(i);
			String text = currentRun.getText();
			float fontSize = currentRun.getFont().getSize2D();
			if (runInfo != null) {
				text = PlaceholderExpander.expandPlaceholders(text, runInfo);
			}

			DocFontResource fontResource = resolveFont(text);

			ctx.setFont(fontResource);
			// The ascent is taken at the run's own size, so runs of mixed sizes stack without a
			// fixed line height.
			yVal -= fontResource.getMetrics(fontSize).getAscent();

			ctx.getContentStream().addOperator("rg", s.getColorComponents(null)); //$NON-NLS-1$
			drawTextRun(ctx, fontResource, text, new Point2D.Double(xVal + 3, yVal - 1), fontSize);

			ctx.getContentStream().addOperator("rg", c.getColorComponents(null)); //$NON-NLS-1$
			drawTextRun(ctx, fontResource, text, new Point2D.Double(xVal, yVal), fontSize);
		}

		ctx.setStrokeColor(c);
		ctx.setLineWidth(4.0f);
		RoundRectangle2D border = new RoundRectangle2D.Float(2, 2, (int) bounds.getWidth() - 4, (int) bounds.getHeight() - 4, 25, 25);
		ctx.stroke(border);
	}

	/**
	 * Starts at a minimum width of 30 and a base height of 8. Width is the widest run plus the two
	 * margins, and height is the sum of the run heights. Example: runs 100 and 60 wide, each 20
	 * high, give 130 by 48.
	 */
	private Rectangle2D.Double measureFormFields(FormFieldList field) {
		double w = 30;
		double h = 8;
		List runs = field.getRuns();
		for (int i = 0; i < runs.size(); i++) {
			FormFieldList.TextRun currentRun = (FormFieldList.TextRun) runs.get(i);
			String text = currentRun.getText();
			Font font = currentRun.getFont();

			if (runInfo != null) {
				text = PlaceholderExpander.expandPlaceholders(text, runInfo);
			}

			// The render context is antialiased with fractional metrics and has no transform, so
			// the result is in unscaled font units.
			Rectangle2D bounds = font.getStringBounds(text, new FontRenderContext(new AffineTransform(), true, true));
			w = Math.max(w, bounds.getWidth() + TEXT_MARGIN * 2);
			h += bounds.getHeight();
		}
		return new Rectangle2D.Double(0, 0, w, h);
	}

	@Override
	public void revalidate() {
	}

	@Override
	public String getIconName() {
		return iconName;
	}

	@Override
	public void setIconName(String iconName) {
		this.iconName = iconName;
		if (dictionary != null) {
			if (iconName != null) {
				dictionary.put("Name", new PdfName(iconName)); //$NON-NLS-1$
			} else {
				dictionary.remove("Name");
			}
		}
	}

	public Image getImage() {
		return image;
	}

	@Override
	public void updateRotation() throws PDFException {
		float oldOpacity = getOpacity();
		int oldRotation = getRotation();

		setOpacity(1.0f);
		applyRotation(0, true, false);
		super.updateRotation();
		applyRotation(oldRotation, true, false);

		// Opacity is restored after rotation, so the transparency wrapper is built around the
		// appearance that already has the rotation matrix.
		setOpacity(oldOpacity);
	}

	@Override
	public int getRotation() {
		return rotation;
	}

	@Override
	public void setRotation(int rotation) {
		rotateTo(rotation, true);
	}

	/**
	 * A public entry point; adjustBounds is true, so a stamp without a cached appearance is built
	 * first and then rotated.
	 */
	public void rotateTo(int rotation, boolean updateBounds) {
		applyRotation(rotation, updateBounds, true);
	}

	private void applyRotation(int rotation, boolean updateBounds, boolean adjustBounds) {
		// Returns early for the same angle, so repeated calls do not rotate the corners twice.
		if (this.rotation == rotation) {
			return;
		}

		if (adjustBounds && getCachedAppearance() == null) {
			try {
				dirty = true;
				updateRotation();
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
		}

		// Rotates by the difference only. Example: going from 0 to 90 calls rotateCorners with
		// -90, which rotates the corners by +90 degrees.
		rotateCorners(-1 * (rotation - this.rotation), updateBounds);

		this.rotation = rotation;
		if (dictionary != null) {
			if (this.rotation != 0) {
				dictionary.put("Rotate", new PdfNumber(this.rotation)); //$NON-NLS-1$
			} else {
				dictionary.remove("Rotate");
			}
		}

		XObjectDelegator app = getRenderAppearance();

		// The rotation is applied as the appearance matrix, not by redrawing. When the opacity is
		// not 1, the wrapper's box is widened to the rotated bounds.
		if (app != null) {
			app.setMatrix(getRotationTransform());
			if (getOpacity() != 1.0f) {
				getAppearance().setBBox(app.getBounds());
				getAppearance().setCompositeMode(CompositeMode.NORMAL);
			}
		}
	}

	/**
	 * Requires at least one corner; corners always holds four.
	 */
	private double minX(Point2D[] corner) {
		double minX = corner[0].getX();
		for (int i = 1; i < corner.length; i++) {
			if (corner[i].getX() < minX) {
				minX = corner[i].getX();
			}
		}

		return minX;
	}

	private double minY(Point2D[] corner) {
		double minY = corner[0].getY();
		for (int i = 1; i < corner.length; i++) {
			if (corner[i].getY() < minY) {
				minY = corner[i].getY();
			}
		}

		return minY;
	}

	// Maps the unrotated content corners onto the current corners
	private AffineTransform computeTransform(Point2D[] corner) {
		// Shifts the corners in place so that their smallest x and y are 0; this changes the
		// shared corners array. The coefficients then reduce to: x axis = (corner2 - corner1)/w, y
		// axis = (corner1 - corner0)/h, origin = corner0. Example: unrotated 100 by 50 corners
		// give the identity.
		Point2D[] orig_corner = createCorners(getContentWidth(), getContentHeight());

		double minX = minX(corner);
		double minY = minY(corner);
		for (int i = 0; i < corner.length; ++i) {
			corner[i].setLocation(corner[i].getX() - minX, corner[i].getY() - minY);
		}

		double x0 = corner[0].getX();
		double y0 = corner[0].getY();
		double u3 = (orig_corner[1].getX() * corner[2].getX() - orig_corner[1].getX() * corner[0].getX() - orig_corner[2].getX() * corner[1].getX() + orig_corner[2].getX()
				* corner[0].getX())
				/ (orig_corner[1].getX() * orig_corner[2].getY() - orig_corner[2].getX() * orig_corner[1].getY());
		double v3 = (orig_corner[1].getX() * corner[2].getY() - orig_corner[1].getX() * corner[0].getY() - orig_corner[2].getX() * corner[1].getY() + orig_corner[2].getX()
				* corner[0].getY())
				/ (orig_corner[1].getX() * orig_corner[2].getY() - orig_corner[2].getX() * orig_corner[1].getY());
		double u0 = (corner[2].getX() - corner[0].getX() - u3 * orig_corner[2].getY()) / orig_corner[2].getX();
		double v0 = (corner[2].getY() - corner[0].getY() - v3 * orig_corner[2].getY()) / orig_corner[2].getX();
		AffineTransform transform = new AffineTransform();
		transform.setTransform(u0, v0, u3, v3, x0, y0);
		return transform;
	}

	/**
	 * Counter-clockwise from the origin in y-up terms; computeTransform and getBoundingSize rely
	 * on this order.
	 */
	private Point2D[] createCorners(double width, double height) {
		return new Point2D[] { new Point2D.Double(0, 0), new Point2D.Double(0, height), new Point2D.Double(width, height), new Point2D.Double(width, 0) };
	}

	@Override
	public void setRectangle(Rectangle2D rectangle) {
		// The Rect entry is rewritten only when it differs from the new bounds after flipping by
		// pageHeight. The corners are then scaled to the new size. A PDFException is printed only
		// when debugging is on.
		bounds.setFrame(rectangle);
		if (dictionary != null) {
			try {
				Rectangle2D r = PdfConverter.toFlippedRectangle((PdfArray) dictionary.get("Rect"), pageHeight);//$NON-NLS-1$    
				if (r != null) {
					if (!bounds.equals(r)) {
						dictionary.put("Rect", PdfConverter.flippedRectangleToPdfArray(bounds, pageHeight)); //$NON-NLS-1$
					}
				} else {
					dictionary.put("Rect", PdfConverter.flippedRectangleToPdfArray(bounds, pageHeight)); //$NON-NLS-1$
				}
				updateCorners();
			} catch (PDFException pe) {
				if (ErrorLogger.isDebugEnabled()) {
					pe.printStackTrace();
				}
			}
		}
	}

	@Override
	public void updateBounds(double x, double y, double w, double h) {
		// Does nothing when the frame is unchanged, so corners are not rescaled by a factor of 1
		// again and again.
		if (x != bounds.x || y != bounds.y || w != bounds.width || h != bounds.height) {
			bounds.setFrame(x, y, w, h);
			if (dictionary != null) {
				dictionary.put("Rect", PdfConverter.flippedRectangleToPdfArray(bounds, pageHeight)); //$NON-NLS-1$
			}
			updateCorners();
		}
	}

	/**
	 * Scales the corners so their extent matches the bounds. Example: corners spanning 100 by 50
	 * with bounds 200 by 50 scale x by 2. A zero ratio returns early, so the corners never
	 * collapse to a line.
	 */
	private void updateCorners() {
		if (corners == null) {
			return;
		}

		double x_ratio = bounds.getWidth() / getBoundingSize().getX();
		double y_ratio = bounds.getHeight() / getBoundingSize().getY();
		if (x_ratio == 0 || y_ratio == 0) {
			return;
		}

		AffineTransform originAffineTransform = AffineTransform.getScaleInstance(x_ratio, y_ratio);
		for (int i = 0; i < 4; ++i) {
			originAffineTransform.transform(corners[i], corners[i]);
		}
	}

	/**
	 * Rotates about the origin by the negated angle. With updateBounds, the new box is the
	 * corners' extent centred on the old centre: a 100 by 50 box at x 0, y 0 becomes 50 by 100 at
	 * x 25, y -25.
	 */
	private void rotateCorners(int angle, boolean updateBounds) {
		if (corners == null || angle == 0) {
			return;
		}

		AffineTransform transform = AffineTransform.getRotateInstance(-1 * Math.toRadians(angle));
		for (int i = 0; i < 4; ++i) {
			transform.transform(corners[i], corners[i]);
		}

		if (updateBounds) {
			updateBounds(bounds.getX() + (bounds.getWidth() - getBoundingSize().getX()) / 2, bounds.getY() + (bounds.getHeight() - getBoundingSize().getY()) / 2, getBoundingSize().getX(),
					getBoundingSize().getY());
		}
	}

	/**
	 * For a rotated rectangle, the wider of the two diagonals' x spans is the width of its
	 * bounding box, and likewise for y. A 100 by 50 box turned 90 degrees gives 50 by 100.
	 */
	private Point2D getBoundingSize() {
		double width = Math.max(Math.abs(corners[3].getX() - corners[1].getX()), Math.abs(corners[2].getX() - corners[0].getX()));
		double height = Math.max(Math.abs(corners[2].getY() - corners[0].getY()), Math.abs(corners[1].getY() - corners[3].getY()));

		return new Point2D.Double(width, height);
	}

	@Override
	protected void updateGeometry(PdfDictionary annotDict, PdfResources parentResources, IPDFPage pageContext, double pageHeight) throws PDFException {
		Rectangle2D bounds = null;
		if (annotDict.get("Name") != null) { //$NON-NLS-1$
			iconName = annotDict.get("Name").getStringValue(); //$NON-NLS-1$
		}
		this.bounds = new Rectangle2D.Double();
		corners = createCorners(getContentWidth(), getContentHeight());

		int pdfRotation = ObjectUtils.toInt(annotDict.get("Rotate")); //$NON-NLS-1$
		bounds = PdfConverter.toFlippedRectangle((PdfArray) annotDict.get("Rect"), pageHeight);//$NON-NLS-1$    

		if (getAppearance() != null) {
			for (int i = 0; i < 4; ++i) {
				getRenderAppearance().getMatrix().transform(corners[i], corners[i]);
			}
		} else {
			rotateCorners(-1 * (pdfRotation - rotation), true);
		}
		rotation = pdfRotation;

		// setRectangle then scales the placed corners to the Rect size.
		if (bounds != null) {
			setRectangle(bounds);
		}
	}

	@Override
	protected XmlElement toElement() throws PDFException {
		XmlElement annotElement = new XmlElement("stamp"); //$NON-NLS-1$

		//write the whole AP data content
		if (dictionary != null) {
			PdfObject apObj = dictionary.get("AP"); //$NON-NLS-1$
			if (apObj != null) {
				byte[] bs = apObj.toXfdf("AP").toString().getBytes(); //$NON-NLS-1$
				String appearance = Base64.encode(bs, false);
				XmlElement apElement = new XmlElement("appearance"); //$NON-NLS-1$
				apElement.setText(appearance);
				annotElement.addChild(apElement);
			}
		}

		return annotElement;
	}

	/**
	 * The Name entry is overwritten with the icon attribute only when the dictionary already has
	 * one.
	 */
	protected static void createFromAppearance(XmlElement element, PdfDictionary annotDict) throws PDFException {
		annotDict.put("Subtype", new PdfName("Stamp")); //$NON-NLS-1$ //$NON-NLS-2$

		//image name
		String iconName = element.getAttribute("icon"); //$NON-NLS-1$
		if (annotDict.get("Name") != null) { //$NON-NLS-1$
			annotDict.put("Name", new PdfName(iconName)); //$NON-NLS-1$
		}

		XmlElement apElement = element.getChild("appearance"); //$NON-NLS-1$
		//appearance
		if (apElement != null && apElement.getText() != null) {
			try {
				byte[] bytes = Base64.decode(apElement.getText().getBytes());

				//a leading UTF-8 byte order mark is skipped
				String s;
				if (bytes.length > 3 && bytes[0] == (byte) 0xef && bytes[1] == (byte) 0xbb && bytes[2] == (byte) 0xbf) {
					s = new String(bytes, 3, bytes.length - 3, "UTF-8"); //$NON-NLS-1$
				} else {
					// Without a byte order mark, the bytes are read as ISO-8859-1, one character
					// per byte, so no input byte can fail to decode.
					s = new String(bytes, 0, bytes.length, "ISO-8859-1"); //$NON-NLS-1$
				}
				XmlElement dummy = new XmlElement();
				dummy.parse(s);
				// The parsed element becomes the root that importElement walks, starting from the
				// annotation dictionary itself.
				importElement(dummy, annotDict);
			} catch (Exception e) {
				// Any failure while decoding, parsing or importing surfaces as one PDFException
				// with the cause attached.
				throw new PDFException("Exception in AnnotUtil.createAnnot parsing stamp appearance dictionary", e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Builds the PDF object for one element and attaches it to its parent. Streams are attached
	 * indirectly, other objects directly; a dictionary needs a KEY attribute, while an array
	 * simply appends. Only container objects recurse into children; DATA children fill the stream
	 * bytes instead.
	 */
	private static void importElement(XmlElement toImport, PdfCloneable obj) throws PDFException {
		// Elements with an empty tag name, such as text nodes, are skipped.
		if (ObjectUtils.isEmpty((Object) toImport.getTagName())) {
			return;
		}

		PdfObject newObject = createPdfObject(toImport);
		String keyName = toImport.getAttribute("KEY"); //$NON-NLS-1$
		if (newObject instanceof PdfCloneable) {
			if (newObject instanceof PdfStream) {
				if (obj instanceof PdfDictionary && !ObjectUtils.isEmpty((Object) keyName)) {
					((PdfDictionary) obj).putIndirect(keyName, newObject);
				} else if (obj instanceof PdfArray) {
					((PdfArray) obj).addIndirect(newObject);
				}
			} else {
				if (obj instanceof PdfDictionary && !ObjectUtils.isEmpty((Object) keyName)) {
					((PdfDictionary) obj).put(keyName, newObject);
				} else if (obj instanceof PdfArray) {
					((PdfArray) obj).add(newObject);
				}
			}

			Vector kids = toImport.getChildren();
			for (int i = 0; i < kids.size(); i++) {
				XmlElement xfdfElement = (XmlElement) kids.get(i);
				if (!DATA_TAG.equalsIgnoreCase(xfdfElement.getTagName())) {
					importElement(xfdfElement, (PdfCloneable) newObject);
				} else {
					importData((PdfStream) newObject, xfdfElement);
				}
			}
		} else {
			if (obj instanceof PdfArray) {
				((PdfArray) obj).add(newObject);
			} else if (obj instanceof PdfDictionary && !ObjectUtils.isEmpty((Object) keyName)) {
				((PdfDictionary) obj).put(keyName, newObject);
			}
		}
	}

	/**
	 * An element with no text leaves the stream unchanged. Hex text becomes the decoded data;
	 * ASCII text is stored as already-encoded bytes. Any other mode and encoding pair is only
	 * logged.
	 */
	private static void importData(PdfStream toStream, XmlElement toImport) throws PDFException {
		if (toImport.getText() == null) {
			return;
		}

		String mode = toImport.getAttribute(MODE_KEY);
		String encoding = toImport.getAttribute(ENCODING_KEY);

		if (RAW_MODE.equals(mode) && HEX_ENCODING.equals(encoding)) {
			toStream.setDecodedData(hexToBytes(toImport.getText()));
		} else if (FILTERED_MODE.equals(mode) && ASCII_ENCODING.equals(encoding)) {
			toStream.setEncodedData(toImport.getText().getBytes());
		} else {
			ErrorLogger.logMessage("XFDF import DATA element mode=" + mode + ", encoding=" + encoding + " not supported");
		}
	}

	/**
	 * Line breaks are removed first, so wrapped hex still pairs up correctly. Example: "4A0f"
	 * gives the two bytes 0x4A and 0x0F.
	 */
	private static byte[] hexToBytes(String hexString) {
		hexString = hexString.replaceAll("\r", "").replaceAll("\n", "");
		int length = hexString.length();
		byte[] retVal = new byte[length / 2];

		int pos = 0;
		int endPos = length;
		for (int i = pos; i < endPos; i += 2) {
			retVal[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16));
		}
		return retVal;
	}

	/**
	 * Maps each tag to an empty container or a scalar read from the VAL attribute. A BOOL element
	 * whose value is neither "true" nor "false" becomes true. Unknown tags are logged and return
	 * null.
	 */
	private static PdfObject createPdfObject(XmlElement toImport) {
		if (DICT_TAG.equalsIgnoreCase(toImport.getTagName())) {
			return new PdfDictionary();
		} else if (STREAM_TAG.equalsIgnoreCase(toImport.getTagName())) {
			return new PdfStream();
		} else if (ARRAY_TAG.equalsIgnoreCase(toImport.getTagName())) {
			return new PdfArray();
		} else if (NAME_TAG.equalsIgnoreCase(toImport.getTagName())) {
			return new PdfName(toImport.getAttribute(VALUE_TAG));
		} else if (INT_TAG.equalsIgnoreCase(toImport.getTagName())) {
			return new PdfNumber(toImport.getIntAttribute(VALUE_TAG));
		} else if (FIXED_TAG.equalsIgnoreCase(toImport.getTagName())) {
			return new PdfReal(toImport.getFloatAttribute(VALUE_TAG));
		} else if (BOOL_TAG.equalsIgnoreCase(toImport.getTagName())) {
			return new PdfBoolean(toImport.getBooleanAttribute(VALUE_TAG, "true", "false", true));
		} else if (STRING_TAG.equals(toImport.getTagName())) {
			return new PdfString(toImport.getAttribute(VALUE_TAG));
		} else {
			ErrorLogger.logMessage("No PDFObject for XFDF element " + toImport.getTagName());
		}

		return null;
	}

	public double getScale() {
		return scale;
	}

	/**
	 * @param scale The scale to set.
	 */
	public void setScale(double scale) {
		// Only stored; copyPropertiesTo passes it on to duplicates.
		this.scale = scale;
	}

	@Override
	public String getTypeName() {
		return isFastSignature() ? ColorSpaces.strings.getString("FastSignature") : ColorSpaces.strings.getString("RubberStamp");
	}

	@Override
	public Vector<AnnotationHandles.HandleType> getHandleTypes() {
		return supportedTypes;
	}

	@Override
	public AffineTransform getRotationTransform() {
		// computeTransform moves the shared corners so their minimum sits at 0,0, so each call
		// also normalizes the corners.
		return corners == null ? new AffineTransform() : computeTransform(corners);
	}

	/**
	 * Sources are checked in the order appearance, image, text, icon, form field. Text width uses
	 * the expanded placeholders. An icon fills stampText without resizing. A stamp with no source
	 * has width 0.
	 */
	private double getContentWidth() {
		if (getAppearance() != null) {
			return getRenderAppearance().getBounds().getWidth();
		} else if (image != null) {
			return image.getWidth(null);
		} else if (stampText != null) {
			return measureTextWidth(PlaceholderExpander.expandPlaceholders(stampText, runInfo));
		}

		if (iconName != null) {
			applyIconAppearance(false);
			if (stampText != null) {
				return measureTextWidth(stampText);
			}
		} else if (formField != null) {
			return measureFormFields(formField).getWidth();
		}

		return 0;
	}

	private double getContentHeight() {
		if (getAppearance() != null) {
			return getRenderAppearance().getBounds().getHeight();
		} else if (image != null) {
			return image.getHeight(null);
		}

		// Unlike the width, an icon with no text yet is resolved with calculateBounds true, which
		// also resizes the bounds to the label.
		if (iconName != null || stampText != null) {
			if (stampText == null) {
				applyIconAppearance(true);
			}

			return measureTextHeight(stampText);
		} else if (formField != null) {
			return measureFormFields(formField).getHeight();
		}

		return 0;
	}

	/**
	 * Builds a new table on each call, keyed by localized label, so a label chosen in the
	 * interface can be turned back into the icon name stored in Name.
	 */
	public static Hashtable<String, String> getStatusLabels() {
		Hashtable<String, String> lookups = new Hashtable<String, String>();
		lookups.put(APPROVED_STATUS, "Approved"); //$NON-NLS-1$
		lookups.put(ASIS_STATUS, "AsIs"); //$NON-NLS-1$
		lookups.put(CONFIDENTIAL_STATUS, "Confidential"); //$NON-NLS-1$
		lookups.put(DEPARTMENTAL_STATUS, "Departmental"); //$NON-NLS-1$
		lookups.put(DRAFT_STATUS, "Draft"); //$NON-NLS-1$
		lookups.put(EXPERIMENTAL_STATUS, "Experimental"); //$NON-NLS-1$
		lookups.put(EXPIRED_STATUS, "Expired"); //$NON-NLS-1$
		lookups.put(FINAL_STATUS, "Final"); //$NON-NLS-1$
		lookups.put(FOR_COMMENT_STATUS, "ForComment"); //$NON-NLS-1$
		lookups.put(FOR_PUBLIC_RELEASE_STATUS, "ForPublicRelease"); //$NON-NLS-1$
		lookups.put(NOT_APPROVED_STATUS, "NotApproved"); //$NON-NLS-1$
		lookups.put(NOT_FOR_PUBLIC_RELEASE_STATUS, "NotForPublicRelease"); //$NON-NLS-1$
		lookups.put(SOLD_STATUS, "Sold"); //$NON-NLS-1$
		lookups.put(TOP_SECRET_STATUS, "TopSecret"); //$NON-NLS-1$
		lookups.put(INFORMATION_ONLY_STATUS, "InformationOnly");
		lookups.put(PRELIMINARY_RESULTS_STATUS, "PreliminaryResults");
		lookups.put(VOID_STATUS, "Void");
		lookups.put(COMPLETED_STATUS, "Completed");

		return lookups;
	}

	@Override
	public void setOpacity(float opacity) {
		// The same value returns early, so the appearance is not wrapped again. Otherwise the CA
		// entry is written and the appearance is rebuilt with the new alpha.
		if (this.opacity == opacity) {
			return;
		}

		this.opacity = opacity;
		if (dictionary != null) {
			dictionary.put("CA", new PdfReal(opacity));
		}

		try {
			applyOpacity();
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}

	public ImageCompression getImageCompression() {
		return imageCompression;
	}

	public void setImageCompression(ImageCompression imageCompression) {
		this.imageCompression = imageCompression;
	}

	public FormFieldList getFormField() {
		return formField;
	}

	/**
	 * Looks for an inner form named "MWFOForm", added by an earlier wrap, so that later changes
	 * wrap the original drawing instead of nesting wrappers. At opacity 1 that inner form becomes
	 * the normal appearance again.
	 */
	private void applyOpacity() throws PDFException {
		XObjectDelegator appearance = getAppearance();

		if (appearance == null) {
			return;
		}

		List ops = appearance.getOperations();
		for (int i = 0; i < ops.size(); ++i) {
			if (ops.get(i) instanceof XObjectOperator && ObjectUtils.areEqual(((XObjectOperator) ops.get(i)).getName(), "MWFOForm")) {
				appearance = ((XObjectOperator) ops.get(i)).getXObject();
				break;
			}
		}

		if (appearance == null) {
			return;
		}

		if (getOpacity() != 1.0f) {
			Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, appearance.getBBox().getWidth(), appearance.getBBox().getHeight());
			PdfPageContext context = new PdfPageContext(bounds, getResourceManager());
			// A copy of the inner stream is drawn under a source-over alpha composite inside a new
			// form whose size is the inner box.
			String extGstateRef = context.addXObject(appearance.getStream().copy(), "MWFOForm"); //$NON-NLS-1$
			context.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getOpacity()), getOpacity());
			context.getContentStream().writeXObject(extGstateRef);
			appearance.setWrapped(true);
			appearance = new XObjectDelegator(context.getContentStream(), null, getResourceManager());
		}

		((PdfDictionary) getAnnotationDict().get("AP")).putIndirect("N", appearance.getStream());
		setAppearanceData(new Triplet(appearance));
	}

	/**
	 * Resolved from the current stampText at the current size. If the font cannot be resolved, the
	 * error is logged, the metrics stay null, and the next call tries again.
	 */
	private TextMetrics getTextMetrics() {
		if (textMetrics == null) {
			try {
				textMetrics = resolveFont(stampText).getMetrics(getFontSize());
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
		}
		return textMetrics;
	}

	@Override
	public void applyDefaults() {
	}

	@Override
	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
		textMetrics = null;
		// Rebuilds only a stamp whose appearance is already cached; the bounds are not refitted to
		// the new size.
		if (getCachedAppearance() != null) {
			try {
				dirty = true;
				updateRotation();
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
		}
	}

	@Override
	public float getFontSize() {
		return fontSize;
	}

	@Override
	public void setTextStyle(int style) {
		textStyle = style;
		textMetrics = null;
		if (getCachedAppearance() != null) {
			try {
				dirty = true;
				updateRotation();
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
		}
	}

	@Override
	public int getTextStyle() {
		return textStyle;
	}

	/**
	 * Resolves the custom font if one is set, otherwise
	 * the standard font that matches the annotation's TextStyle (bold, italic) settings
	 * @param text
	 * @return the DocFontResource
	 * @throws PDFException
	 */
	private DocFontResource resolveFont(String text) throws PDFException {
		if (fontName != null) {
			try {
				TextStyle ts = new TextStyle();
				if (text != null) {
					Set<Character> chars = new HashSet<Character>();
					for (char c : text.toCharArray()) {
						chars.add(c);
					}
					ts.setCharacterSubset(FontEmbedder.createSubset(chars));
				}

				return resourceManager.getFontManager().getEmbeddedFont(ObjectUtils.normalize(fontName), -1, ts, (Set) null);
			} catch (Exception e) {}
		}

		boolean bold = (getTextStyle() & Font.BOLD) == Font.BOLD;
		boolean italic = (getTextStyle() & Font.ITALIC) == Font.ITALIC;

		int fontIndex = 4;

		if (bold) {
			if (italic) {
				fontIndex = 7;
			} else {
				fontIndex = 5;
			}
		} else if (italic) {
			fontIndex = 6;
		}

		return resourceManager.getFontManager().getStandardFont(fontIndex, "WinAnsiEncoding");
	}

	/**
	 * @return the fastSignature
	 */
	public boolean isFastSignature() {
		return fastSignature;
	}

	/**
	 * @param fastSignature the fastSignature to set
	 */
	public void setFastSignature(boolean fastSignature, String fontName) {
		// Metrics are cleared first, so the refit below measures with the new font. Turning the
		// mode on drops the padding from 4 to 0, making the measured height 8 points smaller.
		textMetrics = null;
		this.fontName = fontName;
		this.fastSignature = fastSignature;
		textPadding = fastSignature ? 0 : 4;
		if (stampText != null) {
			fitToText(PlaceholderExpander.expandPlaceholders(stampText, runInfo));
		}
	}

	public void setNote(String value) {
		note = value;
	}

	public String getNote() {
		return note;
	}

	/**
	 * @return the dropShadow
	 */
	@Override
	public boolean isDropShadow() {
		return dropShadow;
	}

	/**
	 * @param dropShadow the dropShadow to set
	 */
	@Override
	public void setDropShadow(boolean dropShadow) {
		setDropShadowAndRefresh(dropShadow, true);
	}

	/**
	 * The refresh flag lets copyPropertiesTo set the value without rebuilding the appearance.
	 */
	public void setDropShadowAndRefresh(boolean dropShadow, boolean refresh) {
		this.dropShadow = dropShadow;
		if (refresh && getCachedAppearance() != null) {
			try {
				dirty = true;
				updateRotation();
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
		}
	}

	/**
	 * @return the showBorder
	 */
	@Override
	public boolean isShowBorder() {
		return showBorder;
	}

	/**
	 * @param showBorder the showBorder to set
	 */
	@Override
	public void setShowBorder(boolean showBorder) {
		setShowBorderAndRefresh(showBorder, true);
	}

	/**
	 * The refresh flag lets copyPropertiesTo set the value without rebuilding the appearance.
	 */
	public void setShowBorderAndRefresh(boolean showBorder, boolean refresh) {
		this.showBorder = showBorder;
		if (refresh && getCachedAppearance() != null) {
			try {
				dirty = true;
				updateRotation();
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
		}
	}

	/**
	 * @return the justification
	 */
	@Override
	public int getJustification() {
		return justification;
	}

	/**
	 * @param justification the justification to set
	 */
	@Override
	public void setJustification(int justification) {
		setJustificationAndRefresh(justification, true);
	}

	/**
	 * The value is read by drawTextLines as 1 for centre and 2 for right; any other value draws
	 * left-aligned.
	 */
	public void setJustificationAndRefresh(int justification, boolean refresh) {
		this.justification = justification;
		if (refresh && getCachedAppearance() != null) {
			try {
				dirty = true;
				updateRotation();
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
		}
	}

	private double getLineSpacing() {
		// A quarter of the line height: a 40-point line gives 10 points, added twice to the
		// measured height.
		return getTextMetrics().getLineHeight() / 4.0;
	}

	public void setCustomBounds(Rectangle2D bounds) {
		customBounds = bounds;
	}

	@Override
	public boolean isMovableBetweenPages() {
		return true;
	}

	@Override
	public Date getCreationDate() {
		return creationDate;
	}

	/**
	 * The bounds already hold the rotated box, so at 90 or 270 degrees the unrotated corners use
	 * width and height swapped. They are then rotated into place without changing the bounds.
	 * Errors are logged and the old image is kept.
	 */
	public void loadImageData(String encodedImageData) {
		try {
			byte[] bytes = Base64.decode(encodedImageData.getBytes());
			image = ImageIO.read(new ByteArrayInputStream(bytes));
			if (rotation % 180 != 0) {
				corners = createCorners(bounds.getHeight(), bounds.getWidth());
			} else {
				corners = createCorners(bounds.getWidth(), bounds.getHeight());
			}
			
			rotateCorners(-1 * rotation, false);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	/**
	 * Turns the page's content stream, with its resources, into a Form XObject used as the normal
	 * appearance, and turns regeneration off. With updateBounds false, the existing bounds and
	 * corners stay as they are, as flushPage and resetAppearance require.
	 */
	private void initFromPage(IPDFPage page, boolean updateBounds) throws PDFException {
		if (page == null) {
			return;
		}
		
		// The page must be a BasePage; any other implementation fails with a ClassCastException.
		PdfStream stream = ((BasePage) page).getStreamWithResources();
		
		stream.put("Type", new PdfName("XObject"));
		stream.put("Subtype", new PdfName("Form"));
		stream.put("FormType", new PdfNumber(1));
		
		PdfDictionary xObjDict = new PdfDictionary();
		xObjDict.putIndirect("N", stream);
		
		getAnnotationDict().putIndirect("AP", xObjDict);

		XObjectDelegator appearance = new XObjectDelegator(stream, null, getResourceManager());

		setAppearanceData(new Triplet(appearance));

		setRegenerateAppearance(false);
		if (updateBounds) {
			updateBounds(0,0, appearance.getBounds().getWidth(), appearance.getBounds().getHeight());
			corners = createCorners(bounds.getWidth(), bounds.getHeight());
			customBounds = new Rectangle2D.Double(0,0,appearance.getBounds().getWidth(), appearance.getBounds().getHeight());
		}
		setColor(Color.RED);
	}
	
	/**
	 * Recalculates and flattens the source page's document, then takes the appearance from it
	 * again while keeping the current bounds. The page reference is cleared even when it was
	 * already null.
	 */
	public void flushPage() throws PDFException {
		if (page != null) {
			((ViewerGraphicsContext) page.getIDocument()).calculateNow(null);
			FormFlattener.flatten((ViewerGraphicsContext) page.getIDocument(), 0, true, false);
			initFromPage(page, false);
		}
		page = null;
	}
	
	/** A stamp whose appearance still follows its source page (not yet flushed) is not flattened. */
	public boolean blocksFlattening() {
		// While the stamp still depends on its source page it cannot be flattened; flushPage
		// clears the page and lifts this block.
		return page != null;
	}

	public void setSourcePage(IPDFPage page) {
		this.page = page;
	}
	
	public IPDFPage getSourcePage() {
		return page;
	}

	/** The same as rotateTo. */
	public void setRotation(int rotation, boolean updateBounds) {
		rotateTo(rotation, updateBounds);
	}

	/** Takes the appearance from the source page again (after the page changed), keeping the bounds. */
	public void resetAppearance() throws PDFException {
		// With no source page set, initFromPage returns at once and the appearance is left
		// unchanged.
		initFromPage(page, false);
	}

	/** The same as getImage: the image of an image stamp, or null. */
	public Image getStampImage() {
		return getImage();
	}
}
