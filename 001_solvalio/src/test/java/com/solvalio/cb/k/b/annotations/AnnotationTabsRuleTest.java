package com.solvalio.cb.k.b.annotations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.g.checks.DefaultCheckContext;
import com.solvalio.cb.g.checks.DepthFirstIterator;
import com.solvalio.conformance.visitor.VisitorBuilder;
import com.solvalio.conformance.visitor.VisitorCollection;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PdfGraphicsFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class AnnotationTabsRuleTest {

	/** A one-page PDF whose page has a link annotation, with the given Tabs value (or none). */
	private static PdfaContext pageWithLink(String tabs) throws Exception {
		PDFDocument doc = new PDFDocument();
		doc.insertNewPage(612, 792, -1);
		PdfDictionary link = new PdfDictionary();
		link.put("Type", new PdfName("Annot"));
		link.put("Subtype", new PdfName("Link"));
		PdfArray rect = new PdfArray();
		// Lower-left corner (10, 10), upper-right (100, 30): a box of 90 by 20 points.
		for (int v : new int[] { 10, 10, 100, 30 }) {
			rect.add(new PdfNumber(v));
		}
		link.put("Rect", rect);
		PdfArray annots = new PdfArray();
		annots.add(link);
		PdfDictionary page = PdfGraphicsFactory.getPageDict(doc.getPage(0));
		page.put("Annots", annots);
		// With null the page has no Tabs key at all, which is reported apart from a wrong value.
		if (tabs != null) {
			page.put("Tabs", new PdfName(tabs));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		// Saved and re-read, so the rule sees the page as parsed from bytes.
		return new PdfaContext(new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null), false);
	}

	private static ResultsReport walk(PdfaContext document) throws Exception {
		ResultsReport report = new ResultsReport(document.document, null, null);
		// Not enabled: the rule only reports, and each page stays as built.
		DefaultCheckContext context = new DefaultCheckContext(document, null, report);
		VisitorCollection collection = new VisitorCollection();
		new VisitorBuilder(collection).addVisitors(Arrays.asList(AnnotationTabsRule.getInstance()));
		DepthFirstIterator nodes = new DepthFirstIterator(context.getChildren());
		while (nodes.hasNext()) {
			nodes.next().accept(collection);
		}
		return report;
	}

	@Test
	public void aPageWithAnnotationsNeedsTabsS() throws Exception {
		ResultsReport missing = walk(pageWithLink(null));
		assertEquals(1, missing.getResults().size());
		assertEquals("A page containing an annotation does not contain a Tabs key.", missing.getResults().get(0).getDetail());
		// One-based: the link is on the first and only page.
		assertEquals(1, missing.getResults().get(0).getPageNumber());

		// Any value but S, here R, gives its own detail, different from a missing key.
		assertEquals("A page containing an annotation has a Tabs key with a value other than S.",
				walk(pageWithLink("R")).getResults().get(0).getDetail());
		// S is the one value that passes.
		assertTrue(walk(pageWithLink("S")).getResults().isEmpty());
	}
}
