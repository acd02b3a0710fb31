package com.solvalio.pdfViewer.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.store.ObjectStore;

import java.util.Collections;
import java.util.Hashtable;

import org.junit.Test;

/**
 * Appending a document and deleting pages, as PDFDocument does it: the pages are copied into this
 * document's store, then the named destinations and the logical structure follow them.
 */
public class DocumentMergeTest {

	/**
	 * This builds a catalog in the given store. It has one page with StructParents 0, a Dests name
	 * tree mapping the name to that page with /Fit, and a structure tree whose parent tree key 0
	 * points to one P element on that page. The page is handed back through page[0].
	 */
	private static PdfDictionary catalogWithPage(ObjectStore store, String name, PdfDictionary[] page) {
		PdfDictionary catalog = new PdfDictionary();
		store.addObject(catalog);
		PdfDictionary p = new PdfDictionary();
		p.put("Type", new PdfName("Page"));
		p.put("StructParents", new PdfNumber(0));
		store.addObject(p);
		page[0] = p;

		// a named destination to the page
		PdfArray dest = new PdfArray();
		dest.add(p.getReference());
		dest.add(new PdfName("Fit"));
		PdfArray names = new PdfArray();
		names.add(new PdfString(name));
		names.add(dest);
		PdfDictionary tree = new PdfDictionary();
		tree.put("Names", names);
		PdfDictionary namesDict = new PdfDictionary();
		namesDict.put("Dests", tree);
		catalog.put("Names", namesDict);

		// a structure element marking content of the page
		PdfDictionary root = new PdfDictionary();
		root.put("Type", new PdfName("StructTreeRoot"));
		store.addObject(root);
		PdfDictionary elem = new PdfDictionary();
		elem.put("S", new PdfName("P"));
		elem.put("Pg", p.getReference());
		elem.put("P", root.getReference());
		elem.put("K", new PdfNumber(0));
		store.addObject(elem);
		PdfArray k = new PdfArray();
		k.add(elem.getReference());
		root.put("K", k);
		PdfArray nums = new PdfArray();
		nums.add(new PdfNumber(0));
		PdfArray parents = new PdfArray();
		parents.add(elem.getReference());
		nums.add(parents);
		PdfDictionary parentTree = new PdfDictionary();
		parentTree.put("Nums", nums);
		root.put("ParentTree", parentTree);
		// ParentTreeNextKey is the next free key after key 0.
		root.put("ParentTreeNextKey", new PdfNumber(1));
		catalog.put("StructTreeRoot", root.getReference());
		return catalog;
	}

	@Test
	public void destinationsAndStructureFollowTheAppendedPages() throws Exception {
		ObjectStore store = new ObjectStore();
		PdfDictionary[] ownPage = new PdfDictionary[1];
		// Both documents use the name "intro", so the merge has to rename one of them.
		PdfDictionary catalog = catalogWithPage(store, "intro", ownPage);
		ObjectStore srcStore = new ObjectStore();
		PdfDictionary[] srcPage = new PdfDictionary[1];
		PdfDictionary srcCatalog = catalogWithPage(srcStore, "intro", srcPage);

		// the page is copied first, as PDFDocument.mergeDocument does
		Hashtable<PdfObject, PdfReference> refMap = new Hashtable<PdfObject, PdfReference>();
		// refMap ties each source object to its copy. The destination and structure merges find
		// the pages through it, so the pages are copied before either merge runs.
		PdfReference copied = store.copyObject(srcPage[0].getReference(), srcPage[0], refMap);
		PdfArray kids = new PdfArray();
		kids.add(copied);

		Destinations.merge(catalog, srcCatalog, refMap);
		TagStructureMerger.merge(kids, srcCatalog, catalog, store, refMap);

		// the other document's destination is added under a free name, going to the copied page
		PdfDictionary tree = (PdfDictionary) ((PdfDictionary) catalog.get("Names")).get("Dests");
		// The clashing name from the appended document is stored as "intro_1". This document's
		// "intro" keeps its name.
		PdfObject merged = NameTrees.entries(tree).get("intro_1");
		// getRaw keeps the reference unresolved, which shows the destination now points at the
		// copied page and not the source page.
		assertSame(copied, ((PdfArray) merged.resolve()).getRaw(0));
		assertSame(ownPage[0], ((PdfArray) NameTrees.entries(tree).get("intro").resolve()).get(0).resolve());

		// the copied page's structure keys come after this document's
		PdfDictionary root = (PdfDictionary) catalog.get("StructTreeRoot");
		assertEquals(2, ((PdfArray) root.get("K")).size());
		// The copied page's StructParents is renumbered from 0 to the old ParentTreeNextKey, 1.
		// The next key then moves on to 2.
		assertEquals(1, ((PdfNumber) ((PdfDictionary) copied.resolve()).get("StructParents")).intValue());
		assertEquals(2, ((PdfNumber) root.get("ParentTreeNextKey")).intValue());
		PdfDictionary copiedElem = (PdfDictionary) ((PdfArray) root.get("K")).getResolved(1);
		// The copied element's Pg is the copied page, and its P is this document's root.
		assertSame(copied.resolve(), copiedElem.get("Pg"));
		assertSame(root, copiedElem.get("P"));

		// deleting the copied page drops its structure element
		TagStructureMerger.removePages(catalog, Collections.singleton(copied));
		// removePages drops only elements whose page was removed, so this document's own element
		// stays.
		assertEquals(1, ((PdfArray) root.get("K")).size());
		assertSame(ownPage[0], ((PdfDictionary) ((PdfArray) root.get("K")).getResolved(0)).get("Pg"));
	}
}
