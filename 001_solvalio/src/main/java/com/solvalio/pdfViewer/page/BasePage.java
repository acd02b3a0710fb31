/*
 * Represents one page of a parsed PDF for on-screen painting, image export, printing, text
 * extraction and annotation handling. The constructor resolves the media box, crop box and
 * rotation from the page dictionary or from inherited values. The content stream is parsed on
 * demand into Operation objects held in a soft-reference cache. Each rendering path sets up
 * rotation and crop-offset transforms, then calls drawContent (y flip plus operator replay), then
 * drawAnnotations, then the optional document watermark. Text search and selection use a TextModel
 * built from the same operators. Annotations are read once, linked into reply threads and cached
 * under the page's lock, while /AA page actions are read lazily and written back by
 * updateActionsDictionary.
 */
package com.solvalio.pdfViewer.page;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PDFRenderHints;
import com.solvalio.pdf.PrintSettings;
import com.solvalio.pdf.TextPosition;
import com.solvalio.pdf.TextPositionWithContext;
import com.solvalio.pdf.TextSelection;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.JSAction;
import com.solvalio.pdf.actions.TriggerActions;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.handles.ActionUtils;
import com.solvalio.pdf.annotations.comments.AnnotationRenderingHints;
import com.solvalio.pdf.annotations.comments.AnnotationWidget;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.annotations.comments.AnnotationTreeItem;
import com.solvalio.pdf.annotations.comments.FileAttachmentAnnotation;
import com.solvalio.pdf.util.RotatedBounds;
import com.solvalio.pdf.util.PeekInputStream;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ConcatenatedStreamInput;
import com.solvalio.pdf.util.CommentPrinting;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdf.util.InvalidObjectTypeException;
import com.solvalio.pdf.util.UIColors;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.errors.PDFErrorHandling;
import com.solvalio.pdf.form.FormField;
import com.solvalio.pdf.form.acroform.AcroFormImpl;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.form.acroform.SignatureFormField;
import com.solvalio.pdf.image.ImageConverter;
import com.solvalio.pdf.io.ContentReader;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfContentStream;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.pageview.ScaledPrintSettings;
import com.solvalio.pdf.render.ContentStreamParser;
import com.solvalio.pdf.content.PdfColor;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.render.RenderingKeys;
import com.solvalio.pdf.render.images.ImageModel;
import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.EndMarkedContentOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.content.operators.TextOperator;
import com.solvalio.pdf.content.operators.TextStringOperator;
import com.solvalio.pdf.content.operators.TransformOperator;
import com.solvalio.pdf.render.text.ShapeExtractor;
import com.solvalio.pdf.render.text.TextExtractor;
import com.solvalio.pdf.render.text.TextModel;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdfViewer.fonts.FontLookup;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.encoding.FontEncoding;
import com.solvalio.pdfViewer.fonts.standard.StandardFontData;
import com.solvalio.pdfViewer.ui.fonts.WatermarkFonts;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.WritableRaster;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

public abstract class BasePage implements IPDFPage {
	/**
	 * Fixed Helvetica fonts at 72, 24 and 12 points; the large one is resized with deriveFont for
	 * the evaluation stamp, and the medium and small ones label the fallback page shown when
	 * content parsing fails.
	 */
	protected static final PdfFont largeFont = FontLookup.createFont("Helvetica", 72f, FontEncoding.forName("StandardEncoding"), StandardFontData.getInstance());
	protected static final PdfFont mediumFont = FontLookup.createFont("Helvetica", 24f, FontEncoding.forName("StandardEncoding"), StandardFontData.getInstance());
	protected static final PdfFont smallFont = FontLookup.createFont("Helvetica", 12f, FontEncoding.forName("StandardEncoding"), StandardFontData.getInstance());

	/**
	 * Fully transparent white; getImage paints it under the Src composite so pixels are replaced
	 * with alpha 0, whereas under SrcOver a zero-alpha fill would leave them unchanged.
	 */
	private static final Color transparentColor = new Color(255, 255, 255, 0);

	/**
	 * Owning document; it supplies the resource manager, AcroForm, destinations, watermark,
	 * permissions and page labels used throughout this class.
	 */
	protected ViewerGraphicsContext document;
	protected PdfDictionary pageDictionary;
	/**
	 * Filled on the first getAnnotations call while holding this object's lock; null until then.
	 */
	protected Vector<Annotation> annotations;
	/**
	 * Page resources combined with the inherited ones passed at construction; every content parser
	 * this page creates reads them.
	 */
	protected PdfResources resources;
	/**
	 * Raw /Rotate value or the inherited one; transforms read it through getPageRotation, which
	 * normalizes it first.
	 */
	protected int rotation;
	protected Rectangle2D mediaBox;
	protected Rectangle2D cropBox;
	/**
	 * Parsed content operators; the JVM may clear a soft reference under memory pressure, and
	 * getPDFGraphicsOperators then parses the stream again.
	 */
	protected SoftReference<List<Operation>> cachedOperators = new SoftReference<List<Operation>>(null);
	/**
	 * Read on the first getAdditionalActions call, replaced by setAdditionalActions, and written
	 * back to /AA by updateActionsDictionary.
	 */
	private TriggerActions additionalActions;

	protected static String evaluationText;

	static {
		// Picks the stamp text once per class load, based on the application variant ScaleProvider
		// reports.
		if (ScaleProvider.isPdfStudio()) {
			evaluationText = "PDF Studio - PDF Editor for Mac, Windows, Linux. For Evaluation. https://www.vendor.example/pdfstudio"; //$NON-NLS-1$
		} else {
			evaluationText = "Example Vendor - For Evaluation Only - https://www.vendor.example"; //$NON-NLS-1$
		}
	}

	/** The evaluation text that demo mode stamps on pages. */
	public static String getEvaluationText() {
		return evaluationText;
	}

	/**
	 * Leaves the dictionary, boxes and resources unset, so the box getters and content parsing
	 * depend on a subclass filling them in.
	 */
	public BasePage(ViewerGraphicsContext document) {
		this.document = document;
	}

	public BasePage(ViewerGraphicsContext document, PdfDictionary pageDictionary, PageReferenceUtil ref) throws PDFException {
		this.document = document;
		this.pageDictionary = pageDictionary;
		this.resources = new PdfResources(pageDictionary, ref.getInheritedResources());

		// Media box order of preference: the page's own /MediaBox, then the inherited box, then US
		// Letter at 612 by 792 points.
		PdfArray mediaBoxValues = (PdfArray) pageDictionary.get("MediaBox"); //$NON-NLS-1$
		if (mediaBoxValues != null) {
			mediaBox = PdfConverter.toRectangle(mediaBoxValues);
		} else if (ref.getInheritedMediaBox() != null) {
			mediaBox = ref.getInheritedMediaBox().getBounds2D();
		} else {
			// default to letter size
			mediaBox = new Rectangle2D.Float(0, 0, 612, 792);
		}

		// Get the CropBox which defaults to the MediaBox and constrain it in
		// the MediaBox.
		PdfArray cropBoxValues = null;
		// A /CropBox that cannot be read or has the wrong type is logged and treated as absent, so
		// the inherited box or the media box is used.
		try {
			cropBoxValues = pageDictionary.getAs("CropBox", PdfArray.class); //$NON-NLS-1$
		} catch (PDFException e) {
			ErrorLogger.log(e);
		} catch (InvalidObjectTypeException e) {
			ErrorLogger.log(e);
		}
		if (cropBoxValues != null) {
			cropBox = PdfConverter.toRectangle(cropBoxValues);
		} else if (ref.getInheritedCropBox() != null) {
			cropBox = ref.getInheritedCropBox().getBounds2D();
		} else {
			cropBox = mediaBox.getBounds2D();
		}
		// Clips the crop box to the media box; a 0,0,700,900 crop box over a 612 by 792 media box
		// at the origin becomes 0,0,612,792.
		cropBox = cropBox.createIntersection(mediaBox);

		// The page's own /Rotate wins; the inherited rotation replaces it only when the page has
		// no /Rotate entry at all.
		rotation = ObjectUtils.toInt(pageDictionary.get("Rotate")); //$NON-NLS-1$

		if (pageDictionary.get("Rotate") == null && ref != null) { //$NON-NLS-1$
			rotation = ref.getInheritedRotation();
		}
	}

	/**
	 * TextModel takes 1-based page numbers, hence the +1; every failure, runtime errors included,
	 * is wrapped in a PDFException.
	 */
	@Override
	public Vector<TextPositionWithContext> findTextWithContext(String searchValue, boolean matchCase, boolean wholeWord) throws PDFException {
		TextModel textModel = getTextModel();
		try {
			return textModel.findTextWithContext(searchValue, getPageIndex() + 1, matchCase, wholeWord);
		} catch (Throwable e) {
			throw new PDFException("Error searching for text.", e);
		}
	}

	/**
	 * Same search without surrounding context; unlike findTextWithContext, runtime errors from the
	 * model are not wrapped.
	 */
	@Override
	public Vector<TextPosition> findText(String sourceValue, boolean matchCase, boolean wholeWord) throws PDFException {
		TextModel textModel = getTextModel();

		return textModel.findText(sourceValue, matchCase, wholeWord, getPageIndex() + 1);
	}

	/**
	 * Finds each occurrence of the given string on this page, with the page number passed 1-based.
	 */
	Vector<TextPosition> findPageText(String sourcePattern) throws PDFException {
		TextModel textModel = getTextModel();

		return textModel.findOccurrences(sourcePattern, getPageIndex() + 1);
	}

	/**
	 * Annotations load once under the page lock; each caller receives a shallow clone of the
	 * cached Vector, so adding or removing entries in it leaves the page's list unchanged, while
	 * the annotation objects themselves are shared.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Vector<Annotation> getAnnotations() throws PDFException {
		synchronized (this) {
			if (annotations == null)
				annotations = readAnnotations();
		}

		return (Vector<Annotation>) annotations.clone();
	}

	/**
	 * Returns /ArtBox when it converts to a rectangle; a missing box or a PDFException falls back
	 * to the crop box.
	 */
	@Override
	public Rectangle2D getArtBox() {
		try {
			Rectangle2D.Double rect = PdfConverter.toRectangle((PdfArray) pageDictionary.get("ArtBox")); //$NON-NLS-1$
			if (rect != null)
				return rect;
		} catch (PDFException e) {
		}

		return cropBox;
	}

	/**
	 * Same fallback to the crop box as getArtBox, applied to /BleedBox.
	 */
	@Override
	public Rectangle2D getBleedBox() {
		try {
			Rectangle2D.Double rect = PdfConverter.toRectangle((PdfArray) pageDictionary.get("BleedBox")); //$NON-NLS-1$
			if (rect != null)
				return rect;
		} catch (PDFException e) {
		}

		return cropBox;
	}

	/**
	 * Same fallback to the crop box as getArtBox, applied to /TrimBox.
	 */
	@Override
	public Rectangle2D getTrimBox() {
		try {
			Rectangle2D.Double rect = PdfConverter.toRectangle((PdfArray) pageDictionary.get("TrimBox")); //$NON-NLS-1$
			if (rect != null)
				return rect;
		} catch (PDFException e) {
		}

		return cropBox;
	}

	@Override
	public Rectangle2D getCropBox() {
		return cropBox;
	}

	@Override
	public double getDisplayHeight() {
		// Display size is the unrotated crop box size; the rotated size comes from
		// computeDisplayTransform.
		return cropBox.getHeight();
	}

	@Override
	public double getDisplayWidth() {
		return cropBox.getWidth();
	}

	@Override
	public double getDisplayX() {
		return cropBox.getX();
	}

	/**
	 * Distance from the media box top down to the crop box top, measured top-down; a 0,0,612,792
	 * media box with a 36,36,540,720 crop box gives 792 - 756 = 36.
	 */
	@Override
	public double getDisplayY() {
		return (mediaBox.getHeight() + mediaBox.getY()) - (cropBox.getY() + cropBox.getHeight());
	}

	@Override
	public BufferedImage getImage(int width, int height, boolean maintainRatio) throws PDFException {
		// Renders without the prerender background; see the four-argument overload.
		return getImage(width, height, maintainRatio, false);
	}

	/**
	 * Returns a image for the page.
	 */
	public BufferedImage getImage(int width, int height, boolean maintainRatio, boolean isUsingPreRenderer) throws PDFException {

		// The image is always ARGB at the requested pixel size; maintainRatio only changes the
		// scaling, so the page may leave an empty band.
		BufferedImage pageImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		RenderContext g = new RenderContext(pageImage);
		// Prerender mode fills with the UI page background and passes the crop box as a rendering
		// hint; otherwise the image is cleared to transparent.
		if (isUsingPreRenderer) {
			g.graphics.setColor(UIColors.getInstance().getPageBackground());
			g.graphics.fillRect(0, 0, width, height);
			g.graphics.setRenderingHint(RenderingKeys.KEY_PRERENDER, RenderingKeys.VALUE_PRERENDER);
			g.graphics.setRenderingHint(RenderingKeys.KEY_CROP_BOX, getCropBox());
		} else {
			g.graphics.setColor(transparentColor);
			// Src replaces pixels with the transparent colour; SrcOver is restored so page content
			// blends normally afterwards.
			g.graphics.setComposite(AlphaComposite.Src);
			g.graphics.fillRect(0, 0, width, height);
			g.graphics.setComposite(AlphaComposite.SrcOver);
		}
		g.graphics.clipRect(0, 0, width, height);

		RotatedBounds at = computeDisplayTransform();
		double pageWidth = Math.abs(at.size.getX());
		double pageHeight = Math.abs(at.size.getY());
		// One uniform scale fits the rotated page inside the image; a 612 by 792 page into 306 by
		// 500 pixels gives min(0.5, 0.631) = 0.5, leaving about 104 pixels empty below.
		if (maintainRatio) {
			double ratio = Math.min((double) width / pageWidth, (double) height / pageHeight);

			g.graphics.scale(ratio, ratio);
		} else {
			// Each axis is scaled on its own, which stretches the page when the two aspect ratios
			// differ.
			g.graphics.scale((double) width / pageWidth, (double) height / pageHeight);
		}
		// account for page rotation
		g.graphics.transform(at.transform);
		// Moves the crop box origin to the image origin so only the visible area lands in the
		// image.
		g.graphics.translate(-getDisplayX(), -getDisplayY());

		// Whether parse errors are thrown follows the global PDFErrorHandling setting.
		drawContent(g, PDFErrorHandling.isThrowParseException());

		// The crop box hint is cleared after content so annotation painting does not receive it.
		g.graphics.setRenderingHint(RenderingKeys.KEY_CROP_BOX, null);

		drawAnnotations(g, false, PDFRenderHints.isRenderComments(), true);

		if (document.getWatermark() != null) {
			// A child context keeps the watermark transform off the main graphics.
			Graphics2D g2d = (Graphics2D) g.graphics.create();

			g2d.transform(ObjectUtils.getWatermarkTransform(this));

			document.getWatermark().drawWatermark(g2d, 0, this.getPageIndex(),
					(int) ObjectUtils.getWatermarkWidth(this), (int) ObjectUtils.getWatermarkHeight(this));
		}

		g.graphics.dispose();

		return ImageConverter.convert(pageImage);
	}

	@Override
	public Rectangle2D getMediaBox() {
		return mediaBox;
	}

	@Override
	public abstract int getPageIndex();

	/**
	 * Every transform in this class is built from this normalized value, not from the raw field.
	 */
	@Override
	public int getPageRotation() {
		return ObjectUtils.normalizeRotation(rotation);
	}

	/**
	 * A new TextModel is built from a copy of the cached operators on each call, so text
	 * extraction runs again for every search, selection or getText.
	 */
	public TextModel getTextModel() throws PDFException {
		TextModel text = null;

		if (text == null) {
			// determine which operators will paint text
			// (a copy, as drawContent reads: applying redactions may change the list meanwhile)
			List<Operation> inst = new ArrayList<Operation>(getPDFGraphicsOperators(true));

			// generate a list of TextPosition objects
			TextExtractor textGenerator = new TextExtractor(getCropBox());
			Vector textVector = textGenerator.extract(inst);

			// The model receives both the bare y flip and the full page transform from
			// getPageTransform.
			text = new TextModel(textVector, getMirrorTransform(), getPageTransform());
		}

		return text;
	}

	/**
	 * Does nothing here; subclasses may override it.
	 */
	public void invalidateTextModel() {
	}

	@Override
	public TextSelection getTextInArea(Rectangle2D selectionRectangle) throws PDFException {
		return getTextInArea(selectionRectangle, true);
	}

	/**
	 * The flag lets internal callers skip the text-extraction permission check that the
	 * one-argument public form always applies.
	 */
	public TextSelection getTextInArea(Rectangle2D selectionRectangle, boolean enforcePerms) throws PDFException {
		if (enforcePerms) {
			PermissionChecks.requireExtractText(document);
		}

		TextModel textModel = getTextModel();

		return textModel.getTextInArea(selectionRectangle);
	}

	/**
	 * The extraction permission is checked before any text between the two points is selected.
	 */
	@Override
	public TextSelection getTextWithCursors(Point2D startPoint, Point2D endPoint) throws PDFException {
		PermissionChecks.requireExtractText(document);

		TextModel textModel = getTextModel();

		return textModel.getTextWithCursors(startPoint, endPoint);
	}

	/**
	 * Maps PDF user space to display space; applied to a point, the y flip about the media box top
	 * runs first, then the crop offset, then the rotation.
	 */
	public AffineTransform getPageTransform() {
		RotatedBounds at = computeDisplayTransform();
		AffineTransform transform = at.transform;
		transform.translate(-this.getDisplayX(), -this.getDisplayY());
		transform.concatenate(new AffineTransform(1d, 0d, 0d, -1d, 0d, this.getMediaBoxTop()));
		return transform;
	}

	/**
	 * Same as getPageTransform but without the y flip, for callers whose coordinates need no
	 * mirroring.
	 */
	public AffineTransform getPageTransformWithoutMirror() {
		RotatedBounds at = computeDisplayTransform();
		AffineTransform transform = at.transform;
		transform.translate(-this.getDisplayX(), -this.getDisplayY());
		return transform;
	}

	/**
	 * Flips y about the media box top: with a 0,0,612,792 media box a point at y = 700 maps to 92.
	 */
	protected AffineTransform getMirrorTransform() {
		return new AffineTransform(1d, 0d, 0d, -1d, 0d, this.getMediaBoxTop());
	}

	/**
	 * Calculates the rotation transform and the size of the rotated cropBox.
	 */
	private RotatedBounds computeDisplayTransform() {
		// Rotation goes in as radians from getPageRotation; the size it returns may have negative
		// components, which is why callers take Math.abs.
		return ObjectUtils.getRotationTransform(Math.toRadians(getPageRotation()), getDisplayWidth(), getDisplayHeight());
	}

	/**
	 * Extracts vector shapes limited by the crop box; unlike getTextModel it hands the cached
	 * operator list over without copying it.
	 */
	public Vector<Shape> getShapes() throws PDFException {
		ShapeExtractor pageShapeGenerator = new ShapeExtractor(this.getCropBox());
		List<Operation> inst = getPDFGraphicsOperators(true);
		return pageShapeGenerator.extract(inst);
	}

	/**
	 * Returns the /Tabs name, or null when the entry is absent, is not a name or cannot be read.
	 */
	@Override
	public String getTabbingOrder() {
		try {
			PdfObject tabs = pageDictionary.get("Tabs"); //$NON-NLS-1$
			if (tabs == null || !(tabs instanceof PdfName))
				return null;

			return ((PdfName) tabs).getName();
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}

		return null;
	}

	/**
	 * Paints the page onto the provided Graphics2D object.
	 */
	@Override
	public void paintPage(Graphics2D g) {
		// This overload never draws annotations; the watermark is still drawn.
		paintPage(new RenderContext(g), false, true);
	}

	@Override
	public void paintPage(Graphics2D g, boolean renderAnnotations) {
		paintPage(new RenderContext(g), renderAnnotations, true);
	}

	/**
	 * Paints the page onto the provided render context.
	 */
	public void paintPage(RenderContext g, boolean renderAnnotations, boolean drawWatermark) {
		// The rotated size in whole points sizes the background fill in the caller's current
		// coordinates.
		RotatedBounds at = computeDisplayTransform();
		int pageWidth = (int) Math.abs(at.size.getX());
		int pageHeight = (int) Math.abs(at.size.getY());

		// Prerender hint gives the UI background and a crop box hint; otherwise white is filled
		// unless the skip-background hint carries any value.
		if (g.graphics.getRenderingHint(RenderingKeys.KEY_PRERENDER) == RenderingKeys.VALUE_PRERENDER) {
			g.graphics.setColor(UIColors.getInstance().getPageBackground());
			g.graphics.fillRect(0, 0, pageWidth, pageHeight);
			g.graphics.setRenderingHint(RenderingKeys.KEY_CROP_BOX, getCropBox());
		} else if (g.graphics.getRenderingHint(RenderingKeys.KEY_SKIP_BACKGROUND) == null) {
			g.graphics.setColor(java.awt.Color.white);

			g.graphics.fillRect(0, 0, pageWidth, pageHeight);
		}

		// account for page rotation
		AffineTransform currentAT = g.graphics.getTransform();

		g.graphics.transform(at.transform);
		g.graphics.translate(-this.getDisplayX(), -this.getDisplayY());

		try {
			// Content errors never leave this method; they are logged and painting continues with
			// annotations.
			drawContent(g, false);
		} catch (PDFException p) {
			ErrorLogger.log(p);
		}

		if (renderAnnotations) {
			drawAnnotations(g, false, PDFRenderHints.isRenderComments(), true);
		}

		// Restore the transform
		g.graphics.setTransform(currentAT);
		// Drawn after the transform is restored, so the watermark ignores page rotation and crop
		// offset.
		if (drawWatermark && document.getWatermark() != null) {
			document.getWatermark().drawWatermark(g.graphics, 2, getPageIndex(),
					(int) ObjectUtils.getWatermarkWidth(this), (int) ObjectUtils.getWatermarkHeight(this));
		}
	}

	/**
	 * Paints only the Highlight annotations of the page.
	 */
	public void paintHighlights(Graphics2D g2d) {
		// Nothing is painted while comment rendering is switched off globally.
		if (!PDFRenderHints.isRenderComments())
			return;

		Vector<Annotation2> hlRects = new Vector<Annotation2>();
		try {
			Vector<Annotation> annots = getAnnotations();

			if (annots != null) {
				for (int i = 0; i < annots.size(); i++) {
					// Only tree items whose subtype is Highlight are kept; every entry is cast to
					// Annotation2.
					Annotation2 a = (Annotation2) annots.get(i);
					if (a instanceof AnnotationTreeItem && ObjectUtils.areEqual(a.getSubtype(), "Highlight")) { //$NON-NLS-1$
						hlRects.add(a);
					}
				}
			}
		} catch (PDFException e1) {
			// Do nothing
		}

		if (hlRects.size() > 0) {

			RotatedBounds transform = computeDisplayTransform();
			// A child context carries the rotation and crop offset, leaving g2d untouched.
			Graphics2D savePaint = (Graphics2D) g2d.create();
			savePaint.transform(transform.transform);
			savePaint.translate(-this.getDisplayX(), -this.getDisplayY());
			for (int i = 0; i < hlRects.size(); i++) {
				Annotation2 selectRect = hlRects.get(i);
				Rectangle2D r = selectRect.getRectangle();
				// Each highlight paints with its rectangle corner as the origin; undoing the
				// translation after each one keeps offsets from adding up.
				savePaint.translate(r.getX(), r.getY());
				selectRect.paint(savePaint);
				savePaint.translate(-r.getX(), -r.getY());
			}
		}
	}

	/**
	 * Draws into g2d's current transform with no background, rotation, crop offset or watermark,
	 * so the caller must set those up.
	 */
	public void paintPageContent(Graphics2D g2d, boolean renderAnnotations) {
		RenderContext g = new RenderContext(g2d);

		try {
			drawContent(g, false);
		} catch (PDFException p) {
			ErrorLogger.log(p);
		}

		if (renderAnnotations) {
			drawAnnotations(g, false, PDFRenderHints.isRenderComments(), true);
		}
	}

	/**
	 * Paints the page onto the provided Graphics2D for printing.
	 */
	@Override
	public void printPage(Graphics2D g, PageFormat pageFormat, PrintSettings printSettings) throws PDFException {
		// Paper and imageable sizes from the PageFormat; the auto-rotate branch may swap them.
		double pPageHeight = pageFormat.getHeight();
		double pPageWidth = pageFormat.getWidth();
		double pImageWidth = pageFormat.getImageableWidth();
		double pImageHeight = pageFormat.getImageableHeight();
		double pImageX = pageFormat.getImageableX();
		double pImageY = pageFormat.getImageableY();

		// Compute the Page Format

		Rectangle2D pdfDisplayBounds = new Rectangle2D.Double(this.getDisplayX(), this.getDisplayY(),
				this.getDisplayWidth(), this.getDisplayHeight());

		// Use the printable rectangle only when it lies within the display bounds.
		Rectangle2D printableBounds = printSettings.getPrintableRectangle(getPageIndex());
		// The printable rectangle from the settings replaces the display bounds only when it lies
		// fully inside them; otherwise the whole crop area prints.
		if (printableBounds != null && pdfDisplayBounds.contains(printableBounds))
			pdfDisplayBounds = printableBounds;

		// Width and height of the area to print, before rotation.
		Point2D pds = new Point2D.Double(pdfDisplayBounds.getWidth(), pdfDisplayBounds.getHeight());
		// This is needed to check for rotated pages
		Point2D rotatedPds = AffineTransform.getRotateInstance(Math.toRadians(getPageRotation())).transform(pds, null);

		// A quarter-turn swaps the axes with a possible sign change, so absolute values give the
		// size on paper; a 612 by 792 page rotated 90 degrees prints 792 wide and 612 high.
		double pageRealHeight = Math.abs(rotatedPds.getY());
		double pageRealWidth = Math.abs(rotatedPds.getX());

		// Auto-rotate turns output a quarter turn when page and imageable area differ in
		// orientation, e.g. a 792 by 612 page onto a 468 by 648 portrait area.
		if (printSettings.m_AutoRotate) {
			boolean rotate = false;

			if (pageFormat.getImageableHeight() > pageFormat.getImageableWidth()) { // portrait
				if (pageRealWidth > pageRealHeight) {
					rotate = true;
				}
			} else { // landscape
				if (pageRealHeight > pageRealWidth) {
					rotate = true;
				}
			}

			if (rotate) {
				// Rotating by -90 degrees and shifting by the paper height lays the page across
				// the paper; the swaps below keep later sizes in that rotated frame.
				g.rotate(-Math.PI / 2);
				g.translate(-pageFormat.getHeight(), 0);

				double tmp;
				tmp = pPageHeight;
				pPageHeight = pPageWidth;
				pPageWidth = tmp;

				tmp = pImageHeight;
				pImageHeight = pImageWidth;
				pImageWidth = tmp;

				tmp = pImageX;
				pImageX = pImageY;
				pImageY = tmp;
			}
		}

		// In fit mode, we scale to fit to page
		double scale = 1;

		// Shrinks only when the page exceeds the imageable area on either side; 612 by 792 into
		// 468 by 648 gives scale min(0.818, 0.765) = 0.765, about 468 by 606, with the origin
		// moved to the imageable corner.
		if (printSettings.m_ShrinkToMargins && (pImageHeight < pageRealHeight || pImageWidth < pageRealWidth)) {
			scale = Math.min(pImageHeight / pageRealHeight, pImageWidth / pageRealWidth);
			pageRealHeight = pageRealHeight * scale;
			pageRealWidth = pageRealWidth * scale;
			pPageWidth = pImageWidth;
			pPageHeight = pImageHeight;

			g.translate(pImageX, pImageY);

		}

		// Expands only when the page is smaller on both sides; the same min ratio enlarges it
		// until one side meets the imageable area.
		if (printSettings.m_ExpandToMargins && pImageHeight > pageRealHeight && pImageWidth > pageRealWidth) {
			scale = Math.min(pImageHeight / pageRealHeight, pImageWidth / pageRealWidth);
			pageRealHeight = pageRealHeight * scale;
			pageRealWidth = pageRealWidth * scale;
			pPageWidth = pImageWidth;
			pPageHeight = pImageHeight;

			g.translate(pImageX, pImageY);
		}

		// A custom scale from ScaledPrintSettings applies only when neither fit mode is on;
		// centring then uses the scaled size.
		if (printSettings instanceof ScaledPrintSettings && ((ScaledPrintSettings) printSettings).getScale() != 1
				&& !printSettings.m_ShrinkToMargins && !printSettings.m_ExpandToMargins) {
			scale = ((ScaledPrintSettings) printSettings).getScale();
			if (printSettings.m_CenterInPage) {
				double currentX = (pPageWidth - (pageRealWidth * scale)) / 2;
				double currentY = (pPageHeight - (pageRealHeight * scale)) / 2;
				g.translate(currentX, currentY);
			}
		} else if (printSettings.m_CenterInPage) {
			if (pPageHeight > (pageRealHeight)) {
				double currentY = (pPageHeight - pageRealHeight) / 2;
				g.translate(0, currentY);
			}
			if (pPageWidth > (pageRealWidth)) {
				double currentX = (pPageWidth - pageRealWidth) / 2;
				g.translate(currentX, 0);
			}
		}

		// Page rotation in radians; this local hides the field of the same name.
		double rotation = Math.toRadians(getPageRotation());
		g.rotate(rotation);
		g.scale(scale, scale);
		// Rotating the size back shows which axes the page rotation made negative, and the origin
		// is shifted along those so the page lands in positive space; at 180 degrees both are
		// negative and the shift is (-w, -h).
		Point2D unrotatedPds = AffineTransform.getRotateInstance(-rotation).transform(pds, null);
		if (unrotatedPds.getX() < 0)
			g.translate(-pds.getX(), 0);
		if (unrotatedPds.getY() < 0)
			g.translate(0, -pds.getY());

		// The clip is set before the origin moves, so anything outside the chosen display or
		// printable area is not printed.
		Rectangle2D.Double clipRect = new Rectangle2D.Double(0, 0, pdfDisplayBounds.getWidth(), pdfDisplayBounds.getHeight());
		g.clip(clipRect);
		g.translate(-pdfDisplayBounds.getX(), -pdfDisplayBounds.getY());

		//
		// Do the printing
		//
		Object interpolationMethod = printSettings.isScaleImagesToOutput() ? RenderingKeys.VALUE_SCALE_IMAGES
				: RenderingKeys.VALUE_KEEP_IMAGES;
		// Passes the settings' image scaling choice to the renderer as a hint.
		g.setRenderingHint(RenderingKeys.KEY_IMAGE_SCALING, interpolationMethod);

		// Draw the content & annotations
		RenderContext og = new RenderContext(g);

		og.setPrinting(true);

		boolean printAnnotations = false;
		boolean printPageContents = false;
		boolean printFormFields = false;
		// Forms-only printing leaves out page content and comments and keeps form field widgets.
		if (printSettings.isPrintFormsOnly()) {
			printFormFields = true;
		} else {
			printPageContents = printSettings.isPrintPageContents();
			printAnnotations = printSettings.isPrintAnnotations();
			printFormFields = printSettings.isPrintFormFields();
		}

		if (printPageContents)
			drawContent(og, PDFErrorHandling.isThrowParseException());

		// Comments print when comment printing is forced or comment rendering is on, and only if
		// the settings ask for annotations; form widgets follow their own flag.
		drawAnnotations(og, true, (CommentPrinting.isForced() || PDFRenderHints.isRenderComments()) && printAnnotations,
				printFormFields);

		if (document.getWatermark() != null) {
			Graphics2D g2d = (Graphics2D) g.create();

			g2d.transform(ObjectUtils.getWatermarkTransform(this));

			document.getWatermark().drawWatermark(g2d, 1, getPageIndex(),
					(int) ObjectUtils.getWatermarkWidth(this), (int) ObjectUtils.getWatermarkHeight(this));
		}
	}

	/**
	 * Hook through which loadAnnotation stores each widget; subclasses can override it to change
	 * how widgets are kept.
	 */
	protected void addWidgetToList(Vector<Annotation> annotations, FormAnnotation widget) {
		annotations.add(widget);
	}

	/**
	 * Draws the page's annotations and form field widgets.
	 */
	public void drawAnnotations(RenderContext g, boolean isPrinting, boolean b_if_print, boolean d_ff_print) {
		// If annotations cannot be loaded, the error is swallowed and nothing is drawn.
		try {
			Vector<Annotation> areas = getAnnotations();
			if (areas != null) {
				for (int i = 0; i < areas.size(); i++) {
					Annotation2 a = (Annotation2) areas.get(i);
					// skip plain replies
					try {
						// Replies that are neither grouped nor carry a /StateModel are not drawn
						// on their own; a PDFException during this check leaves the annotation
						// drawable.
						if (a.isReply() && !a.isIRTGroup() && a.getDictionary().get("StateModel") == null) { //$NON-NLS-1$
							continue;
						}
					} catch (PDFException e) {
						// Assume that the annotation should be painted.
						e.printStackTrace();
					}

					// File attachment annotations appear only when the context carries the
					// show-file-attachments hint.
					if (a instanceof FileAttachmentAnnotation
							&& g.graphics.getRenderingHint(AnnotationRenderingHints.KEY_FILE_ATTACHMENTS) != AnnotationRenderingHints.VALUE_SHOW_FILE_ATTACHMENTS) {
						continue;
					}

					// The hide-highlights hint suppresses Highlight tree items here, the same set
					// paintHighlights draws separately.
					if (g.graphics.getRenderingHint(AnnotationRenderingHints.KEY_HIGHLIGHTS) == AnnotationRenderingHints.VALUE_HIDE_HIGHLIGHTS
							&& a instanceof AnnotationTreeItem
							&& ObjectUtils.areEqual(a.getSubtype(), "Highlight")) //$NON-NLS-1$
						continue;

					// Form widgets obey d_ff_print, all other annotations b_if_print.
					boolean isFormField = a instanceof FormAnnotation;
					boolean canDrawAnnot = (isFormField) ? d_ff_print : b_if_print;

					if (canDrawAnnot) {
						Rectangle2D r = a.getRectangle();

						// Each annotation draws with its rectangle corner as the origin; print()
						// is used when printing and paint() otherwise.
						g.graphics.translate(r.getX(), r.getY());
						if (isPrinting) {
							a.print(g.graphics);
						} else {
							a.paint(g.graphics);
						}
						g.graphics.translate(-r.getX(), -r.getY());
					}
				}
			}
		} catch (PDFException e) {
			// Do nothing
		}
	}

	/**
	 * This does the work of painting the page's content.
	 * 
	 * @param throwErrors whether rendering errors are thrown as a PDFException
	 */
	protected final void drawContent(RenderContext g, boolean throwErrors) throws PDFException {
		// Global render hints and a black colour are in place before any operator runs.
		g.graphics.addRenderingHints(PDFRenderHints.getRenderingHints());
		g.graphics.setColor(Color.black);

		AffineTransform currentAT = g.graphics.getTransform();

		// Flips y about the media box top so PDF's bottom-up coordinates fit the top-down space
		// the caller prepared.
		AffineTransform mirrorAT = new AffineTransform(1d, 0d, 0d, -1d, 0d, this.getMediaBoxTop());
		g.graphics.transform(mirrorAT);
		// Initializes the context's graphics state once the flip is on the Graphics2D.
		g.initState();

		// Get the graphics operator
		// (a copy: an edit on another thread, such as applying redactions, may change the list meanwhile)
		List<Operation> inst = new ArrayList<Operation>(getPDFGraphicsOperators(throwErrors));

		try {
			// A failing operator stops the rest of the page; the error is logged and rethrown only
			// when throwErrors is set.
			for (Operation operator : inst) {
				// Apply the operator
				operator.apply(g);
			}
		} catch (Throwable e) {
			ErrorLogger.log(e);
			// Signal to calling code that rendering errors occured
			if (throwErrors) {
				throw new PDFException(
						"Error painting page contents: " + e.getMessage(), e); //$NON-NLS-1$
			}
		} finally {

			// The caller's transform is restored on every path, so annotations drawn afterwards
			// are not mirrored.
			g.graphics.setTransform(currentAT);
		}
	}

	/**
	 * Renders the page to an image without its text.
	 */
	public BufferedImage getImageWithoutText(int scaleFactor) throws PDFException {

		// Converts DPI to a scale from 72-point units; 144 DPI gives 2.0.
		double scaleTo72DPI = scaleFactor / 72.0;

		RotatedBounds transform = ObjectUtils.getScaledRotationTransform(Math.toRadians(getPageRotation()), scaleTo72DPI,
				getDisplayWidth(), getDisplayHeight());

		int width = (int) Math.abs(transform.size.getX());
		// Zero sizes from tiny pages or low DPI become 1 pixel, since BufferedImage rejects a zero
		// dimension.
		if (width == 0) // requested an image of 0 pixels in width
			width = 1;
		int height = (int) Math.abs(transform.size.getY());
		if (height == 0)
			height = 1;

		BufferedImage transparentImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		RenderContext g = new RenderContext(transparentImage);

		// paint transparent:
		g.graphics.setColor(new Color(255, 255, 255, 0));
		g.graphics.fillRect(0, 0, width, height);
		g.graphics.clipRect(0, 0, width, height);

		// account for page rotation
		g.graphics.transform(transform.transform);
		g.graphics.translate(-getDisplayX(), -getDisplayY());

		// Same order as getImage, but text operators are skipped; annotations and the watermark
		// are still drawn.
		drawContentWithoutText(g);
		drawAnnotations(g, false, PDFRenderHints.isRenderComments(), true);

		if (document.getWatermark() != null) {
			Graphics2D g2d = (Graphics2D) g.graphics.create();

			g2d.transform(ObjectUtils.getWatermarkTransform(this));

			document.getWatermark().drawWatermark(g2d, 0, this.getPageIndex(),
					(int) ObjectUtils.getWatermarkWidth(this), (int) ObjectUtils.getWatermarkHeight(this));
		}

		g.graphics.dispose();

		return ImageConverter.convert(transparentImage);
	}

	/**
	 * Grey-with-alpha variant of getImageWithoutText on a white background, returned as built
	 * without going through ImageConverter.
	 */
	public BufferedImage getImageWithoutTextGray(int scaleFactor) throws PDFException {

		double scaleTo72DPI = scaleFactor / 72.0;

		RotatedBounds transform = ObjectUtils.getScaledRotationTransform(Math.toRadians(getPageRotation()), scaleTo72DPI, getDisplayWidth(), getDisplayHeight());

		int width = (int) Math.abs(transform.size.getX());
		if (width == 0)
			// requested an image of 0 pixels in width
			width = 1;
		int height = (int) Math.abs(transform.size.getY());
		if (height == 0)
			height = 1;

		BufferedImage whiteBackgroundImage;
		ColorSpace gray = ColorSpace.getInstance(ColorSpace.CS_GRAY);
		// One grey channel plus alpha, one byte each, not premultiplied.
		ColorModel cm = new ComponentColorModel(gray, true, false, Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE);
		WritableRaster raster = cm.createCompatibleWritableRaster(width, height);

		whiteBackgroundImage = new BufferedImage(cm, raster, false, null);
		RenderContext g = new RenderContext(whiteBackgroundImage);

		// paint white:
		g.graphics.setColor(Color.white);
		g.graphics.fillRect(0, 0, width, height);
		g.graphics.clipRect(0, 0, width, height);

		// account for page rotation
		g.graphics.transform(transform.transform);
		g.graphics.translate(-getDisplayX(), -getDisplayY());

		drawContentWithoutText(g);
		drawAnnotations(g, false, PDFRenderHints.isRenderComments(), true);

		if (document.getWatermark() != null) {
			Graphics2D g2d = (Graphics2D) g.graphics.create();

			g2d.transform(ObjectUtils.getWatermarkTransform(this));

			document.getWatermark().drawWatermark(g2d, 0, this.getPageIndex(),
					(int) ObjectUtils.getWatermarkWidth(this), (int) ObjectUtils.getWatermarkHeight(this));
		}
		g.graphics.dispose();

		return whiteBackgroundImage;
	}

	/**
	 * Like drawContent but never throws: text operators are skipped, any error is logged, and the
	 * caller's transform is restored.
	 */
	protected final void drawContentWithoutText(RenderContext g) {
		g.graphics.addRenderingHints(PDFRenderHints.getRenderingHints());
		g.graphics.setColor(Color.black);

		AffineTransform currentAT = g.graphics.getTransform();

		AffineTransform mirrorAT = new AffineTransform(1d, 0d, 0d, -1d, 0d, this.getMediaBoxTop());
		g.graphics.transform(mirrorAT);
		g.initState();

		try {
			// Get the graphics operator
			List<Operation> inst = getPDFGraphicsOperators(true);
			if (inst == null)
				return;
			for (Operation operator : inst) {
				// check if text, if not then apply the operator
				if (!(operator instanceof TextOperator))
					operator.apply(g);
			}
		} catch (PDFException e) {
			ErrorLogger.log(e);
		} catch (Throwable e) {
			ErrorLogger.log(e);
		} finally {
			g.graphics.setTransform(currentAT);
		}
	}

	/**
	 * Used by loadAnnotation when the page has widget annotations but the document returns no
	 * AcroForm.
	 */
	protected AcroFormImpl createAcroForm() throws PDFException {
		return new AcroFormImpl(document, document.getDestinations());
	}

	/**
	 * Top edge of the media box in PDF space; the pivot of every y flip here and the page height
	 * given to annotations.
	 */
	private double getMediaBoxTop() {
		return mediaBox.getHeight() + mediaBox.getY();
	}

	/**
	 * Converts one /Annots entry; non-dictionaries are ignored. Regular annotations go into both
	 * lookup maps for reply linking, whereas widgets are matched to AcroForm fields and stay out
	 * of the maps.
	 */
	@SuppressWarnings({ "rawtypes", "deprecation" })
	private void loadAnnotation(PdfArray annotsArr, int i, Vector<Annotation> annotations, Map<PdfDictionary, Annotation2> dictToAnnotation,
			Map<Annotation2, PdfDictionary> annotationToDict, DocumentResourceManager rm) throws PDFException {
		PdfObject annotationObj = annotsArr.get(i);
		if (!(annotationObj instanceof PdfDictionary))
			return;

		PdfDictionary annotationDict = (PdfDictionary) annotationObj;
		AcroFormImpl acroform = (AcroFormImpl) document.getAcroForm();
		PdfName subtype = (PdfName) annotationDict.getEntry("Subtype"); //$NON-NLS-1$
		Destinations names = document.getDestinations();
		// A null result sends widgets to the field lookup below, skips popups silently, and logs
		// any other subtype.
		Annotation2 annotation = Annotation2.create(annotationDict, rm, names, getMediaBoxTop());
		if (annotation != null) {
			annotation.setPage(this);
			annotations.add(annotation);
			annotationToDict.put(annotation, annotationDict);
			dictToAnnotation.put(annotationDict, annotation);
		} else if (subtype != null) {
			if (subtype.is("Widget")) { //$NON-NLS-1$
				if (acroform == null)
					acroform = createAcroForm();

				Vector acroFormFields = acroform.getFieldVector();

				// The raw entry is cast to an indirect reference because widgets are matched by
				// object and generation number.
				PdfReference ref = (PdfReference) annotsArr.getRaw(i);
				FormAnnotation annot = null;

				int count = 0;
				// Linear search over the form's field vector, stopping at the first field that
				// owns a widget with this reference.
				while (annot == null && count < acroFormFields.size()) {
					FormFieldBase field = (FormFieldBase) acroFormFields.get(count);
					annot = FormFieldBase.findWidget(field, ref.getObjectNumber(), ref.getGeneration());
					count++;
				}

				// If no field owns the widget, create a field from the annotation
				// (or its parent) and take the widget from it.
				if (annot == null) {
					if (ErrorLogger.isDebug())
						System.out.println("Widget " + i + " not found in acroform field, Will create a Field and Widget from Annotation"); //$NON-NLS-1$ //$NON-NLS-2$

					PdfResources dr = acroform.getResources();

					// We should create a field from the annotation
					FormFieldBase result = acroform.attachField(dr, (PdfReference) annotsArr.getRaw(i), names);
					// If the annotation itself yields no field, its /Parent reference is tried.
					PdfObject parent = annotationDict.getRaw("Parent"); //$NON-NLS-1$
					if (result == null && parent instanceof PdfReference)
						result = acroform.attachField(dr, (PdfReference) annotationDict.getRaw("Parent"), names); //$NON-NLS-1$

					if (result != null && result.getWidgets().size() > 0) {
						// The new field's first widget is used.
						annot = this.getNewSignatureWidget(result);
					} else {
						ErrorLogger.logMessage("Couldn't create Widget " + i); //$NON-NLS-1$
					}
				}

				if (annot != null) {
					// Widgets get the same page height and page link as other annotations.
					annot.setPageHeight(getMediaBoxTop());

					annot.setPage(this);
					this.addWidgetToList(annotations, annot);
				}
			} else if (!subtype.is("Popup")) { //$NON-NLS-1$
				ErrorLogger.logMessage("Unknown annotation type:" + subtype.stringValue()); //$NON-NLS-1$
			}
		} else {
			ErrorLogger.logMessage("Couldn't add annotation index " + i + " in PDFPage.getAnnotations "); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Returns the field's first widget, verifying it first when it belongs to a signed signature
	 * field.
	 */
	protected FormAnnotation getNewSignatureWidget(FormFieldBase field) throws PDFException {
		FormAnnotation annot = (FormAnnotation) field.getWidgets().get(0);
		verifySignedWidget(annot);
		return annot;
	}

	private void verifySignedWidget(FormAnnotation annot) throws PDFException {
		if (annot == null)
			return;
		if (!(annot instanceof AnnotationWidget) || !(annot.getField() instanceof SignatureFormField))
			return;

		// Verification reads the document's whole stored content; an IOException there becomes a
		// PDFException.
		if (((SignatureFormField) annot.getField()).hasBeenSigned()) {
			try {
				((FormFieldBase) annot.getField()).getSignatureHandler().verifySignature((SignatureFormField) annot.getField(),
						new ContentReader(document.getObjectStore().getContent()));
			} catch (IOException e) {
				throw new PDFException("Error reading content during digital signature verification."); //$NON-NLS-1$
			}
		}
	}

	@SuppressWarnings({ "deprecation", "rawtypes" })
	private void loadAnnotations(Vector<Annotation> annotations, Map<PdfDictionary, Annotation2> dictToAnnotation,
			Map<Annotation2, PdfDictionary> annotationToDict) throws PDFException {
		// A page without an /Annots array has no annotations.
		PdfObject annotsObj = pageDictionary.get("Annots"); //$NON-NLS-1$
		if (annotsObj == null || !(annotsObj instanceof PdfArray))
			return;

		PdfArray annotsArr = (PdfArray) annotsObj;

		DocumentResourceManager rm = (DocumentResourceManager) document.getResourceManager();
		for (int i = 0; i < annotsArr.size(); i++) {
			try {
				// A failing entry is skipped so the rest of the array still loads.
				loadAnnotation(annotsArr, i, annotations, dictToAnnotation, annotationToDict, rm);
			} catch (PDFException e) {
				if (ErrorLogger.isDebug())
					e.printStackTrace();
			}
		}
	}

	@SuppressWarnings({ "deprecation", "rawtypes" })
	private void linkReplyAnnotations(Vector<Annotation> annotations, Map<PdfDictionary, Annotation2> dictToAnnotation,
			Map<Annotation2, PdfDictionary> annotationToDict) throws PDFException {
		// Links replies through /IRT: grouped replies join the parent's group, replies with a
		// /StateModel become state replies of the top of their chain, and the rest become ordinary
		// replies; each linked reply then records its parent.
		for (int i = 0; i < annotations.size(); i++) {
			Annotation2 ann = (Annotation2) annotations.get(i);
			if (ann.isReply()) {
				PdfDictionary dic = (PdfDictionary) annotationToDict.get(ann).get("IRT"); //$NON-NLS-1$
				Annotation2 parent = dictToAnnotation.get(dic);
				if (parent != null) {
					if (ann.isIRTGroup())
						parent.addGroupedReply(ann);
					else {
						if (ann.getDictionary().get("StateModel") != null) { //$NON-NLS-1$
							// Climbs /IRT while each ancestor also has a /StateModel, e.g. state
							// reply R → state reply S → note T stops at T; the self-check ends a
							// dictionary whose /IRT is itself.
							while (dic.get("IRT") != null && //$NON-NLS-1$
									dic.get("StateModel") != null && dic != dic.get("IRT")) { //$NON-NLS-1$ //$NON-NLS-2$
								dic = (PdfDictionary) dic.get("IRT"); //$NON-NLS-1$
							}
							// A top dictionary that was not loaded as an annotation receives no
							// state reply.
							Annotation2 top = dictToAnnotation.get(dic);
							if (top != null)
								top.addStateReply(ann.getDictionary().get("StateModel").stringValue(), ann); //$NON-NLS-1$
						} else {
							parent.addReply(ann);
						}
					}

					// The second argument is true for every reply except grouped ones.
					ann.setParentAnnotation(parent, !ann.isIRTGroup());
				}
			}
		}
	}

	/**
	 * Reads and links annotations with form calculation turned off, then restores the earlier
	 * setting.
	 */
	@SuppressWarnings("rawtypes")
	protected Vector<Annotation> readAnnotations() throws PDFException {
		// Save the form tracker state and restore it once the annotations are read.
		boolean origInvOnC = document.isCalculate(); document.setCalculate(false);
		Vector<Annotation> annotations = new Vector<Annotation>();

		Map<PdfDictionary, Annotation2> dictToAnnotation = new HashMap<PdfDictionary, Annotation2>();
		Map<Annotation2, PdfDictionary> annotationToDict = new HashMap<Annotation2, PdfDictionary>();

		loadAnnotations(annotations, dictToAnnotation, annotationToDict);
		linkReplyAnnotations(annotations, dictToAnnotation, annotationToDict);

		document.setCalculate(origInvOnC);

		return annotations;
	}

	/**
	 * Every text position on this page, with the page number passed 1-based.
	 */
	Vector<TextPosition> getTextPositions() throws PDFException {
		TextModel textModel = getTextModel();

		return textModel.getTextPositions(getPageIndex() + 1);
	}

	/**
	 * Synchronized so concurrent callers share one parse; the cached list itself is returned, so
	 * callers iterating while another thread may edit it take a copy, as drawContent and
	 * getTextModel do.
	 */
	public synchronized List<Operation> getPDFGraphicsOperators(boolean throwErrors) throws PDFException {
		List<Operation> ops = cachedOperators.get();
		if (ops == null) {
			ops = parseContentStream(throwErrors);
			cachedOperators = new SoftReference<List<Operation>>(ops);
		}

		return ops;
	}

	/**
	 * True when the operators were never parsed or the soft reference was cleared.
	 */
	protected boolean arePGOsNull() {
		return cachedOperators.get() == null;
	}

	/**
	 * Content arrays are joined into one input so operators may span stream boundaries, skipping
	 * non-stream entries; with no usable /Contents nothing is parsed.
	 */
	protected List<Operation> parseContentStream(boolean throwErrors) throws PDFException {

		ContentStreamParser parser = createContentParser();
		PeekInputStream is = null;

		PdfObject contentObj = pageDictionary.get("Contents"); //$NON-NLS-1$
		if (contentObj instanceof PdfArray && ((PdfArray) contentObj).size() > 0) {
			List<PdfStream> streams = new ArrayList<PdfStream>();
			PdfArray contentArr = (PdfArray) contentObj;
			for (int i = 0; i < contentArr.size(); i++) {
				PdfObject streamObj = contentArr.get(i);
				if (streamObj instanceof PdfStream) {
					streams.add((PdfStream) streamObj);
					// Stream debugging prints each decoded stream before parsing.
					if (ErrorLogger.isStreamDebug()) {
						System.out.println("***** Start Stream " + ((PdfStream) streamObj).describe() + " *****"); //$NON-NLS-1$ //$NON-NLS-2$
						System.out.println(new String(((PdfStream) streamObj).getDecodedBytes()));
					}
				}
			}

			is = new PeekInputStream(new ConcatenatedStreamInput(streams));
		} else if (contentObj instanceof PdfStream) {
			is = new PeekInputStream(((PdfStream) contentObj).getDecodedStream());
			if (ErrorLogger.isStreamDebug()) {
				PdfReference ref = ((PdfStream) contentObj).getReference();
				System.out.println("***** Start Stream " + ref.toString() +  " *****"); //$NON-NLS-1$ //$NON-NLS-2$
				System.out.println(new String(((PdfStream) contentObj).getDecodedBytes()));
			}
		}

		try {
			if (is != null) {
				parser.parse(is);
				is.close();
			}

			// In demo mode the page operators are wrapped in save/restore so graphics state they
			// leave behind does not affect the evaluation stamp appended after them.
			if (DocumentHelper.isDemo(document)) {
				List<Operation> operators = parser.getOperators();
				operators.add(0, new SaveStateOperator()); // Save graphics state
				operators.add(new RestoreStateOperator()); // Restore graphics state

				addEvaluationWatermark(operators);
			}
			return parser.getOperators();
		} catch (Throwable e) {
			// With throwErrors, a PDFException is rethrown as is and anything else is wrapped;
			// otherwise an error page is returned, which getPDFGraphicsOperators caches like a
			// normal parse.
			if (throwErrors) {
				if (e instanceof PDFException) {
					throw (PDFException) e;
				}
				throw new PDFException(
						"Error parsing page contents: " + e.getMessage(), e); //$NON-NLS-1$
			}

			// Fake out some instructions to display a message:
			Vector<Operation> operators = new Vector<Operation>();
			int x = (int) (getMediaBox().getWidth() / 2);
			int y = (int) (getMediaBox().getHeight() / 2);
			TextStringOperator ti = new TextStringOperator("Error Rendering Page", x, y, mediumFont, PdfColor.DEFAULT, 0); //$NON-NLS-1$
			ti.setAlignment(1);
			operators.add(ti);

			// If it ran out of memory, say so.
			if (e instanceof OutOfMemoryError) {
				ti = new TextStringOperator("Out Of Memory", x, y - 24, smallFont, PdfColor.DEFAULT, 0); //$NON-NLS-1$
				ti.setAlignment(1);
				operators.add(ti);
			} else if (e.getMessage() != null) {
				ti = new TextStringOperator(e.getMessage(), x, y - 24, smallFont, PdfColor.DEFAULT, 0);
				ti.setAlignment(1);
				operators.add(ti);
			}

			return operators;
		}

	}

	/**
	 * Converts the operators in an existing PdfStream to object representations.
	 */
	protected List<Operation> convertStream(PdfStream stream) throws PDFException {

		// Parses any stream with this page's resources; errors reach the caller.
		ContentStreamParser parser = createContentParser();

		PeekInputStream is = new PeekInputStream(stream.getDecodedStream());
		parser.parse(is);

		return parser.getOperators();
	}

	/**
	 * Each parser gets the page resources, the document resource manager and the page dictionary.
	 */
	private ContentStreamParser createContentParser() {
		return new ContentStreamParser(resources, (DocumentResourceManager) document
				.getResourceManager(), pageDictionary);
	}

	/**
	 * Draws a "For Evaluation" watermark over the passed in set of operators.
	 */
	private final void addEvaluationWatermark(List<Operation> operators) {

		// In one application variant the stamp is bracketed in a marked-content sequence with a
		// fixed tag, closed at the end of this method.
		if (ScaleProvider.isPdfStudio()) {
			operators.add(new BeginMarkedContentOperator("WI5dtTmiNf")); //$NON-NLS-1$
		}

		// Copy of the crop box, so shifting or transforming it leaves the field intact.
		Rectangle2D pageSize = new Rectangle2D.Double(cropBox.getX(), cropBox.getY(), cropBox.getWidth(), cropBox.getHeight());
		// For rotated pages a transform operator is added and the stamp rectangle is shifted and
		// mapped into the rotated frame.
		if (getPageRotation() % 360 != 0) {
			RotatedBounds transformation = ObjectUtils.getRotationTransform(Math.toRadians(getPageRotation()), getDisplayWidth(), getDisplayHeight());
			AffineTransform modPage = transformation.transform;

			operators.add(new TransformOperator(modPage));
			// Test order matters: 270 matches first, 180 is no multiple of 270 and reaches the
			// second test, and 90 fails both and lands in the third; 0 never enters this block.
			if (getPageRotation() % 270 == 0) {

				double xAmount = pageSize.getCenterX() / 4d;
				double yAmount = pageSize.getCenterY() / 4d;
				double yFactor = -1;
				double xFactor = -1;
				// The quarter-centre shift changes sign depending on whether the centre's x
				// exceeds its y.
				if (xAmount > yAmount) {
					yFactor = 1;
					xFactor = 1;
				}

				modPage.translate(xFactor * xAmount, yFactor * yAmount);
			} else if (getPageRotation() % 180 == 0) {
				modPage.translate(pageSize.getCenterX() / 4d, pageSize.getCenterY() / 4d);
			} else if (getPageRotation() % 90 == 0) {

				double xAmount = pageSize.getCenterX() / 4d;
				double yAmount = pageSize.getCenterY() / 4d;
				double xFactor = 1;
				double yFactor = 1;
				if (xAmount > yAmount) {
					yFactor = -1;
					xFactor = -1;
				}

				modPage.translate(xFactor * xAmount, yFactor * yAmount);
			}
			pageSize = modPage.createTransformedShape(pageSize).getBounds2D();
		}

		// Font size scales against US Letter using the larger ratio; a 1224 by 792 page gives
		// factorX 2, factorY 1 and size 144.
		double factorX = pageSize.getWidth() / 612d;
		double factorY = pageSize.getHeight() / 792d;
		double factor = 72d * Math.max(factorX, factorY);
		Rectangle2D boundingBox = WatermarkFonts.getFont((float) factor).getStringBounds("Example Vendor", null); //$NON-NLS-1$

		// Each side of the text box projected onto an axis at 45 degrees is its length over √2; a
		// 500-wide box gives about 354, and the sum is the diagonal text's extent used for
		// centring.
		double leftShift = Math.sqrt(boundingBox.getWidth() * boundingBox.getWidth() / 2.0);
		double bottomShift = Math.sqrt(boundingBox.getHeight() * boundingBox.getHeight() / 2.0);
		double totalShift = leftShift + bottomShift;
		double extraX = (pageSize.getWidth() - totalShift) / 2d;
		double extraY = (pageSize.getHeight() - totalShift) / 2d;
		// Centres that extent in the rectangle, nudged by 10 scaled points on each axis.
		double x = extraX + bottomShift - 10 * factorX + pageSize.getX();
		double y = extraY + 10 * factorY + pageSize.getY();

		TextStringOperator ti = new TextStringOperator("Example Vendor", x, y, largeFont.deriveFont((float) factor), new PdfColor(.85f, .85f, .85f), 2); //$NON-NLS-1$
		ti.setAngle(-45);
		ti.setAlignment(0);
		// The diagonal text is left out in one variant; the line below is always added.
		if (!ScaleProvider.isPdfStudio()) {
			operators.add(ti);
		}

		// The second line uses 12 points scaled the same way, centred horizontally, at y = height
		// - 20·factorY above the rectangle's lower edge.
		factor = 12d * Math.max(factorX, factorY);
		Rectangle2D evaluationBounds = WatermarkFonts.getFont((float) factor).getStringBounds(evaluationText, null);
		x = (pageSize.getWidth() - evaluationBounds.getWidth()) / 2d + pageSize.getX();
		y = pageSize.getHeight() - 20 * factorY + pageSize.getY();
		ti = new TextStringOperator(evaluationText, x, y, largeFont.deriveFont((float) factor), new PdfColor(.61f, .73f, .85f), 2);
		ti.setAlignment(0);
		operators.add(ti);

		if (ScaleProvider.isPdfStudio()) {
			operators.add(new EndMarkedContentOperator());
		}
	}

	@Override
	public String getText() throws PDFException {
		// The extraction permission is checked before the page text is returned.
		PermissionChecks.requireExtractText(document);

		return getTextModel().getText();
	}

	/**
	 * Builds the full text model with no permission check; pageHasNoText returns the opposite
	 * answer.
	 */
	public boolean hasText() throws PDFException {
		return !ObjectUtils.isEmpty(getTextModel().getText());
	}

	public ImageModel getImageModel() throws PDFException {
		// A new ImageModel is created on every call.
		return new ImageModel(this);
	}

	public ViewerGraphicsContext getAbstractPDFDocument() {
		return document;
	}

	public TriggerActions getAdditionalActions() {
		// Never returns null: a missing /AA or a read error yields an empty TriggerActions.
		if (additionalActions == null) {
			try {
				additionalActions = ActionUtils.readTriggerActions((PdfDictionary) pageDictionary.get("AA"), document, //$NON-NLS-1$
						document.getDestinations(), ((DocumentResourceManager) document.getResourceManager()).getResourceContext());
			} catch (PDFException e) {
				e.printStackTrace();
			}

			if (additionalActions == null) {
				additionalActions = new TriggerActions();
			}
		}
		return additionalActions;
	}

	public void setAdditionalActions(TriggerActions additionalActions) {
		this.additionalActions = additionalActions;
	}

	/**
	 * Update the page dictionary to store any app-specific entries in its AdditionalActions dict.
	 */
	public void updateActionsDictionary() throws PDFException {
		boolean containsJavaScript = false;
		PdfDictionary smallPage = null;
		try {
			// Compact page reference passed when converting actions; it stays null if conversion
			// fails.
			smallPage = PageReferenceUtil.toPageReference(pageDictionary);
		} catch (Exception e) {
			if (ErrorLogger.isVerbose()) {
				e.printStackTrace();
			}
		}
		// Update the page's /AA entry
		if (additionalActions == null || additionalActions.isEmpty()) {
			// Absent or empty actions remove /AA from the page.
			if (pageDictionary.peek("AA") != null) {
				pageDictionary.remove("AA");
			}
		} else if (additionalActions.isModified()) {
			PdfDictionary aaDict = (PdfDictionary) pageDictionary.get("AA");
			if (aaDict == null) {
				aaDict = new PdfDictionary();
				pageDictionary.put("AA", aaDict);
			}

			// Page Open Actions
			if (additionalActions.getPageOpenActions() != null && additionalActions.getPageOpenActions().size() > 0) {

				PdfDictionary parentActionDict = null;
				// Each trigger's actions form a chain through /Next: A, B, C give /AA trigger → A,
				// A /Next → B, B /Next → C.
				for (int i = 0; i < additionalActions.getPageOpenActions().size(); i++) {
					Action action = additionalActions.getPageOpenActions().get(i);
					PdfDictionary nextActionDict = ActionUtils.toDictionary(action, smallPage);
					if (parentActionDict == null) { // first non-null action in
													// this trigger
						aaDict.set(TriggerActions.PAGE_OPEN, nextActionDict);
						parentActionDict = nextActionDict;
					} else { // insert the action in the next node and prepare
								// it as the new parent
						parentActionDict.set("Next", nextActionDict); //$NON-NLS-1$
						parentActionDict = nextActionDict;
					}
					if (!containsJavaScript && action instanceof JSAction) {
						containsJavaScript = true;
					}
				}
			} else if (aaDict.peek(TriggerActions.PAGE_OPEN) != null) {
				aaDict.remove(TriggerActions.PAGE_OPEN);
			}

			// Page Close Actions
			if (additionalActions.getPageCloseActions() != null && additionalActions.getPageCloseActions().size() > 0) {
				PdfDictionary parentActionDict = null;
				for (int i = 0; i < additionalActions.getPageCloseActions().size(); i++) {
					Action action = additionalActions.getPageCloseActions().get(i);
					PdfDictionary nextActionDict = ActionUtils.toDictionary(action, smallPage);
					if (parentActionDict == null) { // first non-null action in
													// this trigger
						aaDict.set(TriggerActions.PAGE_CLOSE, nextActionDict);
						parentActionDict = nextActionDict;
					} else { // insert the action in the next node and prepare
								// it as the new parent
						parentActionDict.set("Next", nextActionDict); //$NON-NLS-1$
						parentActionDict = nextActionDict;
					}
					if (!containsJavaScript && action instanceof JSAction) {
						containsJavaScript = true;
					}
				}
			} else if (aaDict.peek(TriggerActions.PAGE_CLOSE) != null) {
				aaDict.remove(TriggerActions.PAGE_CLOSE);
			}

			// Clearing the flag makes a repeated call leave /AA alone until the actions change
			// again.
			additionalActions.setModified(false);
		}
	}

	/**
	 * In this class no field is created and null is returned.
	 */
	@SuppressWarnings("unused")
	protected FormField addField(String name, String type, Rectangle2D rect, int page) throws PDFException {
		return null;
	}

	public void addAnnotation(Annotation annotation) throws PDFException {
	}

	/**
	 * In this class nothing is flattened and null is returned.
	 */
	public Object flattenAnnotations(boolean onlyFlattenComments) throws PDFException {
		return null;
	}

	public PdfObject getColorSpace(String colorSpace) throws PDFException {
		// Looks the named colour space up in the page resources.
		return resources.getColorSpace(colorSpace);
	}

	public boolean pageHasNoText() throws PDFException {
		return ObjectUtils.isEmpty(getTextModel().getText());
	}

	@Override
	public IPDFDocument getIDocument() {
		return document;
	}

	/**
	 * Packages the page content as a stream: resources merged from the page and its ancestors, a
	 * matrix that undoes the rotation and moves the crop box origin to 0,0, and a /BBox from the
	 * transformed crop box.
	 */
	public PdfStream getStreamWithResources() throws PDFException {
		PdfContentStream stream = new PdfContentStream();

		copyInheritedResources(pageDictionary, stream);

		Rectangle2D.Double box = new Rectangle2D.Double(getCropBox().getX(), getCropBox().getY(),
				getCropBox().getWidth(), getCropBox().getHeight());
		// The negated angle turns the rotation back the other way.
		RotatedBounds at = ObjectUtils.getRotationTransform(-Math.toRadians(getPageRotation()), getCropBox().getWidth(), getCropBox().getHeight());
		AffineTransform transform = at.transform;
		transform.translate(-getCropBox().getX(), -getCropBox().getY());

		stream.setMatrix(transform);

		Rectangle2D bounds = transform.createTransformedShape(box).getBounds2D();

		// The /BBox values are written as x, y, width and height of the transformed bounds.
		PdfArray bbox = new PdfArray();
		bbox.add(new PdfNumber(bounds.getX()));
		bbox.add(new PdfNumber(bounds.getY()));
		bbox.add(new PdfNumber(bounds.getWidth()));
		bbox.add(new PdfNumber(bounds.getHeight()));

		stream.put("BBox", (PdfObject) bbox); //$NON-NLS-1$

		PdfObject content = pageDictionary.get("Contents"); //$NON-NLS-1$
		// Array contents are appended in order, skipping non-stream entries.
		if (content instanceof PdfArray) {
			PdfArray contents = (PdfArray) content;
			for (int i = 0; i < contents.size(); i++) {
				if (contents.get(i) instanceof PdfStream) {
					PdfStream streamPart = (PdfStream) contents.get(i);
					stream.appendContent(streamPart.getDecodedBytes());
				}
			}

			return stream;
		} else if (content instanceof PdfStream) {
			PdfStream streamPart = (PdfStream) content;
			stream.appendContent(streamPart.getDecodedBytes());
		}

		return stream;
	}

	private void copyInheritedResources(PdfDictionary srcDict, PdfDictionary destPage) throws PDFException {
		// Merges this level's /Resources, then recurses through /Parent; the chain ends at the
		// first /Parent that is not a dictionary.
		PdfObject resources = srcDict.get("Resources"); //$NON-NLS-1$
		if (resources instanceof PdfDictionary) {
			PdfDictionary srcResources = (PdfDictionary) resources;

			PdfDictionary destResources = (PdfDictionary) destPage.get("Resources");
			if (destResources == null) {
				destResources = new PdfDictionary();
				destPage.set("Resources", destResources);
			}

			PdfResources.merge(destResources, srcResources, null);
		}

		PdfObject parentObject = srcDict.get("Parent"); //$NON-NLS-1$
		if (parentObject instanceof PdfDictionary) {
			copyInheritedResources((PdfDictionary) parentObject, destPage);
		}
	}

	public String getPageLabel() throws PDFException {
		int pageIndex = this.getPageIndex();
		String label = ""; //$NON-NLS-1$
		// An index of -1 gives an empty label.
		if (pageIndex != -1) {
			label = document.getPageLabel(pageIndex);
		}

		return label;
	}

	BufferedImage renderRegion(Rectangle2D cropBounds, double zoom) throws PDFException {
		// Zoom is DPI; 144 gives factor 2, so a region 100.3 points wide becomes ceil(200.6) = 201
		// pixels.
		double factor = zoom / 72d;

		int width = (int) Math.ceil(cropBounds.getWidth() * factor);
		if (width == 0) // requested an image of 0 pixels in width
			width = 1;

		int height = (int) Math.ceil(cropBounds.getHeight() * factor);
		if (height == 0)
			height = 1;

		BufferedImage transparentImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		RenderContext g = new RenderContext(transparentImage);

		// paint transparent:
		g.graphics.setColor(new Color(255, 255, 255, 0));
		g.graphics.fillRect(0, 0, width, height);
		g.graphics.clipRect(0, 0, width, height);

		// Scales first and moves the region origin to 0,0, then applies the same rotation and crop
		// offset as getImage.
		g.graphics.scale(factor, factor);
		g.graphics.translate(-cropBounds.getX(), -cropBounds.getY());

		RotatedBounds transform = ObjectUtils.getRotationTransform(Math.toRadians(getPageRotation()),
				getDisplayWidth(), getDisplayHeight());

		// account for page rotation
		g.graphics.transform(transform.transform);
		g.graphics.translate(-getDisplayX(), -getDisplayY());

		drawContent(g, PDFErrorHandling.isThrowParseException());
		drawAnnotations(g, false, PDFRenderHints.isRenderComments(), true);

		if (document.getWatermark() != null) {
			Graphics2D g2d = (Graphics2D) g.graphics.create();

			g2d.transform(ObjectUtils.getWatermarkTransform(this));

			document.getWatermark()
					.drawWatermark(g2d, 0, this.getPageIndex(), (int) ObjectUtils.getWatermarkWidth(this),
					(int) ObjectUtils.getWatermarkHeight(this));
		}

		g.graphics.dispose();

		return ImageConverter.convert(transparentImage);
	}

	@Override
	public Vector<TextPositionWithContext> findTextWithContextUsingRegEx(String regex) throws PDFException {
		TextModel textModel = getTextModel();

		// The regex is compiled on each call, so an invalid pattern throws PatternSyntaxException
		// before any search.
		return textModel.findTextWithContextUsingRegex(Pattern.compile(regex), getPageIndex() + 1);
	}

	@Override
	public Vector<TextPosition> findTextUsingRegex(String regex) throws PDFException {
		TextModel textModel = getTextModel();
		return textModel.findTextUsingRegex(Pattern.compile(regex), getPageIndex() + 1);
	}

	/**
	 * Takes a precompiled pattern, so repeated searches need not compile it again.
	 */
	public Vector<TextPosition> findTextUsingRegex(Pattern p) throws PDFException {
		TextModel textModel = getTextModel();
		return textModel.findTextUsingRegex(p, getPageIndex() + 1);
	}

	// Gives classes in this package access to the page dictionary.
	PdfDictionary getPageDictionary() {
		return pageDictionary;
	}
}
