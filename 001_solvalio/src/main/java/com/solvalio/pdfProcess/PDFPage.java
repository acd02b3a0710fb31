package com.solvalio.pdfProcess;

import com.solvalio.undo.ItemRemove;
import com.solvalio.undo.MarkerGroup;
import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.Layer;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PDFRenderHints;
import com.solvalio.pdf.PrintSettings;
import com.solvalio.pdf.ResizePageOptions;
import com.solvalio.pdf.TIFFOptions;
import com.solvalio.pdf.TextPosition;
import com.solvalio.pdf.TextPositionWithContext;
import com.solvalio.pdf.TextSelection;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.Redaction;
import com.solvalio.pdf.annotations.Widget;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.AnnotationField;
import com.solvalio.pdf.annotations.comments.CommentExporter;
import com.solvalio.pdf.annotations.comments.EditableAnnotation;
import com.solvalio.pdf.annotations.comments.FileAttachmentAnnotation;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.annotations.comments.FormFieldAnnotation;
import com.solvalio.pdf.form.acroform.RadioButtonField;
import com.solvalio.pdf.annotations.comments.NoteAnnotation;
import com.solvalio.pdf.annotations.comments.PopupAnnotation;
import com.solvalio.pdf.annotations.impl.PushWidget;
import com.solvalio.pdf.annotations.comments.AnnotationWidget;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.errors.PDFErrorHandling;
import com.solvalio.pdf.form.FormField;
import com.solvalio.pdf.form.SignatureField;
import com.solvalio.pdf.form.acroform.AcroFormImpl;
import com.solvalio.pdf.form.acroform.CheckBoxFormField;
import com.solvalio.pdf.form.acroform.ComboBoxFormField;
import com.solvalio.pdf.form.acroform.SignatureFormField;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.form.acroform.ListBoxFormField;
import com.solvalio.pdf.form.acroform.PushButtonField;
import com.solvalio.pdf.form.acroform.TextFormField;
import com.solvalio.pdf.image.ImageUtil;
import com.solvalio.pdf.image.JpxWriter;
import com.solvalio.pdf.imageio.JpegWriter;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfIndirectRef;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.parser.CharClasses;
import com.solvalio.pdf.store.FdfDocument;
import com.solvalio.pdf.render.ContentAnalyzer;
import com.solvalio.pdf.render.RenderingKeys;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.AlphaOperator;
import com.solvalio.pdf.content.operators.ClippedContentOperator;
import com.solvalio.pdf.content.operators.ClipPathOperator;
import com.solvalio.pdf.content.operators.BlendModeOperator;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.MarkedContentWithPropertiesOperator;
import com.solvalio.pdf.content.operators.EndMarkedContentOperator;
import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.content.operators.TextRenderModeOperator;
import com.solvalio.pdf.content.operators.TextStringOperator;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfFont;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.settings.ImageCompression;
import com.solvalio.pdf.util.UIColors;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.DebugFlags;
import com.solvalio.pdf.util.RotatedBounds;
import com.solvalio.pdf.util.TextFieldContext;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.OptionalContentGroup;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdf.util.PeekInputStream;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.util.ProgressListener;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.ConcatenatedStreamInput;
import com.solvalio.pdfProcess.content.TextContent;
import com.solvalio.pdfProcess.edit.elements.ElementGroup;
import com.solvalio.pdfProcess.edit.elements.ImageRedaction;
import com.solvalio.pdfProcess.edit.elements.IndexCallback;
import com.solvalio.pdfProcess.edit.elements.MarkedContentElement;
import com.solvalio.pdfProcess.edit.elements.PageElement;
import com.solvalio.pdfProcess.edit.elements.PageElementBuilder;
import com.solvalio.pdfProcess.edit.elements.PageElementParser;
import com.solvalio.pdfProcess.edit.elements.RedactableElement;
import com.solvalio.pdfProcess.edit.elements.RedactionCollector;
import com.solvalio.pdfProcess.edit.elements.RedactionHost;
import com.solvalio.pdfProcess.edit.elements.TextRedaction;
import com.solvalio.pdfProcess.edit.elements.VectorRedaction;
import com.solvalio.pdfProcess.flatten.FlattenAnnotationsTask;
import com.solvalio.pdfProcess.ocr.HocrParser;
import com.solvalio.pdfProcess.ocr.HocrProcessor;
import com.solvalio.pdfProcess.support.AppearanceRefresher;
import com.solvalio.pdfProcess.support.EditStream;
import com.solvalio.pdfProcess.writer.IncrementalPdfWriter;
import com.solvalio.pdfProcess.support.GifWriter;
import com.solvalio.pdfProcess.support.GradientResource;
import com.solvalio.pdfProcess.support.ImageInfo;
import com.solvalio.pdfProcess.support.PageAppendSpec;
import com.solvalio.pdfProcess.support.PdfTemporaryPage;
import com.solvalio.pdfProcess.support.PngWriter;
import com.solvalio.pdfProcess.support.TiffWriter;
import com.solvalio.pdfProcess.support.WidgetContext;
import com.solvalio.pdfViewer.fonts.encoding.ElementSpan;
import com.solvalio.pdfViewer.fonts.encoding.FontMapper;
import com.solvalio.pdfViewer.fonts.encoding.FontRegistry;
import com.solvalio.pdfViewer.fonts.encoding.GlyphRun;
import com.solvalio.pdfViewer.fonts.encoding.StandardFontMapper;
import com.solvalio.pdfViewer.pages.AnnotationFilters;
import com.solvalio.pdfViewer.page.AnnotationFilter;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.pages.DocumentChecks;
import com.solvalio.pdfViewer.pages.FormResource;
import com.solvalio.pdfViewer.page.LayerVisibilityState;
import com.solvalio.pdfViewer.page.PageReferenceUtil;
import com.solvalio.pdfViewer.text.fonts.FontFactory;
import com.solvalio.pdfViewer.undo.ContentChangeSet;
import com.solvalio.pdfViewer.undo.EditCommand;
import com.solvalio.pdfProcess.redaction.ContentFlattener;
import com.solvalio.pdfProcess.redaction.FlattenHelper;
import com.solvalio.pdfProcess.redaction.PageContext;
import com.solvalio.pdfProcess.redaction.PaintObject;
import com.solvalio.pdfViewer.undo.PageActionBase;
import com.solvalio.pdfViewer.colorspace.RasterUtils;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.runtime.LicenseChecks;
import com.solvalio.xml.XmlElement;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.color.ColorSpace;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.text.Bidi;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The <code>PDFPage</code> class holds the information about a page in a
 * <code>PDFDocument</code>, and allows for page manipulation.
 */
public class PDFPage extends BasePage {

	/**
	 * Compression for image file types.
	 */
	public static final int COMPRESSION_DEFLATE = 4;

	/**
	 * Compression for image file types.
	 */
	public static final int COMPRESSION_JBIG2 = 3;

	/**
	 * Compression for image file types.
	 */
	public static final int COMPRESSION_JPEG = 1;

	/**
	 * Default transform for the page, created lazily.
	 */
	private AffineTransform deviceTransform;

	/**
	 * Edit stream for modifying the pages content stream.
	 */
	protected EditStream editStream;

	/**
	 * True (default) to fire document events on page changes, false to
	 * suppress them.
	 */
	private boolean eventsEnabled = true;

	/**
	 * Page level gradient brushes.
	 */
	private Vector<GradientResource> gradientResources;

	/**
	 * Widget context, created lazily.
	 */
	private WidgetContext widgetContext;

	/**
	 * Back reference to the document.
	 */
	PDFDocument document;

	private static final Color TRANSPARENT_COLOR = new Color(255, 255, 255, 0);

	private static final Color WHITE_COLOR = Color.white;

	private static Color backgroundColor;

	/**
	 * Cached page elements, see {@link #getPageElements()}.
	 */
	private SoftReference<List<PageElement>> operatorCache = new SoftReference<>(null);

	private PageElementHost textModel = null;

	static {
		backgroundColor = WHITE_COLOR;
		// The default background becomes transparent at product level 6 or below, and stays white
		// otherwise.
		if (ScaleProvider.getProductLevel() <= 6) {
			backgroundColor = TRANSPARENT_COLOR;
		}
	}

	/**
	 * Constructs a <code>PDFPage</code> object with the specified width and
	 * height values. The resulting page will have no content.
	 * 
	 * @param parent
	 *            reference to the document holding the page.
	 * @param width
	 *            the width of the page in points.
	 * @param height
	 *            the height of the page in points.
	 * @throws PDFException
	 */
	protected PDFPage(PDFDocument parent, double width, double height) throws PDFException {
		super(parent);
		document = parent;
		mediaBox = new Rectangle2D.Double(0, 0, width, height);
		cropBox = new Rectangle2D.Double(0, 0, width, height);
		rotation = 0;
		pageDictionary = new PdfDictionary();
		pageDictionary.setIOContext(parent.getObjectStore());
		resources = new PdfResources(pageDictionary);
		PdfArray mediaarray = new PdfArray();
		// The int casts truncate fractional sizes, so a 612.5 point width is stored as 612.
		mediaarray.add(new PdfNumber((int) mediaBox.getX()));
		mediaarray.add(new PdfNumber((int) mediaBox.getY()));
		mediaarray.add(new PdfNumber((int) mediaBox.getWidth()));
		mediaarray.add(new PdfNumber((int) mediaBox.getHeight()));
		pageDictionary.put("MediaBox", mediaarray);

		PdfArray cropbox = new PdfArray();
		cropbox.add(new PdfNumber((int) cropBox.getX()));
		cropbox.add(new PdfNumber((int) cropBox.getY()));
		cropbox.add(new PdfNumber((int) cropBox.getWidth()));
		cropbox.add(new PdfNumber((int) cropBox.getHeight()));
		pageDictionary.put("CropBox", cropbox);

		pageDictionary.put("Type", new PdfName("Page"));
	}

	/**
	 * Constructs a <code>PDFPage</code> based on the dictionary for the page
	 * and with the resolved references.
	 * 
	 * @param parent
	 *            reference to the document holding the page.
	 * @param pagedict
	 *            page dictionary that identifies and defines the characteristic
	 *            of the page.
	 * @param context
	 *            context for resolving resource references.
	 * @throws PDFException
	 */
	PDFPage(PDFDocument parent, PdfDictionary pagedict, PageReferenceUtil context) throws PDFException {
		super(parent, pagedict, context);
		document = parent;
	}

	@Override
	public void addAnnotation(Annotation a) throws PDFException {
		addAnnotationInternal(a, true);
	}

	/**
	 * Adds a JPEG image to this <code>PDFPage</code>. The image is added at the
	 * location specified by the x and y coordinates.
	 * 
	 * @param image
	 *            the image file to add.
	 * @param x
	 *            the x coordinate of the image location, in points.
	 * @param y
	 *            the y coordinate of the image location, in points.
	 * @param yf
	 *            transform applied to the image, may be null.
	 * @throws PDFException
	 *             If an error is encountered during processing.
	 * @throws IOException
	 */
	public void addJPEGImage(File image, int x, int y, AffineTransform yf) throws PDFException, IOException {
		PermissionChecks.requireChangeDocument(document);

		TextFieldContext imagefile = TextFieldContext.readJpegFile(image);
		PdfReference imageref = document.getObjectStore().addObject(imagefile);
		String imagename = resources.addXObject(imageref);

		EditStream es = getEditStream();
		es.append("q\n"); //$NON-NLS-1$

		// Image drawing starts from the device transform so x, y and yf are in the top-left,
		// y-down page space.
		AffineTransform at = new AffineTransform(getDeviceTransform());
		if (yf != null) {
			at.concatenate(yf);
		}
		at.translate(x, y);
		// cm maps the unit square onto the image. Moving down by the height and scaling y
		// negatively keeps the image upright in the flipped space.
		at.translate(0, imagefile.getHeight());
		at.scale(imagefile.getWidth(), -imagefile.getHeight());
		es.appendTransform(at, "cm"); //$NON-NLS-1$
		es.append("/" + imagename + " Do\nQ\n"); //$NON-NLS-1$ //$NON-NLS-2$

		invalidate();
	}

	/**
	 * Creates a new signature field on this page. If a form doesn't already
	 * exist, a new one is created.
	 * 
	 * @param fieldname
	 *            the name of the new field to be added.
	 * @param bounds
	 *            the bounding box of the new field.
	 * @return the newly created <code>SignatureField</code>.
	 * @throws PDFException
	 *             If an error is encountered during processing.
	 */
	public SignatureField addSignatureField(String fieldname, Rectangle2D bounds) throws PDFException {
		PermissionChecks.requireFormEditing(document);
		AcroFormImpl acroForm = (AcroFormImpl) document.getAcroForm();

		if (acroForm == null) {
			acroForm = document.createAcroForm();
		}

		SignatureFormField formField = SignatureFormField.create(acroForm, null, null, fieldname, bounds, getPageTop(),
				getPageRotation());
		if (formField.getWidgets() != null && formField.getWidgets().size() > 0) {
			FormAnnotation a = (FormAnnotation) formField.getWidgets().get(0);
			a.initPageTop(getPageTop());
			addAnnotationInternal(a, true);
		}

		return formField;
	}

	public void appendPageContent(PDFPage fromPage, double x, double y, double scalex, double scaley, Layer layer)
			throws PDFException {
		appendPageContent(fromPage, x, y, scalex, scaley, layer, null, null);
	}

	/**
	 * Appends content from another PDFPage as a form XObject.
	 * 
	 * @param fromPage
	 *            the PDFPage to merge in.
	 * @param x
	 *            the target x position for the page.
	 * @param y
	 *            the target y position for the page.
	 * @param scalex
	 *            the target scale along the x axis.
	 * @param scaley
	 *            the target scale along the y axis.
	 * @param layer
	 *            the target OC group for after the merge.
	 * @param rn
	 *            the name to use for the resource reference to the content.
	 * @param gs
	 *            the graphics state to be applied for the duration of the page
	 *            render. (if not null)
	 * @throws PDFException
	 */
	protected void appendPageContent(PDFPage fromPage, double x, double y, double scalex, double scaley, Layer layer,
			String rn, String gs) throws PDFException {
		PdfArray contents = fromPage.getContentsOrNull();
		if (contents == null || contents.size() <= 0) {
			// source does not have content
			return;
		}

		if (layer != null && !hasLayer(layer))
			throw new IllegalArgumentException("Invalid layer: Layer is not from target document"); //$NON-NLS-1$

		EditStream target = getEditStream();
		if (!ObjectUtils.isEmpty((Object) gs)) {
			target.append("/"); //$NON-NLS-1$
			target.append(useGState(1.0, 1.0, gs));
			target.append(" gs\n"); //$NON-NLS-1$
		}

		PDFPage tempPage = new PdfTemporaryPage(document, this, fromPage.getMediaBox());

		PdfDictionary tempDictionary = tempPage.getPageDictionary2();
		if (layer != null) {
			tempDictionary.put("OC", ((OptionalContentGroup) layer).getReference());
		}

		AffineTransform formTransform = buildFormMatrix(this, fromPage, x, y, scalex, scaley);
		tempDictionary.put("Matrix", PdfConverter.toMatrixArray(formTransform)); //$NON-NLS-1$

		// Map the resource names of the source page onto the form's resources.
		Hashtable<String, Hashtable<String, String>> remappedResources = collectResourceMappings(
				fromPage.pageDictionary, tempDictionary, null);

		writeContentStream(contents, tempPage.getEditStream(), remappedResources);

		String resourceRef = resources.addNamedXObject(document.getObjectStore().addObject(tempDictionary), rn);

		target.append("\nq\n0 g\n");//$NON-NLS-1$
		target.append("/" + resourceRef + " Do\n");//$NON-NLS-1$//$NON-NLS-2$
		target.append("\nQ\n");//$NON-NLS-1$
	}

	protected void appendPageContent(PDFPage fromPage, PageAppendSpec spec, Layer layer, String gs,
			boolean t) throws PDFException {
		PdfArray contents = fromPage.getContentsOrNull();
		if (contents == null || contents.size() <= 0) {
			// source does not have content
			return;
		}

		if (layer != null && !hasLayer(layer))
			throw new IllegalArgumentException("Invalid layer: Layer is not from target document"); //$NON-NLS-1$

		EditStream target = getEditStream();
		if (!ObjectUtils.isEmpty((Object) gs)) {
			target.append("/"); //$NON-NLS-1$
			target.append(useGState(1.0, 1.0, gs));
			target.append(" gs\n"); //$NON-NLS-1$
		}

		PDFPage tempPage = new PdfTemporaryPage(document, this, fromPage.getMediaBox());

		PdfDictionary tempDictionary = tempPage.getPageDictionary2();
		if (layer != null) {
			tempDictionary.put("OC", ((OptionalContentGroup) layer).getReference());
		}

		AffineTransform formTransform = null;
		if (spec.getTransform() == null) {
			formTransform = buildFormMatrix(this, fromPage, spec.getX(), spec.getY(), spec.getScaleX(),
					spec.getScaleY());
			formTransform.rotate(spec.getRotation(),
					fromPage.getCropBox().getX() + fromPage.getCropBox().getWidth() / 2, //
					fromPage.getCropBox().getY() + fromPage.getCropBox().getHeight() / 2);
		} else {
			formTransform = getPageTransform();
			try {
				formTransform = formTransform.createInverse();
				formTransform.concatenate(spec.getTransform().createInverse());
			} catch (NoninvertibleTransformException e) {
				e.printStackTrace();
			}
			formTransform.concatenate(fromPage.getPageTransform());
		}
		tempDictionary.put("Matrix", PdfConverter.toMatrixArray(formTransform)); //$NON-NLS-1$

		if (t) {
			PdfDictionary transparencyGroup = new PdfDictionary();
			transparencyGroup.put("S", new PdfName("Transparency")); //$NON-NLS-1$ //$NON-NLS-2$
			tempDictionary.put("Group", transparencyGroup); //$NON-NLS-1$
		}

		// Map the resource names of the source page onto the form's resources.
		Hashtable<String, Hashtable<String, String>> remappedResources = collectResourceMappings(
				fromPage.pageDictionary, tempDictionary, null);

		writeContentStream(contents, tempPage.getEditStream(), remappedResources);

		String resourceRef = resources.addForm(document.getObjectStore().addObject(tempDictionary));

		target.append("\nq\n0 g\n");//$NON-NLS-1$
		target.append("/" + resourceRef + " Do\n");//$NON-NLS-1$//$NON-NLS-2$
		target.append("\nQ\n");//$NON-NLS-1$
	}

	/**
	 * Appends another page's content to this page as a form XObject whose
	 * bounding region is given by <code>region</code>.
	 * 
	 * @param fromPage source page
	 * @param region media box of the form
	 * @param pivotedTx transform placed between this page's inverse page
	 *        transform and the source page transform
	 * @param sharedAnnotRemap optional mapping of objects already copied
	 * @throws PDFException if the form cannot be built
	 */
	void appendPageRegion(PDFPage fromPage, Rectangle2D region, AffineTransform pivotedTx,
			Hashtable<PdfObject, PdfReference> sharedAnnotRemap) throws PDFException {
		PdfArray contents = fromPage.getContentsOrNull();
		if (contents == null || contents.size() <= 0) {
			return;
		}

		EditStream target = getEditStream();

		PDFPage tempPage = new PdfTemporaryPage(document, this, region);
		PdfDictionary tempDictionary = tempPage.getPageDictionary2();

		AffineTransform noPivotTx = getPageTransform();
		try {
			noPivotTx = noPivotTx.createInverse();
		} catch (NoninvertibleTransformException e) {
			e.printStackTrace();
		}
		noPivotTx.concatenate(pivotedTx);
		noPivotTx.concatenate(fromPage.getPageTransform());
		tempDictionary.put("Matrix", PdfConverter.toMatrixArray(noPivotTx));

		Hashtable<String, Hashtable<String, String>> remappedResources = collectResourceMappings(
				fromPage.pageDictionary, tempDictionary, sharedAnnotRemap);

		writeContentStream(contents, tempPage.getEditStream(), remappedResources);

		String resourceRef = resources.addForm(document.getObjectStore().addObject(tempDictionary));

		target.append("\nq\n0 g\n");//$NON-NLS-1$
		target.append("/" + resourceRef + " Do\n");//$NON-NLS-1$//$NON-NLS-2$
		target.append("\nQ\n");//$NON-NLS-1$
	}

	private void writeContentStream(PdfArray contents, EditStream target,
			Hashtable<String, Hashtable<String, String>> remappedResources) throws PDFException {
		boolean hcf = false;
		for (int i = 0; i < contents.size(); i++) {
			if (hcf) {
				target.append(" ");
			}
			PdfStream stream = (PdfStream) contents.get(i);

			byte[] data = PdfResources.remapStream(remappedResources, stream);
			if (data.length > 0) {
				target.appendBytes(data);
				// A separator is needed unless the stream already ends with one.
				hcf = CharClasses.isWhitespace(data[data.length - 1]) ? false : true;
			}
		}
	}

	private boolean hasLayer(Layer layer) {
		for (int i = 0; i < document.getLayerCount(); i++) {
			if (layer == document.getLayer(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies an Annotation to this page.
	 * 
	 * @param a
	 *            the annotation to copy.
	 * @return the copied annotation that was added to the page.
	 * @throws PDFException
	 *             If an error is encountered during processing.
	 */
	public Annotation copyAnnotation(Annotation a) throws PDFException {

		Annotation2 newAnnot = ((Annotation2) a).copy();
		addAnnotationInternal(newAnnot, true);

		return newAnnot;
	}

	/**
	 * Copies the annotations from the page passed in.
	 * 
	 * @param otherPage
	 *            the PDFPage to copy the annotations from.
	 * @throws PDFException
	 *             If an error is encountered during processing.
	 */
	public void copyAnnotations(PDFPage otherPage) throws PDFException {
		copyAnnotations(otherPage, null);
	}

	/**
	 * Copies the annotations, except widgets, from the page passed in. The new
	 * annotations will be placed in the specified <code>Layer</code> if it is
	 * not null.
	 * 
	 * @param otherPage
	 *            the PDFPage to copy the annotations from.
	 * @param layer
	 *            the <code>Layer</code> in which the new annotation will be
	 *            placed.
	 * @throws PDFException
	 */
	public void copyAnnotations(PDFPage otherPage, Layer layer) throws PDFException {
		otherPage.refreshAnnotations(otherPage.pageDictionary);
		Vector otherAnnots = otherPage.getAnnotations();
		Hashtable annotmappings = new Hashtable();

		// Java's % keeps the sign of the left operand, so a source rotated 90 onto an unrotated
		// page gives -90, not 270.
		int rot = (getPageRotation() - otherPage.getPageRotation()) % 360;
		// Maps the source page's coordinates into this page's: inverse of this page transform,
		// followed by the source page transform.
		AffineTransform at = getPageTransform();
		try {
			at = at.createInverse();
		} catch (NoninvertibleTransformException e) {
			e.printStackTrace();
		}
		at.concatenate(otherPage.getPageTransform());

		for (int i = 0; i < otherAnnots.size(); i++) {
			Annotation2 otherAnnot = (Annotation2) otherAnnots.get(i);
			// skip widgets
			if (otherAnnot instanceof Widget)
				continue;

			// Annotations already copied through an earlier entry (for example a popup reached
			// from its parent) are reused from the mapping instead of being copied again.
			PdfReference annotref = (PdfReference) annotmappings.get(otherAnnot.getDictionary().getReference());
			if (annotref == null) {
				Annotation2 newAnnot = otherAnnot.copyTo(annotmappings, at, rot, getPageTop());
				if (layer != null)
					newAnnot.setLayer(layer);
				addAnnotationInternal(newAnnot, true);
				annotmappings.put(otherAnnot.getDictionary().getReference(), newAnnot.getDictionary().getReference());
			} else {
				PdfDictionary dict = (PdfDictionary) annotref.resolve();

				// Actions and destinations are dropped from the reused dictionary because they
				// point into the source document.
				dict.remove("A");
				dict.remove("AA");
				dict.remove("Dest");

				Annotation2.transformDictionary(dict, at, rot);
				Annotation2 newAnnot = Annotation2.create(dict, otherAnnot.getOwner(), null, getPageTop());
				if (layer != null)
					newAnnot.setLayer(layer);
				addAnnotationInternal(newAnnot, true);
				annotmappings.put(otherAnnot.getDictionary().getReference(), newAnnot.getDictionary().getReference());
			}
		}
	}

	/**
	 * Returns a <code>Graphics2D</code> object mapped to a PDFPage.
	 * 
	 * @return the <code>Graphics2D</code> instance matching the
	 *         <code>PDFPage</code>.
	 * @throws PDFException
	 *             If an error is encountered during processing.
	 */
	public Graphics2D createGraphics() throws PDFException {
		return new PDFGraphics(this, getEditStream());
	}

	/**
	 * Returns a <code>Graphics2D</code> object mapped to a PDFPage whose
	 * drawing will be added in the specified layer.
	 * 
	 * @param oc
	 *            the Layer which will contain the new content.
	 * @return the <code>Graphics2D</code> instance matching the
	 *         <code>PDFPage</code>.
	 * @throws PDFException
	 *             If an error is encountered during processing.
	 */
	public Graphics2D createGraphics(Layer oc) throws PDFException {
		// The drawing goes to a temporary page that is used as a form XObject.
		PDFPage tempPage = new PdfTemporaryPage(document, this, mediaBox);
		PdfDictionary dict = tempPage.getPageDictionary2();
		dict.put("OC", ((OptionalContentGroup) oc).getReference());

		PdfReference newpageref = document.getObjectStore().addObject(dict);
		String resourcename = resources.addForm(newpageref);

		getEditStream().appendFormXObject(resourcename);

		return new PDFGraphics(tempPage, tempPage.getEditStream());
	}

	/**
	 * Deletes the annotations except form widgets, redactions, file
	 * attachments, popups and notes.
	 */
	public void deleteAnnotations() throws PDFException {
		deleteAnnotations(getAnnotations(new com.solvalio.pdfViewer.page.AnnotationFilter() {
			@Override
			public boolean accept(Annotation annot) {
				boolean deleteable = true;
				if (annot instanceof FormAnnotation || annot instanceof StatusAnnotation
						|| annot instanceof FileAttachmentAnnotation || annot instanceof PopupAnnotation
						|| annot instanceof NoteAnnotation)
					deleteable = false;

				return deleteable;
			}
		}));
	}

	/**
	 * Deletes the annotations selected by the default deletion filter.
	 * 
	 * @return int - the number of annotations that were deleted.
	 * @throws PDFException
	 */
	protected int deleteAllAnnotations() throws PDFException {
		return deleteAnnotations(getAnnotations(AnnotationFilters.deletable()));
	}

	/**
	 * Adds the <code>Image</code> to this <code>PDFPage</code> object. The
	 * image is placed at the location specified by <code>(x,y)</code>.
	 * 
	 * @param image
	 *            the <code>Image</code> to add.
	 * @param x
	 *            the x coordinate of the location of the <code>Image</code>.
	 * @param y
	 *            the y coordinate of the location of the <code>Image</code>.
	 * @param ic
	 *            the <code>Color</code> to draw behind the <code>Image</code>,
	 *            may be null.
	 * @param yf
	 *            the <code>AffineTransform</code> that will be applied to the
	 *            image.
	 * @param compression
	 *            the compression at which to add the image.
	 * @throws PDFException
	 *             If an error is encountered during processing.
	 */
	public void drawImage(Image image, int x, int y, Color ic, AffineTransform yf, ImageCompression compression)
			throws PDFException {
		drawImage(image, x, y, 0, 0, ic, yf, compression);
	}

	/**
	 * Adds the <code>Image</code> to this object at <code>(x,y)</code>, in the
	 * specified width and height. A width or height of 0 or less uses the
	 * image's own size.
	 * 
	 * @param image
	 *            the <code>Image</code> to add.
	 * @param x
	 *            the x coordinate of the location of the <code>Image</code>.
	 * @param y
	 *            the y coordinate of the location of the <code>Image</code>.
	 * @param width
	 *            the width of the image in points.
	 * @param height
	 *            the height of the image in points.
	 * @param ic
	 *            the <code>Color</code> to draw behind the <code>Image</code>,
	 *            may be null.
	 * @param yf
	 *            the <code>AffineTransform</code> that is applied to the image.
	 * @param compression
	 *            the compression at which to add the image.
	 * @throws PDFException
	 *             If an error is encountered during processing.
	 */
	public void drawImage(Image image, int x, int y, int width, int height, Color ic, AffineTransform yf,
			ImageCompression compression) throws PDFException {

		drawImage(image, x, y, width, height, ic, yf, compression, null);
	}

	public void drawImage(Image image, int x, int y, int width, int height, Color ic, AffineTransform yf,
			ImageCompression compression, Float opacity) throws PDFException {
		if (requiresWriteAccess(this)) {
			PermissionChecks.requireChangeDocument(document);
		}

		ImageInfo info = getImageRef(image, compression, width, height);
		// A width or height of 0 or less takes the image's pixel size from its stream dictionary.
		if (width <= 0) {
			width = info.width;
		}
		if (height <= 0) {
			height = info.height;
		}

		EditStream es = getEditStream();
		es.append("q\n"); //$NON-NLS-1$
		if (ic != null) {
			Shape bounds = new Rectangle2D.Double(x, y, width, height);

			fillShape(bounds, ic, 0, 0, yf);
		}

		AffineTransform at = new AffineTransform(getDeviceTransform());
		if (yf != null) {
			at.concatenate(yf);
		}
		at.translate(x, y);
		// cm maps the unit square onto the image. Moving down by the height and scaling y
		// negatively keeps the image upright in the flipped space.
		at.translate(0, height);
		at.scale(width, -height);
		es.appendTransform(at, "cm"); //$NON-NLS-1$

		if (opacity != null) {
			es.append("/"); //$NON-NLS-1$
			es.append(useGState(opacity.doubleValue(), opacity.doubleValue(), null));
			es.append(" gs\n"); //$NON-NLS-1$
		}
		es.append("/" + info.name + " Do\nQ\n"); //$NON-NLS-1$ //$NON-NLS-2$

		invalidate();
	}

	void fillWithPattern(byte[] text, PdfFont style, Paint color, double x, double y, AffineTransform yf)
			throws PDFException {
		EditStream es = getEditStream();
		es.setTextFill(color, this);

		AffineTransform at = new AffineTransform(getDeviceTransform());
		if (yf != null) {
			at.concatenate(yf);
		}
		at.translate(x, y);
		DocFontResource.writeStyledText(resources, es, text, style, es.getTextRenderMode(), at);

		invalidate();
	}

	void drawStyledText(String text, PdfFont style, boolean bold, Paint color, double x, double y,
			AffineTransform yf, boolean debold) throws PDFException {
		if (requiresWriteAccess(this)) {
			PermissionChecks.requireChangeDocument(document);
		}
		EditStream es = getEditStream();
		int oldrenderingmode = es.getTextRenderMode(), renderingmode = oldrenderingmode;
		if (bold) {
			if (renderingmode == 0) {
				// fill and stroke
				renderingmode = 2;
			}
			es.setLineWidth(0.3f);
			es.setStrokePaint(color, this);

		}
		es.setTextFill(color, this);

		AffineTransform at = new AffineTransform(getDeviceTransform());
		if (yf != null) {
			at.concatenate(yf);
		}
		at.translate(x, y);
		AffineTransform fontTransform = style.getTransform();
		if (fontTransform != null) {
			at.concatenate(fontTransform);
		}

		style.getDescriptor().drawString(resources, es, text, style.getSize2D(), renderingmode, at, debold,
				style);
		// The previous render mode is written back so later text is not bold.
		if (bold) {
			es.setTextRenderMode(oldrenderingmode);
		}

		invalidate();
	}

	/**
	 * Draws <code>String</code> text at the specified location, using the
	 * specified <code>Font</code> and <code>AffineTransform</code>.
	 * 
	 * @param text
	 *            the text to draw.
	 * @param font
	 *            the font in which to draw the text.
	 * @param color
	 *            the color of the drawn text.
	 * @param x
	 *            the x location where the text begins.
	 * @param y
	 *            the y location where the text begins.
	 * @param yf
	 *            the <code>AffineTransform</code> that is applied to the
	 *            drawing.
	 * @throws PDFException
	 *             If an error is encountered during processing.
	 */
	public void drawText(String text, Font font, Paint color, double x, double y, AffineTransform yf)
			throws PDFException {
		if (requiresWriteAccess(this)) {
			PermissionChecks.requireChangeDocument(document);
		}
		EditStream es = getEditStream();

		String fontname = getFontResourceName(font, true);
		// With no font resource, text is filled as glyph outlines rather than written as text.
		if (fontname == null) {
			// Fallback to rendering the text as a shape
			FontRenderContext frc = new FontRenderContext(yf, true, true);
			GlyphVector shape = font.createGlyphVector(frc, text);
			Shape outline = shape.getOutline((float) x, (float) y);
			fillShape(outline, color, 0, 0, yf);

			invalidate();
			return;
		}

		AffineTransform at = new AffineTransform(getDeviceTransform());
		if (yf != null) {
			at.concatenate(yf);
		}
		at.translate(x, y);
		AffineTransform fontTransform = font.getTransform();
		if (fontTransform != null) {
			at.concatenate(fontTransform);
		}

		if (!"ZapfDingbats".equalsIgnoreCase(font.getName()) //$NON-NLS-1$
				&& !"Symbol".equalsIgnoreCase(font.getName())) { //$NON-NLS-1$
			byte[] unicode = FontRegistry.getInstance().encode(text, true);
			if (unicode != null) {
				es.setTextFill(color, this);
				DocFontResource.writeText(es, font.getSize2D(), fontname, es.getTextRenderMode(), at, unicode, false);
			} else {
				FontRenderContext frc = new FontRenderContext(yf, true, true);
				Bidi bidi = new Bidi(text, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
				// Bidirectional text
				if (bidi.isMixed() || bidi.isRightToLeft()) {
					if (!bidi.isRightToLeft()) {
						// draw each run with its own direction
						int runcount = bidi.getRunCount();
						for (int runcounter = 0; runcounter < runcount; runcounter++) {
							int rstart = bidi.getRunStart(runcounter);
							int rend = bidi.getRunLimit(runcounter);
							int ctdirection;
							int checkRunLevel = bidi.getRunLevel(runcounter);
							// Runs at level 1 are laid out right to left; every other level is
							// laid out left to right.
							if (checkRunLevel == 1) {
								ctdirection = 1;
							} else {
								ctdirection = 0;
							}

							GlyphVector shape = font.layoutGlyphVector(frc, text.toCharArray(), rstart, rend,
									ctdirection);
							Shape outline = shape.getOutline((float) x, (float) y);
							fillShape(outline, color, 0, 0, yf);

							x += shape.getLogicalBounds().getWidth();
						}
					} else {
						GlyphVector gv = font.layoutGlyphVector(frc, text.toCharArray(), 0, text.length(),
								Font.LAYOUT_RIGHT_TO_LEFT);
						Shape outline = gv.getOutline((float) x, (float) y);
						fillShape(outline, color, 0, 0, yf);
						x += gv.getLogicalBounds().getWidth();
					}
				} else {
					// Runs that can be encoded are written as text, the others
					// as shapes.
					int charOffset = 0;
					Vector vr = FontRegistry.getInstance().splitRuns(text);
					for (int row = 0; row < vr.size(); ++row) {
						GlyphRun entry = (GlyphRun) vr.get(row);
						// Type 0 runs can be encoded in the font and are written as text. Others
						// are filled as outlines. Both x and the text matrix advance by each run's
						// width so the runs line up.
						if (entry.getType() == 0) {
							es.setTextFill(color, this);
							DocFontResource.writeText(es, font.getSize2D(), fontname, es.getTextRenderMode(), at,
									entry.getBytes(), false);
							double ofs = font.getStringBounds(
									text.substring(charOffset, charOffset + entry.getBytes().length), frc).getWidth();
							x += ofs;
							at.translate(ofs, 0);
							charOffset += entry.getBytes().length;
						} else {
							GlyphVector shape = font.createGlyphVector(frc,
									text.substring(charOffset, charOffset + entry.getBytes().length));

							Shape outline = shape.getOutline((float) x, (float) y);
							fillShape(outline, color, 0, 0, yf);

							x += shape.getLogicalBounds().getWidth();
							at.translate(shape.getLogicalBounds().getWidth(), 0);
							charOffset += entry.getBytes().length;
						}
					}

				}
			}
		} else {
			FontMapper mapper;

			// Symbol and ZapfDingbats use their own mappers. Text that cannot be mapped is written
			// as raw bytes.
			if ("Symbol".equalsIgnoreCase(font.getName())) //$NON-NLS-1$
			{
				mapper = ElementSpan.getInstance();
			} else {
				// This is ZapfDingbats
				mapper = StandardFontMapper.getInstance();
			}

			byte[] unicode = mapper.encode(text, true);
			if (unicode != null) {
				es.setTextFill(color, this);
				DocFontResource.writeText(es, font.getSize2D(), fontname, es.getTextRenderMode(), at, unicode, true);
			} else {
				es.setTextFill(color, this);
				DocFontResource.writeText(es, font.getSize2D(), fontname, es.getTextRenderMode(), at,
						PdfString.toBytes(text), true);
			}
		}

		invalidate();
	}

	/**
	 * Fills a <code>Shape</code> with the specified color, at the location
	 * specified.
	 * 
	 * @param shape
	 *            the <code>Shape</code> to be drawn.
	 * @param color
	 *            the color used to paint the <code>Shape</code>.
	 * @param x
	 *            the x coordinate of the location.
	 * @param y
	 *            the y coordinate of the location.
	 * @param yf
	 *            the <code>AffineTransform</code> that is applied to the
	 *            drawing.
	 */
	public void fillShape(Shape shape, Paint color, double x, double y, AffineTransform yf) {

		try {
			EditStream es = getEditStream();
			es.setFillPaint(color, this);
			AffineTransform at = new AffineTransform(getDeviceTransform());
			if (yf != null)
				at.concatenate(yf);
			at.translate(x, y);

			es.appendPath(shape.getPathIterator(at), 0, 0, "f"); //$NON-NLS-1$

			invalidate();
		} catch (PDFException ex) {
			// fillShape declares no checked exceptions, so failures come out as RuntimeException.
			throw new RuntimeException(ex.getMessage());
		}

	}

	/**
	 * Finds all the instances of text on a <code>PDFPage</code>.
	 * 
	 * @param text
	 *            the text to be searched for.
	 * @param wholewords
	 *            whether or not only search for whole words on the page.
	 * @param matchcase
	 *            true if search should match case, false if not
	 * @return A <code>Vector</code> of <code>TextPosition</code> objects
	 *         representing the position of the text.
	 * @throws PDFException
	 */
	@Override
	public Vector<TextPosition> findText(String text, boolean matchcase, boolean wholewords) throws PDFException {
		return super.findText(text, matchcase, wholewords);
	}

	/**
	 * gets the text from the page within the cursor positions
	 * 
	 * @param c1
	 *            point 1
	 * @param c2
	 *            point 2
	 * @return the text between the two cursors
	 * @throws PDFException
	 */
	@Override
	public TextSelection getTextWithCursors(Point2D c1, Point2D c2) throws PDFException {
		return super.getTextWithCursors(c1, c2);
	}

	/**
	 * gets the text from the page within the specified rectangle
	 * 
	 * @param area
	 *            area to search for text
	 * @return text and rectangles for the text inside the area
	 * @throws PDFException
	 */
	@Override
	public TextSelection getTextInArea(Rectangle2D area) throws PDFException {
		return super.getTextInArea(area);
	}

	public Object flattenAnnotation(Annotation a) throws PDFException {
		PermissionChecks.requireChangeDocument(document);
		getAnnotations();

		// make sure the annotation exists. Throw an exception if it doesn't
		if (annotations == null || annotations.indexOf(a) < 0) {
			throw new PDFException("Invalid annotation reference"); //$NON-NLS-1$
		}

		// nothing to flatten without an appearance stream
		if (!((Annotation2) a).hasAppearance()) {
			return null;
		}

		Vector flattenList = new Vector();
		flattenList.add((Annotation2) a);
		FlattenAnnotationsTask af = new FlattenAnnotationsTask(flattenList, document, resources, this);
		af.redo();
		return af;
	}

	@Override
	public Object flattenAnnotations(boolean includeNonPrintable) throws PDFException {
		return flattenMatchingAnnotations(includeNonPrintable, false, null, null);
	}

	/**
	 * Flattens the visible annotations that have an appearance stream.
	 * 
	 * @param includeNonPrintable
	 *            - whether annotations that are not printable are flattened as
	 *            well.
	 * @param fitToPage
	 *            - passed on to the flattener.
	 * @param subtypes
	 *            - null or a list of annotation subtypes which should be
	 *            flattened.
	 * @param layer
	 *            - passed on to the flattener.
	 * @return data which is used to rollback the flattening, or null when the
	 *         page has no annotations.
	 * @throws PDFException
	 *             - On flattening errors.
	 */
	Object flattenMatchingAnnotations(boolean includeNonPrintable, boolean fitToPage, List<String> subtypes,
			Layer layer) throws PDFException {
		Vector flattenList = new Vector();

		Vector annotations = getAnnotations();
		if (annotations.isEmpty())
			return null;

		Vector annotsSubset = new Vector();
		for (Annotation a : (Vector<Annotation>) annotations) {
			// Skipped: subtypes outside the given list, annotations with no appearance, hidden
			// ones, and non-printable ones unless requested.
			if (subtypes != null && !subtypes.contains(CommentExporter.getIntentOrSubtype(a))
					|| (((Annotation2) a).hasAppearance() == false) || a.isHidden()
					|| !includeNonPrintable && !a.isPrintable()) {
				continue;
			}
			annotsSubset.add((Annotation2) a);
		}

		FlattenAnnotationsTask af = new FlattenAnnotationsTask(annotsSubset, document, resources, this);
		af.setFlatten(fitToPage);
		af.setLayer(layer);
		af.redo();
		flattenList.add(af);
		return flattenList;
	}

	/**
	 * Delete the specified list of annotations
	 * 
	 * @param annotations
	 *            - the list of annotations to be deleted.
	 * @return the number of annotations which were deleted.
	 * @throws PDFException
	 */
	public int deleteAnnotations(List<? extends Annotation> annotations) throws PDFException {
		PermissionChecks.requireModifyAnnots(document);

		getAnnotations();

		List removeList = new Vector();
		for (int idx = 0; idx < annotations.size(); idx++) {
			Annotation2 a = (Annotation2) annotations.get(idx);
			// remove from page
			removeAnnotationRef(a);

			// remove from page cache
			this.annotations.remove(a);

			if (a.getPopup() != null) {
				removeAnnotationRef(a.getPopup().getDictionary());
			}

			removeList.add(a);
		}

		// One removal event is fired for the whole batch, and only if something was removed.
		if (removeList.size() > 0) {
			fireEvent(new DocumentEvent(document, 9, document.indexOfPage(this), removeList));
		}

		return removeList.size();
	}

	public void flattenWidget(Widget widget) throws PDFException {

		// make sure the annotation objects exist before the content stream
		// changes.
		getAnnotations();

		// Suppresses events from the content rewrite. removeAnnotation runs after events are
		// re-enabled, so its removal event is still fired.
		setEventsEnabled(false);

		// A hidden widget is only removed, not drawn into the content.
		if (!widget.isHidden()) {
			FormAnnotation faTyped = (FormAnnotation) widget;

			balanceGraphicsState();

			if (widget instanceof AnnotationWidget) {
				AppearanceRefresher.refresh(document.getObjectStore(), faTyped, document);
			}

			faTyped.flatten(getDocument(), getPageDictionary2(), resources, getPDFGraphicsOperators(true));
		}

		flushContentChanges();

		setEventsEnabled(true);

		removeAnnotation(widget);
	}

	public PDFDocument getDocument() {
		return document;
	}

	/**
	 * Returns this <code>PDFPage</code> as a <code>BufferedImage</code>, at 72
	 * DPI.
	 * 
	 * @return the <code>PDFPage</code> as a <code>BufferedImage</code>.
	 * @throws PDFException
	 */
	public BufferedImage getImage() throws PDFException {
		return getImage(72);
	}

	/**
	 * Returns this <code>PDFPage</code> as a <code>BufferedImage</code> in the
	 * given color space, at the specified DPI.
	 * 
	 * @param dpi
	 *            the desired DPI.
	 * @param colorSpace
	 *            the color space of the image.
	 * @return the <code>PDFPage</code> as a <code>BufferedImage</code>.
	 * @throws PDFException
	 */
	public BufferedImage getImageCS(int dpi, ColorSpace colorSpace) throws PDFException {
		return getImageCS(dpi, colorSpace, false);
	}

	public BufferedImage getImageCS(int dpi, ColorSpace colorSpace, boolean bAntialias) throws PDFException {
		RotatedBounds xform = ObjectUtils.getDisplayTransform(Math.toRadians(getPageRotation()), dpi / 72.0,
				getDisplayWidth(), getDisplayHeight());

		// Zero-sized pages are rendered as one pixel, because BufferedImage rejects width or
		// height 0.
		int w = (int) Math.abs(xform.size.getX());
		if (w == 0) {
			w = 1;
		}
		int h = (int) Math.abs(xform.size.getY());
		if (h == 0) {
			h = 1;
		}
		ColorModel colorModel = new ComponentColorModel(colorSpace, true, false, ColorModel.TRANSLUCENT,
				DataBuffer.TYPE_BYTE);
		WritableRaster raster = colorModel.createCompatibleWritableRaster(w, h);
		BufferedImage im = new BufferedImage(colorModel, raster, false, null);

		RenderContext targetBuffer = new RenderContext(im);
		// Src replaces pixels with the background including its alpha. SrcOver would leave a
		// transparent background with no effect.
		targetBuffer.graphics.setComposite(AlphaComposite.Src);
		targetBuffer.graphics.setColor(backgroundColor);
		targetBuffer.graphics.fillRect(0, 0, w, h);
		targetBuffer.graphics.setComposite(AlphaComposite.SrcOver);
		targetBuffer.graphics.clipRect(0, 0, w, h);
		targetBuffer.graphics.transform(xform.transform);
		targetBuffer.graphics.translate(-getDisplayX(), -getDisplayY());
		if (bAntialias) {
			targetBuffer.graphics.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
		}
		drawContent(targetBuffer, PDFErrorHandling.isThrowParseException());
		drawAnnotations(targetBuffer, false, PDFRenderHints.isRenderComments(), true);

		if (document.getWatermark() != null) {
			Graphics2D g2d = (Graphics2D) targetBuffer.graphics.create();
			g2d.transform(ObjectUtils.getWatermarkTransform(this));
			document.getWatermark().drawWatermark(g2d, 0, getPageIndex(),
					(int) ObjectUtils.getWatermarkWidth(this), (int) ObjectUtils.getWatermarkHeight(this));
		}

		targetBuffer.graphics.setClip(null);
		targetBuffer.graphics.setTransform(new AffineTransform());
		// DstOver paints white only behind pixels that are still transparent, so the result has no
		// see-through areas.
		targetBuffer.graphics.setComposite(AlphaComposite.DstOver);
		targetBuffer.graphics.setColor(Color.white);
		targetBuffer.graphics.fillRect(0, 0, w, h);
		targetBuffer.graphics.dispose();

		return im;
	}

	/**
	 * Returns this <code>PDFPage</code> as a <code>BufferedImage</code>, at the
	 * specified DPI.
	 * 
	 * @param dpi
	 *            the desired DPI.
	 * @return the <code>PDFPage</code> as a <code>BufferedImage</code>.
	 * @throws PDFException
	 */
	public BufferedImage getImage(int dpi) throws PDFException {
		return renderImage(dpi, false);
	}

	BufferedImage renderImage(int dpi, boolean bAntialias) throws PDFException {
		RotatedBounds xform = ObjectUtils.getDisplayTransform(Math.toRadians(getPageRotation()), dpi / 72.0,
				getDisplayWidth(), getDisplayHeight());

		int w = (int) Math.abs(xform.size.getX());
		if (w == 0) {
			w = 1;
		}
		int h = (int) Math.abs(xform.size.getY());
		if (h == 0) {
			h = 1;
		}
		// the product overflows for very large images
		if (dpi > 0 && w > 0 && h > 0 && w * h < 0) {
			throw new PDFException(MessageFormat.format(ColorSpaces.strings.getString("DimensionsTooLarge"), //$NON-NLS-1$
					w, h));
		}

		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		renderContent(new RenderContext(bi), w, h, TRANSPARENT_COLOR, xform, bAntialias);
		return ImageUtil.toCompatibleImage(bi);
	}

	/**
	 * Renders this <code>PDFPage</code> at the specified DPI into a
	 * <code>BufferedImage.TYPE_BYTE_BINARY</code> image.
	 * 
	 * @param dpi the desired DPI.
	 * @return the rendered image.
	 * @throws PDFException
	 */
	BufferedImage renderTransparentImage(int dpi) throws PDFException {
		RotatedBounds xform = ObjectUtils.getDisplayTransform(Math.toRadians(getPageRotation()), dpi / 72.0,
				getDisplayWidth(), getDisplayHeight());

		int w = (int) Math.abs(xform.size.getX());
		if (w == 0) {
			w = 1;
		}
		int h = (int) Math.abs(xform.size.getY());
		if (h == 0) {
			h = 1;
		}
		// the product overflows for very large images
		if (dpi > 0 && w > 0 && h > 0 && w * h < 0) {
			throw new PDFException(MessageFormat.format(ColorSpaces.strings.getString("DimensionsTooLarge"), //$NON-NLS-1$
					w, h));
		}

		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY);
		renderContent(new RenderContext(bi), w, h, TRANSPARENT_COLOR, xform, false);

		return bi;
	}

	private BufferedImage renderRgbImage(int dpi) throws PDFException {
		ColorModel colorModel = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB),
				new int[] { 8, 8, 8 }, false, false, ColorModel.BITMASK, DataBuffer.TYPE_BYTE);

		RotatedBounds xform = ObjectUtils.getDisplayTransform(Math.toRadians(getPageRotation()), dpi / 72.0,
				getDisplayWidth(), getDisplayHeight());

		int w = (int) Math.abs(xform.size.getX());
		if (w == 0) {
			w = 1;
		}
		int h = (int) Math.abs(xform.size.getY());
		if (h == 0) {
			h = 1;
		}
		// Three bytes per pixel, RGB with no alpha, rows 3*w bytes long.
		byte[] data = new byte[w * h * 3];
		WritableRaster raster = Raster.createInterleavedRaster(new DataBufferByte(data, data.length), w, h, 3 * w, 3,
				RasterUtils.bandOffsets(3), null);
		BufferedImage im = new BufferedImage(colorModel, raster, false, null);

		renderContent(new RenderContext(im), w, h, WHITE_COLOR, xform, false);

		return im;
	}

	/**
	 * Draws the content of page to the specified RenderTarget.
	 * 
	 * @param renderTarget
	 *            Rendering target.
	 * @param width
	 *            Width of the target image.
	 * @param height
	 *            Height of the target image.
	 * @param bg
	 *            Background color.
	 * @param xform
	 *            Display transform.
	 * @param bAntialias
	 *            true to paint the default background and set the print
	 *            rendering hints instead of clearing to <code>bg</code>.
	 * @throws PDFException
	 */
	private void renderContent(RenderContext renderTarget, int width, int height, Color bg, RotatedBounds xform,
			boolean bAntialias) throws PDFException {
		// In this mode the default background color is painted and the print hints and crop box
		// are passed to rendering. The bg argument is not used then.
		if (bAntialias) {
			renderTarget.graphics.setColor(UIColors.getInstance().getPageBackground());
			renderTarget.graphics.fillRect(0, 0, width, height);
			renderTarget.graphics.setRenderingHint(RenderingKeys.KEY_PRERENDER, RenderingKeys.VALUE_PRERENDER);
			renderTarget.graphics.setRenderingHint(RenderingKeys.KEY_CROP_BOX, getCropBox());
		} else {
			renderTarget.graphics.setComposite(AlphaComposite.Src);
			renderTarget.graphics.setColor(bg);
			renderTarget.graphics.fillRect(0, 0, width, height);
			renderTarget.graphics.setComposite(AlphaComposite.SrcOver);
		}
		renderTarget.graphics.clipRect(0, 0, width, height);
		renderTarget.graphics.transform(xform.transform);
		renderTarget.graphics.translate(-getDisplayX(), -getDisplayY());

		drawContent(renderTarget, PDFErrorHandling.isThrowParseException());
		drawAnnotations(renderTarget, false, PDFRenderHints.isRenderComments(), true);

		if (document.getWatermark() != null) {
			Graphics2D g2d = (Graphics2D) renderTarget.graphics.create();
			g2d.transform(ObjectUtils.getWatermarkTransform(this));
			document.getWatermark().drawWatermark(g2d, 0, getPageIndex(),
					(int) ObjectUtils.getWatermarkWidth(this), (int) ObjectUtils.getWatermarkHeight(this));
		}
		renderTarget.graphics.dispose();
	}

	@Override
	public int getPageIndex() {
		return document.indexOfPage(this);
	}

	@Override
	public String getPageLabel() throws PDFException {
		return super.getPageLabel();
	}

	public double getPaperHeight() {
		return (float) mediaBox.getHeight();
	}

	public double getPaperWidth() {
		return (float) mediaBox.getWidth();
	}

	/**
	 * Returns a <code>BufferedImage</code> for a section of this page.
	 * 
	 * @param portion
	 *            the portion of the page to transform into an image.
	 * @param dpi
	 *            the Dots Per Inch value to use for the resulting image.
	 * @return the <code>BufferedImage</code> generated from the portion of the
	 *         page.
	 * @throws PDFException
	 *             If an error is encountered during processing.
	 */
	public BufferedImage getSubImage(Rectangle2D portion, int dpi) throws PDFException {
		double scale = dpi / 72.0; // base = 72 dpi

		// ceil keeps partially covered pixels. 100 pt at 150 dpi is 208.33 pixels and becomes 209.
		int w = (int) Math.ceil(portion.getWidth() * scale);
		if (w == 0) {
			w = 1;
		}
		int h = (int) Math.ceil(portion.getHeight() * scale);
		if (h == 0) {
			h = 1;
		}
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

		RenderContext rt = new RenderContext(im);

		rt.graphics.setColor(new Color(255, 255, 255, 0));
		rt.graphics.fillRect(0, 0, w, h);
		rt.graphics.clipRect(0, 0, w, h);
		rt.graphics.scale(scale, scale);

		// Shifts the requested portion to the image origin after scaling to the DPI.
		rt.graphics.translate(-portion.getX(), -portion.getY());

		RotatedBounds xform = ObjectUtils.getRotationTransform(Math.toRadians(getPageRotation()), getDisplayWidth(),
				getDisplayHeight());

		rt.graphics.transform(xform.transform);
		rt.graphics.translate(-getDisplayX(), -getDisplayY());

		drawContent(rt, PDFErrorHandling.isThrowParseException());
		drawAnnotations(rt, false, PDFRenderHints.isRenderComments(), true);

		if (document.getWatermark() != null) {
			Graphics2D g2d = (Graphics2D) rt.graphics.create();
			g2d.transform(ObjectUtils.getWatermarkTransform(this));
			document.getWatermark().drawWatermark(g2d, 0, getPageIndex(),
					(int) ObjectUtils.getWatermarkWidth(this), (int) ObjectUtils.getWatermarkHeight(this));
		}

		rt.graphics.dispose();

		return ImageUtil.toCompatibleImage(im);
	}

	/**
	 * Drops cached data derived from the page content and notifies listeners
	 * that the page changed.
	 */
	protected void invalidate() {
		// Both operator caches are dropped, so the next read parses the current content.
		cachedOperators = new SoftReference<>(null);
		operatorCache = new SoftReference<>(null);
		fireEvent(new DocumentEvent(document, 1, document.indexOfPage(this)));
	}

	/**
	 * Sets the operators the page is drawn from (null: they are read again from the content) and
	 * drops what was derived from the earlier ones.
	 */
	void resetContent(List<Operation> operators) {
		cachedOperators = new SoftReference<List<Operation>>(operators);
		operatorCache = new SoftReference<>(null);
		textModel = null;
	}

	/**
	 * Paints the crop box in the colour beneath the page content (a new first content stream).
	 */
	void recolorPage(Color bg, com.solvalio.pdf.util.CoordinateListener listener) throws PDFException {
		float[] c = bg.getRGBColorComponents(null);
		PdfStream fill = new PdfStream();
		fill.encodeData(String.format(java.util.Locale.ROOT, "q %.4f %.4f %.4f rg %.4f %.4f %.4f %.4f re f Q\n", c[0], c[1], c[2],
				cropBox.getX(), cropBox.getY(), cropBox.getWidth(), cropBox.getHeight()).getBytes(java.nio.charset.StandardCharsets.US_ASCII));
		getAndFixContents().insert(document.getObjectStore().addObject(fill), 0);
		resetContent(null);
		fireEvent(new DocumentEvent(document, 1, document.indexOfPage(this)));
	}

	/** The objects the page content paints, each with its graphics state and clip. */
	List<PaintObject> getPageOperators() throws PDFException {
		return new ContentFlattener(this, null).flatten(getPDFGraphicsOperators(true));
	}

	/**
	 * determines if the page has any content that if rendered would display on
	 * the page.
	 * 
	 * @return True if nothing would render, otherwise false.
	 * @throws PDFException
	 */
	public boolean isEmpty() throws PDFException {

		List pgos = getPDFGraphicsOperators(true);
		if (pgos == null) {
			return true;
		}

		for (int i = 0; i < pgos.size(); i++) {
			if (pgos.get(i) instanceof ContentElement) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Places content from another PDFPage before the content of this page.
	 * 
	 * @param fromPage
	 *            the PDFPage to merge in.
	 * @param x
	 *            the target x position for the page.
	 * @param y
	 *            the target y position for the page.
	 * @param scalex
	 *            the target scale along the x axis.
	 * @param scaley
	 *            the target scale along the y axis.
	 * @param layer
	 *            the target OC group for after the merge.
	 * @throws PDFException
	 */
	public void prependPageContent(PDFPage fromPage, double x, double y, double scalex, double scaley, Layer layer)
			throws PDFException {
		PdfArray contents = fromPage.getContentsOrNull();
		if (contents == null || contents.size() <= 0) {
			// source does not have content
			return;
		}

		if (layer != null && !hasLayer(layer))
			throw new IllegalArgumentException("Invalid layer: Layer is not from target document"); //$NON-NLS-1$

		EditStream target = new EditStream();

		PDFPage tempPage = new PdfTemporaryPage(document, this, fromPage.getMediaBox());
		PdfDictionary tempDictionary = tempPage.getPageDictionary2();
		if (layer != null) {
			tempDictionary.put("OC", ((OptionalContentGroup) layer).getReference());
		}

		String resourceref = resources.addForm(document.getObjectStore().addObject(tempDictionary));

		target.append("/" + resourceref + " Do\n");//$NON-NLS-1$//$NON-NLS-2$

		AffineTransform formTransform = buildFormMatrix(this, fromPage, x, y, scalex, scaley);
		tempDictionary.put("Matrix", PdfConverter.toMatrixArray(formTransform)); //$NON-NLS-1$

		// Map the resource names of the source page onto the form's resources.
		Hashtable<String, Hashtable<String, String>> remappedResourcesDictionary = collectResourceMappings(
				fromPage.pageDictionary, tempDictionary, null);

		writeContentStream(contents, tempPage.getEditStream(), remappedResourcesDictionary);

		PdfReference newref = document.getObjectStore().addObject(target);

		// write it as the first item in the content stream list
		PdfArray myContents = getAndFixContents();
		myContents.insert(newref, 0);
	}

	/**
	 * Removes the <code>Annotation</code> passed in from the page. Throws a
	 * <code>PDFException</code> if the <code>Annotation</code> is not
	 * associated with the page.
	 * 
	 * @param a
	 *            the <code>Annotation</code> to be removed.
	 * @throws PDFException
	 *             If an error is encountered during processing.
	 */
	public void removeAnnotation(Annotation a) throws PDFException {
		PermissionChecks.requireModifyAnnots(document);

		Annotation2 a2 = (Annotation2) a;
		getAnnotations();

		// make sure the annotation exists. Throw an exception if it doesn't
		if (annotations.indexOf(a) < 0) {
			throw new PDFException("Invalid annotation reference"); //$NON-NLS-1$
		}

		// remove from page
		removeAnnotationRef(a2);

		// remove from page cache
		annotations.remove(a);

		if (a2.getPopup() != null) {
			removeAnnotationRef(a2.getPopup().getDictionary());
		}

		// Remove the reply annotations that point back to this one.
		if (a2.getReplyMap() != null) {
			// Replies are removed recursively; each reply goes through the same checks and events.
			Set<String> subRefKeys = a2.getReplyMap().keySet();

			for (String key : subRefKeys) {
				Vector subAnnots = a2.getReplies(key);
				for (int i = 0; i < subAnnots.size(); i++) {
					Annotation2 subAnnot = (Annotation2) subAnnots.get(i);
					if (subAnnot instanceof AnnotationField && ((AnnotationField) subAnnot).getInReplyTo() != null) {
						removeAnnotation(subAnnot);
					}
				}
			}
		}

		// A widget is also removed from its field.
		if ((a instanceof FormAnnotation) && getDocument().getAcroForm() != null) {
			((FormFieldBase) ((FormAnnotation) a).getField()).removeWidget((FormAnnotation) a);
		}

		// Only editable and popup annotations mark the document modified here.
		if (a2 instanceof EditableAnnotation || a2 instanceof PopupAnnotation)
			getDocument().markModified();
		// Off the page, the annotation can be added again (to this page or another).
		a2.getDictionary().remove("P"); //$NON-NLS-1$
		a2.setPage(null);
		fireEvent(new DocumentEvent(document, 9, getPageIndex(), java.util.Collections.singletonList(a)));
	}

	/**
	 * Saves the page as a GIF file to the <code>OutputStream</code>.
	 * 
	 * @param out
	 *            the <code>OutputStream</code> to save the file to.
	 * @param dpi
	 *            the desired DPI for the final image.
	 * @throws PDFException
	 * @throws IOException
	 *             if an error occurs writing the image to the
	 *             <code>OutputStream</code>.
	 */
	public void savePageAsGIF(OutputStream out, int dpi) throws PDFException, IOException {
		PermissionChecks.requireExtractText(document);

		BufferedImage im = getImage(dpi);

		GifWriter.write(out, im, dpi, dpi);
	}

	/**
	 * Saves the page as a JPEG file to the <code>OutputStream</code>.
	 * 
	 * @param out
	 *            the <code>OutputStream</code> to save the file to.
	 * @param dpi
	 *            the desired DPI for the final image.
	 * @param compression
	 *            the JPEG compression setting.
	 * @throws IOException
	 * @throws PDFException
	 */
	public void savePageAsJPEG(OutputStream out, int dpi, float compression) throws IOException, PDFException {
		PermissionChecks.requireExtractText(document);

		BufferedImage im = getImage(dpi);

		JpegWriter.write(out, im, dpi, dpi, compression);
		out.flush();
	}

	/**
	 * Saves the page as a JPEG2000 file to the <code>OutputStream</code>.
	 * 
	 * @param out
	 *            the <code>OutputStream</code> to save the file to.
	 * @param dpi
	 *            the desired DPI for the final image.
	 * @param compression
	 *            the JPEG2000 compression setting.
	 * @throws IOException
	 * @throws PDFException
	 */
	public void savePageAsJPEG2000(OutputStream out, int dpi, float compression) throws IOException, PDFException {
		PermissionChecks.requireExtractText(document);

		JpxWriter.write(out, renderRgbImage(dpi), dpi, dpi, compression);
		out.flush();
	}

	/**
	 * Saves the page as a PNG file to the <code>OutputStream</code>.
	 * 
	 * @param out
	 *            the <code>OutputStream</code> to save the file to.
	 * @param dpi
	 *            the desired DPI for the final image.
	 * @throws PDFException
	 * @throws IOException
	 */
	public void savePageAsPNG(OutputStream out, int dpi) throws PDFException, IOException {
		PermissionChecks.requireExtractText(document);

		BufferedImage im = getImage(dpi);

		PngWriter.write(out, im, dpi, dpi);
		out.flush();
	}

	/**
	 * Saves the page as a TIFF file to the <code>OutputStream</code>.
	 * 
	 * @param out
	 *            the <code>OutputStream</code> to save the file to.
	 * @param dpi
	 *            the desired DPI for the final image.
	 * @param compression
	 *            the compression method used.
	 * @throws IOException
	 * @throws PDFException
	 */
	public void savePageAsTIFF(OutputStream out, double dpi, String compression) throws IOException, PDFException {
		savePageAsTIFF(out, new TIFFOptions((int) dpi, compression));
	}

	/**
	 * Saves the page as a TIFF file to the <code>OutputStream</code>.
	 * 
	 * @param out
	 *            the <code>OutputStream</code> to save the file to.
	 * @param options
	 *            the TIFFOptions for this TIFF file.
	 * @throws IOException
	 * @throws PDFException
	 */
	public void savePageAsTIFF(OutputStream out, TIFFOptions options) throws IOException, PDFException {
		PermissionChecks.requireExtractText(document);

		TiffWriter.write(out, getImage(options.getDPI()), options);
	}

	/**
	 * Sets the art box for this <code>PDFPage</code>.
	 * 
	 * @param bbox
	 *            the art box for this <code>PDFPage</code>.
	 */
	public void setArtBox(Rectangle2D bbox) {
		pageDictionary.put("ArtBox", PdfConverter.toRectArray(bbox)); //$NON-NLS-1$
		fireEvent(new DocumentEvent(document, 7, document.indexOfPage(this)));
	}

	/**
	 * Sets the bleed box for this <code>PDFPage</code>.
	 * 
	 * @param bbox
	 *            the bleed box for this <code>PDFPage</code>.
	 */
	public void setBleedBox(Rectangle2D bbox) {
		pageDictionary.put("BleedBox", PdfConverter.toRectArray(bbox)); //$NON-NLS-1$
		fireEvent(new DocumentEvent(document, 7, document.indexOfPage(this)));
	}

	/**
	 * Clip subsequent drawing commands to the specified area. A null area
	 * removes the clip.
	 * 
	 * @param clip
	 *            the area to clip to
	 * @throws PDFException
	 */
	public void setClip(Area clip) throws PDFException {
		EditStream es = getEditStream();
		if (clip == null) {
			es.resetClip();
			es.clipArea = null;
		} else if (!clip.equals(es.clipArea)) {
			es.resetClip();

			if (clip.isEmpty())
				es.append("0 0 0 0 re\nW n\n"); //$NON-NLS-1$
			else
				es.appendPath(clip.getPathIterator(getDeviceTransform()), 0, 0, "W n"); //$NON-NLS-1$
			es.clipArea = clip;
		}
	}

	/**
	 * Sets the crop box for this <code>PDFPage</code>.
	 * 
	 * @param bbox
	 *            the crop box for this <code>PDFPage</code>.
	 * @throws PDFException
	 *             If an error is encountered while reading the annotations.
	 */
	public void setCropBox(Rectangle2D bbox) throws PDFException {
		pageDictionary.put("CropBox", PdfConverter.toRectArray(bbox)); //$NON-NLS-1$
		cropBox = (Rectangle2D) bbox.clone();

		// update annotations
		if (annotations == null) {
			annotations = readAnnotations();
		}

		if (annotations != null) {
			double t = getPageTop();
			for (int i = 0; i < annotations.size(); i++) {
				((Annotation2) annotations.get(i)).setPageTop(t);
			}
		}
		fireEvent(new DocumentEvent(document, 13, document.indexOfPage(this)));
	}

	/**
	 * Resizes the page based on the <code>ResizePageOptions</code> supplied.
	 * 
	 * @param rpo
	 *            the parameters for resizing the page.
	 * @throws PDFException
	 *             If an error is encountered during processing.
	 */
	public void resizePage(ResizePageOptions rpo) throws PDFException {
		resizePageInternal(rpo, false);
	}

	void resizePageInternal(ResizePageOptions rpo, boolean forWrite) throws PDFException {
		PermissionChecks.requireChangeDocument(document);

		// Pending edits are merged first, so the transform wraps them too.
		flushContentChanges();

		Rectangle2D sourceMediaBox = mediaBox;
		Rectangle2D targetMediaBox;
		if (rpo.getMediaBox() != null) {
			targetMediaBox = rpo.getMediaBox();

			mediaBox = (Rectangle2D) targetMediaBox.clone();
			pageDictionary.put("MediaBox", PdfConverter.toRectArray(mediaBox)); //$NON-NLS-1$
		} else {
			targetMediaBox = mediaBox;
		}

		// Figure out scale and set up matrix.
		double scale = 1.0;
		double transx = 0.0, transy = 0.0;

		if (rpo.isAutoScale()) {
			double sx = targetMediaBox.getWidth() / sourceMediaBox.getWidth();
			double sy = targetMediaBox.getHeight() / sourceMediaBox.getHeight();
			// The smaller ratio keeps the whole page inside the target. 612x792 into 842x595 gives
			// sx 1.38 and sy 0.75, so scale 0.75.
			scale = Math.min(sx, sy);
		} else
			scale = rpo.getScale();

		if (rpo.isCenter()) {
			AffineTransform scaletf = AffineTransform.getScaleInstance(scale, scale);

			Shape sbox = scaletf.createTransformedShape(sourceMediaBox);

			Rectangle2D mr = sbox.getBounds2D();

			// Splits the leftover space equally. A 612-wide source scaled 0.75 is 459 wide in an
			// 842 target, so it shifts right by 191.5.
			transx = (targetMediaBox.getWidth() - mr.getWidth()) / 2.0;
			transy = (targetMediaBox.getHeight() - mr.getHeight()) / 2.0;
		}

		// Explicit offsets apply only when neither centering nor auto scaling is set.
		if (!rpo.isCenter() && !rpo.isAutoScale()) {
			transx += rpo.getXOffset();
			transy += rpo.getYOffset();
		}

		AffineTransform tf = new AffineTransform(scale, 0.0, 0.0, scale, transx, transy);

		tf.rotate(rpo.getRotation(), getCropBox().getX() + getCropBox().getWidth() / 2, //
				getCropBox().getY() + getCropBox().getHeight() / 2);

		// only apply a transform if there is an actual change
		if (!tf.isIdentity()) {
			PdfArray contents = getAndFixContents();

			ContentWriter stream = new ContentWriter();
			stream.writeTransform(tf);
			if (forWrite) {
				stream.writeClip(getCropBox());
			}

			// The transform (and the clip, when writing) come before q and the closing stream only
			// restores. The transform therefore stays in effect for the whole original content.
			stream.writeSave();
			contents.insert(document.getObjectStore().addObject(stream), 0);

			ContentWriter closing = new ContentWriter();
			closing.writeRestore();
			contents.add(document.getObjectStore().addObject(closing));
		}

		// update annotations
		if (getAnnotations() != null) {
			// y is negated for the annotation coordinates
			AffineTransform annotTf = new AffineTransform(scale, 0.0, 0.0, scale, transx, -transy);

			for (Annotation a : annotations) {
				((Annotation2) a).transform(annotTf, getPageTop());
			}
		}

		if (rpo.isFitToMedia()) {
			cropBox.setFrame(targetMediaBox);
			pageDictionary.put("CropBox", PdfConverter.toRectArray(targetMediaBox)); //$NON-NLS-1$
		} else if (rpo.isAutoScale()) {
			cropBox = tf.createTransformedShape(cropBox).getBounds2D();
			pageDictionary.put("CropBox", PdfConverter.toRectArray(cropBox)); //$NON-NLS-1$
		} else {
			// Keeps each crop margin measured from the media box edges, moved to the new media
			// box.
			double left = ((targetMediaBox.getX() + cropBox.getX() - sourceMediaBox.getX()));
			double bottom = ((targetMediaBox.getY() + cropBox.getY() - sourceMediaBox.getY()));
			double right = targetMediaBox.getMaxX() - (sourceMediaBox.getMaxX() - cropBox.getMaxX());
			double top = targetMediaBox.getMaxY() - (sourceMediaBox.getMaxY() - cropBox.getMaxY());
			cropBox = new Rectangle2D.Double(left, bottom, right - left, top - bottom);
			pageDictionary.put("CropBox", PdfConverter.toRectArray(cropBox)); //$NON-NLS-1$
		}

		invalidate();

		fireEvent(new DocumentEvent(document, 13, document.indexOfPage(this)));
	}

	/**
	 * Sets the page rotation.
	 * 
	 * @param rotation
	 *            the new rotation of the page.
	 * @throws PDFException
	 */
	public void setPageRotation(int rotation) throws PDFException {
		document.requireModifyRights(document);
		setRotation(rotation);
	}

	/**
	 * Sets the rotation for the <code>PDFPage</code>.
	 * 
	 * @param rotation
	 *            the rotation
	 */
	protected void setRotation(int rotation) {
		this.rotation = rotation;
		pageDictionary.put("Rotate", new PdfNumber(rotation)); //$NON-NLS-1$
		invalidateTextModel();
		fireEvent(new DocumentEvent(document, 13, document.indexOfPage(this)));
	}

	/**
	 * Sets the trim box for this <code>PDFPage</code>.
	 * 
	 * @param bbox
	 *            the trim box for this <code>PDFPage</code>.
	 */
	public void setTrimBox(Rectangle2D bbox) {
		pageDictionary.put("TrimBox", PdfConverter.toRectArray(bbox)); //$NON-NLS-1$

		fireEvent(new DocumentEvent(document, 7, document.indexOfPage(this)));
	}

	/**
	 * Strokes a <code>Shape</code> on this <code>PDFPage</code> with the
	 * specified color, at the location specified.
	 * 
	 * @param shape
	 *            the <code>Shape</code> to be stroked.
	 * @param color
	 *            the color to stroke the <code>Shape</code> with.
	 * @param x
	 *            the x coordinate of the location.
	 * @param y
	 *            the y coordinate of the location.
	 * @param yf
	 *            the <code>AffineTransform</code> that is applied to the
	 *            drawing.
	 */
	public void strokeShape(Shape shape, Paint color, double x, double y, AffineTransform yf) {
		try {
			EditStream es = getEditStream();
			es.setStrokePaint(color, this);
			AffineTransform at = new AffineTransform(getDeviceTransform());
			if (yf != null)
				at.concatenate(yf);
			at.translate(x, y);

			es.appendPath(shape.getPathIterator(at), 0, 0, "S"); //$NON-NLS-1$

			invalidate();
		} catch (PDFException ex) {
			// strokeShape declares no checked exceptions, so failures come out as
			// RuntimeException.
			throw new RuntimeException(ex.getMessage());
		}
	}

	/**
	 * Makes the specified <code>GradientPaint</code> available as a pattern
	 * resource and returns the name of the resource.
	 * 
	 * @param gp
	 *            the <code>GradientPaint</code> to make available.
	 * @return the name of the resource.
	 * @throws PDFException
	 *             If an error is encountered during processing.
	 */
	public String useGradientPaint(GradientPaint gp) throws PDFException {
		GradientResource matchingPattern = null;
		if (gradientResources != null) {
			// Gradients matching one already used on this page reuse its pattern resource instead
			// of adding another.
			for (int idx = 0; idx < gradientResources.size() && matchingPattern == null; idx++) {
				GradientResource gr = gradientResources.get(idx);
				if (GradientResource.matches(gp, gr.getPaint())) {
					matchingPattern = gr;
				}
			}
		} else {
			gradientResources = new Vector<>();
		}

		if (matchingPattern == null) {
			matchingPattern = new GradientResource("GP", gp, getPageTop()); //$NON-NLS-1$
			gradientResources.add(matchingPattern);
			matchingPattern.setName(resources.addPattern(pageDictionary, document.getObjectStore().addObject(matchingPattern)));
		}

		return matchingPattern.getName();
	}

	/**
	 * Makes a graphics state with the given alpha values available as an
	 * <code>ExtGState</code> resource and returns the name of the resource.
	 * The page also gets a transparency group.
	 * 
	 * @param fillAlpha
	 *            the fill alpha value.
	 * @param strokeAlpha
	 *            the stroke alpha value.
	 * @param name
	 *            the name of the graphics state to use. It might be null.
	 * @return the name of the resource.
	 * @throws PDFException
	 *             If an error is encountered during processing.
	 */
	public String useGState(double fillAlpha, double strokeAlpha, String name) throws PDFException {
		PdfReference stateref = document.getGStateRef(fillAlpha, strokeAlpha, name);
		String resourcename = resources.addExtGState(stateref);

		// update the group
		PdfDictionary group = (PdfDictionary) pageDictionary.get("Group");
		// An ExtGState with alpha needs a transparency group. An existing group is switched to
		// Transparency in DeviceRGB.
		if (group != null) {
			group.put("S", new PdfName("Transparency")); //$NON-NLS-1$ //$NON-NLS-2$
			group.put("CS", new PdfName("DeviceRGB")); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			PdfDictionary newgroup = new PdfDictionary();
			newgroup.put("Type", new PdfName("Group"));
			newgroup.put("S", new PdfName("Transparency")); //$NON-NLS-1$ //$NON-NLS-2$
			newgroup.put("CS", new PdfName("DeviceRGB")); //$NON-NLS-1$ //$NON-NLS-2$
			pageDictionary.put("Group", newgroup);
		}

		return resourcename;
	}

	/**
	 * Gives the annotations on this page unique names and exports those that
	 * are neither file attachments nor widgets.
	 * 
	 * @param diddle
	 *            the export target
	 * @param pgnum
	 *            the page number
	 * @param exportAnnots
	 *            the annotations to handle, null for all
	 * @throws PDFException
	 */
	void assignAnnotationNames(XmlElement diddle, Integer pgnum, Set<Annotation> exportAnnots)
			throws PDFException {
		if (annotations != null) {
			Vector possibles = new Vector(annotations.size());

			for (int idx = 0; idx < annotations.size(); idx++) {
				Annotation2 a = (Annotation2) annotations.get(idx);
				if (a == null || exportAnnots != null && !exportAnnots.contains(a)) {
					continue;
				}

				// Missing or repeated names on this page get a new unique name before export.
				if (possibles.contains(a.getName()) || a.getName() == null) {
					a.setName(ObjectUtils.toUniqueName(ObjectUtils.createUniqueId()));
				}
				possibles.add(a.getName());

				if (a instanceof FileAttachmentAnnotation) {
					continue;
				}
				if (a instanceof FormAnnotation) {
					continue;
				}

				a.exportTo(diddle, pgnum);
			}
		}
	}

	/**
	 * Copies the resources of a page and its ancestors into the target
	 * dictionary.
	 * 
	 * @param source
	 *            the source of the references.
	 * @param target
	 *            the target for the references.
	 * @param mappedResources
	 *            optional mapping of objects already copied
	 * @return the renamed resource names, null if there is no source.
	 * @throws PDFException
	 */
	private Hashtable<String, Hashtable<String, String>> collectResourceMappings(PdfDictionary source, //
			PdfDictionary target, Hashtable<PdfObject, PdfReference> mappedResources)
			throws PDFException {

		if (source == null) {
			return null;
		}
		Hashtable<String, Hashtable<String, String>> resourcenames = new Hashtable<String, Hashtable<String, String>>();

		PdfDictionary targetResources = (PdfDictionary) target.get("Resources"); //$NON-NLS-1$
		if (mappedResources == null && source.getIOContext() != getDocument().getObjectStore()) {
			// a page of another document: its resources are copied into this one
			mappedResources = new Hashtable<PdfObject, PdfReference>();
		}
		// Walks the page and its Parent chain. The first Resources found is taken over whole; the
		// ones after it are merged and the renamed names are collected.
		do {
			PdfObject srcResourcesObj = source.get("Resources");
			if (srcResourcesObj != null && srcResourcesObj instanceof PdfDictionary) {

				if (targetResources == null) {
					// With a mapping, resources are copied into this document and objects already
					// copied are reused.
					if (mappedResources != null) {
						PdfReference rref = getDocument().getObjectStore().copyObject(
								((PdfDictionary) srcResourcesObj).getReference(), srcResourcesObj,
								mappedResources);
						target.put("Resources", rref);
						targetResources = (PdfDictionary) rref.resolve();
					} else {
						target.putIndirect("Resources", srcResourcesObj); // direct in a form not yet stored
						targetResources = (PdfDictionary) srcResourcesObj;
					}
				} else {
					resourcenames.putAll(PdfResources.mergeResources(targetResources,
							(PdfDictionary) srcResourcesObj, mappedResources));
				}
			}

			// inheritance
			PdfObject parentobj = source.get("Parent"); //$NON-NLS-1$
			if (parentobj != null && parentobj instanceof PdfDictionary) {
				source = (PdfDictionary) parentobj;
			} else {
				break;
			}
		} while (true);

		return resourcenames;
	}

	/**
	 * Removes the reference to the given annotation dictionary from the page's
	 * annotation array.
	 * 
	 * @param a
	 *            the annotation dictionary.
	 * @throws PDFException
	 *             if the annotation cannot be found.
	 */
	private void removeAnnotationRef(PdfDictionary a) throws PDFException {
		PdfArray annots = (PdfArray) pageDictionary.get("Annots");

		if (annots == null) {
			throw new PDFException("Inconsistent annotation state."); //$NON-NLS-1$
		}

		for (int idx = 0; idx < annots.size(); idx++) {
			// getRaw keeps the stored reference, so the match is by object identity rather than by
			// resolved content.
			PdfReference ref = (PdfReference) annots.getRaw(idx);

			if (a.getReference().equals(ref)) {
				annots.remove(idx);
				return;
			}
		}

		throw new PDFException("Inconsistent annotation state."); //$NON-NLS-1$
	}

	/**
	 * Removes the reference to an annotation from the page's annotation array.
	 * 
	 * @param a
	 *            annotation
	 * @throws PDFException
	 *             if the annotation cannot be found.
	 */
	private void removeAnnotationRef(Annotation2 a) throws PDFException {
		PdfArray annots = (PdfArray) pageDictionary.get("Annots");

		if (annots == null) {
			throw new PDFException("Inconsistent annotation state."); //$NON-NLS-1$
		}

		for (int idx = 0; idx < annots.size(); idx++) {
			PdfReference ref = (PdfReference) annots.getRaw(idx);

			if (a.getDictionary().getReference().equals(ref)) {
				annots.remove(idx);
				return;
			}
		}

		throw new PDFException("Inconsistent annotation state."); //$NON-NLS-1$
	}

	void setEventsEnabled(boolean enabled) {
		eventsEnabled = enabled;
	}

	/**
	 * Fires the event on the document unless events are disabled.
	 * 
	 * @param de
	 *            the document event.
	 */
	private void fireEvent(DocumentEvent de) {
		if (eventsEnabled) {
			document.fireDocumentEvent(de);
		}
	}

	/**
	 * Makes sure content is an editable array.
	 * 
	 * @return an editable array pointing to the content streams.
	 * @throws PDFException
	 */
	protected PdfArray getAndFixContents() throws PDFException {
		PdfObject contentsobj = pageDictionary.get("Contents");
		// Contents may be a single stream or absent. It is rewritten as an array so streams can be
		// inserted and appended.
		if (contentsobj instanceof PdfArray) {
			return (PdfArray) contentsobj;
		}
		if (contentsobj instanceof PdfStream) {
			PdfReference streamref = (PdfReference) pageDictionary.getRaw("Contents");
			PdfArray array = new PdfArray();
			array.add(streamref);
			pageDictionary.put("Contents", array);
			return array;
		}
		PdfArray contentarray = new PdfArray();
		pageDictionary.put("Contents", contentarray);
		return contentarray;
	}

	/**
	 * Returns the content streams of the page as an array without changing
	 * the page dictionary.
	 * 
	 * @return the content streams, or null if the page has none.
	 * @throws PDFException
	 */
	private PdfArray getContentsOrNull() throws PDFException {
		PdfObject contentsobj = pageDictionary.get("Contents");
		if (contentsobj instanceof PdfArray) {
			return (PdfArray) contentsobj;
		}
		// Wraps a single stream in a new array without storing it, so the page dictionary is
		// unchanged.
		if (contentsobj instanceof PdfStream) {
			PdfArray array = new PdfArray();
			array.add(((PdfStream) contentsobj).getReference());
			return array;
		}

		return null;
	}

	/**
	 * gets the default transform for the page. It flips the Graphics2D
	 * coordinate system to match the pdf coordinate system and applies the
	 * page rotation.
	 *
	 * @return the transform for the default device.
	 */
	AffineTransform getDeviceTransform() {
		// Built once from the crop box and rotation in effect at first use.
		if (deviceTransform == null) {
			// Flips y and moves the origin to the top-left corner of the crop box. A
			// Graphics2D-style y-down coordinate then lands on the PDF's y-up space.
			deviceTransform = new AffineTransform(1, 0, 0, -1, cropBox.getX(), cropBox.getY() + cropBox.getHeight());
			if (rotation != 0) {
				deviceTransform.rotate(Math.toRadians(-rotation));

				// The rotated far corner tells which axis went negative. Crop 612x792 at rotation
				// 90 rotates (612,792) to (-792,612), so the transform is shifted by -792 in x to
				// keep the page in view.
				Point2D tl = new Point2D.Double(cropBox.getWidth(), cropBox.getHeight());
				AffineTransform rotateTransform = AffineTransform.getRotateInstance(Math.toRadians(rotation));
				rotateTransform.transform(tl, tl);

				if (tl.getX() < 0) {
					deviceTransform.translate(tl.getX(), 0);
				}
				if (tl.getY() < 0) {
					deviceTransform.translate(0, tl.getY());
				}
			}
		}

		return deviceTransform;
	}

	/**
	 * Builds the matrix for a form XObject that draws one page onto this page.
	 * 
	 * @param target
	 *            the target page for the form XObject.
	 * @param form
	 *            the page that will be added as the form XObject
	 * @param x
	 *            the x position within the target page in points.
	 * @param y
	 *            the y position within the target page in points.
	 * @param scalex
	 *            scale along the x axis.
	 * @param scaley
	 *            scale along the y axis.
	 * @return the transform to be used as the matrix for the form.
	 */
	private AffineTransform buildFormMatrix(PDFPage target, PDFPage form, double x, double y, double scalex,
			double scaley) {
		AffineTransform atCtm = getPageTransform();
		try {
			atCtm = atCtm.createInverse();
		} catch (NoninvertibleTransformException e) {
			e.printStackTrace();
		}

		atCtm.translate(x, y);
		atCtm.scale(scalex, scaley);
		atCtm.concatenate(form.getPageTransform());

		return atCtm;
	}

	/**
	 * gets the widget context for this page.
	 * 
	 * @return the widget context for this page.
	 */
	private WidgetContext getWidgetContext() {
		if (widgetContext == null) {
			widgetContext = new WidgetContext(this);
		}

		return widgetContext;
	}

	/**
	 * Adds the font to the page resources.
	 * 
	 * @return the resource name, or null if the document has no reference for
	 *         the font.
	 */
	String getFontResourceName(Font f, boolean unicode) throws PDFException {
		PdfReference ref = ((DocumentResourceManager) document.getResourceManager()).getFontManager()
				.getFontReference(f, unicode, document.getFontCache());
		String fontName = null;

		if (ref != null) {
			fontName = resources.addFont(ref, null);
		}

		return fontName;
	}

	/**
	 * Gets the reference of the image and adds it to the page resources.
	 * 
	 * @return the resource name, size and reference of the image.
	 * @throws PDFException
	 */
	private ImageInfo getImageRef(Image ic, ImageCompression compression, int width, int height) throws PDFException {
		PdfReference ref = document.getImageRef(ic, compression, width, height);
		String imagename = resources.addXObject(ref);
		PdfStream ps = (PdfStream) ref.resolve();

		ImageInfo info = new ImageInfo();
		info.name = imagename;
		info.width = ObjectUtils.getIntValue(ps.get("Width"));
		info.height = ObjectUtils.getIntValue(ps.get("Height"));
		info.reference = ref;

		return info;
	}

	@Override
	protected void addWidgetToList(Vector<Annotation> widgets, FormAnnotation w) {
		w.setWidgetContext(getWidgetContext());
		widgets.add(w);
	}

	@Override
	protected AcroFormImpl createAcroForm() throws PDFException {
		return document.createAcroForm();
	}

	/**
	 * Obtain the EditStream object for the current page. Existing content is
	 * wrapped in a save/restore pair the first time.
	 */
	protected EditStream getEditStream() throws PDFException {
		if (editStream == null) {
			PdfArray contentarray = getAndFixContents();

			// Wraps the existing content in q ... Q so its leftover graphics state (CTM, clip,
			// colors) does not leak into what is appended through the edit stream.
			if (contentarray.size() > 0) {
				// Keep the graphics state of the existing content from
				// affecting the new content.
				ContentWriter eraser = new ContentWriter();
				eraser.writeSave();
				contentarray.insertIndirect(eraser, 0);

				eraser = new ContentWriter();
				eraser.writeRestore();
				contentarray.addIndirect(eraser);
			}

			// Created once per page and appended last, so later drawing paints above the existing
			// content. It is reset to null by flushContentChanges and parseContentStream.
			editStream = new EditStream();
			contentarray.addIndirect(editStream);
		}

		return editStream;
	}

	/**
	 * Obtain a new EditStream for the current page after balancing the
	 * save/restore operators of the existing content.
	 */
	protected EditStream getDefaultStateEditStream() throws PDFException {
		PdfArray contentarray = getAndFixContents();
		for (int i = 0; i < contentarray.size(); i++) {
			PdfObject content = contentarray.get(i);

			// Change any embedded edit streams to content streams.
			if (content instanceof EditStream) {
				EditStream oldstream = (EditStream) content;
				ContentWriter newstream = new ContentWriter();
				newstream.setData(oldstream.getBytes());
				contentarray.set(i, newstream);
			}
		}

		if (contentarray.size() > 0) {
			ContentAnalyzer ca = new ContentAnalyzer(resources,
					(DocumentResourceManager) document.getResourceManager());
			ArrayList list = new ArrayList();

			for (int i = 0; i < contentarray.size(); i++) {
				PdfObject content = contentarray.get(i);
				if (content instanceof PdfStream) {
					list.add((PdfStream) content);
				}
			}

			PeekInputStream is = new PeekInputStream(new ConcatenatedStreamInput(list));
			// Analysis failures are swallowed. The counts then reflect whatever was analyzed
			// before the error.
			try {
				if (is != null) {
					ca.analyze(is);
					is.close();
				}
			} catch (Throwable th) {
				// analysis failures are ignored
			}

			// Unmatched Q operators in the existing content would pop past the start. That many
			// balancing saves are prepended, and unmatched q operators are closed by restores
			// appended at the end.
			int qdrop = ca.getMissingSaveCount();
			if (qdrop > 0) {
				ContentWriter eraser = new ContentWriter();
				while (qdrop-- > 0) {
					eraser.writeBalancingSave();
				}
				contentarray.insertIndirect(eraser, 0);
			}
			int rdrop = ca.getMissingRestoreCount();
			if (rdrop > 0) {
				ContentWriter eraser = new ContentWriter();
				while (rdrop-- > 0) {
					eraser.writeRestore();
				}
				contentarray.addIndirect(eraser);
			}
		}

		editStream = new EditStream();
		contentarray.addIndirect(editStream);
		return editStream;
	}

	/**
	 * Internal method for adding an annotation.
	 * 
	 * @param a
	 *            the Annotation.
	 * @param doEvent
	 *            true to inform the document listeners of this new annotation.
	 * @throws PDFException
	 */
	final void addAnnotationInternal(Annotation a, boolean doEvent) throws PDFException {
		Annotation2 a2 = (Annotation2) a;
		PdfDictionary dict = a2.getDictionary();
		if (dict == null) {
			throw new PDFException("Error adding annotations - null dictionary");
		}
		// An annotation can be attached to only one page. A P entry or an owning page means it is
		// already placed.
		if (dict.getRaw("P") != null || a2.getPage() != null) {
			throw new PDFException("Annotation already belongs to a page.");
		}

		a2.setPage(this);
		a2.setResourceManager((DocumentResourceManager) document.getResourceManager());
		PermissionChecks.requireModifyAnnots(document);

		// get the annotations if they haven't been read yet
		getAnnotations();

		PdfArray annots;
		PdfObject aobj = pageDictionary.get("Annots");
		if (aobj != null && aobj instanceof PdfArray) {
			annots = (PdfArray) aobj;
		} else {
			annots = new PdfArray();
			pageDictionary.put("Annots", annots);
		}

		// the popup is added first so it has a reference
		PdfDictionary popupdict = (PdfDictionary) dict.get("Popup"); //$NON-NLS-1$
		// The popup is registered in Annots first so it has an indirect reference. Its Parent is
		// removed first and then set again to the parent's new reference once that exists.
		if (popupdict != null) {
			popupdict.remove("Parent"); //$NON-NLS-1$
			dict.put("Popup", annots.addIndirect(popupdict)); //$NON-NLS-1$
		}

		// add the reference and set the annotation's P ref
		PdfReference parent = annots.addIndirect(dict);
		dict.putIndirect("P", pageDictionary); //$NON-NLS-1$
		if (popupdict != null) {
			popupdict.put("Parent", parent); //$NON-NLS-1$
		}

		// add to the form
		if (a instanceof FormAnnotation) {
			// Widgets need an AcroForm; one is created on demand so the field can be linked to it.
			if (document.getAcroForm() == null) {
				document.createAcroForm();
			}
			((FormFieldBase) ((FormAnnotation) a).getField()).setAcroForm((AcroFormImpl) document.getAcroForm());
			((FormFieldBase) ((FormAnnotation) a).getField()).attachWidget((FormAnnotation) a);
		}

		annotations.add(a);
		// Set after the annotation is added, so its coordinates use this page's media box top.
		a2.setPageTop(getPageTop());
		if (doEvent) {
			fireEvent(new DocumentEvent(document, 8, getPageIndex(), a));
		}
	}

	/**
	 * Drops the cached annotation list so it is read again.
	 */
	void balanceGraphicsStateReset() {
		annotations = null;
	}

	/**
	 * Flattens the form widgets on the page, signature widgets included.
	 * 
	 * @throws PDFException
	 */
	void flattenPrintableAnnotations(boolean shouldFlattenToScreen, boolean resetAfterFlattening) throws PDFException {
		flattenAnnotationsCounted(shouldFlattenToScreen, false, resetAfterFlattening);
	}

	/**
	 * Flattens the visible form widgets accepted by the filter and removes all
	 * accepted widgets from the page.
	 * 
	 * @param shouldFlattenToScreen
	 *            whether signature widgets are flattened
	 * @param skipHiddenForms
	 *            when true only signed signature widgets are flattened
	 * @param resetAfterFlattening
	 *            whether widgets that are not printable are flattened
	 * @param shouldFlatten
	 *            filter for the widgets.
	 * @return the number of annotations flattened.
	 * @throws PDFException
	 *             when flattening fails.
	 */
	int flattenFilteredAnnotations(boolean shouldFlattenToScreen, boolean skipHiddenForms, boolean resetAfterFlattening,
			AnnotationFilter shouldFlatten) throws PDFException {
		getAnnotations();
		int count = 0;

		if (annotations != null) {
			// Per-widget events are suppressed and one page event (6) is fired at the end instead.
			setEventsEnabled(false);
			boolean annotationsFlattened = false;
			// Iterates backwards because removeAnnotation shrinks the list during the loop.
			for (int idx = annotations.size() - 1; idx >= 0; idx--) {
				Annotation2 a = (Annotation2) annotations.get(idx);

				if (a instanceof FormAnnotation && shouldFlatten.shouldInclude((FormAnnotation) a)) {
					// Non-signature widgets always qualify. Signature widgets qualify only with
					// shouldFlattenToScreen, and, when skipHiddenForms is set, only if signed.
					// Either way the widget must be printable (or resetAfterFlattening set) and
					// not hidden.
					if ((!(a instanceof AnnotationWidget)
							|| shouldFlattenToScreen && (!skipHiddenForms || ((AnnotationWidget) a).isSigned()))
							&& (a.isPrintable() || resetAfterFlattening) && !a.isHidden()) {
						// The graphics state is balanced once, before the first flatten, so every
						// appearance is added to balanced content.
						if (!annotationsFlattened) {
							balanceGraphicsState();
						}

						if (a instanceof AnnotationWidget
								|| a instanceof PushWidget && ((PushWidget) a).isSignatureButton()) {
							AppearanceRefresher.refresh(document.getObjectStore(), a, document);
						}

						a.flatten(getDocument(), getPageDictionary2(), resources, getPDFGraphicsOperators(true));

						count++;
					}

					// Every matching widget is removed, whether or not its appearance was
					// flattened into the content.
					removeAnnotation(a);
					annotationsFlattened = true;
				}
			}

			setEventsEnabled(true);

			if (annotationsFlattened) {
				flushContentChanges();
				fireEvent(new DocumentEvent(document, 6, document.indexOfPage(this)));
			}

			return count;
		}
		return count;
	}

	/**
	 * Flattens the visible form widgets on the page and removes all widgets
	 * from the page.
	 * 
	 * @param shouldFlattenToScreen
	 *            whether signature widgets are flattened
	 * @param skipHiddenAnnotations
	 *            when true only signed signature widgets are flattened
	 * @param resetAfterFlattening
	 *            whether widgets that are not printable are flattened
	 * @return the number of annotations flattened.
	 * @throws PDFException
	 *             when flattening fails.
	 */
	int flattenAnnotationsCounted(boolean shouldFlattenToScreen, boolean skipHiddenAnnotations,
			boolean resetAfterFlattening) throws PDFException {
		getAnnotations();
		int count = 0;

		if (annotations != null) {
			setEventsEnabled(false);
			boolean annotationsFlattened = false;
			// Iterates backwards because removeAnnotation shrinks the list during the loop.
			for (int idx = annotations.size() - 1; idx >= 0; idx--) {
				Annotation2 a = (Annotation2) annotations.get(idx);

				if (a instanceof FormAnnotation) {
					// Non-signature widgets always qualify. Signature widgets qualify only with
					// shouldFlattenToScreen, and, when skipHiddenAnnotations is set, only if
					// signed. Either way the widget must be printable (or resetAfterFlattening
					// set) and not hidden.
					if ((!(a instanceof AnnotationWidget)
							|| shouldFlattenToScreen && (!skipHiddenAnnotations || ((AnnotationWidget) a).isSigned()))
							&& (a.isPrintable() || resetAfterFlattening) && !a.isHidden()) {
						if (!annotationsFlattened) {
							balanceGraphicsState();
						}

						if (a instanceof AnnotationWidget
								|| a instanceof PushWidget && ((PushWidget) a).isSignatureButton()) {
							AppearanceRefresher.refresh(document.getObjectStore(), a, document);
						}

						a.flatten(getDocument(), getPageDictionary2(), resources, getPDFGraphicsOperators(true));

						count++;
					}

					// Every widget is removed, whether or not its appearance was flattened into
					// the content.
					removeAnnotation(a);
					annotationsFlattened = true;
				}
			}

			setEventsEnabled(true);

			if (annotationsFlattened) {
				flushContentChanges();
				fireEvent(new DocumentEvent(document, 6, document.indexOfPage(this)));
			}

			return count;
		}
		return count;
	}

	/**
	 * gets the top of the media box.
	 */
	double getPageTop() {
		return mediaBox.getHeight() + mediaBox.getY();
	}

	/**
	 * gets the page dictionary
	 */
	PdfDictionary getPageDictionary2() {
		return pageDictionary;
	}

	/**
	 * gets the page resources
	 */
	PdfResources getResourceNamer() {
		return resources;
	}

	/**
	 * Links the annotations that have been read to the given page dictionary.
	 * 
	 * @throws PDFException
	 */
	void refreshAnnotations(PdfDictionary newpage) throws PDFException {
		linkAnnotations(newpage, false);
	}

	/**
	 * link annotations to the page dictionary.
	 * 
	 * @param pdict
	 *            the target page dictionary
	 * @param loadIfNeeded
	 *            read the annotations if needed and give widgets without a
	 *            page reference one
	 * @throws PDFException
	 */
	void linkAnnotations(PdfDictionary pdict, boolean loadIfNeeded) throws PDFException {
		if (annotations == null) {
			annotations = readAnnotations();
		}

		if (annotations != null) {
			for (int idx = 0; idx < annotations.size(); idx++) {
				Annotation2 annot = (Annotation2) annotations.get(idx);
				annot.setPageDictionary(pdict);
				if (!(annot instanceof FormAnnotation)) {
					AppearanceRefresher.refresh(document.getObjectStore(), annot, document);
				}

				// widgets need a reference to their page
				if (loadIfNeeded && annot instanceof FormAnnotation && annot.getDictionary().get("P") == null) {
					// Widgets without a P entry get a reference to this page only when
					// loadIfNeeded is set.
					annot.getDictionary().putIndirect("P", pageDictionary);
				}
			}
		}
	}

	/**
	 * Writes copies of the annotation dictionaries, except file attachments
	 * and widgets, to the writer and adds their references to the array.
	 * 
	 * @param writer
	 *            target writer
	 * @param parent
	 *            array receiving the references
	 * @param pgNum
	 *            assigned page number
	 * @param exportAnnots
	 *            the annotations to export, null for all
	 * @throws PDFException
	 */
	void exportAnnotationDicts(FdfDocument writer, PdfArray parent, int pgNum, Set<Annotation> exportAnnots)
			throws PDFException {
		if (annotations != null) {
			Vector possibles = new Vector(annotations.size());

			for (int idx = 0; idx < annotations.size(); idx++) {
				Annotation2 a = (Annotation2) annotations.get(idx);
				if (exportAnnots != null && !exportAnnots.contains(a)) {
					continue;
				}
				if (a instanceof FileAttachmentAnnotation || a instanceof FormAnnotation) {
					continue;
				}
				// Work on a copy without the page reference.
				PdfDictionary annotDict = (PdfDictionary) a.getDictionary().deepCopy();
				// The copy gets its own references so writing it does not touch the page's live
				// objects.
				annotDict.resetReferences(new Hashtable<PdfObject, PdfReference>());
				annotDict.remove("P");
				annotDict.put("Page", new PdfNumber(pgNum));

				// Every annotation gets a unique name.
				if (annotDict.get("NM") == null) {
					String newName = new String(ObjectUtils.createUniqueId());
					annotDict.put("NM", new PdfString(newName));
					a.setName(newName);
				}
				// A name already exported from this page is replaced on the copy only, so exported
				// names stay unique within the page.
				if (possibles.contains(((PdfString) annotDict.get("NM")).getText())) {
					annotDict.put("NM", new PdfString(ObjectUtils.createUniqueId()));
				}
				possibles.add(((PdfString) annotDict.get("NM")).getText());

				// If we have a popup, insert a copy of it
				PdfDictionary popupdict = (PdfDictionary) annotDict.get("Popup"); //$NON-NLS-1$
				if (popupdict != null) {
					popupdict = (PdfDictionary) popupdict.deepCopy();
					popupdict.remove("P");
					popupdict.remove("Parent");
					annotDict.putIndirect("Popup", popupdict);
				}

				// Replace an in-reply-to dictionary by the name of that
				// annotation.
				if (annotDict.get("IRT") instanceof PdfDictionary) {
					PdfDictionary irtDict = (PdfDictionary) annotDict.get("IRT");
					if (irtDict.get("NM") instanceof PdfString)
						annotDict.put("IRT", irtDict.get("NM"));
				}

				PdfReference parentRef = writer.addObject(annotDict);
				if (popupdict != null) {
					popupdict.put("Parent", parentRef); //$NON-NLS-1$
				}

				parent.add(parentRef);
			}
		}
	}

	/**
	 * Draws the evaluation watermark onto the page using the given font.
	 * 
	 * @param loc
	 *            the reference to the font
	 * @throws PDFException
	 */
	final void removeAnnotationRefFor(PdfReference loc) throws PDFException {
		Rectangle2D crop = new Rectangle2D.Double(cropBox.getX(), cropBox.getY(), cropBox.getWidth(),
				cropBox.getHeight());

		AffineTransform tf = null;

		if (getPageRotation() % 360 != 0) {
			tf = ObjectUtils.getRotationTransform(Math.toRadians(getPageRotation()), getDisplayWidth(),
					getDisplayHeight()).transform;

			// 270 is tested first because 270 % 90 is also 0, and 180 before 90 for the same
			// reason. Each rotation gets its own offset.
			if (getPageRotation() % 270 == 0) {
				double x = crop.getCenterX() / 4;
				double y = crop.getCenterY() / 4;
				double div = -1;
				if (x > y)
					div = 1;
				tf.translate(div * x, div * y);
			} else if (getPageRotation() % 180 == 0) {
				tf.translate(crop.getCenterX() / 4, crop.getCenterY() / 4);
			} else if (getPageRotation() % 90 == 0) {
				double x = crop.getCenterX() / 4;
				double y = crop.getCenterY() / 4;
				double div = 1;
				if (x > y)
					div = -1;
				tf.translate(div * x, div * y);
			}

			crop = tf.createTransformedShape(crop).getBounds2D();
		}

		String resourcename = resources.addFont(loc, null);

		// scale with the page size
		double pageSizeFactor = crop.getWidth() / 612.0;
		double pageHeightFactor = crop.getHeight() / 792.0;

		double fontsize = 72.0 * Math.max(pageSizeFactor, pageHeightFactor);
		Rectangle2D rect = FontFactory.createFont((float) fontsize).getStringBounds("Acme Labs", null);

		// The text is drawn at 45 degrees, so its width and height each project by 1/sqrt(2) onto
		// each axis. This distance is used to center it.
		double sectionDistance = Math.sqrt(rect.getWidth() * rect.getWidth() / 2.0)
				+ Math.sqrt(rect.getHeight() * rect.getHeight() / 2.0);
		double x = (crop.getWidth() - sectionDistance) / 2.0 //
				+ Math.sqrt(rect.getHeight() * rect.getHeight() / 2.0)
				- 10.0 * pageSizeFactor + crop.getX();
		double y = (crop.getHeight() - sectionDistance) / 2.0 //
				+ 10.0 * pageHeightFactor + crop.getY();

		StringBuffer draw = new StringBuffer();

		if (ScaleProvider.isTaggedWatermark()) {
			draw.append("/WI5dtTmiNf BMC\n");
		}

		// rotated pages need the transform before drawing text
		if (tf != null) {
			draw.append(tf.getScaleX() + " " + tf.getShearY() + " " + tf.getShearX() + " " + tf.getScaleY() //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ " " + tf.getTranslateX() + " " + tf.getTranslateY() + " cm\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		if (!ScaleProvider.isTaggedWatermark()) {
			draw.append("BT\n0.707 0.707 -0.707 0.707 "//$NON-NLS-1$
					+ x + " " + y + " Tm\n"); //$NON-NLS-1$ //$NON-NLS-2$
			draw.append("0 0 Td\n0.85 0.85 0.85 rg\n"); //$NON-NLS-1$
			draw.append("/" + resourcename + " " + fontsize + " Tf\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			draw.append("(Acme Labs) Tj\n"); //$NON-NLS-1$
			draw.append("ET\n"); //$NON-NLS-1$
		}

		double smallFontsize = 12.0 * Math.max(pageSizeFactor, pageHeightFactor);
		Rectangle2D smallRect = FontFactory.createFont((float) smallFontsize).getStringBounds(evaluationText, null);

		double smallX = (crop.getWidth() - smallRect.getWidth()) / 2.0 + crop.getX();
		double smallY = crop.getHeight() - 20.0 * pageHeightFactor + crop.getY();

		draw.append("BT\n1 0 0 1 " + smallX + " " + smallY + " Tm\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		draw.append("0 0 Td\n0.61 0.73 0.85 rg\n"); //$NON-NLS-1$
		draw.append("/" + resourcename + " " + smallFontsize + " Tf\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		draw.append("(" + evaluationText + ") Tj\n"); //$NON-NLS-1$ //$NON-NLS-2$
		draw.append("ET\n"); //$NON-NLS-1$

		if (ScaleProvider.isTaggedWatermark()) {
			draw.append("EMC\n"); //$NON-NLS-1$
		}

		// outside the clip the page's drawing left set (an Excel page's last cell)
		setClip(null);
		getEditStream().appendBytes(draw.toString().getBytes());
	}

	/**
	 * Writes the page's graphics operators, including pending edits, into a
	 * new content stream.
	 */
	void flushContentChanges() throws PDFException {
		List pgos = getPDFGraphicsOperators(true);
		// Pending drawing in the edit stream is converted to operators and merged, so it is
		// written into the single new content stream.
		if (editStream != null) {
			pgos.addAll(convertStream(editStream));

			// A new edit stream is created on the next change.
			editStream = null;
		}

		ContentWriter cs = new ContentWriter();
		for (int idx = 0; idx < pgos.size(); idx++) {
			Operation op = (Operation) pgos.get(idx);
			// Text the viewer lays over the page (the evaluation mark) is not page content.
			if (op instanceof TextStringOperator) {
				continue;
			}
			op.write(cs);

			PdfReference gstateRef = null;
			if (op instanceof AlphaOperator) {
				if (!((AlphaOperator) op).isStroking()) {
					// Passes -1 for the alpha this operator does not set.
					gstateRef = document.getGStateRef(((AlphaOperator) op).getAlpha(), -1.0, null);
				} else {
					gstateRef = document.getGStateRef(-1.0, ((AlphaOperator) op).getAlpha(), null);
				}
			} else if (op instanceof BlendModeOperator) {
				gstateRef = document.getGStateRef(-1.0, -1.0, ((BlendModeOperator) op).getBlendMode().getName());
			}

			// Alpha and named-state operators carry no resource name of their own. A gs operator
			// naming a page ExtGState is written after each one.
			if (gstateRef != null) {
				String sname = resources.addExtGState(gstateRef);
				cs.writeOperator("gs", new PdfName(sname));
			}
		}

		// All former content streams are replaced by this one stream.
		pageDictionary.putIndirect("Contents", cs);
		invalidateTextModel();

		operatorCache = new SoftReference<>(null);

		getDocument().markModified();
		getDocument().fireDocumentEvent(new DocumentEvent(getDocument(), 18, getPageIndex()));
	}

	/**
	 * Wraps the page content in a save/restore pair when its graphics state
	 * operators are unbalanced.
	 * 
	 * @throws PDFException
	 */
	void balanceGraphicsState() throws PDFException {
		List pgos = getPDFGraphicsOperators(true);
		if (needsGraphicsStateWrap(pgos)) {
			pgos.add(0, new SaveStateOperator());
			pgos.add(new RestoreStateOperator());
		}
	}

	/**
	 * Checks whether the save/restore operators do not match up or a clip is
	 * set outside of any saved state.
	 * 
	 * @param operators
	 * @return true if the content needs a wrapping graphics state.
	 * @throws PDFException
	 */
	private boolean needsGraphicsStateWrap(List<Operation> operators) throws PDFException {
		int state = 0;
		boolean clip = false;
		for (int idx = 0; idx < operators.size(); idx++) {
			Operation op = operators.get(idx);

			// state counts open q operators. A negative value means more Q than q.
			if (op instanceof SaveStateOperator) {
				state++;
			} else if (op instanceof RestoreStateOperator) {
				state--;
			} else if (op instanceof ClipPathOperator && state == 0) {
				clip = true;
				break;
			}
		}

		// Content needs wrapping when its q/Q count is unbalanced (state != 0), or when a clip is
		// set at the outermost level. Such a clip would otherwise restrict anything drawn after
		// it.
		return clip || state != 0;
	}

	/**
	 * draws an image scaled by its resolution over the page.
	 * 
	 * @param image
	 *            the image to draw.
	 * @throws PDFException
	 */
	final void drawScaledImage(TextFieldContext image) throws PDFException {
		String imgName = resources.addXObject(new PdfIndirectRef(image));
		EditStream es = getEditStream();

		es.append("q\n"); //$NON-NLS-1$

		// Image pixels at the image's resolution become points. At 300 dpi each pixel is 72/300 =
		// 0.24 pt.
		double xScale = 72.0 / image.getXResolution();
		double yScale = 72.0 / image.getYResolution();
		AffineTransform xf = new AffineTransform(1, 0, 0, -1, 0, getMediaBox().getHeight());
		xf.scale(xScale, yScale);
		xf.concatenate(new AffineTransform(image.getWidth(), 0.0F, 0.0F, //
				-image.getHeight(), 0.0F, image.getHeight()));
		es.appendTransform(xf, "cm"); //$NON-NLS-1$

		es.append("/" + imgName + " Do\nQ\n"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * inserts hOCR content into the current page.
	 * 
	 * @param input
	 *            the hOCR text
	 * @param searchOnly
	 *            passed to the hOCR processor
	 * @throws PDFException
	 */
	public void insert_hOCR(String input, boolean searchOnly) throws PDFException {
		processHocr(input, searchOnly, false);
	}

	void processHocr(String input, boolean searchOnly, boolean normalizeTextAngle) throws PDFException {
		if (!DocumentChecks.isExempt(document) && //
				(ErrorLogger.getFlags() & 8) == 0
				&& !LicenseChecks.isUnlocked()) {
			drawScaledImage(((DocumentResourceManager) document.getResourceManager()).getFontManager()
					.getWatermarkImage(document.getObjectStore()));
		}

		HocrProcessor processor = new HocrProcessor(this, //
				((DocumentResourceManager) document.getResourceManager()).getFontManager(),
				getEditStream(), //
				getDeviceTransform());

		// 1 for search-only text, 0 otherwise.
		processor.mode = searchOnly ? 1 : 0;

		new HocrParser().parse(input, processor);

		invalidate();

		if (normalizeTextAngle) {
			int angle = processor.getTextAngle();
			if ("true".equals(DebugFlags.debugOcr)) { //$NON-NLS-1$
				System.out.println("ocr text angle: " + angle); //$NON-NLS-1$
			}
			if (angle != 0) {
				// The detected text angle is added to the current rotation and then normalized.
				setRotation(ObjectUtils.normalizeRotation(getPageRotation() + angle));
			}
		}
	}

	/**
	 * removes the thumbnail from the page if one exists.
	 */
	void removeThumbnail() {
		pageDictionary.removeKey("Thumb"); //$NON-NLS-1$
	}

	@Override
	protected FormAnnotation getNewSignatureWidget(FormFieldBase field) throws PDFException {
		FormAnnotation sw = super.getNewSignatureWidget(field);
		fireEvent(new DocumentEvent(document, 12, document.indexOfPage(this), sw));
		return sw;
	}

	private AffineTransform getFlipTransform() {
		double pageTopSJ = getMediaBox().getHeight() + getMediaBox().getY();
		AffineTransform flipTransform = new AffineTransform();
		flipTransform.translate(0, pageTopSJ);
		flipTransform.scale(1, -1);
		return flipTransform;
	}

	private Vector<PageElement> collectPageObjects() throws PDFException {
		return new PageElementBuilder(this, getTextModel3(), null).build(getPDFGraphicsOperators(true));
	}

	private void applyShapeToObjects(List<PageElement> objects, Shape shape, Color color, AffineTransform xform)
			throws PDFException {
		Shape transformedShape = xform.createTransformedShape(shape);
		Rectangle2D shapeRect = transformedShape.getBounds2D();

		for (int idx = 0; idx < objects.size(); idx++) {
			RedactableElement obj = (RedactableElement) objects.get(idx);

			// The bounds test keeps applyColor for elements that may overlap the shape.
			if (obj.getBounds().intersects(shapeRect)) {
				obj.applyColor(transformedShape, color);
			}
		}
	}

	private void gatherLeafObjects(List<PageElement> elements, List<PageElement> source) {
		for (int idx = 0; idx < source.size(); idx++) {
			if (source.get(idx) instanceof RedactableElement) {
				elements.add(source.get(idx));
			} else if (source.get(idx) instanceof ElementGroup) {
				gatherLeafObjects(elements, ((ElementGroup) source.get(idx)).getChildren());
			}
		}
	}

	/**
	 * Apply a color to the page elements inside a shape.
	 * 
	 * @param trgShape
	 *            shape to apply
	 * @param trgColor
	 *            color to apply
	 * @throws PDFException
	 */
	void applyColorToShape(Shape trgShape, Color trgColor) throws PDFException {
		AffineTransform flipTransform = getFlipTransform();

		Vector pageObjects = collectPageObjects();

		ArrayList leafObjects = new ArrayList();
		gatherLeafObjects(leafObjects, pageObjects);

		applyShapeToObjects(leafObjects, trgShape, trgColor, flipTransform);

		flushContentChanges();
	}

	RedactionHost getTextModel3() {
		if (textModel == null) {
			textModel = new PageElementHost();
		}
		return textModel;
	}

	private static boolean requiresWriteAccess(PDFPage page) {
		if (page instanceof PdfTemporaryPage) {
			return ((PdfTemporaryPage) page).isCheckingPermissions();
		}
		return true;
	}

	/**
	 * removes the evaluation watermark from the page.
	 * 
	 * @param background
	 *            when true and the operators have not been parsed, the content
	 *            is rewritten without searching for the watermark
	 * @return true if the content was rewritten.
	 * @throws PDFException
	 */
	boolean removeWatermark(boolean background) throws PDFException {
		// When operators have not been parsed yet, the content is just rewritten through
		// flushContentChanges without any scan.
		if (background && arePGOsNull()) {
			flushContentChanges();
			getDocument().fireDocumentEvent(new DocumentEvent(getDocument(), 1, getPageIndex()));
			return true;
		}

		boolean watermarksRemoved = false;
		boolean inWatermark = false;
		List elements = getPDFGraphicsOperators(true);
		for (int i = 0; i < elements.size(); i++) {
			Object thisElement = elements.get(i);
			// Operators from the tagged begin through the matching end are removed. i is stepped
			// back after each removal so the next element is not skipped.
			if (thisElement instanceof BeginMarkedContentOperator && "WI5dtTmiNf".equals(((BeginMarkedContentOperator) thisElement).getTag())) { //$NON-NLS-1$
				elements.remove(i);
				i--;
				inWatermark = true;
				watermarksRemoved = true;
			} else if (thisElement instanceof EndMarkedContentOperator && inWatermark) {
				elements.remove(i);
				i--;
				inWatermark = false;
			} else if (inWatermark) {
				elements.remove(i);
				i--;
			}
		}

		// Regenerate the content stream and repaint.
		if (watermarksRemoved) {
			flushContentChanges();
			getDocument().fireDocumentEvent(new DocumentEvent(getDocument(), 1, getPageIndex()));
		}

		return watermarksRemoved;
	}

	/**
	 * Burns the redaction annotation into the page content if it belongs to
	 * the page.
	 * 
	 * @param sta
	 *            annotation to apply
	 * @throws PDFException
	 *             if the page has no annotation list
	 */
	private void applyRedaction(StatusAnnotation sta) throws PDFException {
		getAnnotations();

		if (annotations == null) {
			throw new PDFException("Invalid annotation reference"); //$NON-NLS-1$
		}

		if (annotations.indexOf(sta) >= 0) {
			AppearanceRefresher.refresh(document.getObjectStore(), sta, document);
			sta.applyRedaction(getDocument(), getPageDictionary2(), resources, getPDFGraphicsOperators(true));
		}
	}

	/**
	 * Applies the redaction annotations on this page to the text, vector and
	 * image content.
	 * 
	 * @return true if the page had redaction annotations, otherwise false.
	 */
	public boolean applyRedactionAnnotations() throws PDFException {
		PermissionChecks.requireModifyAnnots(document);
		PermissionChecks.requireChangeDocument(document);

		try {
			AffineTransform flipTransform = getFlipTransform();

			List mappedAnnots = collectRedactionAnnotations();

			if (mappedAnnots.size() == 0) {
				return false;
			}

			ArrayList vectors = new ArrayList();
			ArrayList texts = new ArrayList();
			ArrayList images = new ArrayList();
			gatherRedactionTargets(vectors, texts, images);

			redactText(texts, mappedAnnots, flipTransform);
			redactShapes(vectors, mappedAnnots, flipTransform);
			redactImages(images, mappedAnnots, flipTransform);
			// Redaction annotations are burned in and removed last, after text, vectors and images
			// have been redacted.
			removeRedactedAnnotations(mappedAnnots);

			return true;
		} catch (PDFException ex) {
			throw ex;
		} catch (Throwable th) {
			String msg = "Internal Error: " + th.getMessage(); //$NON-NLS-1$
			throw new PDFException(msg, th);
		}
	}

	private void removeRedactedAnnotations(List<Annotation> mappedAnnots) throws PDFException {
		// Annotations under a redaction are removed together with it.
		if (!mappedAnnots.isEmpty()) {
			balanceGraphicsState();
			for (int annotIdx = 0; annotIdx < mappedAnnots.size(); annotIdx++) {
				StatusAnnotation mappedAnnot = (StatusAnnotation) mappedAnnots.get(annotIdx);
				for (Annotation annot : getAnnotations()) {
					// Other annotations overlapping a redaction are removed together with it.
					// Redactions themselves are handled only through mappedAnnots.
					if (!(annot instanceof StatusAnnotation) && getAnnotations().contains(annot)
							&& mappedAnnot.getRectangle().intersects(annot.getRectangle())) {
						removeAnnotation(annot);
					}
				}

				applyRedaction(mappedAnnot);
				removeAnnotation(mappedAnnot);
			}
			flushContentChanges();
			// The former content and the removed redactions would still be saved as unused objects
			if (document.getObjectStore() instanceof IncrementalPdfWriter)
				((IncrementalPdfWriter) document.getObjectStore()).rebuildReachable();
		}
	}

	/**
	 * Apply redaction rectangles in the supplied list to the text objects on
	 * the page.
	 * 
	 * @param pts
	 *            text contained on the page
	 * @param staList
	 *            list of redaction objects
	 * @param transform
	 *            page transform
	 * @throws PDFException
	 */
	private void redactText(List<PageElement> pts, List<Annotation> staList, AffineTransform transform)
			throws PDFException {
		Set<Integer> changedIndexes = new HashSet<>();

		IndexCallback callback = new IndexCallback() {
			@Override
			public void onIndexChanged(int index) {
				changedIndexes.add(index);
			}
		};

		for (int ptIdx = 0; ptIdx < pts.size(); ptIdx++) {
			ImageRedaction pt = (ImageRedaction) pts.get(ptIdx);
			List staColl = new ArrayList();

			for (int staIdx = 0; staIdx < staList.size(); staIdx++) {
				StatusAnnotation sta = (StatusAnnotation) staList.get(staIdx);

				// Redaction rectangles are in flipped page space and are mapped into element space
				// before the test.
				Rectangle2D r = transform.createTransformedShape(sta.getRectangle()).getBounds2D();
				if (pt.getTextBounds().intersects(r)) {
					staColl.add(sta);
				}
			}
			pt.redact(staColl, callback);
		}

		for (Integer i : changedIndexes) {
			int index = i;
			fireEvent(new DocumentEvent(document, 1, index));
		}
	}

	/**
	 * Apply redaction shapes in the supplied list to the vector objects on the
	 * page.
	 * 
	 * @param vds
	 *            vector objects on the page to redact
	 * @param staList
	 *            list of redactions
	 * @param transform
	 *            page transform
	 * @throws PDFException
	 */
	private void redactShapes(List<PageElement> vds, List<Annotation> staList, AffineTransform transform)
			throws PDFException {
		for (int vdIdx = 0; vdIdx < vds.size(); vdIdx++) {
			RedactableElement vdi = (RedactableElement) vds.get(vdIdx);

			for (int staIdx = 0; staIdx < staList.size(); staIdx++) {
				StatusAnnotation sa = (StatusAnnotation) staList.get(staIdx);

				for (Shape shape : sa.getVectorShapes()) {
					Shape trgShape = shape;
					Rectangle2D r = trgShape.getBounds2D();

					if (vdi.getBounds().intersects(r)) {
						vdi.redact(trgShape);
					}
				}
			}
		}
	}

	/**
	 * Redacts the images whose boundary intersects with a redaction region.
	 * 
	 * @param vidCollection
	 * @param staList
	 * @throws PDFException
	 */
	private void redactImages(List<PageElement> vidCollection, List<Annotation> staList, AffineTransform transform)
			throws PDFException {
		for (int i = 0; i < vidCollection.size(); i++) {
			VectorRedaction vid = (VectorRedaction) vidCollection.get(i);
			for (int j = 0; j < staList.size(); j++) {
				StatusAnnotation sa = (StatusAnnotation) staList.get(j);
				for (Shape shape : sa.getImageShapes()) {
					Rectangle2D annotationRect = shape.getBounds2D();
					if (vid.getBounds().intersects(annotationRect)) {
						vid.redactArea(annotationRect);
					}
				}
			}
		}
	}

	private void classifyObjects(List<PageElement> vds, List<PageElement> vis, List<PageElement> pts,
			Vector<PageElement> o) {
		for (int idx = 0; idx < o.size(); idx++) {
			if (o.get(idx) instanceof RedactableElement && vds != null) {
				vds.add(o.get(idx));
			} else if (o.get(idx) instanceof ImageRedaction && vis != null) {
				vis.add(o.get(idx));
			} else if (o.get(idx) instanceof VectorRedaction && pts != null) {
				pts.add(o.get(idx));
			} else if (o.get(idx) instanceof ElementGroup) {
				classifyObjects(vds, vis, pts, ((ElementGroup) o.get(idx)).getChildren());
			}
		}
	}

	/**
	 * Classifies the page objects. A null list skips that kind.
	 * 
	 * @param vectors
	 *            receives the RedactableElement objects
	 * @param texts
	 *            receives the ImageRedaction objects
	 * @param images
	 *            receives the VectorRedaction objects
	 */
	private void gatherRedactionTargets(List<PageElement> vectors, List<PageElement> texts, List<PageElement> images)
			throws PDFException {
		classifyObjects(vectors, texts, images, collectPageObjects());
	}

	private List<Annotation> collectRedactionAnnotations() throws PDFException {
		Vector annotationList = getAnnotations();
		List mappedAnnots = new ArrayList();

		for (int idx = 0; idx < annotationList.size(); idx++) {
			if (annotationList.get(idx) instanceof StatusAnnotation) {
				mappedAnnots.add((Annotation) annotationList.get(idx));
			}
		}
		return mappedAnnots;
	}

	public boolean applyRedactionAnnotation(Redaction oa) throws PDFException {
		PermissionChecks.requireModifyAnnots(document);
		PermissionChecks.requireChangeDocument(document);

		try {
			AffineTransform flipTransform = getFlipTransform();
			List mappedAnnots = new ArrayList(1);
			mappedAnnots.add(oa);

			ArrayList vectors = new ArrayList();
			ArrayList texts = new ArrayList();
			ArrayList images = new ArrayList();
			gatherRedactionTargets(vectors, texts, images);

			redactText(texts, mappedAnnots, flipTransform);
			redactShapes(vectors, mappedAnnots, flipTransform);
			redactImages(images, mappedAnnots, flipTransform);
			removeRedactedAnnotations(mappedAnnots);

			return true;
		} catch (PDFException ex) {
			throw ex;
		} catch (Throwable th) {
			String msg = "Internal Error: " + th.getMessage(); //$NON-NLS-1$
			throw new PDFException(msg, th);
		}
	}

	/**
	 * Replaces matched text on the page.
	 * 
	 * @param matchingText
	 *            the list of text to replace
	 * @param replaceWith
	 *            the replacement text
	 * @param undo
	 *            the list that the undo actions should be added to
	 * @throws PDFException
	 */
	void redactTextMatches(Vector<TextPositionWithContext> matchingText, //
			String replaceWith, Vector<EditCommand> undo) throws PDFException {
		try {
			AffineTransform flipTransform = getFlipTransform();
			List pageObjects = new ArrayList();
			gatherRedactionTargets(pageObjects, (List) null, (List) null);

			Vector allAffected = new Vector();

			for (TextPositionWithContext match : matchingText) {
				StringBuffer matchText = new StringBuffer(match.getText());
				StringBuffer newText = new StringBuffer(replaceWith);

				List quads = match.getPDFQuadrilaterals();
				List shapes = new ArrayList();
				for (Iterator i = quads.iterator(); i.hasNext();) {
					Path2D q = new Path2D.Double();
					q.append(PdfConverter.offsetShape(PdfConverter.toPolygon((Point2D[]) i.next()), 0.0, 0.0),
							false);
					shapes.add(q);
				}

				for (int ptIdx = 0; ptIdx < pageObjects.size(); ptIdx++) {
					RedactableElement vdi = (RedactableElement) pageObjects.get(ptIdx);

					for (Shape shape : (List<Shape>) shapes) {
						Shape trgShape = flipTransform.createTransformedShape(shape);
						Rectangle2D r = trgShape.getBounds2D();

						if (vdi.getBounds().intersects(r)) {
							vdi.replaceText(matchText, newText, trgShape, allAffected);
						}
					}
				}
			}

			for (TextRedaction tr : (Vector<TextRedaction>) allAffected) {
				tr.addUndo(undo);
			}

			flushContentChanges();
		} catch (PDFException ex) {
			throw ex;
		} catch (Throwable th) {
			String msg = "Internal Error: " + th.getMessage(); //$NON-NLS-1$
			throw new PDFException(msg, th);
		}
	}

	/**
	 * Creates a Graphics2D on a temporary page with this page's size and
	 * rotation; the drawing is not added to this page.
	 * 
	 * @return Graphics2D for scratch drawing
	 * @throws PDFException
	 */
	Graphics2D createScratchGraphics() throws PDFException {
		PDFPage pro = new PdfTemporaryPage(getDocument(), null, getMediaBox());
		pro.setPageRotation(getPageRotation());
		pro.setCropBox(getCropBox());

		return new PDFGraphics(pro, pro.getEditStream());
	}

	/**
	 * Adds the content of the graphics' page to this page as a form XObject
	 * in the layer, inside an artifact marked content block that can later be
	 * found again.
	 * 
	 * @param l
	 *            the layer
	 * @param g
	 *            the graphics holding the new content
	 * @param undo
	 *            the collection to add undo operations to
	 * @param bottomLayer
	 *            true to place the new content below the page content, false
	 *            to place it on top
	 * @throws PDFException
	 */
	void wrapLayerContent(Layer l, PDFGraphics g, Vector<EditCommand> undo,
			boolean bottomLayer) throws PDFException {
		PDFPage pg = g.getPage();

		PdfDictionary pgdict = pg.getPageDictionary2();
		pgdict.put("OC", ((OptionalContentGroup) l).getReference());

		PdfDictionary pieceinfo = new PdfDictionary();
		pieceinfo.put("Private", new PdfName(l.getName())); //$NON-NLS-1$
		pieceinfo.put("LastModified", PdfConverter.toPdfDate(new Date())); //$NON-NLS-1$

		PdfDictionary qoppapieceinfo = new PdfDictionary();
		qoppapieceinfo.put("ADBE_CompoundType", pieceinfo); //$NON-NLS-1$
		pgdict.put("PieceInfo", qoppapieceinfo);

		pgdict.put("LastModified", PdfConverter.toPdfDate(new Date())); //$NON-NLS-1$

		PdfReference newpageref = getDocument().getObjectStore().addObject(pgdict);
		String resourcename = resources.addForm(newpageref);

		PdfDictionary layeredcontent = new PdfDictionary();

		layeredcontent.put("Subtype", new PdfName(l.getName()));
		layeredcontent.put("Type", new PdfName("Pagination"));
		Calendar dos = Calendar.getInstance();
		// Combines the current time with the layer name. removeLayerContent later matches blocks
		// by this value.
		layeredcontent.put("QInternal", new PdfName(dos.getTime().toString() //$NON-NLS-1$
				+ " " + l.getName())); //$NON-NLS-1$

		List pdops = getPDFGraphicsOperators(true);

		// Existing marked content is regrouped first when needed. The change is recorded as an
		// undo step.
		if (MarkerGroup.needsGroup(pdops)) {
			MarkerGroup mg = new MarkerGroup(pdops);
			mg.apply();
			undo.add(mg);
		}

		// 0 places the block before all page content (drawn underneath). size() places it after
		// (drawn on top).
		int insertIdx = bottomLayer ? 0 : pdops.size();
		pdops.add(insertIdx, new MarkedContentWithPropertiesOperator("Artifact", layeredcontent));

		FormResource form = ((DocumentResourceManager) getDocument().getResourceManager())
				.createFormResource((PdfDictionary) pg.getEditStream(), resources);

		LayerVisibilityState stateCtx = new LayerVisibilityState(
				(PdfDictionary) ((OptionalContentGroup) l).getReference().resolve(),
				((DocumentResourceManager) getDocument().getResourceManager()).getLayerState());
		LayerVisibilityState[] states = { stateCtx };
		pdops.add(insertIdx + 1, new XObjectOperator(form, resourcename, states));

		pdops.add(insertIdx + 2, new EndMarkedContentOperator());

		flushContentChanges();

		// The repaint event is posted to the Swing event thread after the current work finishes.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				PDFPage.this.getDocument().fireDocumentEvent(
						new DocumentEvent(PDFPage.this.getDocument(), 1, PDFPage.this.getPageIndex()));
			}
		});
	}

	/**
	 * Removes the marked content blocks whose internal tag equals the string
	 * form of the target.
	 * 
	 * @param target - the value compared with the internal tag.
	 * @return true, if content was removed, otherwise, false.
	 * @throws PDFException
	 */
	boolean removeLayerContent(Object target) throws PDFException {
		List elements = getPDFGraphicsOperators(true);
		boolean shouldDelete = false;
		boolean foundTarget = false;
		for (int i = 0; i < elements.size(); i++) {
			Object thisElement = elements.get(i);
			if (thisElement instanceof MarkedContentWithPropertiesOperator) {
				PdfObject pgo = ((MarkedContentWithPropertiesOperator) thisElement).getProperties();
				if (pgo instanceof PdfDictionary) {
					PdfName value = (PdfName) ((PdfDictionary) pgo).getDirect("QInternal");
					// The tag written by wrapLayerContent is the creation time string plus the
					// layer name, so target.toString() must produce that exact text.
					if (value != null && value.nameEquals(target.toString())) {
						elements.remove(i);
						i--;
						shouldDelete = true;
						foundTarget = true;
					}
				}
			} else if (thisElement instanceof EndMarkedContentOperator && shouldDelete) {
				elements.remove(i);
				i--;
				shouldDelete = false;
			} else if (shouldDelete) {
				if (thisElement instanceof XObjectOperator) {
					// The form resource is released together with its operator, so no XObject name
					// is left dangling.
					resources.removeXObject(((XObjectOperator) thisElement).getName());
				}
				elements.remove(i);
				i--;
			}
		}

		// Regenerate the content stream and repaint.
		if (foundTarget) {
			flushContentChanges();
			getDocument().fireDocumentEvent(new DocumentEvent(getDocument(), 1, getPageIndex()));
		}

		return foundTarget;
	}

	/**
	 * Builds an action that removes the marked content blocks with the given
	 * subtype.
	 * 
	 * @return the action, or null if no block was found.
	 */
	EditCommand createMarkedContentAction(String subtype) throws PDFException {
		Vector actions = new Vector();
		ContentChangeSet result = new ContentChangeSet(actions);

		boolean foundTarget = false;

		List elements = getPDFGraphicsOperators(true);
		boolean shouldDelete = false;
		int removed = 0;

		for (int i = 0; i < elements.size(); i++) {
			Operation op = (Operation) elements.get(i);
			if (op instanceof MarkedContentWithPropertiesOperator) {
				PdfObject pgo = ((MarkedContentWithPropertiesOperator) op).getProperties();
				if (pgo instanceof PdfDictionary) {
					PdfName value = (PdfName) ((PdfDictionary) pgo).getDirect("Subtype");
					if (value != null && value.nameEquals(subtype)) {
						// The index is reduced by the number of operators recorded before it,
						// giving the position each one occupies once the earlier ones are taken
						// out.
						actions.add(new ItemRemove(op, elements, i - removed++));
						shouldDelete = true;
						foundTarget = true;
					}
				}
			} else if (op instanceof EndMarkedContentOperator && shouldDelete) {
				actions.add(new ItemRemove(op, elements, i - removed++));
				shouldDelete = false;
			} else if (shouldDelete) {
				actions.add(new ItemRemove(op, elements, i - removed++));
				if (op instanceof XObjectOperator) {
					// Form XObject operators also get a resource action, so the form's resource
					// entry follows the operator on undo and redo.
					actions.add(new FormResourceAction((XObjectOperator) op));
				}
			}
		}

		if (foundTarget) {
			// The wrapper rewrites the content stream and repaints after each undo and redo.
			return new RefreshingAction(result);
		}

		return null;
	}

	String getResourceNameFor(PdfDictionary form) throws PDFException {
		PdfReference ref = form.getReference();

		// The reference might not belong to this document's object store.
		if (ref.getObjectStore() != getDocument().getObjectStore()) {
			ref = getDocument().getObjectStore().addObject(form);
		}

		return resources.addFont(ref, null);
	}

	void updateAppearanceReference(ClippedContentOperator ref) throws PDFException {
		PdfDictionary pdict = resources.getXObject(ref.getName());

		// An existing name is reused only when it already points to this very dictionary.
		if (pdict == null || pdict != ref.getContent().getDictionary()) {
			// The name does not point to this dictionary: add it under a new
			// name.
			PdfReference dictRef = ref.getContent().getDictionary().getReference();
			ref.setName(resources.addXObject(dictRef));
		}
	}

	String getResourceName(PdfDictionary annots) throws PDFException {
		return resources.addXObject(getDocument().getObjectStore().addObject(annots));
	}

	/**
	 * Creates a form field.
	 * 
	 * @param name
	 *            the name of the field.
	 * @param fieldType
	 *            the type of the field, i.e. TextField, CheckBox,
	 *            RadioButtonGroup.
	 * @param bounds
	 *            bounds of the widget.
	 * @param rotation
	 *            added to the page rotation for the widget appearance.
	 * @return the newly created field, or null for an unknown type.
	 * @throws PDFException
	 */
	FormFieldBase createFormWidget(String name, String fieldType, Rectangle2D bounds,
			int rotation) throws PDFException {
		int widgetRotation = rotation + getPageRotation();
		AcroFormImpl acroForm = (AcroFormImpl) document.getAcroForm();

		if (acroForm == null) {
			acroForm = document.createAcroForm();
		}

		FormFieldBase result = null;
		if (fieldType.equalsIgnoreCase("text") || //
				fieldType.equalsIgnoreCase("TextField")) {
			result = TextFormField.createTextField(acroForm, null, null, name, bounds, //
					getPageTop(), widgetRotation);
		} else if (fieldType.equalsIgnoreCase("checkbox") || //
				fieldType.equalsIgnoreCase("CheckBox")) {
			result = CheckBoxFormField.createCheckBox(acroForm, null, null, name, bounds, //
					getPageTop(), widgetRotation);
		} else if (fieldType.equalsIgnoreCase("radiobutton") || //
				fieldType.equalsIgnoreCase("RadioButtonGroup")) {
			result = (FormFieldBase) acroForm.getField(name);
			if (result == null) {
				result = RadioButtonField.createRadioGroup(acroForm, null, null, name, //
						bounds, getPageTop(), widgetRotation);
			} else {
				// adding a widget to the existing radio group
				result.addWidget(RadioButtonField.createRadioWidget(acroForm, result, //
						bounds, getPageTop(), widgetRotation));
			}
		} else if (fieldType.equalsIgnoreCase("listbox") || //
				fieldType.equalsIgnoreCase("List")) {
			result = ListBoxFormField.createListBox(acroForm, null, null, name, bounds, //
					getPageTop(), widgetRotation);
		} else if (fieldType.equalsIgnoreCase("combobox") || //
				fieldType.equalsIgnoreCase("ComboBox")) {
			result = ComboBoxFormField.createComboBox(acroForm, null, null, name, bounds, //
					getPageTop(), widgetRotation);
		} else if (fieldType.equalsIgnoreCase("button") || //
				fieldType.equalsIgnoreCase("PushButton")) {
			result = PushButtonField.createPushButton(acroForm, null, null, name, bounds, //
					getPageTop(), widgetRotation);
		} else if (fieldType.equalsIgnoreCase("signature") || //
				fieldType.equalsIgnoreCase("Signature")) {
			// Signature fields are added to the page here, not by addField's widget step.
			return (SignatureFormField) addSignatureField(name, bounds);
		}

		if (result == null) {
			return null;
		}

		return result;
	}

	/**
	 * Creates a form field and adds its last widget to this page.
	 */
	@Override
	protected FormField addField(String name, String fieldType, Rectangle2D bounds,
			int rotation) throws PDFException {
		FormField ff = createFormWidget(name, fieldType, bounds, rotation);
		if (ff == null || ff.getWidgets() == null || ff.getWidgets().size() <= 0) {
			return ff;
		}
		// The last widget is the one just created. For radio groups that is the widget added to
		// the existing group.
		FormAnnotation a = (FormAnnotation) ff.getWidgets().get(ff.getWidgets().size() - 1);
		a.initPageTop(getPageTop());
		addAnnotationInternal(a, true);

		if (a instanceof FormFieldAnnotation) {
			a.revalidate();
		}

		return ff;
	}

	void moveAnnotationsTo(Vector<Annotation> anns, int index) throws PDFException {
		PdfObject aobj = pageDictionary.get("Annots");
		if (aobj == null || !(aobj instanceof PdfArray)) {
			return;
		}

		PdfArray annots = (PdfArray) aobj;
		for (int idx = 0; idx < anns.size(); idx++) {
			int oldIndex = annotations.indexOf(anns.get(idx));

			// Removing an annotation before the destination shifts it.
			if (oldIndex < index) {
				index--;
			}

			annotations.remove(oldIndex);
			annotations.add(index, anns.get(idx));

			// move the annotation in the page dictionary too
			annots.insert(annots.remove(oldIndex), index);

			// The next one goes after this annotation
			index++;
		}
	}

	int moveAnnotation(Annotation ann, int index) throws PDFException {
		int oldIndex = 0;
		PdfObject aobj = pageDictionary.get("Annots");

		if (aobj instanceof PdfArray) {
			PdfArray annots = (PdfArray) aobj;
			oldIndex = annotations.indexOf(ann);
			// oldIndex comes from the cached list and is used on Annots too, which relies on both
			// holding annotations in the same order.
			annotations.remove(oldIndex);
			annotations.add(index, ann);

			// move the annotation in the page dictionary too
			annots.insert(annots.remove(oldIndex), index);
		}

		return oldIndex;
	}

	/**
	 * Drops the edit stream before the content stream is parsed again.
	 */
	@Override
	protected List<Operation> parseContentStream(boolean shouldCalculateBounds) throws PDFException {
		// Parsing rereads the content streams, which already hold the edit stream's bytes. The
		// next drawing call then starts a new edit stream.
		editStream = null;
		return super.parseContentStream(shouldCalculateBounds);
	}

	@Override
	public Rectangle2D getMediaBox() {
		return super.getMediaBox();
	}

	@Override
	public Rectangle2D getCropBox() {
		return super.getCropBox();
	}

	@Override
	public Rectangle2D getBleedBox() {
		return super.getBleedBox();
	}

	@Override
	public Rectangle2D getTrimBox() {
		return super.getTrimBox();
	}

	@Override
	public Rectangle2D getArtBox() {
		return super.getArtBox();
	}

	@Override
	public void paintPage(Graphics2D g2d) {
		super.paintPage(g2d);
	}

	@Override
	public void paintPage(Graphics2D g2d, boolean flag) {
		super.paintPage(g2d, flag);
	}

	@Override
	public void printPage(Graphics2D g2d, PageFormat format, PrintSettings settings) throws PDFException {
		super.printPage(g2d, format, settings);
	}

	@Override
	public double getDisplayHeight() {
		return super.getDisplayHeight();
	}

	@Override
	public double getDisplayWidth() {
		return super.getDisplayWidth();
	}

	@Override
	public double getDisplayX() {
		return super.getDisplayX();
	}

	@Override
	public double getDisplayY() {
		return super.getDisplayY();
	}

	@Override
	public int getPageRotation() {
		return super.getPageRotation();
	}

	@Override
	public Vector<Annotation> getAnnotations() throws PDFException {
		return super.getAnnotations();
	}

	protected List<Annotation> getAnnotations(com.solvalio.pdfViewer.page.AnnotationFilter filter) throws PDFException {
		Vector vector = new Vector<>();
		for (Annotation annotation : getAnnotations()) {
			if (filter.accept(annotation)) {
				vector.add(annotation);
			}
		}
		return vector;
	}

	@Override
	public BufferedImage getImage(int width, int height, boolean flag) throws PDFException {
		return super.getImage(width, height, flag);
	}

	@Override
	public Vector<TextPositionWithContext> findTextWithContext(String text, boolean matchcase, boolean wholewords)
			throws PDFException {
		return super.findTextWithContext(text, matchcase, wholewords);
	}

	@Override
	public String getTabbingOrder() {
		return super.getTabbingOrder();
	}

	@Override
	public String getText() throws PDFException {
		return super.getText();
	}

	/**
	 * Clears the marked content of every flagged redactable element and
	 * rewrites the content stream.
	 */
	void resetFlaggedElements() throws PDFException {
		List list = new Vector<>();
		collectRedactableElements(collectPageObjects(), list);
		for (RedactableElement element : (List<RedactableElement>) list) {
			if (element.hasMarkedContent()) {
				element.setMarkedContent(new Vector<>());
			}
		}
		flushContentChanges();
	}

	private void collectRedactableElements(Vector<PageElement> elements, List<RedactableElement> list) {
		for (PageElement element : elements) {
			if (element instanceof RedactableElement) {
				list.add((RedactableElement) element);
				continue;
			}
			if (element instanceof ElementGroup) {
				collectRedactableElements(((ElementGroup) element).getChildren(), list);
			}
		}
	}

	/**
	 * Returns the page elements, parsed again when the cache was cleared.
	 */
	synchronized List<PageElement> getPageElements() throws PDFException {
		// Held softly, so the parse is repeated after memory pressure or invalidate().
		List list = operatorCache.get();
		if (list == null) {
			list = new PageElementParser(this, null).parse(getPDFGraphicsOperators(true));
			operatorCache = new SoftReference<>(list);
		}
		return list;
	}

	/**
	 * Removes the content of the given layers from the page.
	 */
	void removeLayers(List<Layer> layers) throws PDFException {
		List layerRefs = new Vector<>();
		for (Layer layer : layers) {
			layerRefs.add(((OptionalContentGroup) layer).getReference());
		}

		// names under which the layers are listed in the page properties
		List propertyNames = new Vector<>();
		PdfObject resourcesObj = pageDictionary.get("Resources");
		if (resourcesObj instanceof PdfDictionary) {
			PdfObject properties = ((PdfDictionary) resourcesObj).get("Properties");
			if (properties instanceof PdfDictionary) {
				Enumeration keys = ((PdfDictionary) properties).keys();
				while (keys.hasMoreElements()) {
					String key = (String) keys.nextElement();
					PdfObject value = ((PdfDictionary) properties).getRaw(key);
					if (value instanceof PdfReference && layerRefs.contains(value)) {
						propertyNames.add(key);
					}
				}
			}
		}

		List pdfGraphicsOperators = getPDFGraphicsOperators(true);
		for (PageElement element : getPageElements()) {
			if (element instanceof MarkedContentElement) {
				for (BeginMarkedContentOperator op : ((MarkedContentElement) element).getMarkedContentOperators()) {
					if (op instanceof MarkedContentWithPropertiesOperator) {
						PdfObject props = ((MarkedContentWithPropertiesOperator) op).getProperties();
						if (props instanceof PdfName && propertyNames.contains(((PdfName) props).getName())) {
							// Removes the marked content for any layer listed in the page
							// properties.
							pdfGraphicsOperators.remove(element.getOperator());
						}
					}
				}
			}
		}
		for (Iterator iterator = pdfGraphicsOperators.iterator(); iterator.hasNext();) {
			Operation op = (Operation) iterator.next();
			// Form XObjects whose resource is not visible are removed as well.
			if (op instanceof XObjectOperator && !((XObjectOperator) op).isVisible(false)) {
				iterator.remove();
			}
		}
		flushContentChanges();
		invalidate();
	}

	void recolor(Color color, ProgressListener progress) throws PDFException {
		recolorElements(color, getPageElements(), progress);
		flushContentChanges();
	}

	private void recolorElements(Color color, List<PageElement> elements, ProgressListener progress)
			throws PDFException {
		for (int i = 0; i < elements.size(); i++) {
			if (progress != null) {
				progress.updateProgress(i, elements.size(), true);
			}
			elements.get(i).setColor(color, this);
		}
	}

	/**
	 * Checks whether the page uses text render mode 3 (invisible text).
	 */
	public boolean containsInvisibleText() throws PDFException {
		List pdfGraphicsOperators = getPDFGraphicsOperators(true);
		for (int i = 0; i < pdfGraphicsOperators.size(); i++) {
			if (pdfGraphicsOperators.get(i) instanceof TextRenderModeOperator
					&& ((TextRenderModeOperator) pdfGraphicsOperators.get(i)).getRenderMode() == 3) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the smallest marked content id not used on the page.
	 */
	int getNextMarkedContentId() throws PDFException {
		List pdfGraphicsOperators = getPDFGraphicsOperators(true);
		Set set = new HashSet<>();
		for (Operation op : (List<Operation>) pdfGraphicsOperators) {
			if (op instanceof MarkedContentWithPropertiesOperator) {
				PdfObject props = ((MarkedContentWithPropertiesOperator) op).getProperties();
				if (props instanceof PdfDictionary) {
					PdfObject mcid = ((PdfDictionary) props).get("MCID");
					if (mcid instanceof PdfNumber) {
						set.add(((PdfNumber) mcid).intValue());
					}
				}
			}
		}
		int id;
		// Smallest free id. For used ids {0, 1, 3} this returns 2.
		for (id = 0; set.contains(id); id++) {
		}
		return id;
	}

	@Override
	public Vector<TextPositionWithContext> findTextWithContextUsingRegEx(String regex) throws PDFException {
		return super.findTextWithContextUsingRegEx(regex);
	}

	@Override
	public Vector<TextPosition> findTextUsingRegex(String regex) throws PDFException {
		return super.findTextUsingRegex(regex);
	}

	public TextContent getTextContent() throws PDFException {
		PermissionChecks.requireExtractText(document);
		return new TextContent(this);
	}

	@Override
	protected AffineTransform getMirrorTransform() {
		return super.getMirrorTransform();
	}

	/**
	 * Gives the page element builder access to this page.
	 */
	private class PageElementHost implements RedactionHost, PageContext {
		private boolean populated = false;
		private boolean clipApplied = false;

		@Override
		public void beginPass() {
			reset();
		}

		@Override
		public Shape getPageShape() {
			return getCropShape();
		}

		@Override
		public PdfDictionary getMarkedContentProperties() {
			return getPageDictionary();
		}

		@Override
		public void saveTo(String name) throws PDFException {
			releaseResource(name);
		}

		@Override
		public String decodeString(PdfReference ref) throws PDFException {
			return getResourceName(ref);
		}

		@Override
		public String resolveName(PdfStream stream) throws PDFException {
			return addStreamResource(stream);
		}

		@Override
		public void finish() throws PDFException {
			flush();
		}

		/**
		 * Rewrites the clips of the page content once, so that each painted object carries its own.
		 */
		@Override
		public void applyClip(Vector<PaintObject> objects, Vector<EditCommand> commands) {
			if (!clipApplied) {
				try {
					FlattenHelper.flatten((Vector) PDFPage.this.getPDFGraphicsOperators(true), objects, commands);
					clipApplied = true;
				} catch (PDFException e) {
					ErrorLogger.log(e);
				}
			}
		}

		@Override
		public void collectElements(Vector<PageElement> pageObjects, Vector<EditCommand> areas) {
			// Elements are collected once until reset() is called.
			if (!populated) {
				try {
					RedactionCollector.collect((Vector) PDFPage.this.getPDFGraphicsOperators(true), pageObjects,
							areas);
					populated = true;
				} catch (PDFException e) {
					ErrorLogger.log(e);
				}
			}
		}

		@Override
		public Shape getCropShape() {
			return new Rectangle2D.Double(PDFPage.this.cropBox.getX(), PDFPage.this.cropBox.getY(),
					PDFPage.this.cropBox.getWidth(), PDFPage.this.cropBox.getHeight());
		}

		@Override
		public PdfDictionary getPageDictionary() {
			return PDFPage.this.getPageDictionary2();
		}

		@Override
		public String getResourceName(PdfReference ref) throws PDFException {
			return PDFPage.this.resources.addXObject(ref);
		}

		@Override
		public PDFDocument getDocument() {
			return PDFPage.this.getDocument();
		}

		@Override
		public void flush() throws PDFException {
			PDFPage.this.flushContentChanges();
		}

		@Override
		public void releaseResource(String name) throws PDFException {
			PDFPage.this.resources.releaseName(name);
		}

		@Override
		public String addStreamResource(PdfStream stream) throws PDFException {
			return PDFPage.this.resources.addXObject(PDFPage.this.document.getObjectStore().addObject(stream));
		}

		@Override
		public void reset() {
			populated = false;
		}
	}

	/**
	 * Removes and restores the resource of a form XObject operator.
	 */
	private class FormResourceAction implements EditCommand {
		private XObjectOperator formOperator;

		public FormResourceAction(XObjectOperator op) {
			formOperator = op;
		}

		@Override
		public void undo() throws PDFException {
			// map the form dictionary back into the resources
			PdfDictionary dict = formOperator.getXObject().getDictionary();
			String newresourcename = PDFPage.this.resources.addForm(PDFPage.this.getDocument().getObjectStore().addObject(dict));
			formOperator.setName(newresourcename);
		}

		@Override
		public void redo() throws PDFException {
			PDFPage.this.resources.removeXObject(formOperator.getName());
		}

		@Override
		public void setName(String name) {
		}

		@Override
		public String getName() {
			return null;
		}
	}

	/**
	 * Rewrites the content stream and repaints the page after the wrapped
	 * action.
	 */
	private class RefreshingAction extends PageActionBase {

		public RefreshingAction(EditCommand pga) {
			super(pga);
		}

		@Override
		public void undo() throws PDFException {
			super.undo();
			PDFPage.this.flushContentChanges();
			PDFPage.this.getDocument().fireDocumentEvent(
					new DocumentEvent(PDFPage.this.getDocument(), 1, PDFPage.this.getPageIndex()));
		}

		@Override
		public void redo() throws PDFException {
			super.redo();
			PDFPage.this.flushContentChanges();
			PDFPage.this.getDocument().fireDocumentEvent(
					new DocumentEvent(PDFPage.this.getDocument(), 1, PDFPage.this.getPageIndex()));
		}
	}

	/**
	 * Selects the widgets to flatten.
	 */
	interface AnnotationFilter {
		boolean shouldInclude(FormAnnotation target);
	}

}
