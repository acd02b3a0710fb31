/*
 * Builds one-page PDFs in memory that hold a single annotation, then runs annotation rules over
 * the check tree and asserts on the results they report. Each test makes its document with
 * pageWith and sometimes adds a structure tree to it. It then walks the document with the rules
 * under test and reads the report's result list, each detail and the page number.
 */
package com.solvalio.cb.k.b.annotations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.g.checks.DefaultCheckContext;
import com.solvalio.cb.g.checks.DepthFirstIterator;
import com.solvalio.conformance.visitor.VisitorBuilder;
import com.solvalio.conformance.visitor.VisitorCollection;
import com.solvalio.conformance.visitor.ObjectVisitorBase;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.PdfGraphicsFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class AnnotationTabsRuleTest {

	/** A one-page PDF whose page has an annotation of the subtype (StructParent 0), with the given Tabs value (or none). */
	private static PdfaContext pageWith(String subtype, String tabs) throws Exception {
		PDFDocument doc = new PDFDocument();
		doc.insertNewPage(612, 792, -1);
		PdfDictionary link = new PdfDictionary();
		link.put("Type", new PdfName("Annot"));
		link.put("Subtype", new PdfName(subtype));
		link.put("StructParent", new PdfNumber(0));
		PdfArray rect = new PdfArray();
		for (int v : new int[] { 10, 10, 100, 30 }) {
			rect.add(new PdfNumber(v));
		}
		link.put("Rect", rect);
		PdfArray annots = new PdfArray();
		annots.add(link);
		// The page dictionary is edited directly, so the Annots array and the optional Tabs entry
		// are written out by the save below.
		PdfDictionary page = PdfGraphicsFactory.getPageDict(doc.getPage(0));
		page.put("Annots", annots);
		if (tabs != null) {
			page.put("Tabs", new PdfName(tabs));
		}
		// The document is saved to bytes and parsed again, so the rules see the page as read from
		// a file and not the objects built above.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		return new PdfaContext(new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null), false);
	}

	/**
	 * All the given rules go into one visitor collection, and every node of the depth-first walk
	 * accepts it. Each rule therefore sees the nodes it visits in a single pass, and results
	 * collect in the returned report.
	 */
	private static ResultsReport walk(PdfaContext document, ObjectVisitorBase... rules) throws Exception {
		ResultsReport report = new ResultsReport(document.document, null, null);
		DefaultCheckContext context = new DefaultCheckContext(document, null, report);
		VisitorCollection collection = new VisitorCollection();
		new VisitorBuilder(collection).addVisitors(Arrays.asList(rules));
		DepthFirstIterator nodes = new DepthFirstIterator(context.getChildren());
		while (nodes.hasNext()) {
			nodes.next().accept(collection);
		}
		return report;
	}

	@Test
	public void aPageWithAnnotationsNeedsTabsS() throws Exception {
		// Without a Tabs entry there is one result on page 1. Tabs R gives a different detail, and
		// Tabs S gives no result.
		ResultsReport missing = walk(pageWith("Link", null), AnnotationTabsRule.getInstance());
		assertEquals(1, missing.getResults().size());
		assertEquals("A page containing an annotation does not contain a Tabs key.", missing.getResults().get(0).getDetail());
		assertEquals(1, missing.getResults().get(0).getPageNumber());

		assertEquals("A page containing an annotation has a Tabs key with a value other than S.",
				walk(pageWith("Link", "R"), AnnotationTabsRule.getInstance()).getResults().get(0).getDetail());
		assertTrue(walk(pageWith("Link", "S"), AnnotationTabsRule.getInstance()).getResults().isEmpty());
	}

	@Test
	public void aFileAttachmentNeedsAnAnnotTagAndAnAltWhereALinkDoesNot() throws Exception {
		for (String subtype : new String[] { "FileAttachment", "Link" }) {
			PdfaContext document = pageWith(subtype, "S");
			// StructParent 0 stands for a Figure without Alt
			PdfDictionary figure = new PdfDictionary();
			figure.put("S", new PdfName("Figure"));
			PdfArray nums = new PdfArray();
			nums.add(new PdfNumber(0));
			nums.add(figure);
			PdfDictionary parentTree = new PdfDictionary();
			parentTree.put("Nums", nums);
			PdfDictionary root = new PdfDictionary();
			root.put("ParentTree", parentTree);
			((PdfDictionary) PDFDocumentAccess.getObjectStore(document.document).getTrailer().get("Root")).put("StructTreeRoot", root);
			ResultsReport report = walk(document, AnnotationStructureRule.getInstance(), AnnotationAltRule.getInstance());
			// Both subtypes get Tabs S and the same Figure parent with no Alt. The two rules
			// together report two results for the FileAttachment and none for the Link.
			assertEquals(subtype, subtype.equals("Link") ? 0 : 2, report.getResults().size());
		}
	}
}
