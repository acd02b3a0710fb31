package com.solvalio.linearize;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The indirect objects of a document sorted into the parts of a linearized file: the catalog,
 * the objects of each page, the objects several pages share, and the rest.
 */
public class LinearizationData {
	final PdfDictionary trailer;
	final PdfRenderState encryption;
	final PdfDictionary signature;
	final PdfReference catalog;
	/** Per page: the page object, then the objects only that page uses. */
	final List<List<PdfReference>> pageObjects = new ArrayList<List<PdfReference>>();
	/** Per page: the shared objects the page uses. */
	final List<List<PdfReference>> pageShared = new ArrayList<List<PdfReference>>();
	/** Objects several pages use, the first page among them (they go in the first-page section). */
	final List<PdfReference> firstPageShared = new ArrayList<PdfReference>();
	/** Objects several pages use, not the first page. */
	final List<PdfReference> shared = new ArrayList<PdfReference>();
	/** Every other object reachable from the trailer. */
	final List<PdfReference> other = new ArrayList<PdfReference>();

	/**
	 * @param trailer the document trailer (Root, Info, ID, Encrypt)
	 * @param pages the page dictionaries in page order
	 * @param encryption the encryption the objects are written with, or null
	 * @param signature a signature dictionary added for this save, or null
	 */
	public LinearizationData(PdfDictionary trailer, List<PdfDictionary> pages, PdfRenderState encryption, PdfDictionary signature) throws PDFException {
		this.trailer = trailer;
		this.encryption = encryption;
		this.signature = signature;
		// Root must be a reference, because the catalog gets its own number and slot in the
		// first-page section.
		if (!(trailer.getRaw("Root") instanceof PdfReference) || pages.isEmpty()) {
			throw new PDFException("The document has no catalog or no pages to linearize.");
		}
		catalog = (PdfReference) trailer.getRaw("Root");

		Set<PdfReference> pageRefs = new HashSet<PdfReference>();
		for (PdfDictionary page : pages) {
			if (page.getReference() == null) {
				throw new PDFException("A page is not an indirect object.");
			}
			pageRefs.add(page.getReference());
		}

		// objects each page reaches, without crossing into other pages or the page tree
		List<Set<PdfReference>> reached = new ArrayList<Set<PdfReference>>();
		// Counts how many pages reach each object. A count above one makes the object shared.
		Map<PdfReference, Integer> users = new HashMap<PdfReference, Integer>();
		for (PdfDictionary page : pages) {
			Set<PdfReference> set = new LinkedHashSet<PdfReference>();
			// pageRefs makes the walk stop at every page object, including this one when it is
			// reached again.
			collect(page, set, pageRefs, true);
			reached.add(set);
			for (PdfReference ref : set) {
				Integer n = users.get(ref);
				users.put(ref, n == null ? 1 : n + 1);
			}
		}

		// Pages and the catalog start as assigned, so no list takes them. Every other object lands
		// in exactly one list, set by the first page that reaches it.
		Set<PdfReference> assigned = new HashSet<PdfReference>(pageRefs);
		assigned.add(catalog);
		for (int i = 0; i < pages.size(); i++) {
			List<PdfReference> own = new ArrayList<PdfReference>();
			List<PdfReference> used = new ArrayList<PdfReference>();
			own.add(pages.get(i).getReference());
			for (PdfReference ref : reached.get(i)) {
				// A shared object is listed for every page that uses it but stored once. It goes
				// in firstPageShared if page 0 uses it, or in shared at the first later page that
				// does.
				if (users.get(ref) > 1) {
					used.add(ref);
					if (assigned.add(ref)) {
						(i == 0 ? firstPageShared : shared).add(ref);
					}
				} else if (assigned.add(ref)) {
					own.add(ref);
				}
			}
			pageObjects.add(own);
			pageShared.add(used);
		}

		// This walk ignores page bounds. Objects already placed are dropped, which leaves those no
		// page reaches, such as page tree nodes.
		Set<PdfReference> all = new LinkedHashSet<PdfReference>();
		for (String key : new String[] { "Root", "Info", "Encrypt" }) {
			collect(trailer.getRaw(key), all, null, false);
		}
		for (PdfReference ref : all) {
			if (assigned.add(ref)) {
				other.add(ref);
			}
		}
	}

	/**
	 * Adds the references reachable from the object to the set, depth first. For a page, the
	 * page tree (Parent), other pages and page tree nodes are not followed.
	 */
	private void collect(PdfObject start, Set<PdfReference> found, Set<PdfReference> pages, boolean forPage) throws PDFException {
		// This uses an explicit stack, not recursion. Children are pushed in reverse, so they pop
		// in key and array order.
		List<PdfObject> stack = new ArrayList<PdfObject>();
		stack.add(start);
		while (!stack.isEmpty()) {
			PdfObject obj = stack.remove(stack.size() - 1);
			if (obj instanceof PdfReference) {
				PdfReference ref = (PdfReference) obj;
				// pages is null when forPage is false; the && keeps it from being read then.
				if (forPage && (pages.contains(ref) || ref.equals(catalog))) {
					continue;
				}
				PdfObject target = ref.resolve();
				if (forPage && target instanceof PdfDictionary && ((PdfDictionary) target).getDirect("Type") != null
						&& ((PdfDictionary) target).getDirect("Type").isName("Pages")) {
					continue;
				}
				// An object is added before it is pushed, so each one is walked once and reference
				// cycles end.
				if (found.add(ref)) {
					stack.add(target);
				}
			} else if (obj instanceof PdfDictionary) {
				PdfDictionary dict = (PdfDictionary) obj;
				List<String> keys = Collections.list(dict.keys());
				for (int i = keys.size() - 1; i >= 0; i--) {
					String key = keys.get(i);
					// Skipping Parent keeps a page walk from climbing the tree. A stream's Length
					// is not followed, so an indirect length object is not collected through it.
					if ((forPage && "Parent".equals(key)) || (obj instanceof PdfStream && "Length".equals(key))) {
						continue;
					}
					stack.add(dict.getRaw(key));
				}
			} else if (obj instanceof PdfArray) {
				PdfArray array = (PdfArray) obj;
				for (int i = array.size() - 1; i >= 0; i--) {
					stack.add(array.getRaw(i));
				}
			}
		}
	}
}
