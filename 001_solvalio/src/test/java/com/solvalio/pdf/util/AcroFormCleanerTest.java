package com.solvalio.pdf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.store.ObjectStore;

import org.junit.Test;

/**
 * Once the catalog's form is gone, the widgets go from the pages and the other annotations stay.
 */
public class AcroFormCleanerTest {

	private static PdfDictionary annot(String subtype) {
		PdfDictionary a = new PdfDictionary();
		a.put("Type", new PdfName("Annot"));
		a.put("Subtype", new PdfName(subtype));
		return a;
	}

	@Test
	public void widgetsLeaveEveryPageOfTheTree() throws Exception {
		ObjectStore store = new ObjectStore();
		PdfDictionary root = new PdfDictionary();
		// Set so the test can see the cleaner remove it from the catalog.
		root.put("NeedsRendering", new PdfBoolean(true));
		PdfDictionary pages = new PdfDictionary();
		PdfArray kids = new PdfArray();
		pages.put("Kids", kids);
		root.put("Pages", store.addObject(pages));

		// page 1 directly under the root node: a widget and a note
		PdfDictionary page1 = new PdfDictionary();
		PdfArray annots1 = new PdfArray();
		annots1.add(store.addObject(annot("Widget")));
		annots1.add(store.addObject(annot("Text")));
		page1.put("Annots", annots1);
		kids.add(store.addObject(page1));

		// page 2 under an intermediate node: only widgets
		PdfDictionary node = new PdfDictionary();
		PdfArray nodeKids = new PdfArray();
		node.put("Kids", nodeKids);
		PdfDictionary page2 = new PdfDictionary();
		PdfArray annots2 = new PdfArray();
		annots2.add(store.addObject(annot("Widget")));
		// A direct widget dictionary rather than an added object; both forms must count as
		// widgets.
		annots2.add(annot("Widget"));
		page2.put("Annots", annots2);
		nodeKids.add(store.addObject(page2));
		kids.add(store.addObject(node));

		// The catalog has no AcroForm entry.
		AcroFormCleaner.clean(root);

		assertNull(root.get("NeedsRendering"));
		assertEquals(1, annots1.size());
		assertEquals("Text", ((PdfDictionary) annots1.get(0)).get("Subtype").asString());
		// When every annotation is a widget, Annots is removed rather than left as an empty array.
		assertNull(page2.get("Annots"));
	}
}
