package com.solvalio.pdfa.transparency.checks;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfPreflight.intents.common.IntentInfo;
import com.solvalio.pdfPreflight.intents.output.OutputIntentInfo;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.pdf.annot.PageContext;
import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.pdfa.intent.color.DefaultColorSpaceHelper;
import com.solvalio.pdfa.core.rules.checks.transparency.blending.issues.BlendingIssue;
import com.solvalio.pdfa.core.rules.checks.transparency.blending.issues.PageContextProvider;
import com.solvalio.cb.event.Event2;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.cb.event.EventSubscriber;
import com.solvalio.logging.ErrorLogger;

import java.util.HashSet;
import java.util.Set;

/**
 * Check for a valid Blending Color Space.
 * <p>
 * A page's Group entry should have a Blending Color Space that is device independent
 * or accepted by the active intent; otherwise the page itself is checked against the intent.
 *
 */
public class BlendingColorSpaceCheck implements EventHandler, EventSubscriber {

	/**
	 * Cache of checked pages
	 */
	private Set<PdfElement> checkedPages = new HashSet<PdfElement>();

	/**
	 * Dispatcher for issues found
	 */
	private CheckDispatcher reporter = new CheckDispatcher();
	
	/**
	 * @param cs
	 *            - blending color space
	 * @param pi
	 *            - page context
	 * @return if it is valid according the the active intent
	 * @throws PDFException 
	 */
	private boolean hasValidGroupColorSpace(PdfObject cs, 
											PageContext pi) throws PDFException {
		// The intent is looked up once; the cast below assumes the context always holds an
		// OutputIntentInfo under this key.
		IntentInfo info = pi.getIntentInfo(OutputIntentInfo.KEY);
		
		// This cast runs before the instanceof test further down, so a context holding another
		// IntentInfo type fails here with a ClassCastException rather than reaching the else
		// branch.
		OutputIntentInfo intent = (OutputIntentInfo) info;
		
		// No color space given: the page itself is checked against the intent
		if (cs == null)
			return intent.acceptsPage(pi);
			
		
		// Resolve the group color space, then accept it if it is device independent, accepted by
		// the intent, or remapped by a device-independent Default color space.
		if (info instanceof OutputIntentInfo) {
			PdfColorSpace oi = null;
			
			oi = lookupOutputIntentInfo(cs, pi);

			if (oi == null) {
				// unknown color space return false
				return false;
			}

			// A color space with no underlying device space is treated as device independent and
			// always valid.
			if (oi.getDeviceSpace() == null) {
				// device independent color space
				return true;
			}
			
			if (intent.acceptsColorSpace(oi))
				return true;

			PdfColorSpace doi = null;
			
			DefaultColorSpaceHelper dcsh = new DefaultColorSpaceHelper(pi);
			
			// A device space such as DeviceRGB may be overridden by a Default color space in the
			// page resources; it counts as valid only when that replacement is itself device
			// independent.
			doi = dcsh.findColorSpace(oi.getDeviceSpace().getName());
						 
			if (doi != null && doi.getDeviceSpace() == null)
				return true;

		} else {
			
			// Outside debug mode the mismatch is only logged and treated as
			// invalid; otherwise it is raised as an IllegalArgumentException.
			if (!ErrorLogger.isDebugEnabled()) {
				ErrorLogger.logError("Problem checking OutputIntentInfo in EnsurePageBlendingCSOperation, possible programmer error"); //$NON-NLS-1$
				return false;
			}
			
			throw new IllegalArgumentException(); 
		}
		
		

		return false;
	}
	
	/**
	 * @param cs
	 * @param pi
	 * @return color space described by cs. cs could be PdfArray describing ICCBased,
	 * Device color space or a named color space from resources
	 * @throws PDFException
	 */
	private PdfColorSpace lookupOutputIntentInfo(PdfObject cs, PageContext pi) throws PDFException {
		PdfColorSpace oi;
		
		IResourceManager rm = pi.getDocument().document.getResourceManager();
		
		PdfResources resources = pi.getResources();
		// The resource manager is assumed to be a DocumentResourceManager; any other
		// implementation fails this cast.
		oi = ((DocumentResourceManager)rm).loadXObject(cs, resources);
		return oi;
	}

	@Override
	public Class<PageContextProvider> getEventType() {
		return PageContextProvider.class;
	}

	@Override
	public void addHandler(EventHandler handler) {
		reporter.addHandler(handler);
	}

	@Override
	public void removeHandler(EventHandler handler) {
		reporter.removeHandler(handler);
	}

	@Override
	public void check(Event2 event) throws PDFException, PreflightException {
		if(!(event instanceof PageContextProvider)) {
			return;
		}
		PageContextProvider ev = (PageContextProvider) event;
		
		final PageContext pageContext = ev.getPageContext();
		
		// Pages are keyed by their page info so a page reached by several events is checked and
		// reported at most once per instance.
		if (checkedPages.contains(pageContext.getPageInfo())) {
			// already checked this page
			return;
		}
		// The page is marked before checking, so a thrown exception still leaves it marked and it
		// is not retried.
		checkedPages.add(pageContext.getPageInfo());
		
		
		PdfObject groupEntry = pageContext.getPageInfo().dictionary.get("Group");
		
		if (groupEntry instanceof PdfDictionary) {
			PdfDictionary group = (PdfDictionary)groupEntry;
			
			if (group.get("CS") != null) {
				// Color space exists
				PdfObject cs = group.get("CS");
				
				if (hasValidGroupColorSpace(cs, pageContext))
					return;
			}
		}

		// Reached when there is no Group dictionary, no CS entry, or the CS was rejected; the page
		// can still pass if the intent accepts it as a whole.
		IntentInfo info = pageContext.getIntentInfo(OutputIntentInfo.KEY);
		
		OutputIntentInfo intent = (OutputIntentInfo) info;
		
		if (intent.acceptsPage(pageContext)) {
			return;
		}
		
		// The issue captures the final page context, so the page and page number are read when a
		// handler asks for them.
		reporter.dispatch(new BlendingIssue() {
			
			@Override
			public PageContext getPage() {
				return pageContext;
			}
			
			@Override
			public String getMessage() {
				return "Page uses transparency but does not have a device independent Blending Color Space";
			}
			
			@Override
			public int getPageNumber() {
				return pageContext.getPageInfo().getPageNumber();
			}
		});

	}

	@Override
	public Class<BlendingIssue> getSubscribedType() {
		return BlendingIssue.class;
	}

}
