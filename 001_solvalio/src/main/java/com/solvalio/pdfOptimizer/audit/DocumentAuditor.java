/*
 * Measures how much of a PDF's stored size goes to each kind of content and returns the counts and
 * byte totals, with the whole file length, as AuditResults. The kinds are annotations, form
 * fields, bookmarks, thumbnails, document info, metadata, attachments, JavaScript actions,
 * alternate and regular images, fonts, form XObjects and page content streams. audit copies the
 * cross-reference table into objectHolders, and measureReference removes each entry it measures,
 * so a stored object is charged to at most one category: the first stage in audit's fixed order
 * that reaches it. recordResult drops categories that found nothing, and setStatus reports each
 * stage to registered listeners as an "AnalyzerStatus" change. All audit state sits in fields that
 * each audit resets, so one instance handles one audit at a time.
 */
package com.solvalio.pdfOptimizer.audit;

import com.solvalio.pdf.Bookmark;
import com.solvalio.pdf.IEmbeddedFile;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.Link;
import com.solvalio.pdf.annotations.Widget;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.parser.XrefEntry;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdf.parser.CompressedXrefEntry;
import com.solvalio.pdf.parser.OffsetXRefEntry;
import com.solvalio.pdf.form.acroform.AcroFormImpl;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfCloneable;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.IFontResource;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.ImageResource;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfOptimizer.AuditResult;
import com.solvalio.pdfOptimizer.AuditResults;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfProcess.support.PdfOutputInfo;
import com.solvalio.pdfProcess.image.ImageEncoder;
import com.solvalio.pdfViewer.panels.annotationtree.ViewFactory;
import com.solvalio.logging.ErrorLogger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class DocumentAuditor {
	/**
	 * Created by the first addPropertyChangeListener call. Until then it stays null and
	 * firePropertyChange does nothing.
	 */
	private List<PropertyChangeListener> listeners;
	/**
	 * The last stage name passed to setStatus. It becomes the old value of the next status event.
	 */
	private String status;
	/**
	 * Object store of the document being audited. The xref entries need it to work out their
	 * stored lengths.
	 */
	private ObjectStore resolver;
	/**
	 * The cross-reference entries not yet claimed in this audit. measureReference removes each
	 * entry it measures, which is how an object reached from several categories is charged only
	 * once.
	 */
	private Hashtable<PdfReference, XrefEntry> objectHolders;
	/**
	 * Results gathered by recordResult during the current audit. A new list replaces it at the
	 * start of each audit.
	 */
	private List<AuditResult> results;

	/**
	 * Goes through the document and tracks the size required to store each type of object
	 */
	public AuditResults audit(PDFDocument pdfdoc) {
		// A fresh list and a fresh copy of the xref table are made on every call. A second audit
		// therefore starts with all objects unclaimed, not with the entries removed by the
		// previous run.
		results = new Vector<AuditResult>();

		resolver = PDFDocumentAccess.getObjectStore(pdfdoc);

		objectHolders = new Hashtable<PdfReference, XrefEntry>();
		// putAll copies the mappings into the new table, so the removals made while measuring
		// leave the store's own table untouched.
		objectHolders.putAll(resolver.getXRefTable());

		// The order of these calls decides which category gets an object reachable from more than
		// one place. The earlier stage removes the xref entry, and any later stage then measures
		// that object as 0.
		auditComments(pdfdoc);
		auditFormFields(pdfdoc);
		auditBookmarks(pdfdoc);
		auditThumbnails(pdfdoc);
		auditDocumentInfo(pdfdoc);
		auditMetadata(pdfdoc);
		auditAttachments(pdfdoc);
		auditJavaScript(pdfdoc);		
		auditAlternateImages(pdfdoc);
		auditImages(pdfdoc);
		auditFonts(pdfdoc);
		auditFormXObjects(pdfdoc);
		auditContentStreams(pdfdoc);

		// The file length read below travels with the results so that category sizes can be
		// compared with the whole file.
		setStatus(ColorSpaces.bundle.getString("Done"));
		
		long filesize = 0;
		try {
			// If reading the length fails, the stack trace is printed and the reported file size
			// stays 0.
			filesize = pdfdoc.getPDFSource().getContent().length();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return new AuditResults(results, filesize);
	}
	
	/**
	 * Sums the stored size of every page's Contents. The count is the number of pages, not the
	 * number of streams, so 3 pages with two content streams each report a count of 3.
	 */
	private void auditContentStreams(PDFDocument pdfdoc) {
		setStatus(ColorSpaces.bundle.getString("ContentStreams"));

		long totalsize = 0l;

		int numpages = pdfdoc.getPageCount();
		for (int p = 0; p < numpages; p++) {
			PdfDictionary pageTreeDictionary = PdfGraphicsFactory.getPageDictionary(pdfdoc.getPage(p));
			// Read unresolved so that the reference, which is what carries an xref entry, reaches
			// measureReference.
			PdfObject contents = pageTreeDictionary.getUnresolved("Contents");
			// Measures the Contents value itself. A reference to a single stream yields that
			// stream's full stored size, and an object already claimed by an earlier stage yields
			// 0.
			totalsize += measureReference(contents);
			// The streams of a direct Contents array are measured one by one.
			if (contents instanceof PdfArray) {
				// getRaw keeps each element unresolved, so its reference is what gets measured.
				for (int i = 0; i < ((PdfArray) contents).size(); i++) {
					totalsize += measureReference(((PdfArray) contents).getRaw(i));
				}
			}
		}

		recordResult(new AuditResult("ContentStreams", numpages, totalsize));
	}

	/**
	 * Counts each distinct font reference held by the document's font cache or by the AcroForm
	 * default resources (DR). It sums the bytes of each font, its descriptor, its embedded font
	 * files and its descendant fonts.
	 */
	private void auditFonts(PDFDocument pdfdoc) {
		setStatus(ColorSpaces.bundle.getString("Fonts"));

		int numfonts = 0;
		long fontbytes = 0l;

		List<PdfReference> fontRefs = new ArrayList<PdfReference>();
		
		DocumentResourceManager drm = (DocumentResourceManager) pdfdoc.getResourceManager();
		Collection<IFontResource> docFontResources = drm.getFontCache().getFontResources();
		
		for (IFontResource r : docFontResources) {
			// Each cached font resource is cast to DocFontResource, and its reference is the key
			// used for the xref lookup.
			fontRefs.add(((DocFontResource) r).getReference());
		}

		// Now scan the fields to find any fonts
		if (pdfdoc.getAcroForm() != null) {
			try {
				// DR fonts may repeat ones already taken from the cache; collectFonts skips the
				// repeats. A PDFException here loses only the form's fonts.
				fontRefs.addAll(new PdfResources(((AcroFormImpl) pdfdoc.getAcroForm()).getDictionary(), "DR", null).getFonts().getReferences());
			} catch (PDFException e) {
				e.printStackTrace();
			}
		}

		// Starts empty and collects the references seen so far, so a font listed twice is counted
		// once.
		List<PdfReference> traversed = new ArrayList<PdfReference>();
		long[] rv = collectFonts(fontRefs, traversed);
		// rv[0] is the number of distinct fonts and rv[1] their bytes.
		numfonts += rv[0];
		fontbytes += rv[1];

		recordResult(new AuditResult("Fonts", numfonts, fontbytes));
	}

	/**
	 * Walks the references in order, skipping those already in trav and adding new ones to it. A
	 * font is counted even when it fails to resolve; it then adds 0 bytes. Example: [A, B, A]
	 * gives 2 fonts and the bytes of A and B. A null list gives {0, 0}.
	 */
	private long[] collectFonts(List<PdfReference> fonts, List<PdfReference> trav) {
		long totalfonts = 0;
		long bytes = 0;
		if (fonts != null) {
			for (PdfReference fontref : fonts) {
				if (trav.contains(fontref)) {
					continue;
				}
				trav.add(fontref);
				
				totalfonts++;
				
				PdfObject font = null;
				try {
					font = fontref.resolve();
				} catch (PDFException e) {
					e.printStackTrace();
				}

				bytes += measureObject(font);
			}
		}
		return new long[] { totalfonts, bytes };
	}

	/**
	 * Measures a font object, then its FontDescriptor and font files, then each descendant font
	 * through measureCidFonts, which calls back into this method. A null object gives 0. If
	 * reading DescendantFonts fails, the stack trace is printed and the bytes summed so far are
	 * kept.
	 */
	private long measureObject(PdfObject obj) {
		long bytes = 0;
		
		if (obj != null) {
			bytes += measureReference(obj);
			
			PdfDictionary fontdict = asDictionary(obj);
			bytes += measureFontDescriptor(fontdict);
			
			try {
				bytes += measureCidFonts(fontdict);
			} catch (PDFException e) {
				e.printStackTrace();
			}
		}
		return bytes;
	}

	/**
	 * Returns a dictionary associated with the given {@link PdfObject}
	 * This may be the object itself if it is a {@link PdfDictionary}, or it may be dereferenced if it is a {@link PdfReference}
	 * @param obj The input object
	 * @return An associated dictionary, or null if no associated dictionary exists
	 */
	private PdfDictionary asDictionary(PdfObject obj) {
		if(obj instanceof PdfDictionary) {
			return (PdfDictionary)obj;
		}
		if(obj instanceof PdfReference) {
			try {
				// Only one level of reference is followed. A reference to anything other than a
				// dictionary gives null.
				final PdfObject objd = obj.resolve();
				if(objd instanceof PdfDictionary) {
					return (PdfDictionary)objd;
				}
			} catch (final PDFException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}

	/**
	 * Measures each entry of a DescendantFonts array by recursing into measureObject, so each
	 * descendant's own descriptor and font files are included. Any value other than an array gives
	 * 0.
	 */
	private long measureCidFonts(PdfDictionary fontdict) throws PDFException {
		PdfObject descendantfonts = fontdict.getResolved("DescendantFonts");
		int bytes = 0;
		if (descendantfonts instanceof PdfArray) {
			int numfonts = ((PdfArray) descendantfonts).size();
			for (int i = 0; i < numfonts; i++) {
				// The element comes back resolved; measureObject accepts dictionaries as well as
				// references.
				PdfObject dfont = ((PdfArray) descendantfonts).get(i);
				bytes += measureObject(dfont);
			}
		}		
		return bytes;
	}

	/**
	 * FontFile, FontFile2 and FontFile3 are each tried, and a key the descriptor lacks adds 0. A
	 * null font dictionary gives 0 for the whole method.
	 */
	private long measureFontDescriptor(PdfDictionary fontdict) {
		int bytes = 0;
		if (fontdict != null) {
			PdfObject descriptor = fontdict.getUnresolved("FontDescriptor");

			bytes += measureFontFile(descriptor, "FontFile");
			bytes += measureFontFile(descriptor, "FontFile2");
			bytes += measureFontFile(descriptor, "FontFile3");

			// The descriptor is measured last. The font-file lookups above resolve it but never
			// claim its xref entry, so it is still unclaimed here.
			bytes += measureReference(descriptor);
		}

		return bytes;
	}

	/**
	 * Accepts the descriptor either as a dictionary or as a reference, which is resolved one
	 * level. The named entry is read unresolved and measured. A missing entry, or a descriptor of
	 * any other type, gives 0.
	 */
	private long measureFontFile(PdfObject descriptor, String filename) {
		PdfDictionary descriptorDict = null;
		if (descriptor instanceof PdfDictionary) {
			descriptorDict = ((PdfDictionary) descriptor);
		} else if (descriptor instanceof PdfReference) {
			PdfObject obj = null;
			try {
				obj = descriptor.resolve();

				if (obj instanceof PdfDictionary) {
					descriptorDict = ((PdfDictionary) obj);
				}
			} catch (PDFException e) {
				e.printStackTrace();
			}
		}
		int bytes = 0;
		if (descriptorDict != null) {
			PdfObject fontfile = descriptorDict.getUnresolved(filename);
			bytes += measureReference(fontfile);
		}

		return bytes;
	}

	/**
	 * Counts every form XObject the resource manager collects and sums their stream sizes. A form
	 * already claimed earlier still adds to the count but adds 0 bytes. A PDFException ends the
	 * loop, and the totals reached so far are still recorded.
	 */
	private void auditFormXObjects(PDFDocument pdfdoc) {
		setStatus("FormXObjects");  //$NON-NLS-1$
		int formxobjects = 0;
		int byteshift = 0;

		DocumentResourceManager drm = (DocumentResourceManager) pdfdoc.getResourceManager();

		try {
			Collection<PdfObject> formobjs = drm.collectFormObjects();
			for (PdfObject formobj : formobjs) {
				formxobjects++;
				byteshift += measureReference(formobj);
			}
		} catch (PDFException e) {
			e.printStackTrace();
		}

		recordResult(new AuditResult("FormXObjects", formxobjects, byteshift));
	}

	/**
	 * Puts each listed image into the first class whose ImageEncoder test matches, tried in the
	 * order color, multichannel gray, single-bit gray, indexed. It adds the image stream plus its
	 * SMask to that class. An image matching none of the tests is neither counted nor measured.
	 */
	private void auditImages(PDFDocument pdfdoc) {
		setStatus(ColorSpaces.bundle.getString("Images"));

		int numcoloronly = 0;
		int numgrayonly = 0;
		int numbandwimgs = 0;
		int numindexed = 0;

		long colorbytes = 0;
		long graybytes = 0;
		long bandwbytes = 0;
		long indexedbytes = 0;

		try {
			DocumentResourceManager resourceManager = (DocumentResourceManager) pdfdoc.getResourceManager();

			List<ImageResource> images = resourceManager.listImages();
			for (int im = 0; im < images.size(); im++) {
				ImageResource imageref = images.get(im);
				// The loaded PdfImage serves only the class tests; the sizes come from the
				// stream's xref entry.
				PdfStream imgdict = (PdfStream) imageref.getReference().resolve();
				
				PdfImage form = resourceManager.loadForm(imgdict, null);
				
				// A missing SMask is null, and measureReference returns 0 for it.
				PdfObject smask = imgdict.getResolved("SMask");
				
				if (ImageEncoder.isColorImage(form)) {
					numcoloronly++;
					colorbytes += measureReference(imgdict);
					colorbytes += measureReference(smask);
					
				} else if (ImageEncoder.isMultiChannelGray(form)) {
					numgrayonly++;
					graybytes += measureReference(imgdict);
					graybytes += measureReference(smask);
					
				} else if (ImageEncoder.isSingleBitGray(form)) {
					numbandwimgs++;
					bandwbytes += measureReference(imgdict);
					bandwbytes += measureReference(smask);
					
				} else if (ImageEncoder.isIndexed(form)) {
					numindexed++;
					indexedbytes += measureReference(imgdict);
					indexedbytes += measureReference(smask);
				}
			}
		} catch (PDFException e) {
			// A PDFException ends the whole loop, but the images classified before it are still
			// reported.
			e.printStackTrace();
		}

		// Only classes with at least one image become sub-results, and the Images group is
		// recorded only if one exists. Example: 2 color images and no others give one group
		// holding a single ColorImages entry.
		List<AuditResult> imgresults = new Vector<AuditResult>();
		if (numcoloronly > 0) {
			imgresults.add(new AuditResult("ColorImages", numcoloronly, colorbytes));
		}
		if (numgrayonly > 0) {
			imgresults.add(new AuditResult("GrayscaleImages", numgrayonly, graybytes));
		}
		if (numbandwimgs > 0) {
			imgresults.add(new AuditResult("BlackAndWhiteImages", numbandwimgs, bandwbytes));
		}
		if (numindexed > 0) {
			imgresults.add(new AuditResult("IndexedImages", numindexed, indexedbytes));
		}

		if (imgresults.size() > 0) {
			recordResult(new AuditResult("Images", imgresults));
		}
	}

	/**
	 * Counts images whose stream has an Alternates entry and measures that entry as stored. It
	 * runs before auditImages, which measures the image streams themselves afterwards.
	 */
	private void auditAlternateImages(PDFDocument pdfdoc) {
		setStatus(ColorSpaces.bundle.getString("AlternateImages"));
		int numalts = 0;
		int bytes = 0;
		try {
			DocumentResourceManager resourceManager = (DocumentResourceManager) pdfdoc.getResourceManager();

			List<ImageResource> images = resourceManager.listImages();
			for (int im = 0; im < images.size(); im++) {
				ImageResource imageref = images.get(im);
				PdfStream imgdict = (PdfStream) imageref.getReference().resolve();
				// Alternates is read unresolved both for the test and for the measurement, so a
				// reference keeps its xref key.
				if (null != imgdict.getUnresolved("Alternates")) {
					numalts++;
					bytes += measureReference(imgdict.getUnresolved("Alternates"));
				}
			}
		} catch (PDFException e) {
			e.printStackTrace();
		}

		recordResult(new AuditResult("AlternateImages", numalts, bytes));
	}

	/**
	 * Counts the JavaScript actions in the catalog, outlines, pages,
	 * annotations and form fields of the pdfdoc and their sizes
	 */
	private void auditJavaScript(PDFDocument pdfdoc) {
		// The status is set before the early returns, so listeners see this stage even when
		// nothing is recorded.
		setStatus(ColorSpaces.bundle.getString("JavaScriptActions"));

		// When the document reports no JavaScript, no result is recorded for this category.
		if (!pdfdoc.containsJavaScript())
			return;

		PdfDictionary catalog = null;
		try {
			catalog = PDFDocumentAccess.getCatalog(pdfdoc);
		} catch (PDFException e) {
			e.printStackTrace();
		}

		if (catalog == null)
			return;

		// A single result collects every source below; recordResult drops it if the count stays 0.
		AuditResult result = new AuditResult(ColorSpaces.bundle.getString("JavaScriptActions"), 0, 0);

		// check names tree for js scripts:
		try {
			// check naming tree (names -> javascript
			PdfObject namesdict = catalog.getResolved("Names");
			// The count rises for any Names dictionary, whether or not it holds a JavaScript
			// entry. Without that entry the bytes stay unchanged.
			if (namesdict != null && namesdict instanceof PdfDictionary) {
				// found shortcut names dictionary and assume it contains a
				// javascript name tree
				result.setCount(result.getCount() + 1);

				result.setBytes(result.getBytes() + measureReference(((PdfDictionary) namesdict).getResolved("JavaScript")));
			}

		} catch (PDFException ex) {
			ex.printStackTrace();
		}

		// if an OpenAction entry is in the catalog dic, check if it is a
		// javascript action
		try {
			PdfObject openAction = catalog.getResolved("OpenAction");
			if (openAction != null && openAction instanceof PdfDictionary) {
				PdfObject saction = ((PdfDictionary) openAction).getResolved("S");
				// Only an OpenAction dictionary whose S entry reads JavaScript is counted. An
				// OpenAction given in any other form is skipped.
				if (saction.getStringValue().equals("JavaScript")) {
					result.setCount(result.getCount() + 1);
					result.setBytes(result.getBytes() + measureReference(catalog.getResolved("OpenAction")));
				}
			}
		} catch (PDFException e) {
			e.printStackTrace();
		}

		// Key A is the plain action entry, used here for the outline root and for annotations.
		String[] lowLevelJsActionNames = new String[] { "A" }; //$NON-NLS-1$

		// document outline:
		try {
			// Only the A entry of the outline root dictionary is checked; the outline items below
			// it are not visited here.
			countJavaScriptActions((PdfDictionary) catalog.getResolved("Outlines"), lowLevelJsActionNames, result); //$NON-NLS-1$

		} catch (PDFException e) {
			e.printStackTrace();
		}

		// document additional actions:
		String[] docActionNames = new String[] { "WC", "WS", "DS", "WP", "DP" };
		// A missing AA entry casts to null, and countJavaScriptActions ignores null.
		try {
			countJavaScriptActions((PdfDictionary) catalog.getResolved("AA"), docActionNames, result); //$NON-NLS-1$

		} catch (PDFException e) {
			e.printStackTrace();
		}

		// check each page:
		String[] pageActionNames = new String[] { "O", "C" }; //$NON-NLS-1$ //$NON-NLS-2$
		// Each annotation's AA dictionary is checked under these trigger keys, and its plain A
		// entry is checked afterwards.
		String[] annotActionNames = new String[] { "E", "X", "D", "U", "Fo", "Bl", "PO", "PC", "PV", "PI" }; //$NON-NLS-1$ //$NON-NLS-2$
		for (int p = 0; p < pdfdoc.getPageCount(); p++) {
			PDFPage page = (PDFPage) pdfdoc.getIPage(p);

			// page actions entry in page dic
			try {
				countJavaScriptActions((PdfDictionary) PdfGraphicsFactory.getPageDictionary(page).getResolved("AA"), pageActionNames, result); //$NON-NLS-1$
			} catch (PDFException e) {
				e.printStackTrace();
			}

			// javascript in page annotations
			try {
				Vector<Annotation> annotations = null;
				annotations = page.getAnnotations();

				if (annotations != null) {
					for (int i = 0, n = annotations.size(); i < n; i++) {
						// Each annotation is cast to Annotation2 to reach its dictionary.
						Annotation2 annot = (Annotation2) annotations.get(i);
						PdfDictionary annotDict = annot.getDictionary();

						// check additional action entry in annotation
						// dic:
						try {
							// A failure on the AA dictionary skips only that lookup; the plain A
							// entry below is still checked.
							countJavaScriptActions((PdfDictionary) annotDict.getResolved("AA"), annotActionNames, result); //$NON-NLS-1$

						} catch (PDFException e) {
							e.printStackTrace();
						}

						// check normal action entry:
						countJavaScriptActions(annotDict, lowLevelJsActionNames, result);
					}
				}
			} catch (PDFException e1) {
				e1.printStackTrace();
			}

		}

		// javascript for form fields:
		String[] formFieldActionNames = new String[] { "K", "F", "V", "C" }; //$NON-NLS-1$
		if (pdfdoc.getAcroForm() != null) {
			// Uses the AcroForm's flat field list, and only each field's AA dictionary is checked,
			// under the keys K, F, V and C.
			Vector<FormFieldBase> fields = (Vector) ((AcroFormImpl) pdfdoc.getAcroForm()).getFlatFields(false);
			if (fields != null) {
				for (int i = 0; i < fields.size(); i++) {
					FormFieldBase field = fields.get(i);

					// check additional action entry in field
					// dic:
					try {
						countJavaScriptActions((PdfDictionary) field.getFieldDictionary().getResolved("AA"), formFieldActionNames, result); //$NON-NLS-1$

					} catch (PDFException e) {
						e.printStackTrace();
					}

				}
			}
		}

		// Recorded only if at least one JavaScript action or Names dictionary was found.
		recordResult(result);


	}

	/**
	 * For each key, the resolved value is taken as an action dictionary and counted once, with its
	 * bytes, when its S entry reads JavaScript. A PDFException on one key skips only that key.
	 * Example: an AA holding a JavaScript action under O and some other action under C adds a
	 * count of 1.
	 */
	private void countJavaScriptActions(PdfDictionary PdfDictionary, String[] actionNames, AuditResult result) {
		if (PdfDictionary != null && PdfDictionary instanceof PdfDictionary) {
			for (int k = 0; k < actionNames.length; k++) {
				PdfDictionary action = null;
				try {
					action = (PdfDictionary) PdfDictionary.getResolved(actionNames[k]);

					// check if S key set to JavaScript
					if (action != null && action.getResolved("S").getStringValue().equals("JavaScript")) {
						result.setCount(result.getCount() + 1);

						result.setBytes(result.getBytes() + measureReference(action));
					}
				} catch (PDFException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Counts every embedded file and sums the lengths of their deflated contents, so these sizes
	 * come from compressed bytes rather than xref entries. Nothing is claimed in objectHolders. A
	 * file whose contents fail to load is still counted, with 0 bytes.
	 */
	private void auditAttachments(PDFDocument pdfdoc) {
		setStatus(ColorSpaces.bundle.getString("Attachments"));
		int bytes = 0;

		int numatts = 0;
		Vector<IEmbeddedFile> atts = pdfdoc.getEmbeddedFiles();
		if (atts != null) {
			numatts = atts.size();
			for (int i = 0; i < atts.size(); i++) {
				try {
					byte[] deflated = atts.get(i).getDeflatedContents();
					bytes += deflated.length;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		recordResult(new AuditResult("Attachments", numatts, bytes));
	}

	/**
	 * Reports the catalog's Metadata object, if present, as a single item with its stored size.
	 */
	private void auditMetadata(PDFDocument pdfdoc) {
		setStatus(ColorSpaces.bundle.getString("Metadata"));
		try {
			PdfDictionary catalog = PDFDocumentAccess.getCatalog(pdfdoc);
			PdfObject metadata = catalog.getResolved("Metadata");
			if (metadata != null) {
				long rawmetasize = measureReference(metadata);
				recordResult(new AuditResult("Metadata", 1, rawmetasize));
			}
		} catch (PDFException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports the Info dictionary reached through PdfOutputInfo as a single item. If there is no
	 * Info dictionary, nothing is recorded.
	 */
	private void auditDocumentInfo(PDFDocument pdfdoc) {
		setStatus(ColorSpaces.bundle.getString("DocumentInfo"));
		PdfDictionary info = ((PdfOutputInfo) pdfdoc.getDocumentInfo()).getInfoDictionary();
		if (info != null) {
			long docinfosize = measureReference(info);
			recordResult(new AuditResult("DocumentInfo", 1, docinfosize));
		}
	}

	/**
	 * Counts pages that have a Thumb entry and sums the thumbnail sizes. A page whose dictionary
	 * fails to load is skipped, and the other pages are still checked.
	 */
	private void auditThumbnails(PDFDocument pdfdoc) {
		setStatus(ColorSpaces.bundle.getString("EmbeddedThumbnails"));
		int numthumbs = 0;
		long thumbsize = 0;
		int numpages = pdfdoc.getPageCount();
		for (int p = 0; p < numpages; p++) {
			try {
				PDFPage page = (PDFPage) pdfdoc.getIPage(p);
				PdfDictionary pagedic = PdfGraphicsFactory.getPageDictionary(page);
				PdfObject thumb = pagedic.getResolved("Thumb");
				if (thumb != null) {
					numthumbs++;
					thumbsize += measureReference(thumb);
				}
			} catch (PDFException e) {
				e.printStackTrace();
			}
		}
		recordResult(new AuditResult("EmbeddedThumbnails", numthumbs, thumbsize));
	}

	/**
	 * Keeps only results with a positive count, so categories with nothing found do not appear.
	 * Bytes are not checked, so a category counted with 0 bytes is still kept.
	 */
	private void recordResult(AuditResult result) {
		if (result.getCount() > 0) {
			results.add(result);
		}		
	}

	/**
	 * Splits page annotations into Links and other comments, measuring each annotation dictionary
	 * plus everything its appearance dictionary references. Form widgets are skipped, so their
	 * objects stay unclaimed for auditFormFields, which runs next.
	 */
	private void auditComments(PDFDocument pdfdoc) {
		setStatus(ColorSpaces.bundle.getString("Comments"));
		int links = 0;
		long linkbytes = 0;
		int comments = 0;
		long commentbytes = 0;

		for (int p = 0; p < pdfdoc.getPageCount(); p++) {
			try {
				Vector<Annotation> annotations = pdfdoc.getIPage(p).getAnnotations();
				for (Annotation annotation : annotations) {
					PdfDictionary annotdic = ((Annotation2) annotation).getDictionary();

					PdfDictionary rollover = null;
					try {
						// If fetching the appearance dictionary fails, the annotation is neither
						// counted nor measured.
						rollover = ((Annotation2) annotation).getAppearanceDictionary();

						if (annotation instanceof Link) {
							links++;
							linkbytes += measureReference(annotdic);
							linkbytes += measureAppearance(rollover);
						} else {
							if (!(annotation instanceof FormAnnotation)) {
								comments++;
								commentbytes += measureReference(annotdic);
								commentbytes += measureAppearance(rollover);
							}
						}
					} catch (PDFException e) {
						e.printStackTrace();
					}

				}
			} catch (PDFException e1) {
				// A failure reading a page's annotations skips that page only.
				e1.printStackTrace();
			}
		}

		recordResult(new AuditResult("Links", links, linkbytes));
		recordResult(new AuditResult("Comments", comments, commentbytes));
	}

	/**
	 * Counts the fields from getFieldList and sums each field dictionary, its widget dictionaries
	 * and their appearance objects. A widget that is the same object as its field adds 0 the
	 * second time, because its entry is already claimed. The AcroForm dictionary is then reported
	 * as a separate single item.
	 */
	private void auditFormFields(PDFDocument pdfdoc) {
		setStatus(ColorSpaces.bundle.getString("FormFields"));
		if (pdfdoc.getAcroForm() != null) {
			long fieldbytes = 0;
			Vector<?> fields = pdfdoc.getAcroForm().getFieldList();
			int numfields = fields.size();

			for (int f = 0; f < numfields; f++) {
				// Store field and all underlying annotations
				FormFieldBase fld = (FormFieldBase) fields.get(f);
				fieldbytes += measureReference(fld.getFieldDictionary());

				List<Widget> widgets = fld.getWidgets();
				for (Widget widget : widgets) {
					// Every widget is cast to FormAnnotation to reach its dictionary and its
					// appearance.
					fieldbytes += measureReference(((FormAnnotation) widget).getDictionary());

					try {
						fieldbytes += measureAppearance(((FormAnnotation) widget).getAppearanceDictionary());
					} catch (PDFException e) {
						e.printStackTrace();
					}
				}
			}
			recordResult(new AuditResult("FormFields", numfields, fieldbytes));

			PdfDictionary fdcat = ((AcroFormImpl) pdfdoc.getAcroForm()).getDictionary();
			long fdsize = measureReference(fdcat);
			recordResult(new AuditResult("AcroForm", 1, fdsize));
		}
	}

	/**
	 * Walks an appearance dictionary recursively: references are measured, nested dictionaries are
	 * descended into, and any other value is logged and skipped. Example: N holding a dictionary
	 * with On and Off references adds the sizes of both streams. A null dictionary gives 0.
	 */
	private long measureAppearance(PdfDictionary rollover) {
		long byteshift = 0;
		if(rollover != null) {
			for(final Enumeration eList = rollover.elements(); eList.hasMoreElements();) {
				final PdfObject obj = (PdfObject)eList.nextElement();
				if (obj instanceof PdfReference) {
					byteshift += measureReference(obj);
				} else if (obj instanceof PdfDictionary) {
					byteshift += measureAppearance((PdfDictionary)obj);
				} else {
					ErrorLogger.logWarning(new StringBuilder("Unexpected element in appearance dictionary ").append(obj).toString()); //$NON-NLS-1$
				}
			}
		}

		return byteshift;
	}

	/**
	 * Reports the whole bookmark tree as one result whenever the document has a root bookmark.
	 */
	private void auditBookmarks(PDFDocument pdfdoc) {
		setStatus(ColorSpaces.bundle.getString("Bookmarks"));
		Bookmark root = pdfdoc.getRootBookmark();

		if (root != null) {
			recordResult(measureBookmarks(root));
		}
	}

	/**
	 * Recurses depth-first. Each node adds 1 to the count plus the size of its own dictionary, so
	 * the root is included. Example: a root with two children, one of which has a child of its
	 * own, gives a count of 4. Because the count starts at 1, a non-null root always produces a
	 * recorded result.
	 */
	private AuditResult measureBookmarks(Bookmark bk) {
		int count = 1;
		long bytes = measureReference(((ViewFactory) bk).getBookmarkDictionary());

		for (Bookmark child : bk.getChildren()) {
			AuditResult childsize = measureBookmarks(child);
			count += childsize.getCount();
			bytes += childsize.getBytes();
		}
		return new AuditResult(ColorSpaces.bundle.getString("Bookmarks"), count, bytes);
	}

	/**
	 * Finds an object's xref key, through PdfCloneable.getReference or from the reference itself,
	 * and removes that entry. It returns the stored length for an offset entry or the in-stream
	 * size for a compressed entry. Null, and any object that is neither type, returns 0, and null
	 * is not logged. A key already removed returns 0, which keeps bytes from being counted twice
	 * across categories.
	 */
	private long measureReference(PdfObject object) {

		PdfReference refkey = null;
		if (object instanceof PdfCloneable) {
			refkey = ((PdfCloneable) object).getReference();
		} else if (object instanceof PdfReference) {
			refkey = (PdfReference) object;
		} else {
			if (object != null) {
				ErrorLogger.debug(new StringBuilder("not a container ").append(object).toString()); //$NON-NLS-1$
			}
			return 0;
		}

		if (refkey != null) {
			// Removal happens before the length is read, so an entry of an unexpected type, or one
			// whose length lookup fails, is still claimed and contributes 0 from then on.
			XrefEntry omgr = objectHolders.remove(refkey);
			if (omgr == null) {
				return 0;
			}

			try {
				if (omgr instanceof OffsetXRefEntry) {
					return ((OffsetXRefEntry) omgr).getLength(resolver);

				} else if (omgr instanceof CompressedXrefEntry) {
					return ((CompressedXrefEntry) omgr).getSize(resolver, refkey);

				} else {
					ErrorLogger.logWarning(new StringBuilder("Unexpected ObjectHolder ").append(omgr).toString()); //$NON-NLS-1$
				}
			} catch (PDFException pdfe) {
				ErrorLogger.logException(pdfe);
			}
		} else {
			ErrorLogger.debug(new StringBuilder("null ref ").append(object).toString()); //$NON-NLS-1$
		}

		return 0;
	}

	/**
	 * Listeners go into a plain list with no duplicate check, so a listener added twice receives
	 * each event twice.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (listeners == null)
			listeners = new ArrayList<PropertyChangeListener>();
		listeners.add(listener);

	}

	/**
	 * Removes one occurrence of the listener, if any listener list exists yet.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (listeners != null)
			listeners.remove(listener);

	}

	/**
	 * Builds a new event for each listener and calls the listeners on the current thread, in the
	 * order they were added. Events go out even when the old and new values are equal.
	 */
	private void firePropertyChange(String property, String oldValue, String newValue) {
		if (listeners != null) {
			for (PropertyChangeListener listener : listeners) {
				listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
			}
		}
	}

	/**
	 * 
	 * @return the type code of this task
	 */
	public int getTypeCode() {
		return 13;
	}

	/**
	 * When setStatus is called will generate an event to all the listeners.
	 */

	private void setStatus(String s) {
		// Each stage name reaches listeners as the new value, with the previous stage as the old
		// value; the first event of an auditor's life carries a null old value.
		String oldstatus = status;
		status = s;
		firePropertyChange("AnalyzerStatus", oldstatus, status); //$NON-NLS-1$

	}

}
