package com.solvalio.pdfOptimizer.runner;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PdfGraphicsFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Finds fonts stored more than once and points the resources that use them at one copy. A
 * duplicate is a font whose dictionary and all it refers to (descriptor, widths, font program) are
 * equal to another's; a duplicate subset is one that differs from another only by the six-letter
 * subset tag of its names.
 */
public class FontMerger {
	/**
	 * A leading tag of six capital letters and a plus, as in "ABCDEF+Helvetica"; only a match at
	 * the very start is removed.
	 */
	private static final Pattern SUBSET_TAG = Pattern.compile("^[A-Z]{6}\\+"); //$NON-NLS-1$

	private final FontEmbedder fontResources;
	private final List<PdfReference> fonts = new ArrayList<PdfReference>();
	/**
	 * Maps each duplicate font to the font kept in its place. No key is ever also a value, so one
	 * lookup reaches the kept font.
	 */
	private final Hashtable<PdfReference, PdfReference> duplicates = new Hashtable<PdfReference, PdfReference>();
	private final Hashtable<PdfReference, PdfReference> subsets = new Hashtable<PdfReference, PdfReference>();

	public FontMerger(FontEmbedder fontResources) {
		this.fontResources = fontResources;
	}

	/**
	 * Lists the document's fonts that are stored as indirect objects, each once.
	 */
	public void prepare() {
		fonts.clear();
		Set<PdfReference> seen = new HashSet<PdfReference>();
		for (DocFontResource font : fontResources.getFonts()) {
			PdfReference ref = font.getReference();
			// Fonts without a reference are skipped, because remapping replaces references. The
			// set keeps each reference once.
			if (ref != null && seen.add(ref)) {
				fonts.add(ref);
			}
		}
	}

	/**
	 * Maps each duplicate font, and each duplicate subset, to the first font it equals.
	 */
	public void analyze() throws PDFException {
		duplicates.clear();
		subsets.clear();
		for (int i = 0; i < fonts.size(); i++) {
			PdfReference kept = fonts.get(i);
			// A font that is already mapped is never kept for others, so every mapping points at a
			// font that stays.
			if (duplicates.containsKey(kept) || subsets.containsKey(kept)) {
				continue;
			}
			for (int j = i + 1; j < fonts.size(); j++) {
				PdfReference other = fonts.get(j);
				if (duplicates.containsKey(other) || subsets.containsKey(other)) {
					continue;
				}
				// The exact comparison goes first, so a font that is equal both ways counts as a
				// duplicate, not a subset. Each comparison starts with an empty visited set. At
				// most n(n-1)/2 pairs are compared, each up to twice; 10 fonts give 45 pairs.
				if (same(kept, other, false, new HashSet<PdfObject>())) {
					duplicates.put(other, kept);
				} else if (same(kept, other, true, new HashSet<PdfObject>())) {
					subsets.put(other, kept);
				}
			}
		}
	}

	/**
	 * Points the resources at the kept copies of duplicate fonts; returns how many fonts were
	 * merged.
	 */
	public int mergeDuplicates(PDFDocument document) throws PDFException {
		return remap(document, duplicates);
	}

	/**
	 * Points the resources at the kept copies of duplicate subsets; returns how many fonts were
	 * merged.
	 */
	public int mergeSubsets(PDFDocument document) throws PDFException {
		return remap(document, subsets);
	}

	private int remap(PDFDocument document, Hashtable<PdfReference, PdfReference> mapping) throws PDFException {
		if (mapping.isEmpty()) {
			return 0;
		}
		// One set is shared by all pages, so a resource dictionary used by several pages or forms
		// is walked once and a cycle of forms ends.
		Set<PdfDictionary> visited = new HashSet<PdfDictionary>();
		for (int i = 0; i < document.getPageCount(); i++) {
			remapResources(PdfGraphicsFactory.getResources(document.getPage(i)).getResources(false), mapping, visited);
		}
		// Counts every mapped font, whether or not a resource pointing at it was found.
		return mapping.size();
	}

	/**
	 * Replaces the mapped entries of the Font dictionary, then does the same in the resources of
	 * the form XObjects, each resource dictionary once.
	 */
	private void remapResources(PdfDictionary resources, Hashtable<PdfReference, PdfReference> mapping, Set<PdfDictionary> visited) throws PDFException {
		if (resources == null || !visited.add(resources)) {
			return;
		}
		PdfObject fontDict = resources.get("Font"); //$NON-NLS-1$
		if (fontDict instanceof PdfDictionary) {
			PdfDictionary fd = (PdfDictionary) fontDict;
			for (Enumeration<String> e = fd.keys(); e.hasMoreElements();) {
				String name = e.nextElement();
				// Only an entry that is itself a reference can be replaced.
				PdfObject raw = fd.getDirect(name);
				if (raw instanceof PdfReference && mapping.containsKey(raw)) {
					fd.put(name, mapping.get(raw));
				}
			}
		}
		PdfObject xobjects = resources.get("XObject"); //$NON-NLS-1$
		if (xobjects instanceof PdfDictionary) {
			PdfDictionary xd = (PdfDictionary) xobjects;
			for (Enumeration<String> e = xd.keys(); e.hasMoreElements();) {
				PdfObject xobject = xd.get(e.nextElement());
				if (xobject instanceof PdfStream && ((PdfStream) xobject).get("Subtype") != null //$NON-NLS-1$
						&& ((PdfStream) xobject).get("Subtype").nameEquals("Form")) { //$NON-NLS-1$ //$NON-NLS-2$
					PdfObject res = ((PdfStream) xobject).get("Resources"); //$NON-NLS-1$
					if (res instanceof PdfDictionary) {
						remapResources((PdfDictionary) res, mapping, visited);
					}
				}
			}
		}
	}

	/**
	 * Compares two objects by value, following references; with ignoreTag, names that differ only
	 * by a subset tag count as equal.
	 */
	private boolean same(PdfObject a, PdfObject b, boolean ignoreTag, Set<PdfObject> visited) throws PDFException {
		if (a instanceof PdfReference && a.equals(b)) {
			return true;
		}
		if (a instanceof PdfReference) {
			// A reference already followed in this comparison counts as equal, which ends cycles
			// between objects. Only the references on a's side are tracked.
			if (!visited.add(a)) {
				return true;
			}
			a = a.resolve();
		}
		if (b instanceof PdfReference) {
			b = b.resolve();
		}
		// A null on both sides is equal; a null on one side is not.
		if (a == null || b == null) {
			return a == b;
		}
		if (a instanceof PdfDictionary && b instanceof PdfDictionary) {
			// Streams compare by their stored raw data, so the same program under a different
			// filter counts as different.
			if ((a instanceof PdfStream) != (b instanceof PdfStream)
					|| (a instanceof PdfStream && !Arrays.equals(((PdfStream) a).getRawData(), ((PdfStream) b).getRawData()))) {
				return false;
			}
			PdfDictionary da = (PdfDictionary) a;
			PdfDictionary db = (PdfDictionary) b;
			if (da.size() != db.size()) {
				return false;
			}
			for (Enumeration<String> e = da.keys(); e.hasMoreElements();) {
				String key = e.nextElement();
				if (!db.containsKey(key)) {
					return false;
				}
				// Length is skipped for streams because their raw data has already been compared.
				if (!(a instanceof PdfStream && key.equals("Length")) //$NON-NLS-1$
						&& !same(da.getDirect(key), db.getDirect(key), ignoreTag, visited)) {
					return false;
				}
			}
			return true;
		}
		if (a instanceof PdfArray && b instanceof PdfArray) {
			PdfArray aa = (PdfArray) a;
			PdfArray ab = (PdfArray) b;
			if (aa.size() != ab.size()) {
				return false;
			}
			for (int i = 0; i < aa.size(); i++) {
				if (!same(aa.getRaw(i), ab.getRaw(i), ignoreTag, visited)) {
					return false;
				}
			}
			return true;
		}
		if (ignoreTag && a instanceof PdfName && b instanceof PdfName) {
			// With ignoreTag, every name in the compared objects loses its tag, not only font
			// names. A tagged name and an untagged one can therefore also match.
			return SUBSET_TAG.matcher(a.asString()).replaceFirst("").equals(SUBSET_TAG.matcher(b.asString()).replaceFirst("")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return a.valueEquals(b);
	}
}
