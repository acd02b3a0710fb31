package com.solvalio.pdfa.core.rules.checks.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.g.checks.DefaultCheckContext;
import com.solvalio.cb.g.checks.DepthFirstIterator;
import com.solvalio.conformance.visitor.VisitorBuilder;
import com.solvalio.conformance.visitor.VisitorCollection;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PdfGraphicsFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class ActionCheckTest {

	/**
	 * An action dictionary holding only its /S type, which is all the check reads to name the
	 * action.
	 */
	private static PdfDictionary action(String type) {
		PdfDictionary a = new PdfDictionary();
		a.put("S", new PdfName(type));
		return a;
	}

	/** A saved and read again one-page document. */
	private static PdfaContext onePage() throws Exception {
		PDFDocument doc = new PDFDocument();
		doc.insertNewPage(612, 792, -1);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		// The check runs on a document parsed from saved bytes, as it would be for a file. Tests
		// then add their entries to the parsed catalog.
		return new PdfaContext(new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null), false);
	}

	/** The check's results on the document; fix removes what it reports. */
	private static ResultsReport check(PdfaContext document, boolean fix) throws Exception {
		ResultsReport report = new ResultsReport(document.document, null, null);
		DefaultCheckContext context = new DefaultCheckContext(document, null, report);
		// Enabled means the check removes what it reports. Disabled means it only reports.
		context.setEnabled(fix);
		VisitorCollection collection = new VisitorCollection();
		new VisitorBuilder(collection).addVisitors(Arrays.asList(ActionCheck.INSTANCE));
		// Every node of the depth-first walk is visited by a collection that holds ActionCheck
		// alone.
		DepthFirstIterator nodes = new DepthFirstIterator(context.getChildren());
		while (nodes.hasNext()) {
			nodes.next().accept(collection);
		}
		return report;
	}

	@Test
	public void aDisallowedPageOpenActionIsReportedAndRemoved() throws Exception {
		PDFDocument doc = new PDFDocument();
		doc.insertNewPage(612, 792, -1);
		PdfDictionary script = action("JavaScript");
		script.put("JS", new PdfString("app.alert(1)"));
		PdfDictionary aa = new PdfDictionary();
		aa.put("O", script);
		// A URI action is allowed, so it must stay while the JavaScript open action beside it is
		// removed.
		aa.put("C", action("URI"));
		PdfGraphicsFactory.getPageDict(doc.getPage(0)).put("AA", aa);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		PdfaContext document = new PdfaContext(new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null), false);

		ResultsReport report = check(document, true);

		assertEquals(1, report.getResults().size());
		assertEquals("JavaScript is not an allowed action.", report.getResults().get(0).getDetail());
		// Result page numbers are one-based: page index 0 is reported as page 1.
		assertEquals(1, report.getResults().get(0).getPageNumber());
		PdfDictionary pageAA = (PdfDictionary) document.pages.get(0).dictionary.get("AA");
		assertNull(pageAA.get("O"));
		assertNotNull(pageAA.get("C"));
	}

	/**
	 * The outline item's Next is the item itself, so the walk loops forever unless visited items
	 * are tracked. The timeout turns such a hang into a failure.
	 */
	@Test(timeout = 20000)
	public void outlinesWhoseNextLoopsBackAreWalkedOnce() throws Exception {
		PdfaContext document = onePage();
		PdfDictionary item = new PdfDictionary();
		item.put("A", action("JavaScript"));
		item.put("Next", item);
		PdfDictionary outlines = new PdfDictionary();
		outlines.put("First", item);
		outlines.put("Last", new PdfDictionary());
		document.catalog.put("Outlines", outlines);

		ResultsReport report = check(document, false);

		// Exactly one result despite the loop, so the item was checked once.
		assertEquals(1, report.getResults().size());
		assertEquals("JavaScript is not an allowed action.", report.getResults().get(0).getDetail());
	}

	@Test
	public void documentLevelJavaScriptInTheNamesDictionaryIsReportedAndRemoved() throws Exception {
		PdfaContext document = onePage();
		PdfDictionary names = new PdfDictionary();
		// The JavaScript name tree is reported even when empty. With fix on, the entry itself is
		// taken out of Names.
		names.put("JavaScript", new PdfDictionary());
		document.catalog.put("Names", names);

		ResultsReport report = check(document, true);

		assertEquals(1, report.getResults().size());
		assertEquals("JavaScript is not allowed in PDF/A but JavaScript entry exists in Names dictionary",
				report.getResults().get(0).getDetail());
		assertNull(names.get("JavaScript"));
	}
}
