package com.solvalio.pdfViewer.page;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.NumberTree;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfComposite;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.store.ObjectStore;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the logical structure (StructTreeRoot) of a document in step with its pages: structure
 * elements of removed pages are dropped, and the structure of appended documents is merged in.
 */
public class TagStructureMerger {

	/** Removes the structure elements that belong to the page. */
	public static void removePage(PdfDictionary catalog, PdfDictionary page) throws PDFException {
		// A page without a reference can only be matched by identity, through the page argument.
		removePages(catalog, page.getReference() == null ? Collections.<PdfReference> emptySet()
				: Collections.singleton(page.getReference()), page);
	}

	/** Removes the structure elements that belong to any of the pages. */
	public static void removePages(PdfDictionary catalog, Set<PdfReference> pageRefs) throws PDFException {
		removePages(catalog, pageRefs, null);
	}

	private static void removePages(PdfDictionary catalog, Set<PdfReference> pageRefs, PdfDictionary page)
			throws PDFException {
		if (catalog.get("StructTreeRoot") instanceof PdfDictionary) {
			prune((PdfDictionary) catalog.get("StructTreeRoot"), pageRefs, page, 0);
		}
	}

	/** @return true when the element belongs to a removed page and is to be dropped */
	private static boolean prune(PdfDictionary elem, Set<PdfReference> pageRefs, PdfDictionary page, int depth)
			throws PDFException {
		PdfObject pg = elem.getDirect("Pg");
		// Pg is matched either as the stored reference or, for the single page, by identity after
		// resolving. A matching element is dropped together with everything under it.
		if (pg != null && (pageRefs.contains(pg) || (page != null && pg.resolve() == page))) {
			return true;
		}
		PdfObject k = elem.get("K");
		// the depth bound stops a structure that refers to itself
		if (depth > 256) {
			return false;
		}
		if (k instanceof PdfDictionary) {
			if (prune((PdfDictionary) k, pageRefs, page, depth + 1)) {
				// A single kid that is dropped takes the whole K entry with it.
				elem.remove("K");
			}
		} else if (k instanceof PdfArray) {
			PdfArray kids = (PdfArray) k;
			// Walks backwards so removing a kid does not shift those not yet checked.
			for (int i = kids.size() - 1; i >= 0; i--) {
				PdfObject kid = kids.getResolved(i);
				if (kid instanceof PdfDictionary && prune((PdfDictionary) kid, pageRefs, page, depth + 1)) {
					kids.remove(i);
				}
			}
		}
		return false;
	}

	/**
	 * Adds the structure of another document, whose pages were copied into this one (the new
	 * pages are listed in kids), to this document's structure. The copied pages and their
	 * annotations get structure parent keys past those in use.
	 */
	public static void merge(PdfArray kids, PdfDictionary srcCatalog, PdfDictionary catalog, ObjectStore store,
			Hashtable<PdfObject, PdfReference> refMap) throws PDFException {
		if (!(srcCatalog.get("StructTreeRoot") instanceof PdfDictionary)) {
			return;
		}
		PdfDictionary srcRoot = (PdfDictionary) srcCatalog.get("StructTreeRoot");
		PdfDictionary root;
		if (catalog.get("StructTreeRoot") instanceof PdfDictionary) {
			root = (PdfDictionary) catalog.get("StructTreeRoot");
		} else {
			root = new PdfDictionary();
			root.put("Type", new PdfName("StructTreeRoot"));
			catalog.put("StructTreeRoot", store.addObject(root));
		}
		// the elements' parent links to the other root become links to this one
		PdfReference rootRef = root.getReference() != null ? root.getReference() : store.addObject(root);
		// A direct source root has no reference, so there is nothing to map.
		if (srcRoot.getReference() != null) {
			refMap.put(srcRoot.getReference(), rootRef);
		}

		PdfArray k;
		if (root.get("K") instanceof PdfArray) {
			k = (PdfArray) root.get("K");
		} else {
			k = new PdfArray();
			// A single existing kid becomes the first element of the new array.
			if (root.getDirect("K") != null) {
				k.add(root.getDirect("K"));
			}
			root.put("K", k);
		}
		PdfObject srcK = srcRoot.getDirect("K");
		// K may be an array, a single element or a reference. Anything that is not an array is
		// wrapped in one.
		PdfArray srcKids = srcK != null && srcK.resolve() instanceof PdfArray ? (PdfArray) srcK.resolve() : null;
		if (srcKids == null && srcK != null) {
			srcKids = new PdfArray();
			srcKids.add(srcK);
		}
		for (int i = 0; srcKids != null && i < srcKids.size(); i++) {
			PdfObject kid = srcKids.getRaw(i);
			// refMap is passed to every copy, so all of them share its mappings, including the
			// root mapping set above.
			k.add(kid instanceof PdfReference ? store.copyObject((PdfReference) kid, kid.resolve(), refMap)
					: store.copyObject(null, kid, refMap));
		}

		// the parent tree of the other document, with its keys moved past ours
		int offset = nextKey(root);
		// Taken after nextKey, since this may add an empty ParentTree.
		PdfArray nums = parentTreeNums(root, store);
		if (srcRoot.get("ParentTree") instanceof PdfDictionary) {
			Map<Integer, PdfObject> entries = new NumberTree((PdfDictionary) srcRoot.get("ParentTree")).getEntries();
			int max = -1;
			int min = Integer.MAX_VALUE;
			for (Map.Entry<Integer, PdfObject> e : entries.entrySet()) {
				// Keys move by offset. With our next key 5 and theirs 0 to 2, they become 5 to 7
				// and the next key becomes 8.
				nums.add(new PdfNumber(e.getKey() + offset));
				PdfObject value = e.getValue();
				PdfReference ref = value instanceof PdfComposite ? ((PdfComposite) value).getReference() : null;
				nums.add(store.copyObject(ref, value, refMap));
				max = Math.max(max, e.getKey());
				min = Math.min(min, e.getKey());
			}
			// With no entries, max is -1 and the next key stays at offset.
			root.put("ParentTreeNextKey", new PdfNumber(offset + max + 1));
			PdfObject tree = root.get("ParentTree");
			if (max >= 0 && tree instanceof PdfDictionary && ((PdfDictionary) tree).get("Kids") instanceof PdfArray) {
				PdfArray treeKids = (PdfArray) ((PdfDictionary) tree).get("Kids");
				PdfObject leaf = treeKids.getResolved(treeKids.size() - 1);
				// Limits are set only on the leaf made by parentTreeNums for this merge,
				// recognised by its Nums array.
				if (leaf instanceof PdfDictionary && ((PdfDictionary) leaf).get("Nums") == nums) {
					PdfArray limits = new PdfArray();
					limits.add(new PdfNumber(min + offset));
					limits.add(new PdfNumber(max + offset));
					((PdfDictionary) leaf).put("Limits", limits);
				}
			}
		}
		// The copied pages and their annotations move by the same offset as the parent tree
		// entries they point at.
		for (int i = 0; i < kids.size(); i++) {
			if (kids.getResolved(i) instanceof PdfDictionary) {
				shiftKeys((PdfDictionary) kids.getResolved(i), offset);
			}
		}
	}

	private static void shiftKeys(PdfDictionary page, int offset) throws PDFException {
		if (page.get("StructParents") instanceof PdfNumber) {
			page.put("StructParents", new PdfNumber(((PdfNumber) page.get("StructParents")).intValue() + offset));
		}
		if (page.get("Annots") instanceof PdfArray) {
			PdfArray annots = (PdfArray) page.get("Annots");
			for (int i = 0; i < annots.size(); i++) {
				PdfObject annot = annots.getResolved(i);
				if (annot instanceof PdfDictionary && ((PdfDictionary) annot).get("StructParent") instanceof PdfNumber) {
					PdfDictionary a = (PdfDictionary) annot;
					a.put("StructParent", new PdfNumber(((PdfNumber) a.get("StructParent")).intValue() + offset));
				}
			}
		}
	}

	/** @return the first parent tree key not in use */
	private static int nextKey(PdfDictionary root) throws PDFException {
		if (root.get("ParentTreeNextKey") instanceof PdfNumber) {
			return ((PdfNumber) root.get("ParentTreeNextKey")).intValue();
		}
		int next = 0;
		if (root.get("ParentTree") instanceof PdfDictionary) {
			for (Integer key : new NumberTree((PdfDictionary) root.get("ParentTree")).getEntries().keySet()) {
				// One past the largest key; an empty or missing tree gives 0.
				next = Math.max(next, key + 1);
			}
		}
		return next;
	}

	/**
	 * @return the Nums array new entries go to: the root node's, or a new leaf when the tree has
	 *         kids
	 */
	private static PdfArray parentTreeNums(PdfDictionary root, ObjectStore store) throws PDFException {
		PdfDictionary tree;
		if (root.get("ParentTree") instanceof PdfDictionary) {
			tree = (PdfDictionary) root.get("ParentTree");
		} else {
			tree = new PdfDictionary();
			root.put("ParentTree", store.addObject(tree));
		}
		// The new keys are at least the next key, so they go into a new last leaf and the tree's
		// key order holds.
		if (tree.get("Kids") instanceof PdfArray) {
			PdfDictionary leaf = new PdfDictionary();
			leaf.put("Nums", new PdfArray());
			((PdfArray) tree.get("Kids")).add(store.addObject(leaf));
			return (PdfArray) leaf.get("Nums");
		}
		if (!(tree.get("Nums") instanceof PdfArray)) {
			tree.put("Nums", new PdfArray());
		}
		return (PdfArray) tree.get("Nums");
	}
}
