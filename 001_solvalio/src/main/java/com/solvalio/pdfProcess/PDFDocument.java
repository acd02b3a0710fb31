package com.solvalio.pdfProcess;

import com.solvalio.logging.ErrorLogger;

import com.solvalio.license.KeyInfo;
import com.solvalio.license.LicenseLoader;
import com.solvalio.linearize.LinearizationData;
import com.solvalio.linearize.LinearizedWriter;
import com.solvalio.pdf.Bookmark;
import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.event.SaveNotifier;
import com.solvalio.pdf.DocumentInfo;
import com.solvalio.pdf.DocumentViewPrefs;
import com.solvalio.pdf.EmbedFileOptions;
import com.solvalio.pdf.IDocumentListener;
import com.solvalio.pdf.IEmbeddedFile;
import com.solvalio.pdf.IPassword;
import com.solvalio.pdf.IWatermark;
import com.solvalio.pdf.Layer;
import com.solvalio.pdf.LicenseException;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PDFPermissionException;
import com.solvalio.pdf.PrintListener;
import com.solvalio.pdf.PrintSettings;
import com.solvalio.pdf.SigningInformation;
import com.solvalio.pdf.TIFFOptions;
import com.solvalio.pdf.TextToPDFSettings;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdf.actions.JSAction;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.FileAttachment;
import com.solvalio.pdf.annotations.IAnnotationFactory;
import com.solvalio.pdf.annotations.Link;
import com.solvalio.pdf.annotations.Widget;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.CommentExporter;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.annotations.handles.ActionUtils;
import com.solvalio.pdf.annotations.handles.AnnotationHandler;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.form.AcroForm;
import com.solvalio.pdf.form.FormField;
import com.solvalio.pdf.form.SignatureField;
import com.solvalio.pdf.form.acroform.AcroFormImpl;
import com.solvalio.pdf.form.acroform.SignatureFormField;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.javascript.QJavaScriptHandler;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfIndirectRef;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNull;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfContainer;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.permissions.AllPDFPermissions;
import com.solvalio.pdf.permissions.PasswordPermissions;
import com.solvalio.pdf.info.ProductInfo;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.ImageResource;
import com.solvalio.pdf.resources.cache.LayerManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.settings.ImageCompression;
import com.solvalio.pdf.source.EmptyPDFSource;
import com.solvalio.pdf.source.FilePDFSource;
import com.solvalio.pdf.source.InputStreamPDFSource;
import com.solvalio.pdf.source.PDFSource;
import com.solvalio.pdf.source.URLPDFSource;
import com.solvalio.pdf.store.FdfDocument;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdf.util.AcroFormCleaner;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ExtensionFileFilter;
import com.solvalio.pdf.util.GraphicsState;
import com.solvalio.pdf.util.FileUtil;
import com.solvalio.pdf.util.OptionalContentGroup;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PageLabels;
import com.solvalio.pdf.util.PdfWriter;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.util.PrinterUtils;
import com.solvalio.pdf.util.RichTextViewFactory;
import com.solvalio.pdf.util.TextFieldContext;
import com.solvalio.pdfProcess.flatten.FlattenAnnotationsTask;
import com.solvalio.pdfProcess.image.ImageEncoder;
import com.solvalio.pdfProcess.signature.SignatureDictionary;
import com.solvalio.pdfProcess.support.DefaultPageTransform;
import com.solvalio.pdfProcess.support.JavaScriptPageTransform;
import com.solvalio.pdfProcess.support.PageTransform;
import com.solvalio.pdfProcess.support.PdfAnnotationFactory;
import com.solvalio.pdfProcess.support.PdfOutputInfo;
import com.solvalio.pdfProcess.support.ResourceCleaner;
import com.solvalio.pdfProcess.support.RtfLoader;
import com.solvalio.pdfProcess.support.TiffWriter;
import com.solvalio.pdfProcess.writer.IncrementalPdfWriter;
import com.solvalio.pdfViewer.page.Destinations;
import com.solvalio.pdfViewer.page.EmbeddedFileStore;
import com.solvalio.pdfViewer.page.EmbeddedFileSpec;
import com.solvalio.pdfViewer.page.LayerVisibilityState;
import com.solvalio.pdfViewer.page.LicenseGuard;
import com.solvalio.pdfViewer.page.PagePrintable;
import com.solvalio.pdfViewer.page.PageReferenceUtil;
import com.solvalio.pdfViewer.page.TagStructureMerger;
import com.solvalio.pdfViewer.page.TemplateRegistry;
import com.solvalio.pdfViewer.page.ViewPrefsImpl;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;
import com.solvalio.pdfViewer.panels.annotationtree.ViewFactory;
import com.solvalio.xml.XmlElement;
import com.solvalio.xml.XmlParseException;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.text.BadLocationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Represents a PDF document. It can be used to open existing PDF documents or create new documents. Changes are kept in
 * memory until one of the save methods is called.
 */
public class PDFDocument extends ViewerGraphicsContext {

	private static final String PRODUCT_NAME = "jPDFProcess"; //$NON-NLS-1$
	private static final String fullVersionName = PRODUCT_NAME + " " + ProductInfo.VERSION; //$NON-NLS-1$
	private static final String demoVersionName = fullVersionName + " - Demo Version"; //$NON-NLS-1$

	static final String ANNOTS_KEY = "annots"; //$NON-NLS-1$

	/**
	 * The collection of listeners interested in any changes to the document.
	 */
	private Vector<IDocumentListener> documentListeners = new Vector<IDocumentListener>();
	private Hashtable<Image, PdfReference> imageRefCache = new Hashtable<Image, PdfReference>();
	private Hashtable<String, PdfReference> fontCache = new Hashtable<String, PdfReference>();
	private Vector<GraphicsState> fontSpecCache;

	/**
	 * The signature field to sign on the next save, as passed to signDocument.
	 */
	private SignatureFormField signingField;
	/**
	 * The signing information to use on the next save, as passed to signDocument.
	 */
	private SigningInformation signingInfo;

	/**
	 * Set when the document structure changes; the updated object list is reset before a full save.
	 */
	private boolean documentModified = false;

	/**
	 * Indicates modifications must be saved with a full rewrite
	 */
	private boolean fullRewriteRequired = false;

	/** The object instance that can create annotations */
	private PdfAnnotationFactory annotationFactory;

	private static int licenseKey = -1;

	private boolean eventsEnabled = true;

	/**
	 * Constructor for an empty document
	 * 
	 * @throws PDFException
	 *             if empty document cannot be created
	 */
	public PDFDocument() throws PDFException {
		// The empty source has no parsed structure, so the object store, trailer and root catalog
		// are built here instead of being read.
		super(new EmptyPDFSource());

		// A fresh document ID is made here; the trailer and every helper below depend on this
		// store existing first.
		objectStore = new IncrementalPdfWriter(createDocumentId());

		// Everything that follows reads the root catalog through this trailer, so it must be set
		// before the managers are created.
		trailer = objectStore.getTrailer();

		PdfDictionary root = getRootCatalog();
		embeddedFileStore = new EmbeddedFileStore(root);

		setDestinations(new Destinations(root, this));
		templateManager = new TemplateRegistry(root);

		// Info starts at page count 0 and stamps creation date and producer, so a new document has
		// them even if the caller sets nothing.
		documentInfo = new PdfOutputInfo(0, trailer, objectStore);
		documentInfo.setCreationDate(new Date());
		documentInfo.setProducer("Sample PDF SDK " + getVersion()); //$NON-NLS-1$

		viewPrefs = new ViewPrefsImpl(root, null);

		// New documents are written compressed by default; setCompressionEnabled can turn this
		// off.
		objectStore.setCompressed(true);
		// Registered with the current class-wide key, so a key set later does not change documents
		// that already exist.
		LicenseGuard.register(this, licenseKey);
	}

	/**
	 * Opens a document from the given InputStream, using the IPassword object to retrieve passwords when needed.
	 * 
	 * @param is
	 *            The InputStream to use as a source for the document.
	 * @param pwd
	 *            The Object that will provide the appropriate password for the document when needed. This may be null if no
	 *            password is needed.
	 * @throws PDFException
	 *             If the document cannot be parsed
	 */
	public PDFDocument(InputStream is, IPassword pwd) throws PDFException {
		this(new InputStreamPDFSource(is), pwd);
	}

	/**
	 * Opens a document from the given PDFSource, using the IPassword object to retrieve passwords when needed.
	 * 
	 * @param source
	 *            The source for the document.
	 * @param pwd
	 *            The Object that will provide the appropriate password for the document when needed. This may be null if no
	 *            password is needed.
	 * @throws PDFException
	 *             If the document cannot be parsed
	 */
	public PDFDocument(PDFSource source, IPassword pwd) throws PDFException {
		// Parsing and password handling are done by the superclass; this constructor only adds
		// license registration.
		super(source, pwd);
		LicenseGuard.register(this, licenseKey);
	}

	/**
	 * Opens a document from the given file, using the IPassword object to retrieve passwords when needed.
	 * 
	 * @param filename
	 *            The filename of the PDF file to open
	 * @param pwd
	 *            The Object that will provide the appropriate password for the document when needed. This may be null if no
	 *            password is needed.
	 * @throws PDFException
	 *             If the document cannot be parsed
	 */
	public PDFDocument(String filename, IPassword pwd) throws PDFException {
		this(new FilePDFSource(filename), pwd);
	}

	/**
	 * Opens a document from the given URL, using the IPassword object to retrieve passwords when needed.
	 * 
	 * @param url
	 *            The URL of the PDF file to open
	 * @param pwd
	 *            The Object that will provide the appropriate password for the document when needed. This may be null if no
	 *            password is needed.
	 * @throws PDFException
	 *             If the document cannot be parsed
	 */
	public PDFDocument(URL url, IPassword pwd) throws PDFException {
		this(new URLPDFSource(url), pwd);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void close() {
		super.close();
	}

	/**
	 * Returns the product name and version, marked as demo version when no license key is set.
	 */
	public static String getVersion() {
		// licenseKey starts at -1, so only a successful setKey switches this to the full name.
		if (licenseKey != ErrorLogger.LICENSED)
			return demoVersionName;
		else
			return fullVersionName;
	}

	/**
	 * Load an RTF file and convert it to a PDF with the given page format
	 * 
	 * @param rtfFile
	 *            the RTF file to use
	 * @param format
	 *            the PageFormat to use
	 * @return The PDF that can be saved
	 * @throws PDFException
	 *             if there is an error opening the document
	 * @throws IOException
	 *             If the RTF can't be read
	 * @throws BadLocationException
	 *             If the RTF can't be processed
	 */
	public static PDFDocument loadRTF(String rtfFile, PageFormat format) throws PDFException, IOException, BadLocationException {
		PDFDocument pdfDoc = new PDFDocument();
		RtfLoader loader = new RtfLoader(pdfDoc, rtfFile, format);
		loader.load();

		return pdfDoc;
	}

	/**
	 * Turns off the demo / watermark on the output.
	 * 
	 * @param key
	 *            the license key
	 * @return true if the key was accepted
	 */
	public static boolean setKey(String key) {
		// A rejected key returns without changing the current key, so a bad call never downgrades
		// an accepted one.
		if (!ErrorLogger.checkKey(key, (byte) 18))
			return false;

		// The key is stored here first, because the module calls below copy this same static
		// value.
		setLicenseKey(ErrorLogger.LICENSED);
		// set the key for all of our modules.
		com.solvalio.pdfPrint.PrintLicense.setLicenseKey(licenseKey);
		com.solvalio.pdfAssemble.AssembleLicense.setLicenseKey(licenseKey);
		com.solvalio.pdfFields.FieldsLicense.setLicenseKey(licenseKey);
		com.solvalio.pdfText.TextLicense.setLicenseKey(licenseKey);
		com.solvalio.pdfImages.ImagesLicense.setLicenseKey(licenseKey);
		com.solvalio.pdfSecure.SecureLicense.setLicenseKey(licenseKey);

		return true;
	}

	/**
	 * Load a license from a properly formatted license file.
	 * 
	 * @param lic
	 *            the license file
	 * @throws LicenseException
	 *             if there is an error reading the file
	 */
	public static void loadLicense(InputStream lic) throws LicenseException {
		LicenseLoader.load(lic);
	}

	/**
	 * Load a license from a properly formatted license file.
	 * 
	 * @param filename
	 *            the license filename
	 * @throws LicenseException
	 *             if there is an error reading the file
	 * @throws IOException
	 *             if the file can't be read
	 */
	public static void loadLicense(String filename) throws LicenseException, IOException {
		LicenseLoader.load(filename);
	}

	/**
	 * Sets the license key value of this module.
	 * 
	 * @param key
	 *            the license key
	 */
	static void setLicenseKey(int key) {
		licenseKey = key;
	}

	/**
	 * Adds the specified annotations to the appropriate pages. <b>Warning:</b> This method does not create a clone of the
	 * annotation passed into the method. It simply adds that annotation to the relevant pages.
	 * 
	 * @param annots
	 *            Vector of Annotations with the key being the Integer index of the page the annotation should be added to
	 * @throws PDFException
	 */
	public void addAnnotations(Map<Integer, Vector<Annotation>> annots) throws PDFException {
		// Keys must be valid zero-based page indexes; getPage throws on an out-of-range key before
		// that page is touched, and annotations added for earlier keys stay added.
		Set<Integer> pages = annots.keySet();
		for (Integer key : pages) {
			Vector<Annotation> annotations = annots.get(key);
			PDFPage page = getPage(key.intValue());

			for (int i = 0; i < annotations.size(); i++) {
				Annotation annot = annotations.get(i);
				// The same instance is attached, not a copy, so adding one annotation to two
				// documents shares it between them.
				page.addAnnotationInternal(annot, false);
			}
		}
		// One event covers the whole map and is fired only after every page has been updated.
		fireDocumentEvent(new DocumentEvent(this, 5, -1, annots));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addDocumentListener(IDocumentListener dl) {
		documentListeners.add(dl);
	}

	/**
	 * @see PDFDocument#addLayer(String, int, boolean)
	 * @param name
	 * @param defaultState
	 * @return the new layer
	 * @throws PDFException
	 */
	public Layer addLayer(String name, int defaultState) throws PDFException {
		return addLayer(name, defaultState, true);
	}

	/**
	 * Adds a new layer to this document with the given name and default layer state.
	 * 
	 * @param name
	 *            The name of the new layer.
	 * @param defaultState
	 *            The initial state of the layer; 0 means off.
	 * @param defaultLayer
	 *            whether the layer is added to the display order of the default configuration
	 * @return the new layer
	 * @throws PDFException
	 */
	public Layer addLayer(String name, int defaultState, boolean defaultLayer) throws PDFException {
		// Layers change document structure, so change-document rights are required rather than
		// annotation rights.
		PermissionChecks.requireChangeDocument(this);

		PdfDictionary rootDict = (PdfDictionary) trailer.get("Root"); //$NON-NLS-1$

		// see if the OCProperties dictionary exists
		PdfDictionary ocProperties = (PdfDictionary) rootDict.lookup("OCProperties"); //$NON-NLS-1$
		if (null == ocProperties) {
			ocProperties = new PdfDictionary();

			PdfReference ocPropertiesRef = objectStore.addObject(ocProperties);
			rootDict.put("OCProperties", ocPropertiesRef); //$NON-NLS-1$
		}

		// create the actual ocg object
		PdfDictionary ocg = new PdfDictionary();
		ocg.put("Name", new PdfString(name)); //$NON-NLS-1$
		ocg.put("Type", new PdfName("OCG")); //$NON-NLS-1$ //$NON-NLS-2$

		// The OCG must be added to the store before the layer is built, because the layer keeps
		// its reference.
		PdfReference ref = objectStore.addObject(ocg);

		OptionalContentGroup layer = new OptionalContentGroup(ref, name, defaultState, false);

		((DocumentResourceManager) getResourceManager()).getPatternResources().addLayer(ocg, layer, defaultLayer);

		// store the reference
		PdfArray ocgs = (PdfArray) ocProperties.lookup("OCGs"); //$NON-NLS-1$
		if (null == ocgs) {
			ocgs = new PdfArray();
			ocProperties.put("OCGs", ocgs); //$NON-NLS-1$
		}
		ocgs.add(layer.getReference());

		// get the default configuration
		PdfDictionary defaultViewing = (PdfDictionary) ocProperties.lookup("D"); //$NON-NLS-1$
		if (null == defaultViewing) {
			defaultViewing = new PdfDictionary();
			defaultViewing.put("Name", new PdfString("Default Config")); //$NON-NLS-1$ //$NON-NLS-2$
			defaultViewing.put("Creator", new PdfString("Sample Software - jPDFProcess")); //$NON-NLS-1$ //$NON-NLS-2$

			ocProperties.put("D", defaultViewing); //$NON-NLS-1$
		}

		// Layers outside the default configuration get an ON/OFF state below but no place in the
		// Order array.
		if (defaultLayer) {
			// check that the order array exists
			PdfArray order = (PdfArray) defaultViewing.lookup("Order"); //$NON-NLS-1$
			if (null == order) {
				order = new PdfArray();
				defaultViewing.put("Order", order); //$NON-NLS-1$
			}
			order.add(layer.getReference());
		}

		// Update the default state of the ocg
		String key = "ON"; //$NON-NLS-1$
		// Only 0 means off; every other value, negative ones included, puts the layer in the ON
		// array.
		if (defaultState == 0) {
			key = "OFF"; //$NON-NLS-1$
		}

		PdfArray initialState = (PdfArray) defaultViewing.lookup(key);
		if (null == initialState) {
			initialState = new PdfArray();
			defaultViewing.put(key, initialState);
		}

		// store the default state
		initialState.add(layer.getReference());

		fireDocumentEvent(new DocumentEvent(this, 2, -1, layer));

		return layer;
	}

	/**
	 * Helper method to remove any annotations that were associated with the given layers.
	 * 
	 * @param layers
	 * @throws PDFException
	 */
	void deleteLayerAnnotations(List<Layer> layers) throws PDFException {

		// For each page, layer content is stripped first, then annotations that show only on a
		// removed layer are deleted.
		for (int i = 0; i < getPageCount(); i++) {
			getPage(i).removeLayers(layers);

			List<Annotation> annots = (List<Annotation>) getPage(i).getAnnotations();
			List<Annotation> deletedAnnots = new Vector<Annotation>();

			// mark the annotations for deletion
			for (Annotation annot : annots) {

				for (Layer layer : layers) {
					// Every annotation is cast to Annotation2, so annotation types outside that
					// hierarchy would throw here.
					LayerVisibilityState lvs = ((Annotation2) annot).getLayerState();
					// Annotations that also depend on another layer are kept, since they can still
					// appear through it.
					if (lvs != null && lvs.contains((OptionalContentGroup) layer) && !lvs.hasOtherLayers()) {
						deletedAnnots.add((Annotation2) annot);
					}
				}
			}

			// Deletion happens after the scan so the page's annotation list is not changed while
			// it is iterated.
			getPage(i).deleteAnnotations(deletedAnnots);
		}
	}

	/**
	 * Append the pages of the given PDFDocument to this document. The two do not need to have the same page size or have other
	 * properties in common.
	 * 
	 * @param srcDoc
	 *            the PDFDocument to append
	 * @throws PDFException
	 *             If there is an error appending the document
	 */
	public void appendDocument(PDFDocument srcDoc) throws PDFException {
		mergeDocument(srcDoc, true);
	}

	void mergeDocument(PDFDocument srcDoc, boolean keepForms) throws PDFException {
		// Merging a document into itself would read from and write to the same object store, so it
		// is refused outright.
		if (srcDoc == this) {
			throw new PDFException("Cannot append the same document."); //$NON-NLS-1$
		}

		// Rights are checked on both sides: this document must allow assembly, and the source must
		// permit its pages to be merged.
		requireModifyRights(this);
		checkMergeRights(srcDoc);

		// cache where the new pages will start in
		// the page labels table, if necessary
		int startIndex = getPageCount();

		int count = srcDoc.getPageCount();

		// The higher PDF version of the two documents is kept so features of the source pages stay
		// valid.
		mergeVersion(srcDoc);

		checkXfaCompatibility(srcDoc);

		// collect all object references currently in
		// use by resource dictionaries in this document
		Hashtable<String, Object> resourceCache = collectPageCaches(this);
		Hashtable<Integer, Set<PdfReference>> imageRefs = collectImageRefs(this);

		// map the old object references to the new references
		Hashtable<PdfObject, PdfReference> objectRefMap = new Hashtable<PdfObject, PdfReference>();

		// All source pages go under one new intermediate Pages node, which is later hung below
		// this document's page tree root.
		PdfDictionary pagesDict = new PdfDictionary();
		pagesDict.put("Type", new PdfName("Pages")); //$NON-NLS-1$ //$NON-NLS-2$

		PdfArray kids = new PdfArray();
		pagesDict.put("Kids", kids); //$NON-NLS-1$

		pagesDict.put("Count", new PdfNumber(count)); //$NON-NLS-1$

		// The new node is added to the store first so its reference can be used as the Parent of
		// every copied page.
		PdfReference newParent = objectStore.addObject(pagesDict);

		Hashtable<PdfReference, PdfDictionary> newRefMap = new Hashtable<PdfReference, PdfDictionary>();
		// map pages to the new parent
		for (int i = 0; i < count; i++) {

			PDFPage srcPage = srcDoc.getPage(i);

			PdfDictionary parsedPage = (PdfDictionary) srcPage.getPageDictionary2().deepCopy();
			PdfReference pRef = srcPage.getPageDictionary2().getReference();
			if (pRef != null) {
				PdfResources.markBorderArt(parsedPage);

				PdfObject o = parsedPage.getEntry("Parent"); //$NON-NLS-1$
				if (o != null)
					objectRefMap.put(o, newParent);
				parsedPage.put("Parent", newParent); //$NON-NLS-1$

				// Pages without a reference are skipped in both passes and produce no child here.
				newRefMap.put(pRef, parsedPage);
			}
		}

		// Second pass: copies each page with the full reference map, so objects shared between
		// pages are copied once.
		for (int i = 0; i < count; i++) {
			// get the page
			PDFPage srcPage = srcDoc.getPage(i);

			// update the object refs on the page
			PdfReference pRef = srcPage.getPageDictionary2().getReference();

			if (pRef != null) {
				// Resources are remapped before the page is copied, so the copy picks up
				// references to resources already in this document.
				remapPageResources(resourceCache, imageRefs, srcPage, objectRefMap);

				// set the new parent and re-id the object
				PdfReference objectRef = objectStore.copyObject(pRef, newRefMap.get(pRef), objectRefMap);

				kids.add(objectRef);

				if (pageLabels != null) {
					// Page labels are shifted one page at a time at the page's final index, e.g.
					// startIndex 10 and i 2 inserts at 12.
					pageLabels.insertPage(startIndex + i);
				}
			}
		}

		// hook in the new pages to the page tree
		PdfDictionary root = getPagesNode();

		PdfArray oldKids = (PdfArray) root.get("Kids"); //$NON-NLS-1$

		if (oldKids == null) {
			// the root catalog does not have a page tree yet
			getRootCatalog().put("Pages", kids); //$NON-NLS-1$
		} else {
			// The new node becomes the last child of the root Pages node, so merged pages follow
			// all existing pages.
			oldKids.add(newParent);

			// update the parent of the new pages
			pagesDict.put("Parent", root.getReference()); //$NON-NLS-1$

			// add the count of the new pages to the page count of the root pages node
			int pageCount = ObjectUtils.toInt(root.get("Count")); //$NON-NLS-1$

			// The root count must include the new pages, e.g. 10 existing plus 3 merged gives 13.
			pageCount += count;

			root.put("Count", new PdfNumber(pageCount)); //$NON-NLS-1$
		}

		// Layers are merged after the pages so their references can be resolved through
		// objectRefMap; the layer manager is then reloaded from the catalog.
		if (srcDoc.getRootCatalog().get("OCProperties") != null) { //$NON-NLS-1$
			mergeOCProperties(srcDoc, objectRefMap);
			((DocumentResourceManager) getResourceManager()).getPatternResources().reload(getRootCatalog());
		}

		PageReferenceUtil pageRef = new PageReferenceUtil(pagesDict, null, (DocumentResourceManager) getResourceManager());
		// create the PDFPage
		for (int i = 0; i < count; i++) {
			// PDFPage objects are created only after the page tree is linked, so each gets its
			// final index.
			PDFPage newPage = (PDFPage) getPageInstance(this, pageRef, (PdfDictionary) kids.get(i), pageList.size());
			pageList.add(newPage);
		}

		// Map new pages to bookmarks, add the bookmarks
		Destinations.merge(getRootCatalog(), srcDoc.getRootCatalog(), objectRefMap);

		// update name destination tree
		setDestinations(new Destinations(getRootCatalog(), this));

		TemplateRegistry.merge(getRootCatalog(), srcDoc.getRootCatalog(), objectRefMap);

		// update the templates
		templateManager = new TemplateRegistry(getRootCatalog());

		// Form fields are merged only when the source has a form; keepForms decides whether source
		// fields keep their own names.
		if (srcDoc.acroForm != null) {
			mergeAcroForm(srcDoc, objectRefMap, keepForms);
		}

		// If either document used object streams, the result keeps using them.
		objectStore.setCompressed(objectStore.usesObjectStreams() || srcDoc.objectStore.usesObjectStreams());

		// JavaScript is switched on here if it was active in the source, so scripts on merged
		// pages can still run.
		if (getJSHandler() != null && getJSHandler().getState() != QJavaScriptHandler.State.ACTIVE
				&& srcDoc.getJSHandler() != null && srcDoc.getJSHandler().getState() == QJavaScriptHandler.State.ACTIVE) {
			getJSHandler().setState(QJavaScriptHandler.State.ACTIVE);
		}

		// A failure here is logged and then rethrown; the pages merged above are not taken back.
		try {
			TagStructureMerger.merge(kids, srcDoc.getRootCatalog(), getRootCatalog(), objectStore, objectRefMap);
		} catch (Throwable t) {
			ErrorLogger.logMessage("Error encounterd trying to merge tag structure information" + (t.getMessage() != null ? ": " + t.getMessage() : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			throw new PDFException("Error encounterd trying to merge tag structure information", t); //$NON-NLS-1$
		}

		((DocumentResourceManager) getResourceManager()).getFontResources().clearCache();
		((DocumentResourceManager) getResourceManager()).clearCaches();

		// One embedded file that fails to copy is logged and skipped, so the others are still
		// added.
		for (IEmbeddedFile f : srcDoc.getEmbeddedFiles()) {
			try {
				addEmbeddedFile(f, false);
			} catch (IOException e) {
				ErrorLogger.logException(e);
			}
		}

		// One event per new page, fired after every structure above is updated.
		for (int i = startIndex; i < pageList.size(); i++) {
			fireDocumentEvent(new DocumentEvent(this, 3, i));
		}

		// Signatures no longer match the changed content, so signed widgets are dropped after a
		// merge.
		removeSignedWidgets();

		// The root bookmark is created on demand only when the source has bookmarks to merge in.
		if (srcDoc.rootBookmark != null) {
			if (rootBookmark == null) {
				createRootBookmark();
			}

			((ViewFactory) rootBookmark).merge((ViewFactory) srcDoc.rootBookmark, objectRefMap, destinations,
					((DocumentResourceManager) getResourceManager()).getPatternResources());
			fireDocumentEvent(new DocumentEvent(this, 11, -1));
		}
	}

	/**
	 * Signed signature fields are cleared and their widgets removed from their pages; does nothing
	 * if there is no form or no signature fields.
	 */
	void removeSignedWidgets() throws PDFException {
		if (getAcroForm() == null || getAcroForm().getSignatureFields() == null) {
			return;
		}

		for (int i = 0; i < getPageCount(); i++) {
			PDFPage page = getPage(i);
			// force the annotations to load
			page.getAnnotations();
		}

		// Widgets are gathered first and removed afterwards, so the field lists are not changed
		// while they are iterated.
		Vector widgets = new Vector();

		for (SignatureField field : getAcroForm().getSignatureFields()) {
			// Only fields whose signature was cleared give up their widgets; unsigned signature
			// fields stay as they are.
			if (field.clearSignature()) {
				widgets.addAll(field.getWidgets());
			}
		}

		for (Widget w : (Vector<Widget>) widgets) {
			PDFPage page = (PDFPage) ((Annotation2) w).getPage();
			page.removeAnnotation(w);
		}
	}

	/**
	 * With no layers here, the source OCProperties is copied whole; otherwise the source OCGs are
	 * appended and the default configuration arrays are merged.
	 */
	void mergeOCProperties(PDFDocument srcDoc, Hashtable<PdfObject, PdfReference> refs) throws PDFException {
		if (getRootCatalog().get("OCProperties") == null) { //$NON-NLS-1$
			// if it's null then copy the object from the src doc
			PdfObject ocpro = srcDoc.getRootCatalog().get("OCProperties"); //$NON-NLS-1$

			if (ocpro instanceof PdfDictionary) {
				PdfDictionary ocProperty = (PdfDictionary) ocpro;
				PdfDictionary copy = (PdfDictionary) ocProperty.deepCopy();
				PdfReference ref = objectStore.copyObject(ocProperty.getReference(), copy, refs);

				getRootCatalog().put("OCProperties", ref); //$NON-NLS-1$
			}
		} else {
			// otherwise, we need to merge
			PdfObject ocpro = getRootCatalog().get("OCProperties"); //$NON-NLS-1$
			PdfObject ocproSrc = srcDoc.getRootCatalog().get("OCProperties"); //$NON-NLS-1$

			if (ocpro instanceof PdfDictionary && ocproSrc instanceof PdfDictionary) {
				PdfDictionary ocProperty = (PdfDictionary) ocpro;
				PdfDictionary ocSrc = (PdfDictionary) ocproSrc;

				PdfObject ocgRoot = ocProperty.get("OCGs"); //$NON-NLS-1$
				PdfObject ocgSrc = ocSrc.get("OCGs"); //$NON-NLS-1$

				// The merge happens only when both documents hold OCGs as arrays; any other shape
				// leaves this document's layers unchanged.
				if (ocgRoot != null && ocgRoot instanceof PdfArray && ocgSrc != null && ocgSrc instanceof PdfArray) {
					PdfArray layers = (PdfArray) ocgRoot;
					PdfArray layersSrc = (PdfArray) ocgSrc;

					for (int i = 0; i < layersSrc.size(); i++) {
						PdfObject oObj = layersSrc.get(i);
						if (oObj instanceof PdfDictionary) {
							PdfDictionary layerDict = (PdfDictionary) oObj;
							PdfObject copy = layerDict.deepCopy();
							PdfReference newRef = objectStore.copyObject(layerDict.getReference(), copy, refs);

							layers.add(newRef);
						}
					}

					PdfObject defaultConfig = ocProperty.get("D"); //$NON-NLS-1$
					PdfObject srcDefaultConfig = ocSrc.get("D"); //$NON-NLS-1$

					// The default configurations are merged only after the OCGs are copied, so
					// their references can be found in refs.
					mergeOCArray(defaultConfig, srcDefaultConfig, refs);
				}
			}
		}
	}

	/**
	 * Merges the ON, OFF and Order arrays of the two default configurations; returns without
	 * change if either is missing or is not a dictionary.
	 */
	private void mergeOCArray(PdfObject destConfig, PdfObject srcConfig, Hashtable<PdfObject, PdfReference> refs) throws PDFException {
		if (destConfig == null || !(destConfig instanceof PdfDictionary) || srcConfig == null
				|| !(srcConfig instanceof PdfDictionary))
			return;

		PdfDictionary ocgDestDict = (PdfDictionary) destConfig;
		PdfDictionary ocgSrcDict = (PdfDictionary) srcConfig;

		mergeOCConfigs(ocgDestDict, ocgSrcDict, "ON", refs); //$NON-NLS-1$
		mergeOCConfigs(ocgDestDict, ocgSrcDict, "OFF", refs); //$NON-NLS-1$
		mergeOCConfigs(ocgDestDict, ocgSrcDict, "Order", refs); //$NON-NLS-1$
	}

	/**
	 * Helper method for merging OCConfigs together. Only entries whose references were mapped are copied.
	 * 
	 * @param destDict
	 * @param srcDict
	 * @param configName
	 * @param refs
	 * @throws PDFException
	 */
	private void mergeOCConfigs(PdfDictionary destDict, PdfDictionary srcDict, String configName,
			Hashtable<PdfObject, PdfReference> refs) throws PDFException {
		// Source entries whose reference has no mapping in refs are dropped, so only layers that
		// were copied appear in the result.
		PdfObject destObj = destDict.get(configName);
		PdfObject srcObj = srcDict.get(configName);

		if (null == srcObj || !(srcObj instanceof PdfArray)) {
			return;
		}

		PdfArray srcArray = (PdfArray) srcObj;
		if (0 == srcArray.size()) {
			// nothing to copy.
			return;
		}

		PdfArray destArray;
		// A destination entry that is missing or not an array is replaced with a new array.
		if (null == destObj || !(destObj instanceof PdfArray)) {
			destArray = new PdfArray();
			destDict.put(configName, destArray);
		} else {
			destArray = (PdfArray) destObj;
		}

		for (int i = 0; i < srcArray.size(); i++) {
			PdfReference newRef = refs.get(srcArray.getRaw(i));
			if (null != newRef) {
				destArray.add(newRef);
			}
		}
	}

	/**
	 * Check if the source and destination documents are compatible with respect to XFA. Mixing AcroForms and XFA documents is
	 * not supported.
	 * 
	 * @param srcDoc
	 * @throws PDFException
	 */
	private void checkXfaCompatibility(PDFDocument srcDoc) throws PDFException {
		// AcroForm and XFA cannot be mixed: merging is refused if one side has a form and the
		// other has XFA.
		if (srcDoc.acroForm != null) {
			if (acroForm != null) {
				if (srcDoc.acroForm.hasXFA()) {
					throw new PDFException("Invalid merge: Target document has AcroForm and source document contains XFA"); //$NON-NLS-1$
				}

				if (acroForm.hasXFA()) {
					throw new PDFException("Invalid merge: Target document contains XFA and source document has AcroForm"); //$NON-NLS-1$
				}
			} else if (srcDoc.acroForm.hasXFA()) {
				// if the destination does not have a form but the source does
				// then we simply need to preserve the XFA object
				PdfObject xfaObj = srcDoc.acroForm.getDictionary().get("XFA"); //$NON-NLS-1$
				if (xfaObj != null) {
					createAcroForm().getDictionary().putDirect("XFA", xfaObj); //$NON-NLS-1$
				}
			}
		}
	}

	/**
	 * Appends the GIF image and adds it as a page to the PDFDocument. The image size is used as the size of the page.
	 * 
	 * @param stream
	 *            the image to append
	 * @param defaultDPI
	 *            The DPI to use for the image.
	 * @throws PDFException
	 * @throws IOException
	 * @see PDFDocument#appendGIFAsPage(String, int)
	 */
	public void appendGIFAsPage(InputStream stream, int defaultDPI) throws PDFException, IOException {
		appendGIFStream(stream, defaultDPI, 4);
	}

	/**
	 * Only the first frame of the GIF is read; later frames are ignored.
	 */
	private void appendGIFStream(InputStream stream, int defaultDPI, int compressionType) throws PDFException, IOException {

		requireModifyRights(this);

		int resDPI = defaultDPI;
		// The first GIF reader found is used; with none installed the call fails before anything
		// is read.
		Iterator<?> readers = ImageIO.getImageReadersBySuffix("gif"); //$NON-NLS-1$
		if (!readers.hasNext())
			throw new PDFException("no reader for for GIF files."); //$NON-NLS-1$

		ImageReader reader = (ImageReader) readers.next();
		ImageInputStream iis = ImageIO.createImageInputStream(stream);
		reader.setInput(iis);

		BufferedImage image = reader.read(0);

		TextFieldContext ctx = new TextFieldContext(image, resDPI, resDPI, compressionType, 0f);

		// Page size in points is inches times 72, e.g. 600 pixels at 100 dpi is 6 inches, or 432
		// points.
		PDFPage newPage = new PDFPage(this, ctx.getWidthInches() * 72.0, ctx.getHeightInches() * 72.0);

		newPage.drawScaledImage(ctx);

		// An index of -1 appends the page at the end.
		appendOrInsertPage(newPage, -1);
	}

	/**
	 * Appends the GIF from the given filename and adds it as a page to the PDFDocument. The image size is used as the size of
	 * the page.
	 * 
	 * @param fileName
	 *            the GIF file
	 * @param resDPI
	 *            The DPI to use for the image.
	 * @throws PDFException
	 * @throws IOException
	 * @see PDFDocument#appendGIFAsPage(InputStream, int)
	 */
	public void appendGIFAsPage(String fileName, int resDPI) throws PDFException, IOException {
		appendGIFAsPage(fileName, resDPI, 4);
	}

	/**
	 * Appends the GIF from the given filename and adds it as a page to the PDFDocument. The image size is used as the size of
	 * the page.
	 * 
	 * @param fileName
	 *            the GIF file
	 * @param resDPI
	 *            The DPI to use for the image.
	 * @param compressionType
	 *            the compression type for the image
	 * @throws PDFException
	 * @throws IOException
	 * @see PDFDocument#appendGIFAsPage(InputStream, int)
	 */
	public void appendGIFAsPage(String fileName, int resDPI, int compressionType) throws PDFException, IOException {

		// Checked here so a missing file gives a PDFException rather than an IOException from the
		// stream.
		File file = new File(fileName);
		if (!file.exists())
			throw new PDFException("File not found: " + file); //$NON-NLS-1$

		FileInputStream urlStream = null;
		try {
			urlStream = new FileInputStream(fileName);
			appendGIFStream(urlStream, resDPI, compressionType);
		} finally {
			// The stream is closed even when the append fails.
			if (urlStream != null)
				urlStream.close();
		}
	}

	/**
	 * Append an image file as a page in this document. This method uses the extension of the file name to determine the image
	 * format.
	 * 
	 * @param imageFile
	 *            the image file that will be used as a page.
	 * @throws PDFException
	 *             if the extension is unknown, or if there is a problem processing the image.
	 */
	public void appendImage(File imageFile) throws PDFException, IOException {
		String ext = FileUtil.getExtension(imageFile);
		// Matched in lower case, so "JPG" and "jpg" are both accepted.
		if (ext == null || !ExtensionFileFilter.IMAGE_EXTENSIONS.contains(ext.toLowerCase())) {
			throw new PDFException("File extension is unknown: " + imageFile.getName()); //$NON-NLS-1$
		} else {
			InputStream input = null;
			try {
				input = new BufferedInputStream(new FileInputStream(imageFile));
				appendImage(input, ext);
				// Closed and set to null on success, so the finally block does not close it again.
				input.close();
				input = null;
			} finally {
				if (input != null) {
					input.close();
				}
			}
		}
	}

	/**
	 * Append an image as a page in this document.
	 * 
	 * @param input
	 *            The stream for the image data.
	 * @param extension
	 *            The category of image: "jpg", "jpe", "jpeg", "tif", "tiff", "png" or "gif"
	 * @throws IOException
	 *             If there is an error reading the input
	 * @throws PDFException
	 *             If an error occurs while creating the PDF or if the extension is not recognized.
	 */
	public void appendImage(InputStream input, String extension) throws IOException, PDFException {

		// The extension is checked against the known set first, then dispatched; a null extension
		// is rejected.
		if (extension != null && ExtensionFileFilter.IMAGE_EXTENSIONS.contains(extension.toLowerCase())) {
			if ("jpg".equalsIgnoreCase(extension) //$NON-NLS-1$
					|| "jpe".equalsIgnoreCase(extension) //$NON-NLS-1$
					|| "jpeg".equalsIgnoreCase(extension)) { //$NON-NLS-1$
				appendJPEGAsPage(input);
			} else if ("tif".equalsIgnoreCase(extension) //$NON-NLS-1$
					|| "tiff".equalsIgnoreCase(extension)) { //$NON-NLS-1$
				appendTIFFAsPages(input);
			} else if ("png".equalsIgnoreCase(extension)) { //$NON-NLS-1$
				appendPNGAsPage(input);
			} else if ("gif".equalsIgnoreCase(extension)) { //$NON-NLS-1$
				// GIF uses 72 dpi here, so one pixel becomes one point.
				appendGIFAsPage(input, 72);
			} else {
				throw new PDFException("Unrecognized format name: " + extension); //$NON-NLS-1$
			}
		} else {
			throw new PDFException("Unrecognized format name: " + extension); //$NON-NLS-1$
		}
	}

	/**
	 * Appends the given JPEG stream to this PDF as a page, using the image's resolution for its sizing information
	 * 
	 * @param image
	 *            the image to append
	 * @throws PDFException
	 */
	public void appendJPEGAsPage(InputStream image) throws PDFException, IOException {

		// The size comes from the resolution stored in the JPEG itself.
		TextFieldContext context = TextFieldContext.readJpegStream(image);
		PDFPage newPage = new PDFPage(this, context.getWidthInches() * 72.0, context.getHeightInches() * 72.0);
		newPage.drawScaledImage(context);

		appendOrInsertPage(newPage, -1);
	}

	/**
	 * Appends the JPEG as a page, using the image's resolution for its sizing information
	 * 
	 * @param jpegFile
	 *            the JPEG file to append
	 * @throws PDFException
	 * @throws IOException
	 */
	public void appendJPEGAsPage(String jpegFile) throws PDFException, IOException {
		File file = new File(jpegFile);
		if (!file.exists())
			throw new PDFException("File not found: " + jpegFile); //$NON-NLS-1$

		TextFieldContext context = TextFieldContext.readJpegFile(file);
		PDFPage newPage = new PDFPage(this, context.getWidthInches() * 72.0, context.getHeightInches() * 72.0);
		newPage.drawScaledImage(context);

		appendOrInsertPage(newPage, -1);
	}

	/**
	 * Appends the JPEG as a page, using the given dpi to determine its sizing
	 * 
	 * @param jpegFile
	 *            the JPEG file to append
	 * @param resApp
	 *            scale factor for the image, in dpi
	 * @throws PDFException
	 * @throws IOException
	 */
	public void appendJPEGAsPage(String jpegFile, int resApp) throws PDFException, IOException {
		File file = new File(jpegFile);
		if (!file.exists())
			throw new PDFException("File not found: " + jpegFile); //$NON-NLS-1$

		TextFieldContext context = TextFieldContext.readJpegFile(file);
		// The given dpi overrides the resolution stored in the file and sets the page size, e.g.
		// 1200 pixels at 300 dpi is 288 points.
		context.setResolution(resApp, resApp);

		PDFPage newPage = new PDFPage(this, context.getWidthInches() * 72.0, context.getHeightInches() * 72.0);
		newPage.drawScaledImage(context);

		appendOrInsertPage(newPage, -1);
	}

	/**
	 * Appends an empty page with the width and height given.
	 * 
	 * @param width
	 *            the width, in points
	 * @param height
	 *            the height, in points
	 */
	public PDFPage appendNewPage(double width, double height) throws PDFException {
		PDFPage newPage = new PDFPage(this, width, height);

		appendOrInsertPage(newPage, -1);

		return newPage;
	}

	/**
	 * Appends the given page to this document
	 * 
	 * @param srcPage
	 *            the page to append
	 * @throws PDFException
	 *             If there is an error appending the page
	 */
	public PDFPage appendPage(PDFPage srcPage) throws PDFException {
		return appendPageInternal(srcPage, true);
	}

	PDFPage appendPageInternal(PDFPage sourcePage, boolean keepForms) throws PDFException {

		requireModifyRights(this);
		checkMergeRights(sourcePage.getDocument());
		mergeVersion(sourcePage.getDocument());
		checkXfaCompatibility(sourcePage.getDocument());

		// map the old object references to the new references
		Hashtable<PdfObject, PdfReference> objectRefMap = new Hashtable<PdfObject, PdfReference>();

		remapPageResources(collectPageCaches(this), collectImageRefs(this), sourcePage, objectRefMap);

		PDFPage newPage = placePage(sourcePage, -1, objectRefMap, keepForms);

		if (pageLabels != null) {
			pageLabels.insertPage(getPageCount() - 1);
		}

		removeSignedWidgets();

		((DocumentResourceManager) getResourceManager()).getFontResources().clearCache();
		((DocumentResourceManager) getResourceManager()).clearCaches();

		fireDocumentEvent(new DocumentEvent(this, 3, pageList.size() - 1));

		return newPage;
	}

	/**
	 * Appends the PNG to this PDF as a page, using the resolution stored in the image for its sizing information
	 * 
	 * @param inputStream
	 *            the stream to the PNG img
	 * @throws PDFException
	 * @throws IOException
	 */
	public void appendPNGAsPage(InputStream inputStream) throws PDFException, IOException {
		Iterator<?> readers = ImageIO.getImageReadersBySuffix("png");//$NON-NLS-1$
		if (!readers.hasNext())
			throw new PDFException("no reader for for PNG files."); //$NON-NLS-1$

		ImageReader reader = (ImageReader) readers.next();
		ImageInputStream iis = ImageIO.createImageInputStream(inputStream);
		reader.setInput(iis);

		// Without a pHYs chunk, 72 dpi is used, so one pixel becomes one point.
		double dpiX = 72;
		double dpiY = 72;

		IIOMetadata metadata = reader.getImageMetadata(0);
		Element root = (Element) metadata.getAsTree("javax_imageio_png_1.0");//$NON-NLS-1$
		NodeList nodes = root.getElementsByTagName("pHYs");//$NON-NLS-1$
		if (null != nodes && nodes.getLength() > 0) {
			root = (Element) nodes.item(0);

			// An attribute that cannot be parsed falls back to 72.
			int pixPerMeterX = ObjectUtils.parseInt((Object) root.getAttribute("pixelsPerUnitXAxis"), 72);//$NON-NLS-1$
			int pixPerMeterY = ObjectUtils.parseInt((Object) root.getAttribute("pixelsPerUnitYAxis"), 72);//$NON-NLS-1$

			double x, y;
			// pHYs in meters is turned into dpi as value / 100 * 2.54, e.g. 3780 pixels per meter
			// gives about 96 dpi.
			if ("meter".equalsIgnoreCase(root.getAttribute("unitSpecifier"))) {//$NON-NLS-1$ //$NON-NLS-2$
				x = ((pixPerMeterX / 100.0) * 2.54);
				y = ((pixPerMeterY / 100.0) * 2.54);
			} else {
				// With any other unit the raw values are used as dpi.
				x = pixPerMeterX;
				y = pixPerMeterY;
			}

			// Zero or negative resolutions fall back to 72 dpi.
			dpiX = (x > 0 ? x : 72);
			dpiY = (y > 0 ? y : 72);
		}

		BufferedImage image = reader.read(0);

		// The dpi is cut to an int here, e.g. 96.012 becomes 96.
		TextFieldContext ctx = new TextFieldContext(image, (int) dpiX, (int) dpiY, 4, 0f);
		PDFPage page = new PDFPage(this, ctx.getWidthInches() * 72.0, ctx.getHeightInches() * 72.0);
		page.drawScaledImage(ctx);

		appendOrInsertPage(page, -1);
	}

	/**
	 * Appends the PNG to this PDF as a page, using the resolution stored in the image for its sizing information
	 * 
	 * @param pngFile
	 *            the PNG img file to append
	 * @throws PDFException
	 * @throws IOException
	 */
	public void appendPNGAsPage(String pngFile) throws PDFException, IOException {

		File file = new File(pngFile);
		if (!file.exists())
			throw new PDFException("File not found: " + pngFile); //$NON-NLS-1$

		FileInputStream urlStream = null;
		try {
			urlStream = new FileInputStream(file);
			appendPNGAsPage(urlStream);
		} finally {
			if (urlStream != null)
				urlStream.close();
		}
	}

	/**
	 * Appends the JPEG 2000 as a page, using the given dpi to determine its sizing
	 * 
	 * @param j2kStream
	 *            the stream to append
	 * @param resApp
	 *            scale factor for the image, in dpi
	 * @throws PDFException
	 * @throws IOException
	 */
	public void appendJPEG2000AsPage(InputStream j2kStream, int resApp) throws IOException, PDFException {

		// make sure we have the right permissions
		requireModifyRights(this);

		TextFieldContext context = TextFieldContext.readJpeg2000(j2kStream);
		context.setResolution(resApp, resApp);

		// The page size is the pixel size times 72 divided by the given dpi, e.g. 1200 by 1600
		// pixels at 300 dpi gives 288 by 384 points.
		PDFPage newPage = new PDFPage(this, context.getPixelWidth() * 72 / resApp, context.getPixelHeight() * 72 / resApp);
		newPage.drawScaledImage(context);

		appendOrInsertPage(newPage, -1);

	}

	/**
	 * Appends the image and adds it as a page to the PDFDocument
	 * 
	 * @param img
	 *            the image to add as a page
	 * @param pageWidth
	 *            the page width, in points
	 * @param pageHeight
	 *            the page height, in points
	 * @param colorspace
	 *            the compression type for the image
	 * @throws PDFException
	 * @throws IOException
	 */
	public void appendImageAsPage(BufferedImage img, double pageWidth, double pageHeight, int colorspace) throws PDFException,
			IOException {

		// Drawn at 72 dpi and then scaled to the page size the caller gives, whatever the image's
		// own resolution is.
		int resDPI = 72;

		// Quality 0.8 is used for the image encoding.
		TextFieldContext ctx = new TextFieldContext(img, resDPI, resDPI, colorspace, 0.8f);

		PDFPage newPage = new PDFPage(this, pageWidth, pageHeight);

		newPage.drawScaledImage(ctx);

		appendOrInsertPage(newPage, -1);
	}

	/**
	 * Appends the given image and adds it as a page to the PDFDocument
	 * 
	 * @param img
	 *            the img to add as a page
	 * @param colorspace
	 *            the compression type for the image
	 * @param mono
	 *            0 keeps the image as is, 2 converts it to grayscale, any other value converts it to black and white
	 * @param resDPI
	 *            scale factor for the image, in dpi
	 * @throws PDFException
	 * @throws IOException
	 */
	public void appendImageAsPage(BufferedImage img, int colorspace, int mono, int resDPI) throws PDFException, IOException {

		BufferedImage image;
		// Mode 2 gives grayscale and any other nonzero value gives black and white; 0 keeps the
		// original image.
		if (mono != 0) {
			int dataBuffer;
			if (mono == 2)
				dataBuffer = BufferedImage.TYPE_BYTE_GRAY;
			else
				dataBuffer = BufferedImage.TYPE_BYTE_BINARY;

			try {
				image = new BufferedImage(img.getWidth(), img.getHeight(), dataBuffer);
				Graphics g = image.createGraphics();
				g.drawImage(img, 0, 0, null);
			} catch (OutOfMemoryError e) {
				throw new PDFException("Error appending image as page.", e); //$NON-NLS-1$
			} catch (NegativeArraySizeException e) {
				throw new PDFException("Error appending image as page.", e); //$NON-NLS-1$
			}
		} else
			image = img;

		TextFieldContext ctx = new TextFieldContext(image, resDPI, resDPI, colorspace, 0.8f);
		// Page size in points is pixels times 72 divided by dpi, e.g. 2550 pixels at 300 dpi gives
		// 612 points.
		PDFPage newPage = new PDFPage(this, (72f * image.getWidth()) / resDPI, (72f * image.getHeight()) / resDPI);
		newPage.drawScaledImage(ctx);

		appendOrInsertPage(newPage, -1);
	}

	/**
	 * Appends text from the input stream as one or more pages to this PDF. Appended pages will be in the size and format
	 * described by the TextToPDFSettings object.
	 * 
	 * @param in
	 *            the text to append
	 * @param settings
	 *            custom settings
	 * @throws PDFException
	 */
	public void appendTextAsPages(InputStream in, TextToPDFSettings settings) throws PDFException {

		requireModifyRights(this);

		BufferedImage bgnImg = null;
		AffineTransform at = null;
		try {
			Font font = settings.getFont();
			Character pageBreakChar = settings.getPageBreakChar();

			// A background is used only when enabled and the file name is not blank; a missing
			// file stops the conversion.
			if (settings.isUseBackground() && settings.getBgndFile() != null && settings.getBgndFile().trim().length() > 0) {
				// create the image to be used as the background
				File bgndFile = new File(settings.getBgndFile());
				if (!bgndFile.exists())
					throw new PDFException("Background file missing: " + bgndFile.getName()); //$NON-NLS-1$
				bgnImg = ImageIO.read(bgndFile);

				// scale the image to the proper dimensions
				double sx = settings.getPageWidth() / bgnImg.getWidth();
				double sy = settings.getPageHeight() / bgnImg.getHeight();

				at = AffineTransform.getScaleInstance(sx, sy);
			}

			PDFPage page = null;
			Graphics2D g = null;
			FontMetrics fm = null;
			float lineY = (float) settings.getMarginTop();

			// handling paragraph
			List<String> lines = new ArrayList<String>();

			BufferedReader lineReader = new BufferedReader(new InputStreamReader(in, settings.getCharset()));
			lines.add(lineReader.readLine());

			// The queue holds at most one entry at a time, and a null line from the reader ends
			// the loop.
			while (!lines.isEmpty()) {
				String line = lines.remove(0);

				if (line == null) {
					break;
				}

				// A page is created only when there is text to place, so no empty trailing page is
				// added.
				if (page == null) {
					page = appendNewPage(settings.getPageWidth(), settings.getPageHeight());
					g = page.createGraphics();

					g.setFont(font);
					fm = g.getFontMetrics();

					lineY = (float) settings.getMarginTop();

					// draw the background on the new page
					if (null != bgnImg)
						g.drawImage(bgnImg, at, null);
				}

				boolean newPage = false;

				// check if we need a new page
				if (pageBreakChar != null && line.indexOf(pageBreakChar.charValue()) != -1) {
					newPage = true;

					String nl1 = line.substring(0, line.indexOf(pageBreakChar.charValue()));

					// +1 because we don't need page break char itself
					String nl2 = line.substring(line.indexOf(pageBreakChar.charValue()) + 1);

					line = nl1;
					lines.add(nl2);
				}

				// skip empty line
				if (line.trim().length() > 0) {
					AttributedString as = new AttributedString(line);
					as.addAttribute(TextAttribute.FONT, font, 0, line.length());
					LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(as.getIterator(), g.getFontRenderContext());

					// The wrap width is the page width minus both margins.
					float wl = (float) (settings.getPageWidth() - (settings.getMarginLeft() + settings.getMarginRight()));

					for (int offset = 0; offset < line.length();) {
						offset = lineMeasurer.nextOffset(wl);
						g.drawString(line.substring(lineMeasurer.getPosition(), offset),
								(float) settings.getMarginLeft(), lineY);
						// The measurer is moved to the end of the drawn piece, so the next call
						// continues from there.
						lineMeasurer.setPosition(offset);
						lineY += fm.getHeight();

						// continue the wrapped line on a new page
						if (lineY >= (settings.getPageHeight() - settings.getMarginBottom())
								&& offset < line.length()) {
							page = appendNewPage(settings.getPageWidth(), settings.getPageHeight());
							g = page.createGraphics();

							g.setFont(font);
							fm = g.getFontMetrics();

							lineY = (float) (settings.getMarginTop());
							if (null != bgnImg)
								g.drawImage(bgnImg, at, null);
						}
					}
				} else {
					lineY += fm.getHeight();
				}

				// after a page break, continue with the rest of the line on a new page
				if (newPage) {
					page = null;
					continue;
				}
				// Past the bottom margin, the next line goes on a new page.
				if (lineY > (settings.getPageHeight() - settings.getMarginBottom()))
					page = null;

				line = lineReader.readLine();
				if (line != null) {
					lines.add(line);
				}

			}
			lineReader.close();

		} catch (PDFException e) {
			// IO and PDF errors are both reported as PDFException with the original message.
			throw new PDFException("Error converting text to PDF: " + e.getMessage()); //$NON-NLS-1$
		} catch (IOException e) {
			throw new PDFException("Error converting text to PDF: " + e.getMessage()); //$NON-NLS-1$
		} finally {
			// if we don't have any pages in the doc add a blank one
			if (getPageCount() == 0) {
				PDFPage page = appendNewPage(settings.getPageWidth(), settings.getPageHeight());
				Graphics2D g = page.createGraphics();

				// draw the background on the new page
				if (null != bgnImg)
					g.drawImage(bgnImg, at, null);
			}
		}
	}

	/**
	 * Appends text from the given filename as one or more pages to this PDF. Appended pages will be in the size and format
	 * described by the TextToPDFSettings object.
	 * 
	 * @param fileName
	 *            the text file to append
	 * @param settings
	 *            custom settings
	 * @throws PDFException
	 * @throws IOException
	 */
	public void appendTextAsPages(String fileName, TextToPDFSettings settings) throws PDFException, IOException {

		File file = new File(fileName);
		if (!file.exists())
			throw new PDFException("File not found: " + fileName); //$NON-NLS-1$

		FileInputStream urlStream = null;
		try {
			urlStream = new FileInputStream(file);
			appendTextAsPages(urlStream, settings);
		} finally {
			if (urlStream != null)
				urlStream.close();
		}
	}

	/**
	 * Append the images of the given TIFF as pages, using the TIFF internal information to determine the DPI value.
	 * 
	 * @param n
	 *            the tiff to append
	 * @throws PDFException
	 * @throws IOException
	 * @see PDFDocument#appendTIFFAsPages(String)
	 */
	public void appendTIFFAsPages(InputStream n) throws PDFException, IOException {

		Iterator<?> readers = ImageIO.getImageReadersBySuffix("tiff");//$NON-NLS-1$
		if (!readers.hasNext())
			throw new PDFException("no reader for for TIFF files."); //$NON-NLS-1$

		ImageReader reader = (ImageReader) readers.next();
		ImageInputStream iis = ImageIO.createImageInputStream(n);
		reader.setInput(iis);

		int index = 0;
		// getNumImages(true) reads the whole stream to count the pages before any page is added.
		int num = reader.getNumImages(true);
		BufferedImage image;

		while (index < num) {

			// If the metadata cannot be read, 72 dpi is used and the error is only logged.
			int[] resDPI = new int[] { 72, 72 };

			try {
				IIOMetadata metadata = reader.getImageMetadata(index);
				if (null != metadata)
					resDPI = TiffWriter.readResolution(metadata);
			} catch (Throwable e1) {
				ErrorLogger.logException(e1);
			}
			image = reader.read(index);

			int compressionType = 4;

			// two-color black and white images are stored as monochrome
			if (image.getColorModel() instanceof IndexColorModel) {
				IndexColorModel icm = (IndexColorModel) image.getColorModel();
				// A two-entry palette whose entries are pure black or pure white is stored as
				// monochrome; any other palette keeps the default type.
				if ((icm.getMapSize() == 2) && (((icm.getRGB(0) & 0xFFFFFF) == 0x000000)
						|| ((icm.getRGB(0) & 0xFFFFFF) == 0xFFFFFF))
						&& (((icm.getRGB(1) & 0xFFFFFF) == 0x000000) || ((icm.getRGB(1) & 0xFFFFFF) == 0xFFFFFF))) {
					compressionType = 3;
				}
			}

			TextFieldContext ctx = new TextFieldContext(image, resDPI[0], resDPI[1], compressionType, 0f);
			PDFPage newPage = new PDFPage(this, ctx.getWidthInches() * 72.0, ctx.getHeightInches() * 72.0);
			newPage.drawScaledImage(ctx);

			appendOrInsertPage(newPage, -1);

			// Each TIFF page becomes one PDF page, in file order.
			index++;
		}
	}

	/**
	 * Append the given TIFF as multiple pages using the DPI information in the TIFF file
	 * 
	 * @param tiffFile
	 *            the tiff to append
	 * @throws PDFException
	 * @throws IOException
	 * @see PDFDocument#appendTIFFAsPages(InputStream)
	 */
	public void appendTIFFAsPages(String tiffFile) throws PDFException, IOException {
		FileInputStream urlStream = new FileInputStream(tiffFile);
		try {
			appendTIFFAsPages(urlStream);
		} finally {
			// The file stream is closed even when the append fails.
			urlStream.close();
		}
	}

	/**
	 * Removes password permissions for this document.
	 * 
	 * @param pwd
	 *            The password to use to decrypt the document before we can continue modifying
	 * @throws PDFException
	 */
	public void clearPasswordPermissions(String pwd) throws PDFException {
		PdfRenderState cryptoManager = objectStore.getCryptoManager();

		// If we're encrypted...
		if (cryptoManager != null) {

			// Request that the password is allowed to decrypt
			// the document.
			cryptoManager.checkPassword(pwd);

			// removing the encryption is not allowed on signed documents
			if (isSignedDocument())
				throw new PDFException(ColorSpaces.strings.getString("SignedClearSecurityWarning")); //$NON-NLS-1$

			((IncrementalPdfWriter) objectStore).removeEncryption();
			// Marked as structurally modified, so the next save does a full rewrite without
			// encryption.
			documentModified = true;
			fireDocumentEvent(new DocumentEvent(this, 7, 0));
		}
	}

	/**
	 * Creates a new top-level bookmark for this document
	 * 
	 * @return the root bookmark
	 * @throws PDFException
	 */
	public Bookmark createRootBookmark() throws PDFException {
		// make sure we have the permissions.
		requireModifyRights(this);

		PdfDictionary outlines = new PdfDictionary();
		outlines.put("Type", new PdfName("Outlines")); //$NON-NLS-1$ //$NON-NLS-2$

		PdfDictionary rootDict = (PdfDictionary) trailer.get("Root"); //$NON-NLS-1$

		// Replaces any existing outline root; old bookmarks are no longer referenced from the
		// catalog.
		rootBookmark = new ViewFactory(null, outlines, rootDict, destinations,
				((DocumentResourceManager) getResourceManager()).getPatternResources(), true);

		rootDict.put("Outlines", objectStore.addObject(outlines)); //$NON-NLS-1$

		return rootBookmark;
	}

	/**
	 * Deletes all of the annotations in the document
	 * 
	 * @throws PDFException
	 *             If the user doesn't have access rights to edit the annotations
	 */
	public void deleteAnnotations() throws PDFException {
		// The same rights as for changing annotations are required, then each page is cleared in
		// turn.
		PermissionChecks.requireModifyAnnots(this);

		for (int i = 0; i < getPageCount(); i++) {
			PDFPage page = getPage(i);
			page.deleteAllAnnotations();
		}
	}

	/**
	 * Deletes the given page from the document.
	 * 
	 * @param pageNum
	 */
	public void deletePage(int pageNum) throws PDFException {
		// Rights are checked, and destinations, bookmarks, templates, form widgets and labels are
		// all cleaned up.
		deletePageInternal(pageNum, true, true, true);
	}

	/**
	 * Exports information about the annotations in the document as Comma Separated Values.
	 * 
	 * @param out
	 *            the <code>OutputStream</code> to write the data to
	 * @throws PDFException
	 *             If the user cannot export the annotations or there is an error writing to the stream
	 */
	public void exportAnnotsAsCSV(OutputStream out) throws PDFException {
		// Exporting needs the same rights as changing annotations.
		PermissionChecks.requireModifyAnnots(this);

		try {
			CommentExporter.writeCsvComments(this, out, true, null);
		} catch (IOException e) {
			throw new PDFException("Error writing to outputstream (" + e.getMessage() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Exports information about the annotations in the document as Comma Separated Values to the given file.
	 * 
	 * @param filename
	 *            the filename to write the data to
	 * @throws PDFException
	 *             If the user cannot export the annotations or there is an error writing to the file
	 */
	public void exportAnnotsAsCSV(String filename) throws PDFException {

		try {
			FileOutputStream out = new FileOutputStream(filename);

			// The file is closed even when the export fails.
			try {
				exportAnnotsAsCSV(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new PDFException("Error writing to file " + e.getMessage()); //$NON-NLS-1$
		}

	}

	/**
	 * Exports the annotations in the document in Forms Data Format.
	 * 
	 * @param out
	 *            the <code>OutputStream</code> to write the data to
	 * @throws PDFException
	 *             If the user cannot export the annotations
	 * @throws IOException
	 *             If there's an error writing to the stream
	 */
	public void exportAnnotsAsFDF(OutputStream out, String replPath, Set<Annotation> targetAnnots) throws PDFException,
			IOException {
		PermissionChecks.requireModifyAnnots(this);

		// Annotations are refreshed first so their dictionaries match the current state before
		// they are exported.
		for (int i = 0; i < getPageCount(); i++) {
			getPage(i).refreshAnnotations(null);
		}

		FdfDocument fdf = new FdfDocument();
		PdfWriter writer = new PdfWriter(out);

		PdfArray annots = new PdfArray();

		for (int i = 0; i < getPageCount(); i++) {
			getPage(i).exportAnnotationDicts(fdf, annots, i, targetAnnots);
		}

		PdfDictionary rootDict = new PdfDictionary();
		rootDict.put("Annots", annots); //$NON-NLS-1$

		String path = pdfSource.getName();

		// The F entry is written only when the source has a name; a non-empty replPath replaces
		// that name.
		if (path != null) {
			if (!ObjectUtils.isEmpty((Object) replPath))
				path = replPath;
			rootDict.put("F", new PdfString(path)); //$NON-NLS-1$
		}

		// IDs are written only together with the file path, and both IDs must exist.
		if (path != null && getFileOriginalIDObj() != null && getFileModifiedIDObj() != null) {
			PdfArray ids = new PdfArray();

			ids.add(new PdfString(getFileOriginalIDObj().getRawValue(), 1));
			ids.add(new PdfString(getFileModifiedIDObj().getRawValue(), 1));

			rootDict.put("ID", ids); //$NON-NLS-1$
		}

		PdfReference root = fdf.addObject(rootDict);
		PdfDictionary fdfDict = new PdfDictionary();
		fdfDict.put("FDF", root); //$NON-NLS-1$

		PdfReference fdfRef = fdf.addObject(fdfDict);
		fdf.getTrailer().put("Root", fdfRef); //$NON-NLS-1$

		fdf.write(writer);
	}

	/**
	 * Exports the annotations in the document in Forms Data Format to the given file.
	 * 
	 * @param filename
	 *            the filename to write the data to
	 * @throws PDFException
	 *             If the user cannot export the annotations or there is an error writing to the file
	 */
	public void exportAnnotsAsFDF(String filename, Set<Annotation> targetAnnots) throws PDFException {

		try {

			FileOutputStream out = new FileOutputStream(filename);

			try {
				// The path is stored relative to the output file's location.
				String path = RichTextViewFactory.relativePath(new File(filename).getCanonicalFile(), pdfSource);
				exportAnnotsAsFDF(out, path, targetAnnots);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new PDFException("Error writing to file " + e.getMessage()); //$NON-NLS-1$
		}

	}

	/**
	 * Exports the annotations in the document in XML Forms Data Format.
	 * 
	 * @param out
	 *            the <code>OutputStream</code> to write the data to
	 * @throws PDFException
	 *             If the user cannot export the annotations or there is an error writing to the stream
	 */
	public void exportAnnotsAsXFDF(OutputStream out, String replPath, Set<Annotation> targetAnnots) throws PDFException {
		PermissionChecks.requireModifyAnnots(this);

		try {
			for (int i = 0; i < getPageCount(); i++) {
				getPage(i).refreshAnnotations(null);
			}

			XmlElement xfdf = new XmlElement("xfdf"); //$NON-NLS-1$
			xfdf.setAttribute("xmlns", "http://ns.adobe.com/xfdf/");//$NON-NLS-1$ //$NON-NLS-2$
			xfdf.setAttribute("xml:space", "preserve");//$NON-NLS-1$ //$NON-NLS-2$

			// An empty replPath keeps the source name as the href.
			String path = pdfSource.getName();
			if (path != null) {
				XmlElement f = new XmlElement("f"); //$NON-NLS-1$
				if (!ObjectUtils.isEmpty((Object) replPath)) {
					path = replPath;
				}
				f.setAttribute("href", path); //$NON-NLS-1$
				xfdf.addChild(f);
			}

			// IDs are written whenever both exist, even without a source name, unlike the FDF
			// export.
			if (getFileOriginalID() != null && getFileModifiedID() != null) {
				XmlElement xmlIds = new XmlElement("ids"); //$NON-NLS-1$
				xmlIds.setAttribute("original", getFileOriginalID());//$NON-NLS-1$
				xmlIds.setAttribute("modified", getFileModifiedID());//$NON-NLS-1$
				xfdf.addChild(xmlIds);
			}

			XmlElement annotsElem = new XmlElement("annots"); //$NON-NLS-1$
			xfdf.addChild(annotsElem);

			for (int i = 0; i < getPageCount(); i++) {
				// Each page adds its annotations with its zero-based index.
				getPage(i).assignAnnotationNames(annotsElem, Integer.valueOf(i), targetAnnots);
			}

			xfdf.write(out);
		} catch (IOException e) {
			throw new PDFException("Error writing to outputstream (" + e.getMessage() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}

	}

	/**
	 * Exports the annotations in the document in XML Forms Data Format to the given file.
	 * 
	 * @param filename
	 *            the filename to write the data to
	 * @throws PDFException
	 *             If the user cannot export the annotations or there is an error writing to the file
	 */
	public void exportAnnotsAsXFDF(String filename, Set<Annotation> targetAnnots) throws PDFException {
		try {

			FileOutputStream out = new FileOutputStream(filename);

			try {
				String path = RichTextViewFactory.relativePath(new File(filename).getCanonicalFile(), pdfSource);
				exportAnnotsAsXFDF(out, path, targetAnnots);
			} finally {
				out.close();
			}

		} catch (IOException e) {
			throw new PDFException("Error writing to file " + e.getMessage()); //$NON-NLS-1$
		}
	}

	/**
	 * Flatten the annotations in this document so that they become part of the page content.
	 * 
	 * @return the number of flattened annotations
	 */
	public int flattenAnnotations(boolean resetOutdatedAppearance) throws PDFException {
		PermissionChecks.requireChangeDocument(this);

		int flattenedCount = 0;
		for (int i = 0; i < getPageCount(); i++) {
			// Pages that report nothing are skipped; the count adds up the annotations in every
			// flattened group.
			Vector flattened = (Vector) getPage(i).flattenAnnotations(resetOutdatedAppearance);
			if (flattened != null)
				for (int j = 0; j < flattened.size(); j++)
					flattenedCount += ((FlattenAnnotationsTask) flattened.get(j)).getAnnotations().size();
		}

		return flattenedCount;
	}

	/**
	 * Flatten the printable annotations in this document so that they become part of the page content, then remove the
	 * AcroForm.
	 * 
	 * @return the number of flattened annotations
	 */
	public int flattenFields(boolean includeNoView, boolean resetOutdatedAppearance) throws PDFException {
		return flattenFields(includeNoView, false, resetOutdatedAppearance);
	}

	/**
	 * Flatten the printable annotations in this document so that they become part of the page content, then remove the
	 * AcroForm.
	 * 
	 * @return the number of flattened annotations
	 */
	public int flattenFields(boolean includeNoView, boolean autoGenerateAppearance, boolean resetOutdatedAppearance)
			throws PDFException {
		PermissionChecks.requireChangeDocument(this);

		int flattenedCount = 0;
		for (int i = 0; i < getPageCount(); i++) {
			flattenedCount += getPage(i).flattenAnnotationsCounted(includeNoView, autoGenerateAppearance,
					resetOutdatedAppearance);
		}

		// After flattening, the form is removed from the catalog, so fields are no longer
		// editable.
		removeAcroForm();

		return flattenedCount;
	}

	@Override
	protected void flattenFields(int pageIndex, boolean includeNoView, boolean resetOutdatedAppearance) throws PDFException {
		getPage(pageIndex).flattenPrintableAnnotations(includeNoView, resetOutdatedAppearance);
	}

	/**
	 * Flattens the annotations selected by the given filter on every page.
	 * 
	 * @param filter
	 *            selects the annotations to process
	 * @throws PDFException
	 */
	void applyPageAction(PDFPage.AnnotationFilter filter) throws PDFException {
		PermissionChecks.requireChangeDocument(this);

		for (int i = 0; i < getPageCount(); i++) {
			getPage(i).flattenFilteredAnnotations(true, false, false, filter);
		}
	}

	protected void removeAcroForm() throws PDFException {
		PdfDictionary rootDict = (PdfDictionary) trailer.get("Root"); //$NON-NLS-1$

		if (rootDict != null) {
			// Only a present AcroForm marks the document modified; the in-memory form is cleared
			// in either case.
			if (rootDict.get("AcroForm") != null) { //$NON-NLS-1$
				rootDict.remove("AcroForm"); //$NON-NLS-1$
				documentModified = true;
				AcroFormCleaner.clean(rootDict);
			}
		}

		acroForm = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IAnnotationFactory getAnnotationFactory() {
		// Created on first use and then reused for the life of the document.
		if (annotationFactory == null) {
			annotationFactory = new PdfAnnotationFactory(this);
		}

		return annotationFactory;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AcroForm getAcroForm() {
		return super.getAcroForm();
	}

	/**
	 * @return the DocumentInfo object that represents the document information.
	 */
	@Override
	public DocumentInfo getDocumentInfo() {
		return super.getDocumentInfo();
	}

	/**
	 * @return a vector of embedded files in this document
	 */
	@Override
	public Vector<IEmbeddedFile> getEmbeddedFiles() {
		return super.getEmbeddedFiles();
	}

	/**
	 * Return the encryption algorithm used in this document
	 * 
	 * @return the encryption algorithm used or null if this document isn't encrypted
	 */
	public String getEncryptionAlgorithm() {
		PdfRenderState cipherManager = objectStore.getCryptoManager();

		// Null means the document is not encrypted.
		if (cipherManager != null)
			return cipherManager.getCipher().getName();
		else
			return null;
	}

	public int getEncryptionLength() {
		try {
			PdfRenderState cipherManager = objectStore.getCryptoManager();
			if (cipherManager != null)
				return cipherManager.getKeyLength();
			else
				return 0;
		} catch (PDFException e) {
			return 0;
		}
	}

	/**
	 * @return the string containing the file modified id or null if it does not exist
	 */
	@Override
	public String getFileModifiedID() {
		return super.getFileModifiedID();
	}

	/**
	 * @return the string containg the file original id or null if it doesn't exist
	 */
	@Override
	public String getFileOriginalID() {
		return super.getFileOriginalID();
	}

	/**
	 * @return the layer at the given index
	 */
	@Override
	public Layer getLayer(int pageNum) {
		return super.getLayer(pageNum);
	}

	/**
	 * @return The number of layers that can be manipulated.
	 */
	@Override
	public int getLayerCount() {
		return super.getLayerCount();
	}

	public PDFPage getPage(int index) {

		// Zero-based; an out-of-range index throws from the list.
		return (PDFPage) pageList.get(index);
	}

	/**
	 * Create a Pageable object that represents the PDFDocument so that it can be used with the outside printing and PrinterJob
	 * classes.
	 */
	@Override
	public Pageable getPageable(PrinterJob pj) {
		return super.getPageable(pj);
	}

	/**
	 * @return the total number of pages in the document.
	 */
	@Override
	public int getPageCount() {
		return pageList.size();
	}

	/**
	 * @return a string representing the version of the PDF source.
	 */
	public String getPDFFileVersion() {
		return objectStore.getMajorVersion() + "." + objectStore.getMinorVersion(); //$NON-NLS-1$
	}

	/**
	 * Retrieve the print settings for this document.
	 */
	@Override
	public PrintSettings getPrintSettings() {
		return super.getPrintSettings();
	}

	/**
	 * @return the PDFSource that represents the underlying source for the current document.
	 */
	@Override
	public PDFSource getPDFSource() {
		return super.getPDFSource();
	}

	/**
	 * @return the root bookmark for the current document.
	 */
	@Override
	public Bookmark getRootBookmark() {
		return super.getRootBookmark();
	}

	/**
	 * @return the text contained in the document.
	 */
	@Override
	public String getText() throws PDFException {
		return super.getText();
	}

	/**
	 * @param pageNum
	 *            the page number (starting at 0)
	 * @return the text contained on the page.
	 */
	@Override
	public String getText(int pageNum) throws PDFException {
		return super.getText(pageNum);
	}

	/**
	 * @return a Vector of all of the words in the document.
	 */
	public Vector<String> getWords() throws PDFException {
		// Words from all pages in page order, so the result can be much larger than any single
		// page's list.
		Vector<String> allWords = new Vector<String>();
		for (int i = 0; i < getPageCount(); i++)
			allWords.addAll(getWords(i));
		return allWords;
	}

	/**
	 * @param pageNum
	 *            the page number (starting from 0)
	 * @return a Vector with all of the words on the page.
	 */
	@Override
	public Vector<String> getWords(int pageNum) throws PDFException {
		return super.getWords(pageNum);
	}

	/**
	 * 
	 * @return true if the document is encrypted and an open password has been set.
	 */
	public boolean hasOpenPassword() {
		try {
			PdfRenderState cipherManager = objectStore.getCryptoManager();
			if (cipherManager != null)
				return cipherManager.hasOpenPassword();
			else
				return false;
		} catch (PDFException e) {
			return false;
		}
	}

	/**
	 * @return true if the document is encrypted and a permissions password has been set.
	 */
	public boolean hasPermissionsPassword() {

		try {
			PdfRenderState cipherManager = objectStore.getCryptoManager();
			if (cipherManager != null)
				return cipherManager.hasPermissionsPassword();
			else
				return false;
		} catch (PDFException e) {
			return false;
		}

	}

	/**
	 * Parse the supplied stream as an FDF file and import its annotations into this document.
	 * 
	 * @param in
	 *            the inputstream that represents a FDF file
	 * @return an object holding the imported annotations
	 * @throws PDFException
	 *             If the stream can't be read
	 */
	public Object importAnnotsFDF(InputStream in) throws PDFException {
		return ImportAnnotsHelper.importFdf(in, this);
	}

	/**
	 * Parse the supplied file as an FDF file and import its annotations into this document.
	 * 
	 * @param filename
	 *            the filename of a FDF file
	 * @return an object holding the imported annotations
	 * @throws PDFException
	 *             If the file can't be read.
	 */
	public Object importAnnotsFDF(String filename) throws PDFException {

		try {
			// The stream is closed here only on success.
			InputStream in = new BufferedInputStream(new FileInputStream(filename));
			Object o = importAnnotsFDF(in);
			in.close();

			return o;
		} catch (FileNotFoundException e) {
			throw new PDFException("File not found: " + filename); //$NON-NLS-1$
		} catch (IOException e) {
			throw new PDFException("Error reading FDF file: " + filename); //$NON-NLS-1$
		}
	}

	/**
	 * Parse the supplied stream as an XFDF file and import its annotations into this document.
	 * 
	 * @param in
	 *            the inputstream that represents a XFDF file
	 * @return an object holding the imported annotations
	 * @throws PDFException
	 *             If the stream can't be read.
	 */
	public Object importAnnotsXFDF(InputStream in) throws PDFException {
		try {

			XmlElement xmlDoc = new XmlElement();
			xmlDoc.read(in);

			return parseXFDFAnnotations(xmlDoc);
		} catch (XmlParseException x) {
			throw new PDFException(x.getMessage());
		} catch (IOException e) {
			throw new PDFException("Error reading from input stream (" + e.getMessage() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Parse the supplied file as an XFDF file and import its annotations into this document.
	 * 
	 * @param filename
	 *            the filename of a XFDF file
	 * @return an object holding the imported annotations
	 * @throws PDFException
	 *             If the file can't be read.
	 */
	public Object importAnnotsXFDF(String filename) throws PDFException {
		try {
			XmlElement xmlDoc = new XmlElement();
			xmlDoc.readFile(new File(filename));

			return parseXFDFAnnotations(xmlDoc);
		} catch (XmlParseException x) {
			throw new PDFException(x.getMessage());
		} catch (IOException e) {
			throw new PDFException("Error reading " + filename + "(" + e.getMessage() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/**
	 * Import the annotations of the given document into this document.
	 * 
	 * @param pdfDoc
	 *            the PDFDocument that contains annotations to import
	 * @return an object holding the imported annotations
	 * @throws PDFException
	 *             If there's an error reading or writing the annotations
	 */
	public Object importAnnotsPDF(PDFDocument pdfDoc) throws PDFException {
		try {
			// The annotations of the other document pass through XFDF in memory and are parsed
			// again, so this document gets its own annotation objects.
			ByteArrayOutputStream sw = new ByteArrayOutputStream();
			pdfDoc.exportAnnotsAsXFDF(sw, null, null);

			return importAnnotsXFDF(new ByteArrayInputStream(sw.toByteArray()));
		} catch (XmlParseException x) {
			throw new PDFException(x.getMessage());
		}
	}

	/**
	 * Insert a new, empty page into this document
	 * 
	 * @param width
	 *            the page width, in points
	 * @param height
	 *            the page height, in points
	 * @param index
	 *            the index to insert the new page
	 * @throws PDFException
	 *             If there is an error inserting the page
	 */
	public PDFPage insertNewPage(double width, double height, int index) throws PDFException {
		// make sure that we have permission
		requireModifyRights(this);

		// Rights are checked here and again in appendOrInsertPage.
		PDFPage newPage = new PDFPage(this, width, height);

		appendOrInsertPage(newPage, index);

		return newPage;
	}

	/**
	 * Insert a copy of the page in this document. This will copy the page, the resources that it uses and any annotations on
	 * that page.
	 * 
	 * @param srcPage
	 *            the page to insert
	 * @param newPageNum
	 *            the page num to insert the page. The page will be inserted before the current page at that location.
	 * @return the new page
	 * @throws PDFException
	 *             If there is an error inserting the page.
	 */
	public PDFPage insertPage(PDFPage srcPage, int newPageNum) throws PDFException {
		return insertPageChecked(srcPage, newPageNum, true, true);
	}

	PDFPage insertPageChecked(PDFPage srcPage, int newPageNum, boolean keepForms, boolean checkRights) throws PDFException {
		if (checkRights) {
			requireModifyRights(this);
			checkMergeRights(srcPage.getDocument());
		}

		// The index is clamped, e.g. -5 becomes 0, and 99 with 10 pages becomes 10, which appends.
		newPageNum = Math.max(0, Math.min(pageList.size(), newPageNum));

		mergeVersion(srcPage.getDocument());
		checkXfaCompatibility(srcPage.getDocument());

		// JavaScript is switched on when the source document's scripts are active, so copied pages
		// keep their behaviour.
		if (getJSHandler() != null && getJSHandler().getState() != QJavaScriptHandler.State.ACTIVE
				&& srcPage.getDocument().getJSHandler() != null
				&& srcPage.getDocument().getJSHandler().getState() == QJavaScriptHandler.State.ACTIVE) {
			getJSHandler().setState(QJavaScriptHandler.State.ACTIVE);
		}

		// map the old object references to the new references
		Hashtable<PdfObject, PdfReference> objectRefMap = new Hashtable<PdfObject, PdfReference>();

		// Resources are remapped before placing, so the page shares resources already in this
		// document.
		remapPageResources(collectPageCaches(this), collectImageRefs(this), srcPage, objectRefMap);

		PDFPage page = placePage(srcPage, newPageNum, objectRefMap, keepForms);

		if (pageLabels != null) {
			pageLabels.insertPage(newPageNum);
		}

		((DocumentResourceManager) getResourceManager()).getFontResources().clearCache();
		((DocumentResourceManager) getResourceManager()).clearCaches();

		fireDocumentEvent(new DocumentEvent(this, 3, newPageNum));

		// Inserting a page changes content, so existing signatures are dropped.
		removeSignedWidgets();

		return page;
	}

	/**
	 * @return true if the document has been modified since the time it was opened.
	 */
	public boolean isDocumentModified() {
		// Reports the object store's state, not the documentModified flag.
		return objectStore.isModified();
	}

	/**
	 * @return true if the document is encrypted
	 */
	public boolean isEncrypted() {
		if (objectStore.getCryptoManager() != null)
			return true;
		else
			return false;
	}

	/**
	 * @return true if this is a portfolio.
	 */
	@Override
	public boolean isPortfolio() {
		return super.isPortfolio();
	}

	/**
	 * Move the given page to another position in the document
	 * 
	 * @param from
	 *            the old page position
	 * @param to
	 *            the new page position
	 * @throws PDFException
	 *             if there is an error moving the page
	 */
	public void movePage(int from, int to) throws PDFException {

		// before we do any work, make sure that we have necessary rights
		requireModifyRights(this);

		// if both are the same then we don't need to do anything
		if (from == to)
			return;

		// make sure neither index is less than -1 or greater than the page
		// count - 1 ( remember the indices start at 0 )
		if (from < -1 || to < -1 || from > getPageCount() - 1 || to > getPageCount() - 1)
			throw new PDFException("Invalid from / to index: " + from + " -> " + to); //$NON-NLS-1$ //$NON-NLS-2$

		PDFPage pg = getPage(from);

		// remove it from its original location
		pageList.remove(from);

		// The list and the page tree are updated in step so page indexes match the tree children.
		PageReferenceUtil.removeKid(getPagesNode(), from);

		// The removal and the insertion each fire their own event, so listeners see the move as
		// two steps.
		fireDocumentEvent(new DocumentEvent(this, 4, from));

		pageList.insertElementAt(pg, to);

		// add the page back to the page tree at its new position
		PageReferenceUtil.insertKid(objectStore, getPagesNode(), pg.getPageDictionary2(), to, pg.getPageRotation());

		if (pageLabels != null) {
			pageLabels.movePage(from, to);
		}

		fireDocumentEvent(new DocumentEvent(this, 3, to));
	}

	/**
	 * Reorders the pages as given by the array: entry i is the current index of the page that should end up at position i.
	 * Pages not listed at the end of the document are deleted. Nothing is done if the order is unchanged.
	 */
	void reorderPages(int[] newIndexes) throws PDFException {
		// before we do any work, make sure that we have necessary rights
		requireModifyRights(this);
		int pageCount = getPageCount();

		boolean reorderPages = false;

		// A different length always counts as a change, even if the first entries are in order.
		if (newIndexes.length != pageCount) {
			reorderPages = true;
		}

		if (!reorderPages) {
			for (int i = 0; i < newIndexes.length; i++) {
				if (i != newIndexes[i]) {
					reorderPages = true;
					break;
				}
			}
		}

		if (!reorderPages) {
			// the new order is the same as the old order, nothing left to do
			return;
		}

		// get the new page list in order
		Vector<IPDFPage> reorder = new Vector<IPDFPage>(newIndexes.length);
		// Pages are collected before any move, so later moves do not change which page each index
		// refers to.
		for (int pageIndex : newIndexes) {
			reorder.add(pageList.get(pageIndex));
		}

		// reorder the list of pages
		for (int i = 0; i < reorder.size(); i++) {

			// The current position is looked up on each step because earlier moves shift the
			// pages, e.g. [2,0,1] moves page 2 to front and then finds 0 and 1 already in place.
			int currentPos = indexOfPage((PDFPage) reorder.get(i));
			if (currentPos != i) {
				movePage(currentPos, i);
			}
		}

		// lastly drop the pages that were left out
		for (int i = pageCount - 1; i >= reorder.size(); i--) {
			deletePage(i);
		}
	}

	/**
	 * Print the specified page to the Graphics object.
	 */
	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
		return super.print(g, pf, pageIndex);
	}

	/**
	 * Print the document with the given print settings.
	 */
	@Override
	public void print(PrintSettings printSettings) throws PDFPermissionException, PrinterException {
		super.print(printSettings);
	}

	/**
	 * Prints the document to the specified printer.
	 * 
	 * @param printerName
	 *            the name of the printer to use.
	 */
	public void print(String printerName, PrintSettings printSettings) throws PDFPermissionException, PrinterException {
		super.print(printerName, printSettings, null);
	}

	/**
	 * Prints the document to the specified printer with the given printer attributes.
	 * 
	 * @param printerName
	 *            the name of the printer to use.
	 * @param printSettings
	 *            the print settings
	 * @param prtAttrs
	 *            The PrintRequestAttributeSet object to use for the print operation.
	 * @throws PrinterException
	 *             if the document can't be printed
	 * @throws PDFPermissionException
	 *             if the user does not have proper rights to print
	 */
	@Override
	public void print(String printerName, PrintSettings printSettings, PrintRequestAttributeSet prtAttrs)
			throws PDFPermissionException, PrinterException {
		super.print(printerName, printSettings, prtAttrs);
	}

	/**
	 * Prints the PDF document to the given device as images.
	 * 
	 * @param printer
	 *            : the printer to use
	 * @param pageRange
	 *            : the print settings
	 * @param prtAttrs
	 *            : the printing attributes
	 * @throws PrinterException
	 *             if the printing can't be completed due to a printer problem
	 * @throws PDFPermissionException
	 *             if the document cannot be printed
	 * @see PDFDocument#printAsImage(String, PrintSettings, PrintRequestAttributeSet, int)
	 */
	public void printAsImage(String printer, PrintSettings pageRange, PrintRequestAttributeSet prtAttrs)
			throws PDFPermissionException, PrinterException {

		printAsImage(printer, pageRange, prtAttrs, 0);
	}

	/**
	 * Prints the PDF document to the given device as images.
	 * 
	 * @param printer
	 *            : the printer to use
	 * @param pageRange
	 *            : the print settings
	 * @param prtAttrs
	 *            : the printing attributes
	 * @param pageIndex
	 *            the page number to print, or 0 or less for no specific page
	 * @throws PrinterException
	 *             if the printing can't be completed due to a printer problem
	 * @throws PDFPermissionException
	 *             if the document cannot be printed
	 */
	public void printAsImage(String printer, PrintSettings pageRange, PrintRequestAttributeSet prtAttrs, int pageIndex)
			throws PDFPermissionException, PrinterException {

		PermissionChecks.requirePrint(this);

		// The given settings become the document's print settings before printing.
		if (null != pageRange)
			setPrintSettings(pageRange);

		// Create the printer job
		PrinterJob pj = PrinterJob.getPrinterJob();

		if (printer != null) {
			try {
				PrinterUtils.selectPrinter(pj, printer);
			} catch (PrinterException pe) {
				throw pe;
			} catch (Throwable t) {
				throw new PrinterException("Java 1.4.2 is needed to use this method."); //$NON-NLS-1$
			}
		}

		PageFormat pf = pj.defaultPage();
		// create the paper size with no margins
		Paper paperToUse = pf.getPaper();
		// The imageable area is set to the whole paper, so no margins are applied before the
		// printer validates the page.
		paperToUse.setImageableArea(0, 0, paperToUse.getWidth(), paperToUse.getHeight());
		pf.setPaper(paperToUse);
		PageFormat validatePage = pj.validatePage(pf);

		String initials = null;
		// Values of 0 or less mean no specific page, and null is passed on.
		if (pageIndex > 0) {
			initials = Integer.toString(pageIndex);
		}

		// create the printable object
		pj.setPrintable(new PagePrintable(this, initials), validatePage);

		// print
		if (null == prtAttrs) {
			pj.print();
		} else {
			pj.print(prtAttrs);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeDocumentListener(IDocumentListener dl) {
		documentListeners.remove(dl);
	}

	/**
	 * Removes the embedded file from this document.
	 * 
	 * @return true if the content was removed.
	 * @see IEmbeddedFile
	 */
	public boolean removeEmbeddedFile(IEmbeddedFile eFile) throws IOException, PDFException {
		// Removing attachments requires assembly rights.
		PermissionChecks.requireAssembleDocument(this);

		PdfDictionary rootDict = (PdfDictionary) trailer.get("Root"); //$NON-NLS-1$

		// The in-memory list, the modified flag and the event change only when the file was
		// actually removed from the catalog.
		boolean removed = embeddedFileStore.removeEmbeddedFile(eFile, rootDict);
		if (removed) {
			embeddedFileStore.getEmbeddedFiles().remove(eFile);
			documentModified = true;

			fireDocumentEvent(new DocumentEvent(this, 15, -1, eFile));
		}

		return removed;
	}

	/**
	 * Adds the given File as an embedded file into this document.
	 * 
	 * @param file
	 *            : the File object which represents the file to embed in this document.
	 * @return true if successfully embedded
	 */
	public boolean addEmbeddedFile(File file) throws IOException, PDFException {
		IEmbeddedFile iUserAdded = super.addEmbeddedFile(new EmbeddedFileSpec(file), false);

		fireDocumentEvent(new DocumentEvent(this, 14, -1, iUserAdded));
		return true;
	}

	public IEmbeddedFile addEmbeddedFile(File file, EmbedFileOptions embedFileOptions) throws IOException, PDFException {
		EmbeddedFileSpec embeddedFileSpec = new EmbeddedFileSpec(file);
		if (null != embedFileOptions) {
			embeddedFileSpec.setDescription(embedFileOptions.getDescription());
			embeddedFileSpec.setRelationship(embedFileOptions.getRelationship());
		}

		// A ZUGFeRD invoice flag is passed on only when options are given.
		IEmbeddedFile iUserAdded = super.addEmbeddedFile(embeddedFileSpec,
				null != embedFileOptions && embedFileOptions.isZugferdInvoice());

		fireDocumentEvent(new DocumentEvent(this, 14, -1, iUserAdded));
		return embeddedFileSpec;
	}

	/**
	 * Adds the embedded file from the given InputStream.
	 * 
	 * @param in
	 *            : the inputstream which has the contents of the file to embed in this document.
	 * @param filename
	 *            : the filename to use to store this embedded <code>file</code> into this document.
	 * @return true if successfully embedded
	 */
	public boolean addEmbeddedFile(InputStream in, String filename, Date creationDate, Date modifiedDate) throws IOException,
			PDFException {
		AnnotationHandler aHandler = new AnnotationHandler(in);
		IEmbeddedFile iUserAdded = super.addEmbeddedFile(
				new EmbeddedFileSpec(filename, aHandler, creationDate, modifiedDate), false);

		fireDocumentEvent(new DocumentEvent(this, 14, -1, iUserAdded));
		return true;
	}

	public IEmbeddedFile addEmbeddedFile(InputStream in, String fileName, Date creationDate, Date modifictionDate,
			EmbedFileOptions eOptions) throws IOException, PDFException {
		AnnotationHandler aHandler = new AnnotationHandler(in);

		EmbeddedFileSpec embeddedFileSpec = new EmbeddedFileSpec(fileName, aHandler, creationDate, modifictionDate);
		if (null != eOptions) {
			embeddedFileSpec.setDescription(eOptions.getDescription());
			embeddedFileSpec.setRelationship(eOptions.getRelationship());
		}

		IEmbeddedFile iUserAdded = super.addEmbeddedFile(embeddedFileSpec, null != eOptions && eOptions.isZugferdInvoice());

		fireDocumentEvent(new DocumentEvent(this, 14, -1, iUserAdded));
		return embeddedFileSpec;
	}

	/**
	 * Refreshes the annotations of every page and applies the page processor, if one is needed, before the document is
	 * written.
	 */
	private void applyPageTransforms() throws PDFException {
		PageTransform ps = null;
		// The page transform is created only when the license check asks for processing;
		// annotations are refreshed in all cases.
		if (LicenseGuard.requiresProcessing(this)) {
			ps = createPageProcessor();
		}

		for (int i = 0; i < pageList.size(); i++) {

			PDFPage p = getPage(i);

			// refresh the annotations
			p.refreshAnnotations(getPagesNode());
			if (ps != null) {
				ps.apply(p);
			}

		}
	}

	/**
	 * Determine the page processor to use based on the document info.
	 * 
	 * @return the page processor to use
	 */
	private PageTransform createPageProcessor() {
		DocumentInfo docInfo = getDocumentInfo();
		if (docInfo != null && docInfo instanceof PdfOutputInfo) {
			PdfOutputInfo outInfo = (PdfOutputInfo) docInfo;
			try {
				// Both script branches build the same transform; if it cannot be built, the
				// default transform is used.
				if (outInfo.getScriptSource() != null) {
					return new JavaScriptPageTransform(this, getRootCatalog());
				} else if (outInfo.isScripted()) {
					return new JavaScriptPageTransform(this, getRootCatalog());
				}
			} catch (PDFException e) {
				// keep going with the default page processor
			}
		}

		return new DefaultPageTransform(((DocumentResourceManager) getResourceManager()).getFontResources()
				.createEmbedder(objectStore));
	}

	/**
	 * Builds and attaches the pending signature without registering it for incremental writing;
	 * used by the linearized save.
	 */
	private SignatureDictionary buildSignatureDictionary() throws PDFException, IOException {
		SignatureDictionary sigDict = null;
		if (acroForm != null) {
			acroForm.refreshFields();

			if (signingField != null) {
				sigDict = new SignatureDictionary(signingInfo, signingInfo.getPassword());
				PdfReference sigDictRef = objectStore.addObject(sigDict);

				PdfDictionary appearance = sigDict.createAppearance(this, signingField, signingInfo.getSignatureAppearance(), null);

				PdfReference appearRef = null;
				if (appearance != null) {
					appearRef = objectStore.addObject(appearance);
				}

				// fill in the widget
				signingField.setSignature(sigDictRef, appearRef);

				// A certifying signature is registered as DocMDP in the Perms dictionary, which is
				// created when missing.
				if (signingInfo.isCertifyingSignature()) {
					PdfDictionary perms = (PdfDictionary) getRootCatalog().get("Perms"); //$NON-NLS-1$
					if (perms == null) {
						perms = new PdfDictionary();
						getRootCatalog().put("Perms", perms); //$NON-NLS-1$
					}

					perms.put("DocMDP", sigDictRef); //$NON-NLS-1$
				}
			}
		}
		return sigDict;
	}

	/**
	 * If this document is being signed, add the signature widget and signature dictionary to the document.
	 * 
	 * @return true if the document should be saved using incremental update: it already has signed signatures or usage
	 *         rights, or a signature was added
	 * @throws IOException
	 * @throws PDFException
	 */
	private boolean signIfRequired() throws PDFException, IOException {
		boolean incremental = false;
		if (acroForm != null) {
			acroForm.refreshFields();
			// Documents already signed must be saved incrementally so existing signatures stay
			// valid.
			incremental = acroForm.isSigned();

			if (signingField != null) {
				SignatureDictionary sigDict = new SignatureDictionary(signingInfo, signingInfo.getPassword());
				PdfReference sigDictRef = objectStore.addObject(sigDict);

				PdfDictionary appearance = sigDict.createAppearance(this, signingField, signingInfo.getSignatureAppearance(), null);

				PdfReference appearRef = null;
				if (appearance != null) {
					appearRef = objectStore.addObject(appearance);
				}

				// fill in the widget
				signingField.setSignature(sigDictRef, appearRef);

				if (signingInfo.isCertifyingSignature()) {
					PdfDictionary perms = (PdfDictionary) getRootCatalog().get("Perms"); //$NON-NLS-1$
					if (perms == null) {
						perms = new PdfDictionary();
						getRootCatalog().put("Perms", perms); //$NON-NLS-1$
					}

					perms.put("DocMDP", sigDictRef); //$NON-NLS-1$
				}

				// save the dictionary in the object store
				((IncrementalPdfWriter) objectStore).sign(sigDict);
				incremental = true;
			}
		}
		if (!incremental) {
			// Usage rights also need an incremental save, since a full rewrite would invalidate
			// them.
			incremental = hasUsageRights();
		}
		return incremental;
	}

	/**
	 * True when Perms holds a UR or UR3 entry; a missing or non-dictionary Perms means no rights.
	 */
	private boolean hasUsageRights() throws PDFException {
		PdfObject permsObj = getRootCatalog().get("Perms"); //$NON-NLS-1$
		if (permsObj == null || false == permsObj instanceof PdfDictionary)
			return false;

		PdfDictionary perms = (PdfDictionary) permsObj;
		if (perms.getRaw("UR") != null || perms.getRaw("UR3") != null) //$NON-NLS-1$ //$NON-NLS-2$
			return true;

		return false;
	}

	/**
	 * Save this PDF document to the given OutputStream. The document is saved incrementally when it is being signed or
	 * already carries signatures or usage rights; otherwise it is rewritten completely.
	 * 
	 * @param out
	 *            the <code>OutputStream</code> to write the data to
	 * @throws PDFException
	 *             If there's an error saving the document.
	 * @throws IOException
	 */
	public void saveDocument(OutputStream out) throws IOException, PDFException {

		// apply any page transforms needed
		applyPageTransforms();

		if (acroForm != null) {
			// Appearances are generated here, so viewers are told not to rebuild them.
			acroForm.setNeedAppearances(false);
		}

		// Update mod date
		if (isDocumentModified()) {
			getDocumentInfo().setModifiedDate(new Date());
		}

		// signIfRequired runs even when a full rewrite is required, so a pending signature is
		// still attached.
		if (signIfRequired() && !fullRewriteRequired) {
			// write the update to the output.
			((IncrementalPdfWriter) objectStore).save(out);
		} else {
			if (documentModified) {
				// clear the updated xref list
				((IncrementalPdfWriter) objectStore).resetUpdatedObjects();
				documentModified = false;
			}

			((IncrementalPdfWriter) objectStore).saveIncremental(out);
			fullRewriteRequired = false;
		}

		((DocumentResourceManager) getResourceManager()).getFontResources().clearCache();
		((DocumentResourceManager) getResourceManager()).clearCaches();
		// The signing request is used once; a later save does not sign again.
		signingInfo = null;
		signingField = null;
		saveNotifier.fireDocumentSaved(true);
	}

	private final SaveNotifier saveNotifier = new SaveNotifier();

	SaveNotifier getSaveNotifier() {
		return saveNotifier;
	}

	/**
	 * Save this PDF document to the given file.
	 * 
	 * @param filename
	 *            the filename to write the data to
	 * @throws PDFException
	 */
	public void saveDocument(String filename) throws IOException, PDFException {

		FileOutputStream out = null;
		boolean saved = false;
		try {
			// The file is closed even when saving fails, and a file left unfinished is removed.
			out = new FileOutputStream(filename);
			saveDocument(out);
			saved = true;
		} finally {
			if (out != null)
				out.close();
			if (out != null && !saved)
				new File(filename).delete();
		}
	}

	/**
	 * Save this document as a multi-page TIFF document.
	 * 
	 * @param output
	 *            the <code>OutputStream</code> to write the data to
	 * @param dpi
	 *            the dpi to use for the images in the document
	 * @param colorspace
	 *            the compression to use for the images
	 * @throws PDFException
	 *             If there's an error saving the document.
	 */
	public void saveDocumentAsTIFF(OutputStream output, double dpi, String colorspace) throws PDFException, IOException {
		// Rendering pages to images counts as extracting content, so text-extraction rights are
		// required.
		PermissionChecks.requireExtractText(this);

		TiffWriter.write(output, this, new TIFFOptions((int) dpi, colorspace));
	}

	/**
	 * Save this document as a multi-page TIFF document with the given options.
	 * 
	 * @param output
	 *            the <code>OutputStream</code> to write the data to
	 * @param options
	 *            the the options to use for the images in the document
	 * @throws PDFException
	 *             If there's an error saving the document.
	 */
	public void saveDocumentAsTIFF(OutputStream output, TIFFOptions options) throws PDFException, IOException {
		PermissionChecks.requireExtractText(this);

		TiffWriter.write(output, this, options);
	}

	/**
	 * Set the initial page for this PDF document.
	 * 
	 * @param page
	 *            The page to open at, starting at 0, or -1 to remove the initial page.
	 * @param scale
	 *            "FitActual", "FitV", "Fit", "FitBH", "FitH" or a zoom percentage. If null or empty, the current zoom is kept.
	 */
	public void setInitialPage(int page, String scale) throws PDFException {

		Action newOpenAction = null;

		// -1 removes the first GotoPage action from the open-action chain and keeps every other
		// action.
		if (page == -1) {
			// simply remove the page reference
			if (openAction instanceof GotoPageAction) {
				newOpenAction = openAction.getNextAction();
			} else if (openAction != null) {
				Action action = openAction;
				while (action.getNextAction() != null) {
					if (action.getNextAction() instanceof GotoPageAction) {
						// replace the next action with its next action
						Action nextAction = action.getNextAction();
						action.setNextAction(nextAction.getNextAction());
						break;
					}
					action = action.getNextAction();
				}
				newOpenAction = openAction;
			}

		} else {
			// get the new PDFPage
			PDFPage pdfPage = getPage(page);

			// create the destination array
			PdfArray dest = new PdfArray();
			dest.add(pdfPage.getPageDictionary2().getReference());

			// A null or empty scale keeps the viewer's current position and zoom by using null XYZ
			// values.
			if (scale == null || ObjectUtils.isEmpty((Object) scale)) {
				// keep the current position and zoom
				dest.add(new PdfName("XYZ")); //$NON-NLS-1$
				dest.add(new PdfNull());
				dest.add(new PdfNull());
				dest.add(new PdfNull());

			} else if ("FitActual".equalsIgnoreCase(scale)) { //$NON-NLS-1$
				dest.add(new PdfName("XYZ")); //$NON-NLS-1$
				// FitActual puts the top left of the crop box on screen at 100% zoom.
				dest.add(new PdfNumber(0));
				dest.add(new PdfReal(pdfPage.getCropBox().getHeight()));
				dest.add(new PdfReal(1.0));
			} else if ("FitV".equalsIgnoreCase(scale)) { //$NON-NLS-1$
				dest.add(new PdfName("FitV")); //$NON-NLS-1$
				dest.add(new PdfNumber(0));
			} else if ("Fit".equalsIgnoreCase(scale)) { //$NON-NLS-1$
				dest.add(new PdfName("Fit")); //$NON-NLS-1$
			} else if ("FitBH".equalsIgnoreCase(scale)) { //$NON-NLS-1$
				dest.add(new PdfName("FitBH")); //$NON-NLS-1$
				dest.add(new PdfReal(pdfPage.getCropBox().getHeight()));
			} else if ("FitH".equalsIgnoreCase(scale)) { //$NON-NLS-1$
				dest.add(new PdfName("FitH")); //$NON-NLS-1$
				dest.add(new PdfReal(pdfPage.getCropBox().getHeight()));
			} else {
				try {

					PdfObject[] objs = new PdfObject[4];
					// Any other value is a percentage, e.g. "150" gives a zoom of 1.5; a
					// non-number throws IllegalArgumentException.
					float scalef = (Float.parseFloat(scale)) / 100.0f;

					objs[0] = new PdfName("XYZ"); //$NON-NLS-1$
					objs[1] = new PdfNumber(0);
					objs[2] = new PdfReal(pdfPage.getCropBox().getHeight());
					objs[3] = new PdfReal(scalef);

					dest.add(objs[0]);
					dest.add(objs[1]);
					dest.add(objs[2]);
					dest.add(objs[3]);

				} catch (Exception e) {
					throw new IllegalArgumentException("Invalid value for scale: " + scale); //$NON-NLS-1$
				}
			}

			PdfDictionary actionDict = new PdfDictionary();
			actionDict.put("S", new PdfName("GoTo")); //$NON-NLS-1$ //$NON-NLS-2$
			actionDict.put("D", dest); //$NON-NLS-1$

			Vector<Action> v = new Vector<Action>();
			ActionUtils.parseActions(actionDict, v, destinations,
					((DocumentResourceManager) getResourceManager()).getPatternResources());

			// fix the new action's next action
			newOpenAction = v.get(0);
			// A GotoPage open action is replaced; other chains get the new action in place of
			// their first GotoPage, or at the end if the chain has only one action.
			if (openAction instanceof GotoPageAction) {
				newOpenAction.setNextAction(openAction.getNextAction());
			} else if (openAction != null) {
				// look after the open action
				Action action = openAction;
				if (openAction.getNextAction() == null) {
					openAction.setNextAction(newOpenAction);
				} else {

					while (action.getNextAction() != null) {
						if (action.getNextAction() instanceof GotoPageAction) {
							// replace the next action with the new action
							newOpenAction.setNextAction(action.getNextAction().getNextAction());
							action.setNextAction(newOpenAction);
							break;
						}
						action = action.getNextAction();
					}
				}

				newOpenAction = openAction;
			}

		}
		// Stores the chain in both the field and the catalog, or removes the OpenAction when the
		// chain is null.
		storeOpenAction(newOpenAction);
	}

	void setCompressionEnabled(boolean compress) {
		objectStore.setCompressed(compress);
	}

	/**
	 * Set the page layout for this document
	 * 
	 * @param pageLayout
	 *            the page layout name, or null to remove it
	 */
	public void setPageLayout(String pageLayout) throws PDFException {
		// The catalog and the cached value are changed together so getters match what is saved.
		if (pageLayout != null) {
			getRootCatalog().put("PageLayout", new PdfName(pageLayout)); //$NON-NLS-1$
			this.pageLayout = pageLayout;
		} else {
			getRootCatalog().remove("PageLayout"); //$NON-NLS-1$
			this.pageLayout = null;
		}
	}

	/**
	 * Set the page mode for this document
	 * 
	 * @param pageMode
	 *            the page mode name, or null to remove it
	 */
	public void setPageMode(String pageMode) throws PDFException {
		if (pageMode != null) {
			getRootCatalog().put("PageMode", new PdfName(pageMode)); //$NON-NLS-1$
			this.pageMode = pageMode;
		} else {
			getRootCatalog().remove("PageMode"); //$NON-NLS-1$
			this.pageMode = null;
		}
	}

	void setSource(PDFSource src) {
		pdfSource = src;
	}

	/**
	 * Set the default print settings for printing the document
	 */
	@Override
	public void setPrintSettings(PrintSettings prtSettings) {
		super.setPrintSettings(prtSettings);
	}

	/**
	 * Change the permissions and encrypt the document using the given user and owner passwords and the supplied permissions.
	 * 
	 * @throws PDFException
	 *             If the document is signed or the password permissions can't be set
	 */
	public void setPasswordPermissions(String ownerPwd, String userPwd, PasswordPermissions perms, String decryptPwd,
			int cryptLength) throws PDFException {

		// Checks the decrypt password, refuses signed documents and returns the first ID used for
		// key derivation.
		PdfString originalId = preparePasswordSecurity(perms, decryptPwd);

		((IncrementalPdfWriter) objectStore).encrypt(ownerPwd, userPwd, perms, originalId.getRawValue(), cryptLength);
		fireDocumentEvent(new DocumentEvent(this, 7, 0));
	}

	/*
	 * Sets the password permissions while the user open password remains unchanged
	 */
	protected void setPasswordPermissionsKeepOpenPassword(String ownerPwd,
			PasswordPermissions perms, String decryptPwd, int cryptLength) throws PDFException {

		PdfString originalId = preparePasswordSecurity(perms, decryptPwd);

		((IncrementalPdfWriter) objectStore).encryptUsingCurrent(ownerPwd, decryptPwd, perms, originalId.getRawValue(), cryptLength);
		fireDocumentEvent(new DocumentEvent(this, 7, 0));

	}

	private PdfString preparePasswordSecurity(PasswordPermissions perms, String decryptPwd) throws PDFException
	{
		PdfRenderState cryptoManager = objectStore.getCryptoManager();

		// If we're encrypted...
		if (cryptoManager != null) {

			// Request that the password is allowed to decrypt
			// the document.
			cryptoManager.checkPassword(decryptPwd);

		}

		// changing the security is not allowed on signed documents
		if (isSignedDocument()) {
			throw new PDFException(ColorSpaces.strings.getString("SignedEditSecurityWarning")); //$NON-NLS-1$
		}

		PdfArray originalIDs = (PdfArray) trailer.get("ID"); //$NON-NLS-1$
		// Documents without an ID get a new one, because encryption needs the first ID.
		if (originalIDs == null) {
			originalIDs = createDocumentId();
			trailer.put("ID", originalIDs); //$NON-NLS-1$
		}

		PdfString originalId = (PdfString) originalIDs.get(0);

		// if the IDs are an indirect reference, replace them with a direct array
		if (trailer.getRaw("ID") instanceof PdfReference) { //$NON-NLS-1$
			PdfArray newIDs = new PdfArray();
			newIDs.add(originalId);

			PdfString modID = new PdfString(originalId.getRawValue(), 1);
			// keep the existing modified ID
			if (originalIDs.size() > 1 && originalIDs.get(1) instanceof PdfString) {
				modID = (PdfString) originalIDs.get(1);
				modID.setFormat(1);
			}

			newIDs.add(modID);

			// replace the original IDs object with this array
			trailer.put("ID", newIDs); //$NON-NLS-1$
		}

		// Checked only after the ID may have been created, so a null value can still leave the
		// trailer changed.
		if (perms == null) {
			throw new PDFException("Null permissions object is invalid"); //$NON-NLS-1$
		}

		return originalId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final AllPDFPermissions getPDFPermissions() {
		return super.getPDFPermissions();
	}

	/**
	 * Marks the document to clear any usage rights granted to this document.
	 * 
	 * @throws PDFException
	 */
	@Override
	public void clearUsageRights() throws PDFException {
		super.clearUsageRights();
	}

	public void signDocument(SignatureField widget, SigningInformation info) throws PDFException {
		// Rights are checked only when something is set; two nulls simply cancel a pending
		// signature.
		if (widget != null || info != null) {
			// ensure that the doc permissions can support signing
			PermissionChecks.requireFillFormFields(this);
		}

		// A certifying signature has to be the first one in the document.
		if (info != null && info.isCertifyingSignature() && isSignedDocument()) {
			throw new PDFException(ColorSpaces.strings.getString("CertifyingMustBeFirst")); //$NON-NLS-1$
		}

		this.signingField = (SignatureFormField) widget;
		this.signingInfo = info;

		// A null widget or info clears any pending signature and sets nothing up.
		if (this.signingField == null || this.signingInfo == null) {
			return;
		}

		AcroFormImpl f = (AcroFormImpl) getAcroForm();

		if (f == null) {
			f = createAcroForm();
		}

		// Sets the two lowest SigFlags bits and keeps any others already set.
		f.setSigFlags(f.getSigFlags() | 3);
		f.setNeedAppearances(false);

		f.setSignedReadOnly(this.signingField, true);

		// A lock is added only if the field has none and the signing info asks for one.
		if (signingField.getLock() == null && this.signingInfo.isLock()) {
			signingField.setLock("All", null, Integer.valueOf(1)); //$NON-NLS-1$
		}
	}

	public boolean usePermissionsPassword(String pwd) throws PDFException {
		PdfRenderState cipherManager = objectStore.getCryptoManager();
		// Unencrypted documents accept any password.
		if (cipherManager != null)
			return cipherManager.usePermissionsPassword(pwd);
		else
			return true;

	}

	@Override
	protected Destinations getDestinations() {
		return destinations;
	}

	/**
	 * @return a list of all named destinations within this document
	 */
	@Override
	public Vector<String> getDestinationNames() throws PDFException {
		return super.getDestinationNames();
	}

	protected TemplateRegistry getTemplates() {
		return templateManager;
	}

	/**
	 * @return a list of the templates located in this document
	 */
	@Override
	public Vector<String> getTemplateNames() throws PDFException {
		return templateManager.getNames();
	}

	protected LayerManager getLayerManager() {
		return ((DocumentResourceManager) getResourceManager()).getPatternResources();
	}

	/**
	 * Creates an instance of the PDFPage class based on the parsed dictionary
	 */
	@Override
	protected IPDFPage getPageInstance(ViewerGraphicsContext doc, PageReferenceUtil pageRefUtil, PdfDictionary pageDict, int pageNum)
			throws PDFException {
		return new PDFPage((PDFDocument) doc, pageDict, pageRefUtil);
	}

	protected PdfDictionary getRootCatalog() throws PDFException {
		return (PdfDictionary) trailer.get("Root"); //$NON-NLS-1$
	}

	@Override
	protected DocumentInfo initDocumentInfo(PdfDictionary rootDict) {
		return new PdfOutputInfo(pageList.size(), trailer, objectStore);
	}

	@Override
	protected ObjectStore initObjectStore(PDFSource src, IPassword pwd) throws IOException, PDFException {
		return new IncrementalPdfWriter(src, pwd);
	}

	@Override
	protected boolean keepBkDict() {
		// Bookmark dictionaries are kept in memory so they can be edited and merged.
		return true;
	}

	/**
	 * Copies the form fields of the source AcroForm whose widgets are in the given annotation array to this document's
	 * AcroForm.
	 * 
	 * @param srcAcroForm
	 * @param fieldArr
	 * @param refs
	 * @param docPrefix
	 * @param keepForms
	 * @throws PDFException
	 */
	private void mergeFormFields(AcroFormImpl srcAcroForm, PdfObject fieldArr, Hashtable<PdfObject, PdfReference> refs,
			String docPrefix, boolean keepForms) throws PDFException {
		// Without keepForms, the source takes over this form's rename map so clashing names are
		// renamed consistently.
		if (keepForms == false && acroForm != null && acroForm.getFieldList() != null && acroForm.getFieldList().size() > 0
				&& srcAcroForm.getRenameMap() == null) {
			srcAcroForm.copyRenameMap(acroForm);
		}

		// map the widgets to the field they belong to, keyed by full field name
		Vector<PdfDictionary> fields = new Vector<PdfDictionary>();
		Hashtable<String, Vector<PdfDictionary>> widgetMappings = new Hashtable<String, Vector<PdfDictionary>>();
		if (fieldArr != null && fieldArr instanceof PdfArray) {
			PdfArray arr = (PdfArray) fieldArr;
			for (int i = 0; i < arr.size(); i++) {
				// Every array entry is cast to a dictionary; entries without a Subtype or that are
				// not widgets are skipped.
				PdfDictionary obj = (PdfDictionary) arr.get(i);
				PdfName subType = (PdfName) obj.lookup("Subtype"); //$NON-NLS-1$
				if (subType == null)
					continue;
				if (false == subType.matches("Widget")) //$NON-NLS-1$
					continue;

				PdfDictionary fld = null;
				String fieldName = "";
				// A widget with FT is also its own field; otherwise its field is its parent.
				if (obj.get("FT") != null) { //$NON-NLS-1$
					fld = obj;
					// get the name
					PdfObject n = fld.get("T"); //$NON-NLS-1$
					fieldName += (n != null && n instanceof PdfString ? ((PdfString) n).getText() : "");
				} else if (obj.get("Parent") != null) { //$NON-NLS-1$
					// see if the parent has the name
					fld = (PdfDictionary) obj.get("Parent"); //$NON-NLS-1$
					PdfObject n = fld.get("T"); //$NON-NLS-1$
					fieldName += (n != null && n instanceof PdfString ? ((PdfString) n).getText() : "");
				}
				// walk the parents of the field to get the name
				if (fld != null) {
					// Walks up to the top field and builds a dotted name, e.g. "c" under "b" under
					// "a" gives "a.b.c"; a parent that points to itself stops the walk.
					while (fld.get("Parent") != null && fld.get("Parent") != fld) { //$NON-NLS-1$ //$NON-NLS-2$
						fld = (PdfDictionary) fld.get("Parent"); //$NON-NLS-1$
						PdfObject n = fld.get("T"); //$NON-NLS-1$
						// prepend the name
						fieldName = (n != null && n instanceof PdfString ? ((PdfString) n).getText() : "") + "." + fieldName;
					}
					// Only top fields with a reference are collected, each once; widgets are
					// grouped by the full name.
					if (fld != null && fld.getReference() != null) {
						if (false == fields.contains(fld)) {
							fields.add(fld);
						}
						Vector<PdfDictionary> lst = widgetMappings.get(fieldName);
						if (lst == null) {
							lst = new Vector<PdfDictionary>();
						}
						lst.add(obj);
						widgetMappings.put(fieldName, lst);
					}
				}
			}
		}

		// Nothing to merge unless at least one widget led to a field.
		if (srcAcroForm == null || fields.size() <= 0)
			return;

		PdfArray destFields;
		PdfDictionary destAcroForm;
		// A new form takes its DA and a remapped copy of DR from the source; an existing one keeps
		// its values and merges in the source resources.
		if (acroForm == null) {
			// create the dictionary
			acroForm = createAcroForm();
			acroForm.setSourcePath(docPrefix);
			destAcroForm = acroForm.getDictionary();

			if (srcAcroForm.getDefaultAppearance() != null) {
				destAcroForm.put("DA", new PdfString(srcAcroForm.getDefaultAppearance())); //$NON-NLS-1$
			}

			PdfDictionary resDict = srcAcroForm.getDefaultResources();
			if (resDict != null) {
				// copy the resources and store them in the new AcroForm
				PdfDictionary copy = (PdfDictionary) resDict.deepCopy();
				copy.remapReferences(refs);
				destAcroForm.putDirect("DR", copy); //$NON-NLS-1$
			}

			destFields = new PdfArray();
			destAcroForm.put("Fields", destFields); //$NON-NLS-1$
		} else {
			destAcroForm = acroForm.getDictionary();
			// merge the defaults of the source AcroForm
			if (acroForm != srcAcroForm) {
				PdfDictionary destResDict = acroForm.getDefaultResources();
				PdfDictionary srcResDict = srcAcroForm.getDefaultResources();

				if (srcAcroForm.getDefaultAppearance() != null && destAcroForm.get("DA") == null) { //$NON-NLS-1$
					destAcroForm.put("DA", new PdfString(srcAcroForm.getDefaultAppearance())); //$NON-NLS-1$
				}

				if (srcResDict != null) {
					if (destResDict == null) {
						destAcroForm.putDirect("DR", srcResDict); //$NON-NLS-1$
					} else {
						destResDict.merge(srcResDict, refs);
					}
				}
			}
			destFields = (PdfArray) destAcroForm.get("Fields"); //$NON-NLS-1$
			if (destFields == null) {
				destFields = new PdfArray();
				destAcroForm.put("Fields", destFields); //$NON-NLS-1$
			}
		}

		// when keeping forms from another source, the fields are placed below a master field
		String relPath = "";
		FormFieldBase masterField = null;

		// When forms are kept and come from another file, all source fields go under one master
		// field with a unique name, so names cannot clash.
		if (keepForms && !ObjectUtils.isEqual(acroForm.getSourcePath(), docPrefix)) {

			relPath = acroForm.createUniqueName("form", docPrefix); //$NON-NLS-1$
			masterField = (FormFieldBase) acroForm.getField(relPath);

			PdfDictionary masterDict = masterField == null ? new PdfDictionary() : masterField.getDictionary();

			if (masterField == null) {
				// add the field and update the field name
				destFields.addIndirect(masterDict);
				masterDict.put("T", new PdfString(relPath)); //$NON-NLS-1$
			}

			PdfArray annotArray = (PdfArray) masterDict.get("Kids"); //$NON-NLS-1$
			if (annotArray == null) {
				annotArray = new PdfArray();
				masterDict.put("Kids", annotArray); //$NON-NLS-1$
			}

			if (masterField == null) {
				// attach all of the fields to the new master field
				for (int i = 0; i < fields.size(); i++) {
					PdfDictionary field = fields.get(i);
					annotArray.add(field.getReference());
					field.put("Parent", masterDict.getReference()); //$NON-NLS-1$
				}
				masterField = acroForm.createField(masterDict.getReference(), destinations);

				masterField.setSourcePath(docPrefix);

				registerField(masterField);
				acroForm.registerRenames(srcAcroForm, relPath + ".");
				acroForm.attachField(masterField, relPath + ".", null);
				// On first creation of the master field all source fields are attached at once, so
				// the per-field loop is skipped.
				return;
			}
		}
		if (ObjectUtils.isEmpty((Object) relPath) == false)
			relPath += ".";

		// add each field to the matching existing parent, or as a new field
		for (int i = 0; i < fields.size(); i++) {
			PdfDictionary field = fields.get(i);

			PdfObject f = field.get("T"); //$NON-NLS-1$

			// A field whose name already exists has its widgets merged; otherwise it is added as a
			// new field.
			FormField oField = ((f != null && f instanceof PdfString) ? acroForm.getField(relPath + ((PdfString) f).getText()) : null);

			if (oField != null) {
				// merge the widgets into the existing fields
				Enumeration<String> keys = widgetMappings.keys();
				while (keys.hasMoreElements()) {
					String key = keys.nextElement();
					String subName = relPath + key;

					// Only widget groups inside the existing field's name are handled for it.
					if (subName.startsWith(relPath + oField.getFieldName()) == false) {
						continue;
					}

					if ((srcAcroForm.getRenameMap() != null) && (srcAcroForm.getRenameMap().containsKey(subName))) {
						subName = srcAcroForm.getRenameMap().get(subName).toString();
					}

					if (acroForm.getField(subName) != null) {
						// add the widgets to the existing field
						FormFieldBase ff = (FormFieldBase) acroForm.getField(subName);

						Vector<PdfDictionary> v = widgetMappings.get(key);
						for (int oo = 0; oo < v.size(); oo++) {
							PdfDictionary a = v.get(oo);
							FormAnnotation wFld = FormAnnotation.create(ff, a, (DocumentResourceManager) getResourceManager(),
									destinations, acroForm.getFieldContext(), a.getReference().getObjectNumber(),
									a.getReference().getGeneration());

							if (wFld != null) {
								// A single merged widget loses its appearance characteristics so
								// the existing field's look is used.
								if (v.size() == 1) {
									wFld.setAppearanceCharacteristics((PdfDictionary) null);
								}
								ff.addWidget(wFld);
								if ((!ObjectUtils.isEmpty((Object) relPath)) || srcAcroForm.getRenameMap() != null) {
									acroForm.attachWidget(wFld, relPath, srcAcroForm.getRenameMap());
								}
								wFld.fieldValueChanged();
							}
						}
					} else {
						Vector<PdfDictionary> v = widgetMappings.get(key);
						PdfDictionary pf = v.get(0);
						if (pf.get("FT") == null) { //$NON-NLS-1$
							// a widget without field type belongs to its parent field
							pf = (PdfDictionary) pf.get("Parent"); //$NON-NLS-1$
						}
						pf.put("T", new PdfString(subName.lastIndexOf(".") == -1 ? subName : subName.substring(subName.lastIndexOf(".") + 1))); //$NON-NLS-1$
						// walk up the name until an existing field is found
						FormFieldBase fx = null;
						// Walks up the dotted name until an existing parent field is found, e.g.
						// "a.b.c" tries "a.b" and then "a".
						while (fx == null && subName.lastIndexOf(".") != -1) {

							subName = subName.substring(0, subName.lastIndexOf("."));
							if ((srcAcroForm.getRenameMap() != null) && (srcAcroForm.getRenameMap().containsKey(subName))) {
								subName = srcAcroForm.getRenameMap().get(subName).toString();
							}
							fx = (FormFieldBase) acroForm.getField(subName);

							if (fx == null) {
								pf = (PdfDictionary) pf.get("Parent"); //$NON-NLS-1$
								if (pf != null)
									pf.put("T", new PdfString(subName.lastIndexOf(".") == -1 ? subName : subName.substring(subName.lastIndexOf(".") + 1))); //$NON-NLS-1$
							}
						}
						if (fx != null && pf != null) {
							FormFieldBase mergedField = FormFieldBase.create(acroForm, fx, pf, acroForm.getFieldContext(),
									pf.getReference().getObjectNumber(), pf.getReference().getGeneration(), destinations);
							if (mergedField != null) {
								fx.addKid(mergedField);
								pf.put("Parent", fx.getDictionary().getReference()); //$NON-NLS-1$

								registerField(mergedField);

								if ((!ObjectUtils.isEmpty((Object) relPath)) || srcAcroForm.getRenameMap() != null) {
									acroForm.attachField(mergedField, relPath, srcAcroForm.getRenameMap());
								}
							}
						} else if (pf != null) {
							pf.put("T", new PdfString(subName)); //$NON-NLS-1$
							// just create the field at this point
							destFields.addIndirect(pf);
							FormFieldBase mergedField = acroForm.createField(pf.getReference(), destinations);

							registerField(mergedField);

							if ((!ObjectUtils.isEmpty((Object) relPath)) || srcAcroForm.getRenameMap() != null) {
								acroForm.attachField(mergedField, relPath, srcAcroForm.getRenameMap());
							}
						}
					}
					// A group is removed once handled so it is not merged again for a later field.
					widgetMappings.remove(key);
				}
			} else if (ObjectUtils.isEmpty((Object) relPath)) {
				// just append this at the end and create the field
				destFields.addIndirect(field);
				FormFieldBase newField = acroForm.createField(field.getReference(), destinations);
				if (newField != null) {
					registerField(newField);

					if (srcAcroForm.getRenameMap() != null) {
						acroForm.attachField(newField, "", srcAcroForm.getRenameMap());
					}
				}
			} else {
				FormFieldBase mergedField = FormFieldBase.create(acroForm, masterField, field, acroForm.getFieldContext(),
						field.getReference().getObjectNumber(), field.getReference().getGeneration(), destinations);
				if (mergedField != null) {
					masterField.addKid(mergedField);
					field.put("Parent", masterField.getDictionary().getReference()); //$NON-NLS-1$

					registerField(mergedField);

					acroForm.attachField(mergedField, relPath, srcAcroForm.getRenameMap());
				}
			}
		}
		// Renames are registered after all fields are placed, under the master prefix if one was
		// used.
		acroForm.registerRenames(srcAcroForm, relPath);
	}

	/**
	 * Removes the widgets of the field and its kids that are not on a page of this document.
	 * 
	 * @param fld
	 * @throws PDFException
	 */
	private void registerField(FormFieldBase fld) throws PDFException {
		if (fld.getWidgets() != null) {
			Vector wdgts = fld.getWidgets();

			// Iterates backwards because widgets are removed during the loop.
			for (int oo = wdgts.size() - 1; oo >= 0; oo--) {
				FormAnnotation wdgt = (FormAnnotation) wdgts.get(oo);
				PdfObject obj = wdgt.getDictionary().getRaw("P"); //$NON-NLS-1$
				if (obj != null && obj instanceof PdfReference) {

					obj = objectStore.resolve((PdfReference) obj);
					if (obj != null && obj instanceof PdfDictionary
							&& ObjectUtils.isEqual(((PdfDictionary) obj).get("Type"), "Page")) { //$NON-NLS-1$ //$NON-NLS-2$
						// keep the widget if its page belongs to this document's page tree
						if (ObjectUtils.isEqual(getPagesNode(), PageReferenceUtil.findRoot((PdfDictionary) obj))) {
							continue;
						}
					}
				}
				// the widget is orphaned, remove it
				fld.removeWidget(wdgt);
			}
		}

		if (fld.getKids() != null) {
			Vector v = fld.getKids();

			for (int oo = v.size() - 1; oo >= 0; oo--) {
				// Kids are handled the same way, recursively.
				registerField((FormFieldBase) v.get(oo));
			}
		}
	}

	void requireModifyRights(PDFDocument param) throws PDFException {
		// Changing pages requires assembly rights on the document passed in.
		PermissionChecks.requireAssembleDocument(param);
	}

	void checkMergeRights(PDFDocument srcDoc) throws PDFException {
		PermissionChecks.requireAssembleDocumentPolicy(srcDoc);
	}

	/**
	 * Remaps the references in the page's resources to objects compatible with the contents of this document
	 */
	private void remapPageResources(Hashtable<String, Object> known, Hashtable<Integer, Set<PdfReference>> imageRefs, PDFPage page,
			Hashtable<PdfObject, PdfReference> refs) throws PDFException {

		PdfResources rsrc = page.getResourceNamer();
		if (rsrc == null) {
			return;
		}

		rsrc.remapResources(known, refs);
		rsrc.remapImages(imageRefs, refs);
	}

	/** Raises the PDF version of this document to the version of the source document if it is higher. */
	private void mergeVersion(PDFDocument src) {
		// The higher version wins, e.g. 1.4 merged with 1.7 gives 1.7, and 2.0 is kept over 1.7.
		if (objectStore.getMajorVersion() < src.objectStore.getMajorVersion()) {
			objectStore.setMajorVersion(src.objectStore.getMajorVersion());
			objectStore.setMinorVersion(src.objectStore.getMinorVersion());
		} else if (objectStore.getMajorVersion() == src.objectStore.getMajorVersion()
				&& objectStore.getMinorVersion() < src.objectStore.getMinorVersion()) {
			objectStore.setMajorVersion(src.objectStore.getMajorVersion());
			objectStore.setMinorVersion(src.objectStore.getMinorVersion());
		}
	}

	/**
	 * Delete the pages from the document.
	 * 
	 * @param from
	 *            the first page to delete
	 * @param to
	 *            the last page to delete, inclusive
	 * @throws PDFException
	 */
	public void deletePageRange(int from, int to) throws PDFException {
		// make sure that we have permission
		requireModifyRights(this);

		PdfDictionary pagesDict = getPagesNode();
		PdfDictionary root = getRootCatalog();
		boolean hasBorders = false;

		ArrayList<PDFPage> deleted = new ArrayList<PDFPage>();
		Set<PdfReference> pageRefs = new HashSet<PdfReference>();

		// Always removes at from, because the list shifts each time, e.g. 2 to 4 removes three
		// pages.
		for (int i = from; i <= to; i++) {
			// remove the page
			PDFPage page = (PDFPage) pageList.remove(from);

			deleted.add(page);

			// accumulate the page Refs
			pageRefs.add(page.getPageDictionary2().getReference());

			// Border art is cleaned up once after all pages are removed.
			hasBorders |= PdfResources.hasBorderArt(page.getPageDictionary2());

			// update the references between the pages and the root pages node
			PageReferenceUtil.removeKid(pagesDict, from);

			if (pageLabels != null) {
				pageLabels.removePage(from);
			}
		}

		// Destinations and bookmarks are cleaned once for the whole set of removed page
		// references.
		destinations.removePages(root, pagesDict, pageRefs);

		if (rootBookmark != null) {
			((ViewFactory) rootBookmark).removePages(pageRefs, new HashSet(deleted));

			// update the UI if necessary
			((ViewFactory) rootBookmark).refresh();

		}

		for (PDFPage page : deleted) {

			PdfDictionary pageDict = page.getPageDictionary2();

			// remove any templates located on this page
			templateManager.containsPage(pageDict, true);
		}

		documentModified = true;

		// Widgets on removed pages are taken out of the form so fields do not point at missing
		// pages.
		if (acroForm != null && acroForm.getFieldList().size() > 0) {
			for (PDFPage page : deleted) {
				Vector v = page.getAnnotations();

				for (int i = 0; i < v.size(); i++) {
					Annotation2 a = (Annotation2) v.get(i);
					if (a instanceof FormAnnotation) {
						acroForm.removeWidget((FormAnnotation) a);
					}
				}
			}
		}

		TagStructureMerger.removePages(root, pageRefs);

		if (hasBorders) {
			ResourceCleaner.clean(this);
		}

		// One event for the whole range, using the first index.
		fireDocumentEvent(new DocumentEvent(this, 4, from));

	}

	/**
	 * Helper method for removing a page from the document.
	 * 
	 * @param pageNum
	 * @param cleanRefs
	 * @param checkRights
	 * @param cleanAnnotRights
	 * @return if the removed page had border art in it.
	 * @throws PDFException
	 */
	boolean deletePageInternal(int pageNum, boolean cleanRefs, boolean checkRights, boolean cleanAnnotRights)
			throws PDFException {
		if (checkRights) {
			// make sure that we have permission
			requireModifyRights(this);
		}

		// An invalid index throws here before anything else changes.
		PDFPage deletedPage = (PDFPage) pageList.remove(pageNum);
		PdfDictionary pageDict = deletedPage.getPageDictionary2();
		boolean hasBorders = PdfResources.hasBorderArt(pageDict);

		// update the references between the pages and the root pages node
		PageReferenceUtil.removeKid(getPagesNode(), pageNum);

		// cleanRefs decides whether destinations, bookmarks and templates are cleaned; the page
		// tree, tags and labels are always updated.
		if (cleanRefs) {
			destinations.removePage(getRootCatalog(), pageDict, getPagesNode(), pageNum);

			if (rootBookmark != null) {
				((ViewFactory) rootBookmark).removePage(pageDict, deletedPage);
			}

			// remove any templates located on this page
			templateManager.containsPage(pageDict, true);

			documentModified = true;

		}

		if (acroForm != null && acroForm.getFieldList().size() > 0) {
			// With cleanAnnotRights false, form fields keep the removed page's widgets, as a
			// template page needs.
			if (cleanAnnotRights) {
				Vector v = deletedPage.getAnnotations();
				for (int i = 0; i < v.size(); i++) {
					Annotation2 a = (Annotation2) v.get(i);
					if (a instanceof FormAnnotation) {
						acroForm.removeWidget((FormAnnotation) a);
					}
				}
			}
		}

		TagStructureMerger.removePage(getRootCatalog(), pageDict);

		if (null != pageLabels) {
			pageLabels.removePage(pageNum);
		}

		fireDocumentEvent(new DocumentEvent(this, 4, pageNum));

		return hasBorders;
	}

	/**
	 * Collects the widget annotations of the page and the destinations used by its annotations.
	 * 
	 * @param rootNode
	 * @param desinations
	 * @return the widget dictionaries, or null if there are none
	 * @throws PDFException
	 */
	private Vector<PdfDictionary> collectWidgetAnnots(PdfDictionary rootNode, Set<PdfObject> desinations) throws PDFException {
		// Returns null, not an empty list, when there are no widgets; destinations of links and
		// actions are collected for all annotations.
		Vector<PdfDictionary> v = null;
		PdfObject annotObj = rootNode.get("Annots"); //$NON-NLS-1$
		if (annotObj != null && annotObj instanceof PdfArray) {
			PdfArray a = (PdfArray) annotObj;
			for (int i = 0; i < a.size(); i++) {
				PdfDictionary w = (PdfDictionary) a.get(i);
				PdfName wType = (PdfName) w.lookup("Subtype"); //$NON-NLS-1$
				if (wType != null && wType.matches("Widget")) { //$NON-NLS-1$
					if (v == null) {
						v = new Vector<PdfDictionary>();
					}
					v.add(w);
				}

				if (wType != null && wType.matches("Link")) { //$NON-NLS-1$
					Destinations.collectDestinations(w, "Dest", desinations); //$NON-NLS-1$
				}

				Destinations.collectActionDestinations(w.lookup("A"), desinations); //$NON-NLS-1$

				// additional actions
				PdfDictionary aa = (PdfDictionary) w.lookup("AA"); //$NON-NLS-1$
				if (aa != null) {
					Destinations.collectActionDestinations(aa.get("E"), desinations); //$NON-NLS-1$
					Destinations.collectActionDestinations(aa.get("X"), desinations); //$NON-NLS-1$
					Destinations.collectActionDestinations(aa.get("D"), desinations); //$NON-NLS-1$
					Destinations.collectActionDestinations(aa.get("U"), desinations); //$NON-NLS-1$
					Destinations.collectActionDestinations(aa.get("Fo"), desinations); //$NON-NLS-1$
					Destinations.collectActionDestinations(aa.get("Bl"), desinations); //$NON-NLS-1$
				}
			}
			return v;
		}

		// Annots that is present but not an array is removed from the page.
		if (annotObj != null)
			rootNode.remove("Annots"); //$NON-NLS-1$

		return v;
	}

	private PdfArray createDocumentId() {
		String id = ObjectUtils.createId();
		PdfString idString = new PdfString(id, 1);
		PdfArray ids = new PdfArray();

		// Both ID entries start as the same new value.
		ids.add(idString);
		ids.add(idString);

		return ids;
	}

	/**
	 * Collects the references used by the resources of the pages of the given document.
	 * 
	 * @param document
	 *            The document to collect the caches from.
	 * @return a Hashtable containing the collected references
	 * @throws PDFException
	 */
	static Hashtable<String, Object> collectPageCaches(PDFDocument document) throws PDFException {
		Hashtable<String, Object> cache = new Hashtable<String, Object>();
		for (int i = 0; i < document.pageList.size(); i++) {
			PDFPage p = document.getPage(i);

			if (null != p.getResourceNamer()) {
				p.getResourceNamer().collectReferences(cache);
			}
		}

		return cache;
	}

	/**
	 * Groups image references by content hash so matching images can be found without comparing
	 * all of them.
	 */
	static Hashtable<Integer, Set<PdfReference>> collectImageRefs(PDFDocument document) throws PDFException {
		Hashtable<Integer, Set<PdfReference>> m = new Hashtable<Integer, Set<PdfReference>>();

		List ls = document.getResourceManager().listImages();
		for (int i = 0; i < ls.size(); i++) {
			PdfStream s = (PdfStream) ((ImageResource) ls.get(i)).getObject();

			PdfReference ref = s.getReference();
			int key = s.getHashKey();
			Set<PdfReference> set = m.get(key);
			if (set == null) {
				set = new HashSet<PdfReference>();
				m.put(key, set);
			}

			set.add(ref);
		}

		return m;
	}

	private PdfDictionary getPagesNode() throws PDFException {
		PdfDictionary rootDict = getRootCatalog();
		PdfDictionary root = (PdfDictionary) rootDict.get("Pages"); //$NON-NLS-1$
		// Created on first use with a count of 0 and stored in the catalog.
		if (root == null) {

			// Create new pages node.
			root = new PdfDictionary();
			root.put("Kids", new PdfArray()); //$NON-NLS-1$
			root.put("Count", new PdfNumber(0)); //$NON-NLS-1$
			root.put("Type", new PdfName("Pages")); //$NON-NLS-1$ //$NON-NLS-2$

			// Add Pages node to catalog.
			rootDict.put("Pages", objectStore.addObject(root)); //$NON-NLS-1$

		}

		return root;
	}

	boolean isSignedDocument() throws PDFException {
		if (acroForm != null && acroForm.isSigned()) {
			return true;
		}
		// Usage rights count as signed, so the same limits apply as for signatures.
		return hasUsageRights();
	}

	/**
	 * Imports the annotations of the given XFDF element into this document.
	 * 
	 * @param rootAnnotElem
	 *            the XFDF document element
	 * @return an object holding the imported annotations
	 * @throws PDFException
	 */
	private Object parseXFDFAnnotations(XmlElement rootAnnotElem) throws PDFException {
		return ImportAnnotsHelper.importXfdf(rootAnnotElem, this);
	}

	private void mergeAcroForm(PDFDocument srcDoc, Hashtable<PdfObject, PdfReference> refs, boolean keepForm) throws PDFException {
		// Without a form here, the source form dictionary is copied and loaded; otherwise the
		// forms are merged.
		if (acroForm == null) {
			PdfDictionary formDict = srcDoc.acroForm.getDictionary();
			PdfReference formRef = objectStore.copyObject(formDict.getReference(), formDict, refs);
			PdfDictionary root = getRootCatalog();
			// save the reference
			root.put("AcroForm", formRef); //$NON-NLS-1$
			// load the acroform from the new dictionary
			acroForm = loadAcroForm(objectStore, root, destinations);
		} else {
			acroForm.merge(srcDoc.acroForm, objectStore, destinations, refs, keepForm);
		}
	}

	/**
	 * Places a copy of the page in the document, preserving its resources.
	 * 
	 * @param srcPage
	 *            The page to place in this document.
	 * @param index
	 *            The index to insert the page, or -1 to append it
	 * @param refs
	 *            The references within the page
	 * @throws PDFException
	 */
	private PDFPage placePage(PDFPage srcPage, int index, Hashtable<PdfObject, PdfReference> refs, boolean keepForm) throws PDFException {
		// Annotations are linked to the page first so the deep copy includes them.
		srcPage.linkAnnotations(getPagesNode(), true);

		// get a copy of the page dictionary to work with
		PdfDictionary destPage = (PdfDictionary) srcPage.getPageDictionary2().deepCopy();
		boolean hasBorders = PdfResources.markBorderArt(destPage);

		// map the orig page reference to the new dict
		PdfReference origRef = srcPage.getPageDictionary2().getReference();

		// the Parent will be set when the page is added to the tree
		destPage.remove("Parent"); //$NON-NLS-1$

		// The B entry is dropped; it points into the source document.
		destPage.remove("B"); //$NON-NLS-1$

		// bring the page and the objects it refers to into this document (references to the page itself point at the copy)
		destPage = (PdfDictionary) objectStore.copyObject(origRef, destPage, refs).resolve();

		Set<PdfObject> set = new HashSet<PdfObject>();
		set.add(destPage);

		Vector<PdfDictionary> wdgts = collectWidgetAnnots(destPage, set);

		PDFPage destDocPage = new PDFPage(this, destPage, new PageReferenceUtil());

		// add the page and tag the references within the page
		if (index == -1) {
			pageList.add(destDocPage);
			PageReferenceUtil.appendKid(objectStore, getPagesNode(), destPage, srcPage.getPageRotation());
		} else {
			pageList.insertElementAt(destDocPage, index);
			PageReferenceUtil.insertKid(objectStore, getPagesNode(), destPage, index, srcPage.getPageRotation());
		}

		if (origRef != null) {
			refs.put(origRef, destPage.getReference());
		}

		PDFDocument doc = srcPage.getDocument();
		// Form fields are merged only when the page has widgets and the source has a form.
		if (wdgts != null && doc.acroForm != null) {
			mergeFormFields(doc.acroForm, destPage.get("Annots"), refs, doc.getPDFSource().getPath(), keepForm); //$NON-NLS-1$
		}

		// Border art is cleaned on the new page and the document refreshed.
		if (hasBorders) {
			ResourceCleaner.clean(destDocPage);
			PDFDocumentAccess.refreshDocument(destDocPage.getDocument());
		}

		return destDocPage;
	}

	void appendOrInsertPage(PDFPage page, int index) throws PDFException {
		requireModifyRights(this);

		// An index of -1 appends; the index is then set to the real position for labels and the
		// event.
		if (index == -1) {
			pageList.add(page);
			PageReferenceUtil.appendKid(objectStore, getPagesNode(), page.getPageDictionary2(), page.getPageRotation());
			index = getPageCount() - 1;
		} else {
			pageList.insertElementAt(page, index);
			PageReferenceUtil.insertKid(objectStore, getPagesNode(), page.getPageDictionary2(), index, page.getPageRotation());
		}

		if (null != pageLabels) {
			pageLabels.insertPage(index);
		}

		fireDocumentEvent(new DocumentEvent(this, 3, index));
	}

	/**
	 * Creates a new AcroForm for this document and stores it in the root catalog.
	 * 
	 * @return the new AcroForm
	 * @throws PDFException
	 */
	AcroFormImpl createAcroForm() throws PDFException {

		// Replaces any existing form object and stores the dictionary directly in the catalog.
		acroForm = new AcroFormImpl(this, destinations);
		PdfDictionary root = getRootCatalog();
		// add the created dictionary
		root.putDirect("AcroForm", acroForm.getDictionary()); //$NON-NLS-1$

		return acroForm;
	}

	void setEventsEnabled(boolean enable) {
		eventsEnabled = enable;
	}

	/**
	 * Fires a DocumentEvent to all of the document listeners registered with the document, unless events are disabled.
	 * 
	 * @param e
	 *            The DocumentEvent to fire
	 */
	public void fireDocumentEvent(DocumentEvent e) {
		// While events are off, nothing is queued: those changes are never reported.
		if (!eventsEnabled)
			return;

		for (int i = 0; i < documentListeners.size(); i++) {
			documentListeners.get(i).documentChanged(e);
		}
	}

	/**
	 * @return the ObjectStore for this document. This is for internal use only.
	 */
	@Override
	protected ObjectStore getObjectStore() {
		return super.getObjectStore();
	}

	/**
	 * @return the Hashtable of embedded fonts used by this document. This is for internal use only.
	 */
	Hashtable<String, PdfReference> getFontCache() {
		return fontCache;
	}

	/**
	 * Get the index of the given page in this document
	 * 
	 * @param p
	 *            the page to find
	 * @return the index of that page
	 */
	int indexOfPage(PDFPage p) {
		return pageList.indexOf(p);
	}

	/**
	 * Returns a reference to a GraphicsState dictionary with the given values, reusing an equal one created before.
	 */
	PdfReference getGStateRef(double fillAlpha, double strokeAlpha, String fontRef) throws PDFException {

		GraphicsState crtFontSpec = null;
		// Equal graphics states are reused from the cache.
		GraphicsState newFontSpec = new GraphicsState(fillAlpha, strokeAlpha, fontRef);

		// search the cache to see if we already have one of these
		if (fontSpecCache != null) {

			for (int i = 0; i < fontSpecCache.size(); i++) {

				crtFontSpec = fontSpecCache.get(i);
				if (crtFontSpec.equals(newFontSpec)) {
					newFontSpec = crtFontSpec;
					break;
				}
			}
		} else {
			fontSpecCache = new Vector<GraphicsState>();
		}

		if (crtFontSpec != newFontSpec) {

			fontSpecCache.add(newFontSpec);
			crtFontSpec = newFontSpec;
		}

		// addObject is called on every request, including cached ones.
		return objectStore.addObject(crtFontSpec);
	}

	/**
	 * Embed a font in this document using the given InputStream.
	 * 
	 * @param is
	 *            the InputStream to read the font from.
	 * @return a Font object which represents the embedded Font.
	 * @throws PDFException
	 *             if there is an error embedding the font
	 * @throws IOException
	 *             if the font can't be loaded.
	 */
	public Font embedFont(InputStream is, int type) throws IOException, FontFormatException, PDFException {
		try {
			return ((DocumentResourceManager) getResourceManager()).getFontResources().embedFont(is, type, fontCache);
		} catch (IOException e) {
			throw e;
		} catch (FontFormatException e) {
			throw e;
		} catch (PDFException e) {
			throw e;
		} catch (Exception e) {
			throw new PDFException("Error embedding font: " + e.getMessage(), e); //$NON-NLS-1$
		}
	}

	/**
	 * Embed a font in this document using the given filename.
	 * 
	 * @param fileName
	 *            the font file
	 * @return a Font object which represents the embedded Font.
	 * @throws PDFException
	 *             if there is an error embedding the font
	 * @throws IOException
	 *             if the font can't be loaded.
	 */
	public Font embedFont(String fileName, int type) throws IOException, FontFormatException, PDFException {
		FileInputStream is = null;

		try {
			is = new FileInputStream(fileName);
			return embedFont(is, type);
		} finally {
			if (is != null)
				is.close();
		}
	}

	/**
	 * Returns the PdfReference for the given image in this document, adding the image if it is not in the document yet.
	 * 
	 * @param image
	 *            the image to get the reference for.
	 */
	PdfReference getImageRef(Image image, ImageCompression compression, int compressionType, int compressionOption)
			throws PDFException {
		// Cached by Image instance, so the same image object is embedded once.
		PdfReference imageRef = imageRefCache.get(image);

		if (imageRef == null) {
			PdfStream xObject = new TextFieldContext(image, compression != null ? compression : new ImageCompression(0, 0));
			Object maxDPImgProperty = image.getProperty("maxDPI", null); //$NON-NLS-1$

			// A positive maxDPI property makes the image be scaled down; if scaling gives null the
			// original is kept.
			if (maxDPImgProperty instanceof Integer && ((Integer) maxDPImgProperty).intValue() > 0) {
				PdfStream scaledXObject = ImageEncoder.scale(
						((DocumentResourceManager) getResourceManager()).loadForm(xObject, null), compressionType,
						compressionOption, ((Integer) maxDPImgProperty).intValue());

				if (scaledXObject != null)
					xObject = scaledXObject;
			}

			imageRef = objectStore.addImage(xObject);
			imageRefCache.put(image, imageRef);
		}
		return imageRef;
	}

	/**
	 * Marks the document as being modified.
	 */
	void markModified() {
		documentModified = true;
	}

	/**
	 * Marks the document as unchanged since it was saved; the next save writes the whole file.
	 */
	void clearModified() {
		documentModified = false;
		((IncrementalPdfWriter) objectStore).resetUpdatedObjects();
	}

	/**
	 * Marks the document as requiring a full rewrite
	 */
	void requireFullRewrite() {
		fullRewriteRequired = true;
	}

	/**
	 * Saves a linearized copy of the PDF document to the given OutputStream.
	 * 
	 * @param out
	 *            the <code>OutputStream</code> to write the data to
	 * @throws PDFException
	 *             If there is an error saving the document
	 * @throws IOException
	 */
	public void saveDocumentLinearized(OutputStream out) throws PDFException, IOException {
		// Page transforms run before writing, as in saveDocument.
		applyPageTransforms();

		if (acroForm != null) {
			acroForm.setNeedAppearances(false);
		}

		List<PdfDictionary> pageDicts = new ArrayList<PdfDictionary>();
		for (int i = 0; i < pageList.size(); i++) {
			pageDicts.add(getPage(i).getPageDictionary2());
		}

		// A pending signature is added here but not cleared afterwards, unlike saveDocument.
		SignatureDictionary sigDict = buildSignatureDictionary();

		LinearizationData data = new LinearizationData(trailer, pageDicts, objectStore.getCryptoManager(), sigDict);

		LinearizedWriter writer = new LinearizedWriter(data, objectStore.getMajorVersion(), objectStore.getMinorVersion());

		writer.write(new PdfWriter(out));
	}

	/**
	 * Set the PDF file spec version to use for this document
	 */
	public void setPDFFileVersion(int major, int minor) {
		objectStore.setMajorVersion(major);
		objectStore.setMinorVersion(minor);

		((IncrementalPdfWriter) objectStore).setVersionChanged(true);
	}

	void clearSignatures() throws PDFException {
		// remove digital signatures from document
		if (acroForm != null) {
			Vector fields = acroForm.getSignatureFields();
			if (fields != null) {
				for (int i = 0; i < fields.size(); i++) {
					SignatureField field = (SignatureField) fields.get(i);
					// Only fields already signed are cleared, then usage rights.
					if (field.hasBeenSigned()) {
						field.clearSignature();
					}
				}
			}
		}

		// now do the same for usage rights
		clearUsageRights();
	}

	/**
	 * Sets the JavaScript action that runs when the document is opened, replacing an existing JavaScript open action. Passing
	 * null removes it.
	 * 
	 * @param javaScript
	 * @throws PDFException
	 */
	public void setJSOpenAction(JSAction javaScript) throws PDFException {
		// Fails if the catalog cannot be found.
		PdfDictionary rootDict = (PdfDictionary) trailer.find("Root"); //$NON-NLS-1$
		if (null == rootDict)
			throw new PDFException("Missing root catalog."); //$NON-NLS-1$
		setJSOpenAction(javaScript, rootDict);
	}

	/**
	 * Helper method for setting JavaScript open actions.
	 * 
	 * @param jsAction
	 * @param rootDict
	 * @throws PDFException
	 */
	protected void setJSOpenAction(JSAction jsAction, PdfDictionary rootDict) throws PDFException {
		Action crtAction = null;
		if (null == this.openAction) {
			// there is no openAction, so we simply add the script
			crtAction = jsAction;
		} else if (openAction instanceof JSAction) {
			if (null != jsAction) {
				jsAction.setNextAction(openAction.getNextAction());
				crtAction = jsAction;
			} else {
				// remove the existing jsAction and preserve other actions
				crtAction = openAction.getNextAction();
			}
		} else {
			// need to check the actions after the open action
			Action action = openAction;
			// With a single non-script action, the script is added after it; a null jsAction
			// clears that link.
			if (openAction.getNextAction() == null) {
				openAction.setNextAction(jsAction);
			} else {
				// Only the first JavaScript action after the head is replaced or removed.
				while (action.getNextAction() != null) {
					if (action.getNextAction() instanceof JSAction) {
						if (null != jsAction) {
							jsAction.setNextAction(action.getNextAction().getNextAction());
							action.setNextAction(jsAction);
						} else {
							// remove the existing jsAction and preserve other actions
							action.setNextAction(action.getNextAction().getNextAction());
						}

						break;
					}
					action = action.getNextAction();
				}
			}
			crtAction = openAction;
		}

		// store the new action
		storeOpenAction(crtAction);
	}

	/**
	 * Stores the action as the document's OpenAction. If a null action is supplied, the OpenAction is removed.
	 * 
	 * @param action
	 * @throws PDFException
	 */
	private void storeOpenAction(Action action) throws PDFException {
		openAction = action;
		if (null == action) {
			getRootCatalog().removeKey("OpenAction"); //$NON-NLS-1$
		} else {
			// Serialized against the Pages node so page destinations resolve.
			PdfDictionary actionDict = ActionUtils.toDictionary(action, (PdfDictionary) getRootCatalog()
					.get("Pages")); //$NON-NLS-1$

			getRootCatalog().put("OpenAction", actionDict); //$NON-NLS-1$
		}
	}

	public int getEncryptionType() {
		if (isEncrypted()) {
			// AES 128 gives 1 and AES 256 gives 3; RC4 40 gives 2 and RC4 128 gives 0; anything
			// else gives -1.
			if ("AES".equalsIgnoreCase(getEncryptionAlgorithm())) { //$NON-NLS-1$
				if (getEncryptionLength() == 128)
					return 1;
				else if (getEncryptionLength() == 256)
					return 3;
			} else if ("RC4".equalsIgnoreCase(getEncryptionAlgorithm())) { //$NON-NLS-1$
				if (getEncryptionLength() == 40)
					return 2;
				else if (getEncryptionLength() == 128)
					return 0;
			}
		}

		return -1;
	}

	@Override
	public String getPageMode() {
		return super.getPageMode();
	}

	@Override
	public String getMagnification() {
		return super.getMagnification();
	}

	@Override
	public String getPageLayout() {
		return super.getPageLayout();
	}

	@Override
	public IPDFPage getIPage(int pageIndex) {
		return super.getIPage(pageIndex);
	}

	@Override
	public String getLinearizationVersionNumber() {
		return super.getLinearizationVersionNumber();
	}

	@Override
	public boolean isLinearized() {
		return super.isLinearized();
	}

	@Override
	public void addPrintListener(PrintListener listener) {
		super.addPrintListener(listener);
	}

	@Override
	public void removePrintListener(PrintListener listener) {
		super.removePrintListener(listener);
	}

	@Override
	public DocumentViewPrefs getDocumentViewPrefs() {
		return super.getDocumentViewPrefs();
	}

	DocumentViewPrefs reloadViewPrefs() throws PDFException {
		viewPrefs = new ViewPrefsImpl(getRootCatalog(), null);
		return viewPrefs;
	}

	@Override
	public Action getOpenAction() {
		return super.getOpenAction();
	}

	@Override
	public IResourceManager getResourceManager() {
		return super.getResourceManager();
	}

	@Override
	public void setWatermark(IWatermark watermark) {
		super.setWatermark(watermark);
	}

	@Override
	public IWatermark getWatermark() {
		return super.getWatermark();
	}

	public void setPageLabels(int[] pageIndexes, String style, String prefix, int firstNumber) throws PDFException {
		PermissionChecks.requireChangeDocument(this);
		// The labels dictionary is created on first use, sized to the current page count.
		if (pageLabels == null) {
			PdfDictionary rootDict = (PdfDictionary) trailer.get("Root"); //$NON-NLS-1$
			PdfDictionary labelsDict = new PdfDictionary();
			rootDict.put("PageLabels", labelsDict); //$NON-NLS-1$
			pageLabels = new PageLabels(labelsDict, getPageCount());
		}
		pageLabels.setLabels(pageIndexes, style, prefix, firstNumber);
		fireDocumentEvent(new DocumentEvent(this, 20, -1, pageIndexes));
	}

	/**
	 * Creates a named template from the given page. When the page is not kept, it is removed from the document.
	 */
	public void createTemplateFromPage(int pageIndex, String name, boolean keepPage) throws PDFException {
		PermissionChecks.requireChangeDocument(this);
		if (pageIndex >= 0 && pageIndex < getPageCount()) {
			if (ObjectUtils.isEmpty((Object) name)) {
				throw new PDFException("Invalid template name."); //$NON-NLS-1$
			}
			if (getTemplateNames().contains(name)) {
				throw new PDFException("Template with the name " + name + " already exists."); //$NON-NLS-1$ //$NON-NLS-2$
			}
			PdfDictionary pageDict = getPage(pageIndex).getPageDictionary2();
			if (templateManager.containsPage(pageDict, false)) {
				throw new PDFException("A template of this page already exists."); //$NON-NLS-1$
			}
			// A page that is not kept is removed from the tree and becomes a detached Template
			// object.
			if (!keepPage) {
				// Widgets stay in the form, so fields still work when the template is used again.
				deletePageInternal(pageIndex, true, true, false);
				pageDict.removeKey("Parent"); //$NON-NLS-1$
				pageDict.put("Type", new PdfName("Template")); //$NON-NLS-1$ //$NON-NLS-2$
				pageDict.setOwner((PdfContainer) null);
			}
			templateManager.addTemplate(name, pageDict, keepPage, getRootCatalog());
			return;
		}
		throw new PDFException("Invalid page index."); //$NON-NLS-1$
	}

	public void removeTemplate(String name) throws PDFException {
		PermissionChecks.requireChangeDocument(this);
		if (!getTemplateNames().contains(name)) {
			throw new PDFException("Template does not exist."); //$NON-NLS-1$
		}
		// a template that is kept as a page is added back as a page before it is removed
		if (templateManager.getPageTemplateNames() != null && templateManager.getPageTemplateNames().contains(name)) {
			addPageFromTemplate(name, getPageCount(), false, false, false);
		}
		templateManager.removeTemplate(name, getRootCatalog());
	}

	@Override
	public void addPageFromTemplate(String name, int pageIndex) throws PDFException {
		addPageFromTemplate(name, pageIndex, true, false, true);
	}

	@Override
	protected void addPageFromTemplate(String name, int pageIndex, boolean keepForms, boolean overlay, boolean copyPage)
			throws PDFException {
		requireModifyRights(this);
		if (templateManager.getNames().contains(name)) {
			PdfDictionary templateDict = templateManager.getTemplate(name);
			if (templateDict != null) {
				PDFPage pageInstance = (PDFPage) getPageInstance(this, new PageReferenceUtil(), templateDict, pageIndex);
				// Overlay draws the template centered on the page, e.g. 612 wide over 500 gives an
				// offset of 56.
				if (overlay && pageIndex >= 0 && pageIndex < getPageCount()) {
					// draw the template centered on the existing page
					PDFPage page = getPage(pageIndex);
					page.appendPageContent(pageInstance,
							(page.getDisplayWidth() - pageInstance.getDisplayWidth()) / 2.0,
							(page.getDisplayHeight() - pageInstance.getDisplayHeight()) / 2.0, 1.0, 1.0, null, name, null);
					page.copyAnnotations(pageInstance, null);
					for (int i = 0; i < pageInstance.getAnnotations().size(); i++) {
						Annotation2 annot = (Annotation2) pageInstance.getAnnotations().get(i);
						if (annot instanceof FormAnnotation) {
							((FormAnnotation) annot).setPageId(pageIndex);
							FormAnnotation widgetCopy = (FormAnnotation) annot.copy();
							// Without keepForms, widget copies join the original field, so values
							// are shared.
							if (!keepForms) {
								widgetCopy.setField((FormFieldBase) ((FormAnnotation) annot).getField());
								((FormFieldBase) widgetCopy.getField()).addWidget(widgetCopy);
							}
							widgetCopy.revalidate();
							page.addAnnotationInternal(widgetCopy, true);
						}
					}
					page.invalidate();
					return;
				}
				if (copyPage) {
					// Copied pages are marked with the template name.
					pageInstance = insertPageChecked(pageInstance, pageIndex, keepForms, false);
					pageInstance.getPageDictionary2().put("TemplateInstantiated", new PdfName(name)); //$NON-NLS-1$
				} else {
					appendOrInsertPage(pageInstance, pageIndex);
				}
				// Type is set back to Page, since a template dictionary has type Template.
				pageInstance.getPageDictionary2().put("Type", new PdfName("Page")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	/**
	 * @return the form data of the AcroForm as a string, or null if there is no AcroForm
	 * @throws PDFException
	 */
	String getAcroFormAsString() throws PDFException {
		if (getAcroForm() != null) {
			return ((AcroFormImpl) getAcroForm()).exportXfdf().toString();
		}
		return null;
	}

	/**
	 * Imports the form data in the given XML string into the AcroForm, if there is one.
	 * 
	 * @param xmlString
	 * @throws PDFException
	 */
	void setFormData(String xmlString) throws PDFException {
		if (getAcroForm() != null) {
			XmlElement elem = new XmlElement();
			elem.readString(xmlString);
			((AcroFormImpl) getAcroForm()).importXfdf(elem);
		}
	}

	protected void removeDocumentInfo() throws PDFException {
		getDocumentInfo().setAuthor(null);
		getDocumentInfo().setCreator(null);
		getDocumentInfo().setProducer(null);
		getDocumentInfo().setSubject(null);
		getDocumentInfo().setKeywords(null);
		getDocumentInfo().setTitle(null);
	}

	protected void removeJavaScript() throws PDFException {

		PdfDictionary rootDict = (PdfDictionary) trailer.get("Root"); //$NON-NLS-1$
		if (rootDict != null) {

			// remove JavaScript name dictionary
			PdfObject nObj = rootDict.get("Names"); //$NON-NLS-1$
			if (nObj != null && nObj instanceof PdfDictionary) {

				PdfDictionary names = (PdfDictionary) nObj;
				names.remove("JavaScript"); //$NON-NLS-1$
				namedJavaScript = null;
			}

			// remove Open Action
			nObj = rootDict.get("OpenAction"); //$NON-NLS-1$
			if (nObj != null && nObj instanceof PdfDictionary) {
				PdfDictionary action = (PdfDictionary) nObj;
				// Only a JavaScript open action is removed from the catalog, then the action chain
				// is updated.
				if (action.get("S").stringValue().equals("JavaScript")) //$NON-NLS-1$ //$NON-NLS-2$
					rootDict.remove("OpenAction"); //$NON-NLS-1$

				setJSOpenAction(null);
			}

			// remove any actions in the bookmark dicts
			String[] bmActions = { "A" }; //$NON-NLS-1$
			stripJavaScriptActions((PdfDictionary) rootDict.get("Outlines"), bmActions); //$NON-NLS-1$

			// remove additional actions for the root dict
			String[] rootDictAction = { "WC", "WS", "DS", "WP", "DP" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			stripJavaScriptActions((PdfDictionary) rootDict.get("AA"), rootDictAction); //$NON-NLS-1$

			// remove additional actions for each page and its annotations
			String[] pageAction = { "O", "C" }; //$NON-NLS-1$ //$NON-NLS-2$
			// Page open and close, and annotation mouse, focus and page events are all checked for
			// script actions.
			String[] annotAction = { "E", "X", "D", "U", "Fo", "Bl", "PO", "PC", "PV", "PI" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$

			for (int i = 0; i < getPageCount(); i++) {
				PDFPage p = getPage(i);

				stripJavaScriptActions((PdfDictionary) PdfGraphicsFactory.getPageDictionary(p).get("AA"), //$NON-NLS-1$
						pageAction);

				Vector annots = p.getAnnotations();
				for (int o = 0; o < annots.size(); o++) {
					PdfDictionary n = ((Annotation2) annots.get(o)).getDictionary();

					stripJavaScriptActions((PdfDictionary) n.get("AA"), annotAction); //$NON-NLS-1$
					stripJavaScriptActions(n, bmActions);
				}
			}

			// remove field actions for all fields in the form
			String[] fieldAction = { "K", "F", "V", "C" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

			if (acroForm != null) {
				Vector fields = acroForm.getFields(false);
				if (fields != null) {
					for (int i = 0; i < fields.size(); i++) {
						stripJavaScriptActions((PdfDictionary) ((FormFieldBase) fields.get(i)).getDictionary().get("AA"), //$NON-NLS-1$
								fieldAction);
					}
				}
			}
		}

		if (getJSHandler() != null) {
			getJSHandler().setState(QJavaScriptHandler.State.UNKNOWN);
		}
	}

	/**
	 * Helper method. Remove actions that have a type of "JavaScript" from the given dictionary.
	 * 
	 * @param dict
	 * @throws PDFException
	 */
	private void stripJavaScriptActions(PdfDictionary dict, String[] typeKeys) throws PDFException {
		// A key is removed only when its action has S set to JavaScript.
		if (dict == null || false == dict instanceof PdfDictionary)
			return;

		// iterate over the keys
		for (int i = 0; i < typeKeys.length; i++) {
			PdfDictionary action = (PdfDictionary) dict.get(typeKeys[i]);
			if (action != null && action.get("S").stringValue().equals("JavaScript")) //$NON-NLS-1$ //$NON-NLS-2$
				dict.remove(typeKeys[i]);
		}
	}

	protected int removeLinks() {
		int repairedLinks = 0;
		int numPages = getPageCount();
		for (int i = 0; i < numPages; i++) {
			PDFPage page;
			try {
				page = getPage(i);
				Vector annots = page.getAnnotations();
				for (int x = 0; x < annots.size(); x++) {
					Annotation annot = (Annotation) annots.get(x);
					if (annot instanceof Link) {
						page.removeAnnotation(annot);
						repairedLinks++;
					}
				}

			} catch (PDFException e) {
				e.printStackTrace();
			}
		}
		return repairedLinks;
	}

	protected int removeUnusedLinks() {
		int repairedLinks = 0;
		int numPages = getPageCount();
		for (int i = 0; i < numPages; i++) {
			PDFPage page;
			try {
				page = getPage(i);

				Vector annots = getPage(i).getAnnotations();
				for (int x = 0; x < annots.size(); x++) {
					Annotation annot = (Annotation) annots.get(x);
					if (annot instanceof Link) {
						List a = ((Link) annot).getActions();
						if (null == a || 0 == a.size()) {
							page.removeAnnotation(annot);
							repairedLinks++;
						}
					}
				}

			} catch (PDFException e) {
				ErrorLogger.logException(e);
			}
		}
		return repairedLinks;
	}

	protected int removeAttachments() {
		int repair = 0;

		Vector<IEmbeddedFile> embeddedFile = getEmbeddedFiles();
		if (embeddedFile != null) {
			for (int x = 0; x < embeddedFile.size(); x++) {
				try {
					removeEmbeddedFile(embeddedFile.get(x));
					repair++;
				} catch (Exception e) {
					// just keep going
					e.printStackTrace();
				}
			}

		}

		int numPages = getPageCount();
		for (int i = 0; i < numPages; i++) {
			try {
				Vector annots = getPage(i).getAnnotations();

				for (int x = 0; x < annots.size(); x++) {
					if (annots.get(x) instanceof FileAttachment) {
						getPage(i).removeAnnotation((Annotation) annots.get(x));

						repair++;
					}
				}
			}

			catch (PDFException e) {
				e.printStackTrace();
			}
		}
		return repair;
	}

	protected int removeAnnotations() {
		int repair = 0;
		int numPages = getPageCount();

		for (int i = 0; i < numPages; i++) {
			try {
				// Adds up what each page reports as deleted; a page that fails is skipped.
				int deletedFormFields = getPage(i).deleteAllAnnotations();
				repair += deletedFormFields;
			} catch (PDFException e) {
				e.printStackTrace();
			}
		}
		return repair;
	}

	/**
	 * Set the Marked flag in the MarkInfo dictionary of the root catalog.
	 */
	void setMarkedFlag(boolean tagged) throws PDFException {
		PdfDictionary rootDict = (PdfDictionary) trailer.get("Root"); //$NON-NLS-1$
		PdfDictionary markInfo = (PdfDictionary) rootDict.get("MarkInfo"); //$NON-NLS-1$
		if (markInfo == null) {
			markInfo = new PdfDictionary();
			rootDict.put("MarkInfo", markInfo); //$NON-NLS-1$
		}
		markInfo.put("Marked", new PdfBoolean(tagged)); //$NON-NLS-1$
	}

	boolean isSigning() {
		if (this.signingField != null && this.signingInfo != null)
			return true;
		return false;
	}

	/**
	 * What saving does before it writes, but the demo page transform: annotations refreshed, field
	 * appearances marked current, the modification date set.
	 */
	void prepareForSave() throws PDFException {
		for (int i = 0; i < pageList.size(); i++) {
			getPage(i).refreshAnnotations(getPagesNode());
		}
		if (acroForm != null) {
			acroForm.setNeedAppearances(false);
		}
		if (isDocumentModified()) {
			getDocumentInfo().setModifiedDate(new Date());
		}
	}

	/**
	 * The transform that saving applies to each page in demo mode.
	 */
	PageTransform getPageTransform() {
		return createPageProcessor();
	}

	public static class KeyInfoProcess extends KeyInfo {

		public static void main(String[] args) {
			new KeyInfoProcess().process(args, PRODUCT_NAME, "v2022R1", "20", (byte) 18, //$NON-NLS-1$ //$NON-NLS-2$
					"jPDFProcess.keyreq", "jPDFProcess.jar"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
