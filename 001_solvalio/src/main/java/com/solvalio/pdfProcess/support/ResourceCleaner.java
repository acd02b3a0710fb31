package com.solvalio.pdfProcess.support;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Removes the entries of the pages' own resource dictionaries (/Resources of the page, not
 * inherited) that no content stream of the pages sharing them names. A name counts as used where
 * it appears anywhere in the content, so an entry is kept whenever in doubt.
 */
public class ResourceCleaner {

	/**
	 * Only these categories are cleaned; entries under any other key of the dictionary are never
	 * touched.
	 */
	private static final String[] CATEGORIES = { "XObject", "Font", "ExtGState", "ColorSpace", "Pattern", "Shading", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"Properties" }; //$NON-NLS-1$

	private ResourceCleaner() {
	}

	/**
	 * Cleans the resources of every page of the document.
	 *
	 * @return the number of entries removed
	 */
	public static int removeUnused(PDFDocument document) {
		List<PDFPage> pages = new ArrayList<PDFPage>();
		for (int i = 0; i < document.getPageCount(); i++) {
			pages.add(document.getPage(i));
		}
		// Every page is both cleaned and a source of used names.
		return clean(pages, pages);
	}

	public static void clean(PDFDocument document) {
		removeUnused(document);
	}

	/** Cleans the resources of one page, keeping what other pages of its document that share them use. */
	public static void clean(PDFPage page) {
		List<PDFPage> all = new ArrayList<PDFPage>();
		PDFDocument document = page.getDocument();
		for (int i = 0; document != null && i < document.getPageCount(); i++) {
			all.add(document.getPage(i));
		}
		// A page that is not among its document's pages still counts its own content.
		if (!all.contains(page)) {
			all.add(page);
		}
		List<PDFPage> target = new ArrayList<PDFPage>();
		target.add(page);
		clean(target, all);
	}

	private static int clean(List<PDFPage> targets, List<PDFPage> all) {
		// the names used, per resource dictionary, by all the pages that hold it
		Map<PdfDictionary, Set<String>> used = new IdentityHashMap<PdfDictionary, Set<String>>();
		// These are resources of pages whose content failed to read. They are never cleaned, even
		// when another page sharing them read fine.
		Set<PdfDictionary> unreadable = Collections.newSetFromMap(new IdentityHashMap<PdfDictionary, Boolean>());
		for (PDFPage page : all) {
			try {
				PdfDictionary resources = ownResources(page);
				if (resources == null) {
					continue;
				}
				Set<String> names = used.get(resources);
				if (names == null) {
					names = new HashSet<String>();
					used.put(resources, names);
				}
				collectNames(PdfGraphicsFactory.getPageDictionary(page).get("Contents"), names); //$NON-NLS-1$
			} catch (PDFException e) {
				// content that cannot be read: keep everything of these resources
				ErrorLogger.log(e);
				unreadable.add(ownResourcesOrNull(page));
			}
		}

		int removed = 0;
		Set<PdfDictionary> done = Collections.newSetFromMap(new IdentityHashMap<PdfDictionary, Boolean>());
		for (PDFPage page : targets) {
			PdfDictionary resources = ownResourcesOrNull(page);
			// Each shared dictionary is cleaned once. With no names recorded for it, the first
			// pass did not get as far as registering it, so everything is kept.
			if (resources == null || !done.add(resources) || unreadable.contains(resources) || used.get(resources) == null) {
				continue;
			}
			removed += removeUnused(resources, used.get(resources));
		}
		return removed;
	}

	private static int removeUnused(PdfDictionary resources, Set<String> names) {
		int removed = 0;
		for (String category : CATEGORIES) {
			try {
				PdfObject entries = resources.get(category);
				if (!(entries instanceof PdfDictionary)) {
					continue;
				}
				PdfDictionary dict = (PdfDictionary) entries;
				List<String> unused = new ArrayList<String>();
				// Keys are gathered first and removed afterwards, so the dictionary does not
				// change while its keys are enumerated.
				for (Enumeration<String> keys = dict.keys(); keys.hasMoreElements();) {
					String key = keys.nextElement();
					// Names are not kept apart by category: a name used for a font also keeps an
					// XObject of the same name.
					if (!names.contains(key)) {
						unused.add(key);
					}
				}
				for (String key : unused) {
					dict.remove(key);
				}
				removed += unused.size();
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
		}
		return removed;
	}

	private static PdfDictionary ownResources(PDFPage page) throws PDFException {
		PdfObject resources = PdfGraphicsFactory.getPageDictionary(page).get("Resources"); //$NON-NLS-1$
		return resources instanceof PdfDictionary ? (PdfDictionary) resources : null;
	}

	private static PdfDictionary ownResourcesOrNull(PDFPage page) {
		try {
			return ownResources(page);
		} catch (PDFException e) {
			return null;
		}
	}

	/** Adds every name token (/Name) of the content streams. */
	private static void collectNames(PdfObject contents, Set<String> names) throws PDFException {
		if (contents instanceof PdfStream) {
			collectNames(((PdfStream) contents).getDecodedData(), names);
		} else if (contents instanceof PdfArray) {
			PdfArray array = (PdfArray) contents;
			for (int i = 0; i < array.size(); i++) {
				collectNames(array.get(i), names);
			}
		}
	}

	/**
	 * Raw bytes are scanned, strings and inline data included, so a slash inside text also counts
	 * as a use. This can only keep more.
	 */
	static void collectNames(byte[] data, Set<String> names) {
		for (int i = 0; i < data.length; i++) {
			if (data[i] != '/') {
				continue;
			}
			StringBuilder name = new StringBuilder();
			int j = i + 1;
			while (j < data.length && !isDelimiter(data[j])) {
				// A #xx escape is decoded only when two hex digits follow. For example, /A#41
				// reads as "AA"; a '#' without them is kept as is.
				int hi = j + 2 < data.length ? Character.digit(data[j + 1], 16) : -1;
				int lo = hi >= 0 ? Character.digit(data[j + 2], 16) : -1;
				if (data[j] == '#' && lo >= 0) {
					name.append((char) (hi * 16 + lo));
					j += 3;
				} else {
					// The mask keeps bytes above 127 as chars 128 to 255 rather than negative
					// values.
					name.append((char) (data[j] & 0xff));
					j++;
				}
			}
			names.add(name.toString());
			// The loop's i++ then lands on the delimiter that ended the name. That delimiter may
			// be '/', so "/A/B" yields both A and B.
			i = j - 1;
		}
	}

	private static boolean isDelimiter(byte b) {
		switch (b) {
		// NUL counts as white space here.
		case ' ': case '\t': case '\r': case '\n': case '\f': case 0:
		case '(': case ')': case '<': case '>': case '[': case ']': case '{': case '}': case '/': case '%':
			return true;
		default:
			return false;
		}
	}
}
