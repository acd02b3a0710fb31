/*
 * Holds the document being checked or converted, together with its trailer, catalog, object store
 * and one PdfElement per page. It also supplies lazily built values that the checks share: the
 * PDF/A output profile, sRGB and CMYK ICCBased colour spaces, and the structure tree. The output
 * profile stays cached until reset or an add…OutputIntent call clears it, while the colour spaces
 * and the structure tree are built once and kept. ensureOutputIntent replaces a missing or non-RGB
 * output intent with an sRGB one and then dispatches a ProfileSource event to the handlers
 * registered through addHandler. Issue flags are set by the mark methods or by updateFlags and
 * read back through the getters.
 */
package com.solvalio.cb.conversion;

import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.cb.event.Event2;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.cb.event.EventSubscriber;
import com.solvalio.pdfa.transparency.checks.CheckDispatcher;
import com.solvalio.cb.pdfa.intent.event.ProfileSource;
import com.solvalio.preflight.structure.StandardRoles;
import com.solvalio.preflight.structure.StructElement;
import com.solvalio.preflight.structure.StructRoot;
import com.solvalio.preflight.structure.StructTree;
import com.solvalio.preflight.structure.StructTreeImpl;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.source.PDFContent;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfViewer.util.CmykProfiles;
import com.solvalio.pdfViewer.items.ViewerItem;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Contains information about the PDF that is being modified (needed by most conversion steps)
 */
public class PdfaContext implements EventSubscriber {
	public PDFDocument document;
	/** The same document as document, under the name some checks use. */
	public PDFDocument pdfDocument;
	public String pdfVersion;
	public PdfDictionary trailer;
	public PdfDictionary catalog;
	public Vector<PdfElement> pages;
	public PDFContent content;
	public ObjectStore documentAccess;
	/** The document's object store, which writes it when it is saved. */
	public ObjectStore writer;
	/** The document as read, whose XMP metadata the checks read. */
	public PDFDocument sourceDocument;
	/** The document that a conversion changes and saves: the same document. */
	public PDFDocument outputDocument;
	
	/**
	 * Read by PreflightRunner, together with the profile type, to decide whether failures may be
	 * allowed when every result will be fixed.
	 */
	private boolean preserve;
	
	/**
	 * Becomes true once the output intent has been read, even if none was found, so
	 * getOutputProfile does not search again.
	 */
	private boolean outputIntentLoaded = false;
	private ICC_Profile outputProfile = null;
	private boolean flagged = false;
	/**
	 * Handlers for ProfileSource events. Both reset and flushTasks clear them.
	 */
	private CheckDispatcher listeners = new CheckDispatcher();
	private boolean colorIssue = false;
	private boolean imageIssue = false;
	private boolean fontIssue = false;
	/**
	 * Cached references to colour-space arrays added to the document, each created at most once
	 * per context.
	 */
	private PdfReference cmykColorSpace;
	private PdfReference srgbColorSpace;
	private StructTree structTree;
	
	private String conditionName = null;

	public PdfaContext(PDFDocument document, boolean preserve) throws PDFException, IOException {
		this.document = document;
		this.pdfDocument = document;
		documentAccess = PDFDocumentAccess.getObjectStore(document);
		writer = documentAccess;
		outputDocument = document;
		sourceDocument = document;
		this.pdfVersion = document.getPDFFileVersion();
		trailer = documentAccess.getTrailer();
		// The trailer's Root is the document catalog. Every output-intent and structure lookup
		// here goes through it.
		catalog = (PdfDictionary)trailer.get("Root");
		content = document.getPDFSource().getContent();
		this.preserve = preserve;
		
		pages = new Vector<PdfElement>();
		// Pages are wrapped once, in page order, so pages.get(i) holds page i+1.
		for (int i = 0; i < document.getPageCount(); i++) {
			PDFPage page = document.getPage(i);

			pages.add(new PdfElement(PdfGraphicsFactory.getPageDict(page), PdfGraphicsFactory.getPageResources(page), page));
		}
	}
	
	public ICC_Profile getOutputProfile() {
		if (outputIntentLoaded) {
			return outputProfile;
		}
		else {
			// The flag is set before the search, so an absent or unreadable intent is remembered
			// as null instead of being searched for on every call.
			outputIntentLoaded = true;
		}

		try {
			PdfArray outputIntents = (PdfArray)catalog.get("OutputIntents");
			if (outputIntents == null) {
				return null;
			}

			// The first entry whose subtype is GTS_PDFA1 (in any letter case) and whose
			// DestOutputProfile is a stream is used; other entries are skipped.
			for (int i = 0; i < outputIntents.size(); i++) {
				PdfDictionary outputIntent = (PdfDictionary) outputIntents.get(i);

				PdfName outputIntentName = (PdfName)outputIntent.get("S");
				if (outputIntentName == null || !outputIntentName.getName().equalsIgnoreCase("GTS_PDFA1")) {
					continue;
				}

				PdfObject profileObject = outputIntent.get("DestOutputProfile");
				if (profileObject == null || !(profileObject instanceof PdfStream)) {
					continue;
				}

				// getInstance throws on bytes that are not an ICC profile. The catch below turns
				// that into a null result.
				byte[] data = ((PdfStream)profileObject).getDecodedData();

				outputProfile = ICC_Profile.getInstance(data);


				return outputProfile;
			}
		}
		catch (Exception e) {
			// An unreadable output intent is treated as absent
		}

		return null;
	}
	
	public void addSrgbOutputIntent() throws PDFException {
		// Ready the output intent color space
		PdfReference srgbCS = getSrgbColorSpace();
		// Entry 1 of the ICCBased array is read twice: once raw, to keep the indirect reference
		// for the intent, and once resolved, to read the profile bytes.
		PdfReference profile =(PdfReference)((PdfArray)srgbCS.resolve()).getRaw(1);
		PdfStream profileObj = (PdfStream)((PdfArray)srgbCS.resolve()).get(1);
		
		ICC_Profile p = ICC_Profile.getInstance(profileObj.getDecodedData());
		
		PdfArray oia = new PdfArray();
		
		// Any existing OutputIntents array is dropped, so the document ends up with exactly this
		// one intent.
		catalog.remove("OutputIntents");
		catalog.put("OutputIntents", oia);
		
		String conditionIdentifier = "sRGB";
		
		// Get the Description from the ICC profile
		byte[] b = p.getData(ICC_Profile.icSigProfileDescriptionTag);
		if (b != null) {
			// The bytes are decoded with the platform default charset.
			conditionIdentifier = new String(b);

			// Split on runs of non-printable characters and keep the second printable part
			String cleanString[] = conditionIdentifier.split("[^\\x20-\\x7F]+");

			// Example: text made of control characters, then ABC, a zero byte, then DEF splits
			// into "", "ABC" and "DEF", so ABC is used. With no second part, the default
			// identifier stays.
			if(cleanString.length>1){
				conditionIdentifier = cleanString[1];
			}
		}
		
		// Create and set up the new output intent (with sRGB stuff)
		PdfDictionary oid = new PdfDictionary();
		oid.put("S", new PdfName("GTS_PDFA1"));
		oid.put("OutputConditionIdentifier", new PdfString(conditionIdentifier));
		// The same text fills both OutputConditionIdentifier and Info.
		oid.put("Info", new PdfString(conditionIdentifier));
		oid.set("DestOutputProfile", profile);
		
		oia.add(oid);
		
		// Clearing the cache makes the next getOutputProfile call read the new intent.
		outputIntentLoaded = false;
		outputProfile = null;
	}
	
	public void addCmykOutputIntent() throws PDFException, ProfileUnavailableException {
		// Ready the output intent color space
		PdfReference cmykCS = getCmykColorSpace();

		if (cmykCS == null) {
			throw new ProfileUnavailableException("CMYK ICC color space not available (perhaps try including cmykProfile.jar on the classpath)");
		}
		
		PdfReference profile =(PdfReference)((PdfArray)cmykCS.resolve()).getRaw(1);
		PdfStream profileObj = (PdfStream)((PdfArray)cmykCS.resolve()).get(1);
		
		ICC_Profile p = ICC_Profile.getInstance(profileObj.getDecodedData());
		
		PdfArray oia = new PdfArray();
		
		catalog.remove("OutputIntents");
		catalog.put("OutputIntents", oia);
		
		// This default is kept if the profile has no description tag or its text has no second
		// printable part.
		String conditionIdentifier = "U.S. Web Coated (SWOP) v2";
		
		// Get the Description from the ICC profile
		byte[] b = p.getData(ICC_Profile.icSigProfileDescriptionTag);
		if (b != null) {
			String profileDescription = new String(b);
			
			// Split on runs of non-printable characters and keep the second printable part
			String cleanString[] = profileDescription.split("[^\\x20-\\x7F]+");
			
			if(cleanString.length>1){
				conditionIdentifier = cleanString[1];
			}
		}
		
		// Create and set up the new output intent (with the CMYK profile)
		PdfDictionary oid = new PdfDictionary();
		oid.put("S", new PdfName("GTS_PDFA1"));
		oid.put("OutputConditionIdentifier", new PdfString(conditionIdentifier));
		oid.put("Info", new PdfString(conditionIdentifier));
		oid.put("DestOutputProfile", profile);
		
		oia.add(oid);
		
		outputIntentLoaded = false;
		// As with sRGB, the cache is cleared so the next read picks up the CMYK intent.
		outputProfile = null;
	}
	
	public boolean getImageIssue() {
		return this.imageIssue;
	}
	
	public void ensureOutputIntent(final CheckContext context) throws PDFException, PreflightException {
		// Add output intent (if not there) before checking document
		ICC_Profile outputIntent = getOutputProfile();

		// An existing intent with any non-RGB profile is replaced as well, because only an RGB
		// profile is accepted.
		if (outputIntent == null || outputIntent.getColorSpaceType() != ColorSpace.TYPE_RGB) {
			addSrgbOutputIntent();
			
			// The event carries the caller's CheckContext so the handlers can reach it.
			dispatchProfile(new ProfileSource() {
				@Override
				public CheckContext getProfile() {
					return context;
				}
			});
		}
	
	}
	
	private void dispatchProfile(ProfileSource profile) throws PDFException, PreflightException {
		listeners.dispatch(profile);
	}

	@Override
	public void addHandler(EventHandler toAdd) {
		listeners.addHandler (toAdd);
	}

	@Override
	public void removeHandler(EventHandler toRemove) {
		listeners.removeHandler (toRemove);
	}

	@Override
	public Class<? extends Event2> getSubscribedType() {
		return ProfileSource.class;
	}

	public boolean getFontIssue() {
		return this.fontIssue;
	}

	public boolean getFlagged() {
		return this.flagged;
	}
	
	public void markColorIssue() {
		colorIssue = true;
	}
	
	public void markImageIssue() {
		imageIssue = true;
	}
	
	public void markFontIssue() {
		fontIssue = true;
	}
	
	public void updateFlags(ViewerItem event) {
		// Types 5, 6 and 9 set the image, font and colour flags. Any other type changes nothing,
		// and this method never clears a flag.
		switch(event.getType()){
			case 5:{
				imageIssue = true;
				break;
			}
			case 6:{
				fontIssue = true;
				break;
			}
			case 9:{
				colorIssue = true;
				break;
			}
		}
	}

	public boolean getColorIssue() {
		return this.colorIssue;
	}

	/**
	 * Readies the document for another pass: the handlers of the last pass are dropped and the
	 * output intent is read again.
	 */
	public void reset() {
		listeners.clear();
		outputIntentLoaded = false;
		outputProfile = null;
	}

	public void flushTasks() {
		// Unlike reset, this keeps the cached output profile.
		listeners.clear();
	}

	/**
	 * Returns the default CMYK ICCBased color space, adding it to the document on first use.
	 *
	 * @return the Default CMYK Color Space
	 * @throws PDFException
	 * @throws ProfileUnavailableException if no CMYK color space is available
	 */
	public PdfReference getCmykColorSpace() throws PDFException, ProfileUnavailableException {
		// Built once per context. The ICC data goes into a stream with N 4, and an ICCBased array
		// is added as an object whose reference is cached and returned on later calls.
		if (cmykColorSpace == null) {
			ICC_ColorSpace cs = CmykProfiles.getInstance().getCmykColorSpace();
			if (cs == null) {
				throw new ProfileUnavailableException("CMYK ICC color space not available (perhaps try including cmykProfile.jar on the classpath)");
			}
			ICC_Profile p = cs.getProfile();

			// Build the profile stream
			PdfStream stream = new PdfStream();
			stream.setData(p.getData());
			stream.put("N", new PdfNumber(4));

			// Build the array object
			PdfArray csArray = new PdfArray();
			csArray.append(new PdfName("ICCBased"));
			cmykColorSpace = documentAccess.addObject(csArray);
			csArray.add(documentAccess.addObject(stream));
		}

		return cmykColorSpace;
	}

	public PdfReference getSrgbColorSpace() throws PDFException {
		if (srgbColorSpace == null) {
			// Java's built-in sRGB profile is used, with N 3 for its three components.
			ICC_Profile p = ICC_Profile.getInstance(ColorSpace.CS_sRGB);

			// Build the profile stream
			PdfStream stream = new PdfStream();
			stream.setData(p.getData());
			stream.put("N", new PdfNumber(3));

			// Build the array object
			PdfArray csArray = new PdfArray();
			csArray.append(new PdfName("ICCBased"));
			srgbColorSpace = documentAccess.addObject(csArray);
			csArray.add(documentAccess.addObject(stream));
		}

		return srgbColorSpace;
	}

	public StructTree getStructTree() throws PDFException {
		if (structTree == null) {
			// Built once. A missing or non-dictionary StructTreeRoot yields an empty tree, so
			// callers never receive null.
			PdfObject structTreeObj = catalog.get("StructTreeRoot");
			if (structTreeObj instanceof PdfDictionary) {
				structTree = new StructTreeImpl((PdfDictionary)structTreeObj, catalog);
			}
			else {
				structTree = new EmptyStructTree();
			}
		}

		return structTree;
	}

	public StructTree getStructTreeRoot() throws PDFException {
		// Returns the same cached tree as getStructTree.
		return getStructTree();
	}

	public boolean getPreserve() {
		return preserve;
	}

	/**
	 * Tree for documents without a structure root: an empty root, no children, no role map, and
	 * null for every element lookup. Role checks still use the standard role list.
	 */
	private static class EmptyStructTree implements StructTree {

		private StructRoot root = new StructRoot();

		@Override
		public StructRoot getRoot() {
			return root;
		}

		@Override
		public boolean isStandardRole(String role) {

			return StandardRoles.isStandard(role);
		}

		@Override
		public StructElement getElement(int pageNum, int mcid)
				throws PDFException {
			return null;
		}

		@Override
		public List<StructElement> getChildren() {
			return Collections.emptyList();
		}

		@Override
		public StructElement getElementAt(int spRef) throws PDFException {
			return null;
		}

		@Override
		public Map<String, String> getRoleMap() throws PDFException {
			return Collections.emptyMap();
		}

	}

	/**
	 * Thrown when no CMYK ICC colour space can be obtained.
	 */
	public static class ProfileUnavailableException extends Exception {
		public ProfileUnavailableException(String message,
				Throwable cause) {
			super(message, cause);
		}

		public ProfileUnavailableException(String message) {
			super(message);
		}
	}

	/**
	 * @return the conditionName
	 */
	public String getConditionName() {
		return conditionName;
	}

	/**
	 * @param conditionName the conditionName to set
	 */
	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}
}
