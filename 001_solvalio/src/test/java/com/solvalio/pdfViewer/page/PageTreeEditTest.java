package com.solvalio.pdfViewer.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.store.ObjectStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Inserting, moving and deleting pages, as PDFDocument does it through PageReferenceUtil on the
 * page tree of its object store.
 */
public class PageTreeEditTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets its own store.
	 */
	private final ObjectStore store = new ObjectStore();

	/**
	 * The T entry holds the page's name for the order checks.
	 */
	private PdfDictionary page(String name, PdfDictionary parent) {
		PdfDictionary page = new PdfDictionary();
		page.put("Type", new PdfName("Page"));
		page.put("T", new PdfString(name));
		page.put("Parent", parent.getReference());
		store.addObject(page);
		return page;
	}

	/**
	 * Count is set to the number of direct kids. That is right only when all kids are pages, so
	 * the root's Count is set again after its kids are added.
	 */
	private static void kids(PdfDictionary node, PdfDictionary... kids) {
		PdfArray arr = new PdfArray();
		for (PdfDictionary kid : kids) {
			arr.add(kid.getReference());
		}
		node.put("Kids", arr);
		node.put("Count", new PdfNumber(kids.length));
	}

	/** @return the names of the pages in page tree order */
	private static List<String> order(PdfDictionary node) throws Exception {
		// A kid that has its own Kids is treated as an intermediate node and walked in turn.
		List<String> names = new ArrayList<String>();
		PdfArray kids = (PdfArray) node.get("Kids");
		for (int i = 0; i < kids.size(); i++) {
			PdfDictionary kid = (PdfDictionary) kids.getResolved(i);
			if (kid.get("Kids") != null) {
				names.addAll(order(kid));
			} else {
				names.add(((PdfString) kid.get("T")).getText());
			}
		}
		return names;
	}

	private static int count(PdfDictionary node) throws Exception {
		return ((PdfNumber) node.get("Count")).intValue();
	}

	@Test
	public void pagesAreInsertedMovedAndDeletedInTheTree() throws Exception {
		PdfDictionary root = new PdfDictionary();
		root.put("Type", new PdfName("Pages"));
		store.addObject(root);
		// an intermediate node whose pages inherit an A4 media box and a rotation
		PdfDictionary node = new PdfDictionary();
		node.put("Type", new PdfName("Pages"));
		node.put("Parent", root.getReference());
		node.put("MediaBox", box(595, 842));
		node.put("Rotate", new PdfNumber(90));
		store.addObject(node);
		PdfDictionary a = page("a", node);
		PdfDictionary b = page("b", node);
		kids(node, a, b);
		PdfDictionary c = page("c", root);
		kids(root, node, c);
		// The root counts pages, not kids: node's two pages plus c gives 3.
		root.put("Count", new PdfNumber(3));

		// insert
		PdfDictionary n = new PdfDictionary();
		n.put("Type", new PdfName("Page"));
		n.put("T", new PdfString("new"));
		PageReferenceUtil.insertKid(store, root, n, 1, 0);
		assertEquals(List.of("a", "new", "b", "c"), order(root));
		assertEquals(4, count(root));
		assertEquals(3, count(node));
		// under a node rotated by 90, a page shown unrotated says so itself
		assertEquals(0, ((PdfNumber) n.get("Rotate")).intValue());

		// move a to the end: it keeps the media box and rotation it inherited
		assertSame(a, PageReferenceUtil.removeKid(root, 0));
		// The root sets neither MediaBox nor Rotate, so a takes onto itself the values it
		// inherited from node, A4 and 90.
		PageReferenceUtil.appendKid(store, root, a, 90);
		assertEquals(List.of("new", "b", "c", "a"), order(root));
		assertEquals(90, ((PdfNumber) a.get("Rotate")).intValue());
		assertEquals(842, ((PdfArray) a.get("MediaBox")).getResolved(3).intValue());
		assertSame(root, a.get("Parent"));
		// The index counts pages in tree order, so 3 is the last of four.
		assertEquals(3, PageReferenceUtil.indexOf(a));

		// delete
		assertSame(b, PageReferenceUtil.removeKid(root, 1));
		assertEquals(List.of("new", "c", "a"), order(root));
		assertEquals(3, count(root));
		// Node stays in the tree with its one remaining page, and its Count drops from 2 to 1.
		assertEquals(1, count(node));
	}

	@Test
	public void anIndexPastTheLastPageRemovesNothing() throws Exception {
		PdfDictionary root = new PdfDictionary();
		root.put("Type", new PdfName("Pages"));
		store.addObject(root);
		kids(root, page("a", root));
		// With one page, index 1 is past the end. The call returns null and Count stays 1.
		assertNull(PageReferenceUtil.removeKid(root, 1));
		assertEquals(1, count(root));
	}

	private static PdfArray box(int w, int h) {
		PdfArray arr = new PdfArray();
		for (int v : new int[] { 0, 0, w, h }) {
			arr.add(new PdfNumber(v));
		}
		return arr;
	}

}
