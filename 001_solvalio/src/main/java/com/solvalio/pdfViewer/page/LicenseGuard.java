package com.solvalio.pdfViewer.page;

import com.solvalio.logging.ErrorLogger;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the licence state each document was registered with. A document that is not licensed is
 * in demo mode: its pages are marked when it is saved.
 */
public class LicenseGuard {

	/**
	 * Weak keys keep a registration from holding a document alive. The synchronized wrapper allows
	 * use from several threads.
	 */
	private static final Map<Object, Integer> states = Collections.synchronizedMap(new WeakHashMap<Object, Integer>());

	public static void register(Object document, int licenseState) {
		states.put(document, licenseState);
	}

	/** Whether the document runs in demo mode (registered without a licence, or not at all). */
	public static boolean requiresProcessing(Object document) {
		Integer state = states.get(document);
		// An unregistered document counts as demo mode; only the exact LICENSED value clears it.
		return state == null || state != ErrorLogger.LICENSED;
	}
}
