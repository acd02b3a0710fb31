package com.solvalio.pdfViewer.page;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfString;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * The named destinations of a document (the catalog's Dests dictionary and the Dests name tree),
 * and the resolution of destinations to pages.
 */
public class Destinations {

	private final PdfDictionary catalog;
	private final IPDFDocument document;

	public Destinations(PdfDictionary catalog, IPDFDocument document) {
		this.catalog = catalog;
		this.document = document;
	}

	/** @return the names of all named destinations */
	public Vector<String> getNames() throws PDFException {
		// Name tree entries come first, then those names of the catalog's Dests dictionary not yet
		// listed, so each name appears once.
		Vector<String> names = new Vector<String>(NameTrees.entries(NameTrees.getTree(catalog, "Dests", false)).keySet());
		if (catalog.get("Dests") instanceof PdfDictionary) {
			java.util.Enumeration<String> keys = ((PdfDictionary) catalog.get("Dests")).keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				if (!names.contains(key)) {
					names.add(key);
				}
			}
		}
		return names;
	}

	/**
	 * @param dest a destination array, a name or string naming one, or a dictionary with a D entry
	 * @return the destination, or null when it cannot be resolved to a page of this document
	 */
	public Destination getDestination(PdfObject dest) throws PDFException {
		// A name or string is replaced by the destination it names; an unknown name gives null,
		// which then returns null below.
		dest = lookup(dest);
		if (dest instanceof PdfDictionary) {
			// A dictionary destination holds its array under D.
			dest = ((PdfDictionary) dest).get("D");
		}
		if (!(dest instanceof PdfArray) || ((PdfArray) dest).size() < 1) {
			return null;
		}
		PdfArray arr = (PdfArray) dest;
		// The raw first entry is passed, so a page reference reaches findPage as a reference.
		IPDFPage page = findPage(arr.getRaw(0));
		if (page == null) {
			return null;
		}
		// A destination without a type name is read as XYZ.
		String type = arr.size() > 1 && arr.getResolved(1) instanceof PdfName ? ((PdfName) arr.getResolved(1)).getName() : "XYZ";
		// FitR's rectangle is dropped, and the destination is shown as fit page.
		if ("Fit".equals(type) || "FitB".equals(type) || "FitR".equals(type)) {
			return new Destination(page, 1, 0, 0, 0);
		}
		if ("FitH".equals(type) || "FitBH".equals(type)) {
			// FitH's top is at index 2, and left stays 0.
			return new Destination(page, 2, 0, number(arr, 2), 0);
		}
		if ("FitV".equals(type) || "FitBV".equals(type)) {
			// FitV's value at index 2 is its left.
			return new Destination(page, 3, number(arr, 2), 0, 0);
		}
		// XYZ, and any unknown type: a zoom that is missing, 0 or negative gives mode 0, which
		// keeps the current scale.
		double zoom = arr.size() > 4 && arr.getResolved(4) instanceof PdfNumber ? ((PdfNumber) arr.getResolved(4)).doubleValue() : 0;
		return new Destination(page, zoom > 0 ? 4 : 0, number(arr, 2), number(arr, 3), zoom);
	}

	/** @return the destination a name, string or other object stands for (the object itself when none) */
	private PdfObject lookup(PdfObject dest) throws PDFException {
		if (dest instanceof PdfReference) {
			// Resolved first, so a referenced name or string is still looked up.
			dest = dest.resolve();
		}
		String name = dest instanceof PdfName ? ((PdfName) dest).getName() : dest instanceof PdfString ? ((PdfString) dest).getText() : null;
		if (name == null) {
			return dest;
		}
		// The catalog's Dests dictionary is searched before the name tree, so a name found in both
		// resolves to the dictionary's entry.
		if (catalog.get("Dests") instanceof PdfDictionary) {
			PdfObject found = ((PdfDictionary) catalog.get("Dests")).get(name);
			if (found != null) {
				return found;
			}
		}
		PdfObject found = NameTrees.entries(NameTrees.getTree(catalog, "Dests", false)).get(name);
		// Name tree values are resolved; a name found in neither place gives null.
		return found == null ? null : found.resolve();
	}

	private IPDFPage findPage(PdfObject pageObj) throws PDFException {
		// A number is a 0-based page index; an index out of range gives null.
		if (pageObj instanceof PdfNumber) {
			int index = ((PdfNumber) pageObj).intValue();
			return index >= 0 && index < document.getPageCount() ? document.getIPage(index) : null;
		}
		PdfObject pageDict = pageObj == null ? null : pageObj.resolve();
		if (!(pageDict instanceof PdfDictionary)) {
			return null;
		}
		// A negative index, or one beyond the page count, gives null.
		int index = PageReferenceUtil.indexOf((PdfDictionary) pageDict);
		return index >= 0 && index < document.getPageCount() ? document.getIPage(index) : null;
	}

	private static int number(PdfArray arr, int index) throws PDFException {
		// A missing or non-numeric entry reads as 0.
		return arr.size() > index && arr.getResolved(index) instanceof PdfNumber ? ((PdfNumber) arr.getResolved(index)).intValue() : 0;
	}

	/** Removes the named destinations that go to the page. */
	public void removePage(PdfDictionary catalog, PdfDictionary pageDict, PdfDictionary pagesNode, int pageIndex)
			throws PDFException {
		// The catalog passed in is used, not this object's own. Matching is both by the page's
		// reference and by the dictionary itself, so a destination that holds the page directly is
		// found too.
		removeWhere(catalog, java.util.Collections.singleton(pageDict.getReference()), pageDict);
	}

	/** Removes the named destinations that go to any of the pages. */
	public void removePages(PdfDictionary catalog, PdfDictionary pagesNode, Set<PdfReference> pageRefs) throws PDFException {
		// Only references are compared here, so a destination that holds a page dictionary
		// directly is not matched.
		removeWhere(catalog, pageRefs, null);
	}

	private static void removeWhere(PdfDictionary catalog, Set<PdfReference> pageRefs, PdfDictionary pageDict)
			throws PDFException {
		PdfDictionary tree = NameTrees.getTree(catalog, "Dests", false);
		for (Map.Entry<String, PdfObject> e : NameTrees.entries(tree).entrySet()) {
			if (goesTo(e.getValue(), pageRefs, pageDict)) {
				NameTrees.remove(tree, e.getKey());
			}
		}
		if (catalog.get("Dests") instanceof PdfDictionary) {
			PdfDictionary dests = (PdfDictionary) catalog.get("Dests");
			// The keys are copied into a list first, so removing entries does not disturb the
			// walk.
			for (String key : java.util.Collections.list(dests.keys())) {
				if (goesTo(dests.getDirect(key), pageRefs, pageDict)) {
					dests.remove(key);
				}
			}
		}
	}

	private static boolean goesTo(PdfObject dest, Set<PdfReference> pageRefs, PdfDictionary pageDict) throws PDFException {
		PdfObject target = pageOf(dest);
		// The raw entry is looked up in pageRefs; the resolved entry is compared with pageDict by
		// identity.
		return target != null && (pageRefs.contains(target) || (pageDict != null && target.resolve() == pageDict));
	}

	/** @return the page entry (as stored) of a destination array or of a dictionary's D array */
	private static PdfObject pageOf(PdfObject dest) throws PDFException {
		// A null or non-array destination gives null.
		PdfObject d = dest == null ? null : dest.resolve();
		if (d instanceof PdfDictionary) {
			d = ((PdfDictionary) d).get("D");
		}
		return d instanceof PdfArray && ((PdfArray) d).size() > 0 ? ((PdfArray) d).getRaw(0) : null;
	}

	/**
	 * Copies the named destinations of another document whose pages were copied into this one:
	 * each destination whose page is in the map is added with the page's new reference. A name
	 * taken already gets a number.
	 */
	public static void merge(PdfDictionary catalog, PdfDictionary srcCatalog, Hashtable<PdfObject, PdfReference> refMap)
			throws PDFException {
		// When a name is in both the source tree and the source Dests dictionary, the dictionary's
		// value is used.
		Map<String, PdfObject> entries = NameTrees.entries(NameTrees.getTree(srcCatalog, "Dests", false));
		if (srcCatalog.get("Dests") instanceof PdfDictionary) {
			PdfDictionary dests = (PdfDictionary) srcCatalog.get("Dests");
			for (String key : java.util.Collections.list(dests.keys())) {
				entries.put(key, dests.getDirect(key));
			}
		}
		// When the source has no named destinations, this catalog is left untouched and no Dests
		// tree is asked for with create set.
		if (entries.isEmpty()) {
			return;
		}
		PdfDictionary tree = NameTrees.getTree(catalog, "Dests", true);
		Map<String, PdfObject> existing = NameTrees.entries(tree);
		for (Map.Entry<String, PdfObject> e : entries.entrySet()) {
			PdfObject dest = e.getValue() == null ? null : e.getValue().resolve();
			if (dest instanceof PdfDictionary) {
				dest = ((PdfDictionary) dest).get("D");
			}
			if (!(dest instanceof PdfArray) || ((PdfArray) dest).size() < 1) {
				continue;
			}
			// Looked up by the raw page entry, so refMap must be keyed by the source page
			// references; destinations to pages not copied are dropped.
			PdfReference newPage = refMap.get(((PdfArray) dest).getRaw(0));
			if (newPage == null) {
				continue;
			}
			PdfArray copy = new PdfArray();
			copy.add(newPage);
			for (int i = 1; i < ((PdfArray) dest).size(); i++) {
				// The other entries are added resolved rather than as references into the source.
				copy.add(((PdfArray) dest).getResolved(i));
			}
			String name = e.getKey();
			// A taken name gets _1, _2 and so on, always added to the original name: Chap taken
			// twice gives Chap_1, then Chap_2.
			for (int n = 1; existing.containsKey(name); n++) {
				name = e.getKey() + "_" + n;
			}
			// Also added to the map, so later names in this merge see it as taken.
			existing.put(name, copy);
			NameTrees.put(tree, name, copy);
		}
	}

	/** Adds the destination of the dictionary's entry (a name, string or array) to the set. */
	public static void collectDestinations(PdfDictionary dict, String key, Set<PdfObject> dests) throws PDFException {
		// The entry is added as stored, without being resolved.
		PdfObject dest = dict.get(key);
		if (dest != null) {
			dests.add(dest);
		}
	}

	/** Adds the destinations of a GoTo action, and of the actions that follow it, to the set. */
	public static void collectActionDestinations(PdfObject action, Set<PdfObject> dests) throws PDFException {
		// The depth bound stops a Next chain that loops; each member of a Next array starts its
		// own count of 64.
		for (int depth = 0; depth < 64 && action != null; depth++) {
			action = action.resolve();
			if (action instanceof PdfArray) {
				PdfArray list = (PdfArray) action;
				for (int i = 0; i < list.size(); i++) {
					collectActionDestinations(list.getRaw(i), dests);
				}
				// After an array of actions nothing more is followed here, since each member
				// follows its own Next.
				return;
			}
			if (!(action instanceof PdfDictionary)) {
				return;
			}
			PdfDictionary dict = (PdfDictionary) action;
			PdfObject type = dict.get("S");
			// Only GoTo actions add a destination; other actions are only followed through Next.
			if (type != null && type.isName("GoTo")) {
				collectDestinations(dict, "D", dests);
			}
			action = dict.get("Next");
		}
	}
}
