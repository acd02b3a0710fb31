/*
 * Gathers every resource a PDF uses and hands out lazily built caches for fonts, images, XObjects,
 * colour spaces, colour profiles, patterns and layers, each created with this manager on first
 * request. getPageResources builds resourceMap on first use by walking the AcroForm and then the
 * page tree from the trailer's Root catalog. It follows each font, XObject, pattern and appearance
 * stream that carries its own Resources dictionary and registers one PdfResources per owning
 * reference. The listing and loading methods then read that map or delegate to the helper caches,
 * and clearCaches or reset drop state so it is rebuilt on the next call.
 */
package com.solvalio.pdf.resources.cache;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdf.form.AcroForm;
import com.solvalio.pdf.form.acroform.AcroFormImpl;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import java.awt.color.ICC_Profile;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.IFontResource;
import com.solvalio.pdf.resources.IImageInstance;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.util.InvalidObjectTypeException;
import com.solvalio.pdf.util.ObjectCache;
import com.solvalio.pdfViewer.color.ColorProfileCache;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.page.PageReferenceUtil;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;
import com.solvalio.pdfViewer.pattern.PatternLoader;
import com.solvalio.pdfViewer.pattern.PatternPaint;
import com.solvalio.pdfViewer.resources.XObjectDelegator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DocumentResourceManager implements IResourceManager {
	/**
	 * The store whose trailer supplies the Root catalog for the page-tree walk; getDocument and
	 * getObjectStore both return it.
	 */
	private ObjectStore document;

	/*
	 * Outer pdf graphics context source
	 */
	private ViewerGraphicsContext pageSource;

	//
	// Innner resource classes
	//

	private FontEmbedder fontResources;
	/**
	 * Each helper is null until its getter first builds it; clearCaches nulls only some of them,
	 * so fontResources, fontCache, glyphCache and patternResources keep their state across a
	 * clear.
	 */
	private FontCache fontCache;
	private ImageResources imageResources;
	private PdfFontFactory glyphCache;
	private ColorSpaceCache colorSpaces;
	private PatternLoader formCache;
	private XObjectCache xObjects;
	private LayerManager patternResources;
	private ColorProfileCache colorProfiles;

	/*
	 * Cache of PdfResources objects collected by recursing through the PDF entry
	 * points.
	 */
	private Map<PdfReference, PdfResources> resourceMap;

	/* Appearance streams as form XObjects, one per stream, shared by the annotations using it */
	private Map<PdfDictionary, XObjectDelegator> sharedAppearances;

	/**
	 * pageSource may be null, in which case getPageResources returns an empty collection;
	 * resourceMap starts null so the first getPageResources call builds it.
	 */
	public DocumentResourceManager(ViewerGraphicsContext pageSource, ObjectStore document) {
		this.pageSource = pageSource;
		this.document = document;
		resourceMap = null;
	}

	public ObjectStore getDocument() {
		return document;
	}

	public ObjectStore getObjectStore() {
		return document;
	}

	/** The layers, where actions and layered content look up optional-content groups. */
	public LayerManager getResourceContext() {
		// Returns the same lazily made LayerManager as getPatternResources and getLayerState, so
		// all three share one layer state.
		return getPatternResources();
	}

	public LayerManager getLayerState() {
		return getPatternResources();
	}

	/**
	 * Drops the cached images, XObjects, colour spaces, forms and the resource map, so they are
	 * read again from the document (fonts are cleared through their own cache).
	 */
	public void clearCaches() {
		// Each nulled field is rebuilt by its getter on next use, and resourceMap by the next
		// getPageResources call; callers asking for an appearance afterwards get a new delegator,
		// not one handed out before the clear.
		imageResources = null;
		xObjects = null;
		colorSpaces = null;
		formCache = null;
		colorProfiles = null;
		resourceMap = null;
		sharedAppearances = null;
	}

	/**
	 * The appearance stream as a form XObject; every caller asking for the same stream gets the same
	 * object, so its content is parsed once.
	 */
	public synchronized XObjectDelegator getSharedAppearance(PdfDictionary stream, PdfResources resources) {
		// The method is synchronized, so creating the map and the check-then-put below happen as
		// one step for concurrent callers of this method.
		if (sharedAppearances == null) {
			// Keyed by object identity rather than equals, so two distinct dictionary objects with
			// equal content each get their own delegator.
			sharedAppearances = new IdentityHashMap<>();
		}
		XObjectDelegator appearance = sharedAppearances.get(stream);
		// Only the first call for a stream builds the delegator, with that call's resources; later
		// calls with other resources get the same object. The stream must be a PdfStream or the
		// cast throws ClassCastException.
		if (appearance == null) {
			appearance = new XObjectDelegator((PdfStream) stream, resources, this);
			sharedAppearances.put(stream, appearance);
		}
		return appearance;
	}

	public ViewerGraphicsContext getViewer() {
		return pageSource;
	}

	public FontEmbedder getFontResources() {
		// Built on first use and kept across clearCaches.
		if (fontResources == null) {
			fontResources = new FontEmbedder(this);
		}
		return fontResources;
	}

	/** The fonts of the document (as {@link #getFontResources}). */
	public FontEmbedder getFontEmbedder() {
		return getFontResources();
	}

	/** The standard fonts given to the document for new text. */
	public synchronized FontCache getFontCache() {
		// Synchronized lazy creation; the cache is built with this manager and is not reset by
		// clearCaches.
		if (fontCache == null) {
			fontCache = new FontCache(this);
		}
		return fontCache;
	}

	public FontCache getFontManager() {
		return getFontCache();
	}

	public ImageResources getImageResources() {
		if (imageResources == null) {
			imageResources = new ImageResources(this);
		}
		return imageResources;
	}

	public PdfFontFactory getGlyphCache() {
		if (glyphCache == null) {
			glyphCache = new PdfFontFactory(this);
		}
		return glyphCache;
	}

	public ColorSpaceCache getColorSpaces() {
		if (colorSpaces == null) {
			colorSpaces = new ColorSpaceCache(this);
		}
		return colorSpaces;
	}

	public PatternLoader getFormCache() {
		if (formCache == null) {
			// Made without a reference to this manager; loadPattern goes through it.
			formCache = new PatternLoader();
		}
		return formCache;
	}

	public XObjectCache getXObjects() {
		if (xObjects == null) {
			xObjects = new XObjectCache(this);
		}
		return xObjects;
	}

	public LayerManager getPatternResources() {
		if (patternResources == null) {
			patternResources = new LayerManager();
		}
		return patternResources;
	}

	public ColorProfileCache getColorProfiles() {
		if (colorProfiles == null) {
			colorProfiles = new ColorProfileCache(this);
		}
		return colorProfiles;
	}

	public PdfFont loadTextMetrics(PdfDictionary fontEntry, float renderDPI, PdfResources pdfResource) throws PDFException {
		// Delegates to PdfFontFactory.getFont with the render resolution and the resources the
		// font entry was found in.
		return getGlyphCache().getFont(fontEntry, renderDPI, pdfResource);
	}

	public PdfFont loadTextMetricsForText(PdfDictionary fontEntry, float renderDPI, PdfResources pdfResource, String strToDraw) throws PDFException {
		// Same as loadTextMetrics but passes the string to be drawn on to loadFont.
		return getGlyphCache().loadFont(fontEntry, renderDPI, pdfResource, strToDraw);
	}

	@Override
	public List<? extends IFontResource> listFonts() {
		return getFontResources().getFonts();
	}

	@Override
	public List<ImageResource> listImages() {
		// Duplicates, as ImageResource equality defines them, collapse here; the LinkedList
		// returned keeps the set's unspecified order.
		Set<ImageResource> images = new HashSet<ImageResource>();

		// getPageResources() returns an empty collection when there is no page source.
		for (PdfResources pdfResource : getPageResources()) {
			for (PdfObject internalImage : pdfResource.getImageObjects()) {
				// Only indirect references become ImageResource entries; any other object is
				// reported on the console and skipped.
				if (internalImage instanceof PdfReference) {
					images.add(new ImageResource(this, (PdfReference) internalImage));
				} else {
					System.out.println("ERROR: Unexpected internal object for image.");
				}
			}
		}
		return new LinkedList<>(images);
	}

	@Override
	public List<IImageInstance> listImageInstances() throws PDFException {
		ArrayList<IImageInstance> images = new ArrayList<IImageInstance>();
		// Pages are processed in index order, so the result lists each page's instances after
		// those of lower pages, each page parsed by its own PageImageCollector.
		for (int i = 0; i < pageSource.getPageCount(); i++) {
			List<IImageInstance> pageImages = PageImageCollector.collectImages(this, i, (BasePage) pageSource.getIPage(i));
			images.addAll(pageImages);
		}
		return images;
	}

	/** The form XObject of a stream (a form dictionary with its content), its resources falling back to parentResources. */
	public com.solvalio.pdfViewer.pages.FormResource createFormResource(PdfDictionary form, PdfResources parentResources) {
		// The dictionary must be a PdfStream or the cast throws.
		return new com.solvalio.pdfViewer.pages.FormResource((PdfStream) form, parentResources, this);
	}

	public Collection<PdfObject> collectFormObjects() throws PDFException {
		// The set keeps each raw entry once, so a form named in several resource dictionaries is
		// listed once by PdfObject equality.
		Set<PdfObject> result = new HashSet<PdfObject>();

		for (PdfResources pdfResource : getPageResources()) {
			// Collect the XObjects whose subtype is Form

			ResourceGroup xObjects = pdfResource.getXObjects();
			@SuppressWarnings("rawtypes")
			Enumeration keys = xObjects.names();

			// names() can yield null, which is treated as a group with no entries.
			if (keys != null) {
				while (keys.hasMoreElements()) {
					String strName = (String) keys.nextElement();

					PdfDictionary xObject = xObjects.getDictionary(strName);
					// The subtype is tested on the resolved dictionary, but the raw entry is what
					// gets collected, so a reference stays a reference.
					if (xObject.get("Subtype").nameEquals("Form")) {
						PdfObject refPdfObject = xObjects.getRawEntry(strName);
						result.add(refPdfObject);
					}
				}
			}
		}

		return result;
	}

	public PdfImage loadForm(PdfStream pdfObject, PdfResources pdfResource) throws PDFException {
		return getXObjects().load(pdfObject, pdfResource);
	}

	public PdfImage loadFormCached(PdfStream pdfObject, PdfResources pdfResource, ObjectCache cache) throws PDFException {
		return getXObjects().load(this, pdfObject, pdfResource, cache);
	}

	public void releaseImage(PdfReference key) {
		getXObjects().release(key);
	}

	public PdfColorSpace loadXObjectCached(PdfObject xObject, PdfResources pdfResource, ObjectCache cache) throws PDFException {
		// Cache lookup is keyed by the XObject object; on a miss the colour space is loaded
		// through the image resources and stored for the next call.
		PdfColorSpace image = (PdfColorSpace) cache.get(xObject);
		if (image == null) {
			image = loadXObject(xObject, pdfResource);
			cache.put(xObject, image);
		}
		return image;
	}

	public PdfColorSpace loadXObject(PdfObject xObject, PdfResources pdfResource) throws PDFException {
		return getImageResources().load(xObject, pdfResource);
	}

	/**
	 * The colour space that a name of the resources' ColorSpace entries stands for (e.g.
	 * DefaultRGB), or null where they have none of that name.
	 */
	public PdfColorSpace getColorSpace(PdfName name, PdfResources pdfResource) throws PDFException {
		PdfObject cs = pdfResource.getColorSpace(name.getName());
		// Resolves through getImageResources like loadXObject, whereas the PdfObject overload
		// below goes through ColorSpaceCache.
		return cs == null ? null : loadXObject(cs, pdfResource);
	}

	public PatternPaint loadPattern(PdfObject pPattern, int initBackColor) throws PDFException {
		return getFormCache().load(pPattern, initBackColor);
	}

	public ICC_Profile loadColorProfile(PdfDictionary iccEntry) throws PDFException {
		return getColorProfiles().getProfile(iccEntry);
	}

	public PdfColorSpace getColorSpace(PdfObject colorSpace, PdfResources pdfResource) throws PDFException {
		return getColorSpaces().getColorSpace(colorSpace, pdfResource);
	}

	public PdfColorSpace loadColorSpace(PdfDictionary node, PdfResources pdfResource) throws PDFException {
		return getColorSpaces().getColorSpace(node, pdfResource);
	}

	//
	// PdfResources from Viewer.
	//

	public Collection<PdfResources> getPageResources() {
		// With no viewer there are no pages to walk, and callers receive an empty collection.
		if (pageSource == null) {
			return Collections.emptyList();
		}

		// The map is built once and reused until reset or clearCaches nulls it; the returned
		// values view belongs to the map current at the call.
		if (resourceMap == null) {
			buildResourceMap(pageSource);
		}
		return resourceMap.values();
	}

	public void reset() {
		// Nulls the map, then rebuilds it at once rather than on the next caller's request; with
		// no pageSource nothing is built.
		resourceMap = null;
		getPageResources(); // force rebuild
	}

	private void buildResourceMap(ViewerGraphicsContext pdfGKContext) {
		if (resourceMap == null) {
			resourceMap = new HashMap<>();
		} else if (resourceMap.size() > 0) {
			resourceMap.clear();
			if (fontResources != null) {
				fontResources.reset();
			}
		}

		// Shared by the AcroForm walk and the page-tree walk, so an object reachable from both is
		// walked once, with the parent resources of whichever path reached it first.
		final HashSet<PdfDictionary> visited = new HashSet<>();
		try {

			/*
			 * Walk the acro form resources first and the widget annotations.
			 */
			AcroForm acroFormObj = pdfGKContext.getAcroForm();
			// The AcroForm is walked first; its default resources are walked but not registered
			// themselves, and they serve as parent resources for every field's appearance streams.
			if (acroFormObj != null) {
				AcroFormImpl acroForm = (AcroFormImpl) acroFormObj;

				PdfResources acroResources = acroForm.getResources();

				collectFromResources(acroResources, visited);
				for (int i = 0; i < acroForm.getFieldVector().size(); i++) {
					FormFieldBase formField = (FormFieldBase) acroForm.getFieldVector().get(i);
					PdfDictionary fieldDict = formField.getFieldDictionary();

					PdfDictionary appDict = null;
					try {
						// An AP entry that is not a dictionary is logged and leaves appDict null,
						// which collectFromAppearance ignores.
						appDict = fieldDict.getAs("AP", PdfDictionary.class);
					} catch (InvalidObjectTypeException e) {
						ErrorLogger.debug("AP entry not a dictionary type: " + e.getMessage());
					}
					collectFromAppearance(appDict, acroResources, visited);
				}
			}

			ObjectStore pdfDoc = document;
			PdfDictionary trailer = pdfDoc.getTrailer();
			// A missing trailer or catalog throws PDFException, caught at the end of the method,
			// so the map keeps only what the AcroForm walk registered.
			if (trailer == null) {
				throw new PDFException("Unable to parse document");
			}
			PdfDictionary catalog = (PdfDictionary) trailer.getResolved("Root");
			if (catalog == null) {
				throw new PDFException("Missing root catalog.");
			}
			PdfDictionary rootPagesNode = (PdfDictionary) catalog.get("Pages");

			// The root Pages node starts with no parent resources, hence the null argument.
			walkPageTree(rootPagesNode, new PageTreeVisitor() {
				@Override
				public void visitPage(PdfResources pdfResource) throws PDFException {
					// Called for page-tree nodes that carry their own Resources: those resources
					// are registered, then their fonts, XObjects and patterns are walked.
					registerResources(pdfResource);
					collectFromResources(pdfResource, visited);
				}

				@Override
				public void visitPageNode(PdfDictionary node, PdfResources pdfResource) throws PDFException {
					/*
					 * Walk the annotations, looking for any top level
					 * annotations with an appearance dictionary
					 */
					PdfObject annots = node.get("Annots");
					// A wrongly typed entry in Annots skips only that annotation; the loop goes on
					// with the next index.
					if (annots != null && annots instanceof PdfArray) {
						PdfArray annotsArry = (PdfArray) annots;
						for (int i = 0; i < annotsArry.size(); i++) {
							try {
								PdfDictionary annotation = annotsArry.getAs(i, PdfDictionary.class);
								if (annotation != null) {
									PdfDictionary appDict = annotation.getAs("AP", PdfDictionary.class);
									collectFromAppearance(appDict, pdfResource, visited);
								}
							} catch (InvalidObjectTypeException e) {
								// ignore
							}
						}
					}

					// Leaf kids such as pages register their own Resources here, chained to the
					// resources inherited from their Pages ancestors.
					collectFromFormXObject(node, pdfResource, visited);
				}

			}, null);

		} catch (PDFException e) {
			// ignore
		}
	}

	/*
	 * Collect resources from the appearance dictionary on the parent resource.
	 */
	private void collectFromAppearance(PdfDictionary appDict, PdfResources pdfResource, HashSet<PdfDictionary> visited) throws PDFException {
		if (appDict == null) {
			return;
		}

		// The N, D and R entries are handled alike: a stream is one appearance, while a plain
		// dictionary maps states to appearances. For example, N << /On 5 0 R /Off 6 0 R >> walks
		// both referenced streams. Direct, non-reference state values are skipped.
		PdfObject normalAp = appDict.get("N");
		if (normalAp instanceof PdfDictionary) {
			PdfDictionary normalApDict = (PdfDictionary) normalAp;
			if (normalApDict != null) {
				if (normalApDict instanceof PdfStream) {
					collectFromFormXObject(normalApDict, pdfResource, visited);
				} else {
					for (@SuppressWarnings("unchecked")
					Enumeration<PdfObject> nmAPEnum = normalApDict.elements(); nmAPEnum != null && nmAPEnum.hasMoreElements();) {
						PdfObject nmAPState = nmAPEnum.nextElement();
						if (nmAPState instanceof PdfReference) {
							collectFromFormXObject((PdfDictionary) ((PdfReference) nmAPState).getTarget(), pdfResource, visited);
						}
					}
				}
			}
		}

		PdfObject downAp = appDict.get("D");
		if (downAp instanceof PdfDictionary) {
			PdfDictionary downApDict = (PdfDictionary) downAp;
			if (downApDict != null) {
				if (downApDict instanceof PdfStream) {
					collectFromFormXObject(downApDict, pdfResource, visited);
				} else {
					for (@SuppressWarnings("unchecked")
					Enumeration<PdfObject> nmAPEnum = downApDict.elements(); nmAPEnum != null && nmAPEnum.hasMoreElements();) {
						PdfObject nmAPState = nmAPEnum.nextElement();
						if (nmAPState instanceof PdfReference) {
							collectFromFormXObject((PdfDictionary) ((PdfReference) nmAPState).getTarget(), pdfResource, visited);
						}
					}
				}
			}
		}

		PdfObject rollAp = appDict.get("R");
		if (rollAp instanceof PdfDictionary) {
			PdfDictionary rollApDict = (PdfDictionary) rollAp;
			if (rollApDict != null) {
				if (rollApDict instanceof PdfStream) {
					collectFromFormXObject(rollApDict, pdfResource, visited);
				} else {

					for (@SuppressWarnings("unchecked")
					Enumeration<PdfObject> nmAPEnum = rollApDict.elements(); nmAPEnum != null && nmAPEnum.hasMoreElements();) {
						PdfObject nmAPState = nmAPEnum.nextElement();
						if (nmAPState instanceof PdfReference) {
							collectFromFormXObject((PdfDictionary) ((PdfReference) nmAPState).getTarget(), pdfResource, visited);
						}
					}
				}
			}
		}
	}

	/*
	 * Collect resources from the current resource.
	 */
	private void collectFromResources(PdfResources pdfResource, HashSet<PdfDictionary> visited) throws PDFException {
		// collect Font Resources
		ResourceGroup fonts = pdfResource.getFonts();
		// Fonts, XObjects and patterns each go through collectFromFormXObject, so only those with
		// their own Resources dictionary (such as Type 3 fonts, form XObjects or tiling patterns)
		// end up registered.
		@SuppressWarnings("unchecked")
		Enumeration<String> enumName = fonts.names();
		while (enumName != null && enumName.hasMoreElements()) {
			String name = enumName.nextElement();

			PdfDictionary fontRef = fonts.getDictionary(name);

			collectFromFormXObject(fontRef, pdfResource, visited);
		}

		// collect Xobject Resources
		ResourceGroup xObjects = pdfResource.getXObjects();
		@SuppressWarnings("unchecked")
		Enumeration<String> xObjectName = xObjects.names();
		while (xObjectName != null && xObjectName.hasMoreElements()) {
			String name = xObjectName.nextElement();
			PdfObject xObject = xObjects.get(name);
			// XObject entries that are not dictionaries are skipped.
			if (xObject instanceof PdfDictionary) {
				PdfDictionary xObjectDict = (PdfDictionary) xObject;
				collectFromFormXObject(xObjectDict, pdfResource, visited);
			}
		}

		// collect pattern Resources.
		ResourceGroup pattern = pdfResource.getPatterns();
		@SuppressWarnings("unchecked")
		Enumeration<String> patternName = pattern.names();
		while (patternName != null && patternName.hasMoreElements()) {
			String name = patternName.nextElement();
			PdfDictionary fontRef = (PdfDictionary) pattern.get(name);
			collectFromFormXObject(fontRef, pdfResource, visited);
		}
	}

	/*
	 * Collect resources from a font or form object.
	 *
	 * @throws PDFException
	 */
	private void collectFromFormXObject(PdfDictionary pdfObj, PdfResources parentPdfResource, HashSet<PdfDictionary> visited) throws PDFException {
		if (pdfObj == null) {
			return;
		}

		// The object is marked visited before its resources are walked, so reference cycles
		// between forms stop here instead of recursing forever.
		if (visited.contains(pdfObj)) {
			return;
		}

		visited.add(pdfObj);

		PdfDictionary resDict = null;
		try {
			resDict = pdfObj.getAs("Resources", PdfDictionary.class);
		} catch (InvalidObjectTypeException e) {
			ErrorLogger.debug("Resources entry not a Dictionary type: " + e.getMessage());
		}
		if (resDict != null) {
			// The new resources are chained to parentPdfResource, then walked in turn, which
			// recurses through nested forms and fonts.
			PdfResources pdfResource = new PdfResources(pdfObj, parentPdfResource);
			registerResources(pdfResource);

			collectFromResources(pdfResource, visited);
		}
	}

	private void registerResources(PdfResources pdfResource) {
		// Resources without an owner are not recorded. The key is the owner's reference, and the
		// first registration for a reference wins, so later paths to it do not replace the stored
		// resources or their parent chain.
		if (pdfResource.getOwner() == null) {
			return;
		}

		if (resourceMap.containsKey(pdfResource.getOwner().getReference())) {
			return;
		}

		resourceMap.put(pdfResource.getOwner().getReference(), pdfResource);
	}

	/**
	 * visitPage receives each page-tree node that has its own Resources; visitPageNode receives
	 * every kid that is not a Pages node, with the resources in effect for it.
	 */
	public interface PageTreeVisitor {
		void visitPage(PdfResources pdfResource) throws PDFException;

		void visitPageNode(PdfDictionary node, PdfResources pdfResource) throws PDFException;
	}

	private static void walkPageTree(PdfDictionary node, PageTreeVisitor visitor, PdfResources parentPdfResource) throws PDFException {
		if (node == null) {
			return;
		}

		PdfDictionary resDict = null;
		try {
			resDict = node.getAs("Resources", PdfDictionary.class);
		} catch (InvalidObjectTypeException e) {
			ErrorLogger.debug("Resources entry not a Dictionary type: " + e.getMessage());
		}
		// A node without Resources passes its parent's resources unchanged to its kids.
		PdfResources pdfResource = parentPdfResource;
		if (resDict != null) {
			pdfResource = new PdfResources(node, parentPdfResource);
			visitor.visitPage(pdfResource);
		}

		PdfArray pageKidsArray = (PdfArray) node.get("Kids");
		if (pageKidsArray != null) {
			for (int i = 0; i < pageKidsArray.size(); i++) {
				PdfDictionary child = null;
				try {
					child = pageKidsArray.getAs(i, PdfDictionary.class);
					if (child != null) {
						// Kids of type Pages are recursed into with the current resources; all
						// others go to visitPageNode as leaves.
						if (PageReferenceUtil.getType(child) == "Pages") {
							walkPageTree(child, visitor, pdfResource);
						} else {
							visitor.visitPageNode(child, pdfResource);
						}
					} else {
						// A null or wrongly typed kid is logged as a warning and the loop
						// continues with the next kid.
						ErrorLogger.warn("Kids array entry returned invalid null value. Document may be corrupt.");
					}
				} catch (InvalidObjectTypeException e) {
					ErrorLogger.warn("Kids array entry returned invalid entry. Document may be corrupt.");
				}
			}
		}
	}
}
