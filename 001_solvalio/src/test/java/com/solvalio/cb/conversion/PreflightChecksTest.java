package com.solvalio.cb.conversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.DefaultCheckContext;
import com.solvalio.cb.g.checks.DepthFirstIterator;
import com.solvalio.cb.pdfx.checks.ActionsCheck;
import com.solvalio.cb.pdfx.checks.DocumentTitleCheck;
import com.solvalio.cb.pdfx.checks.PdfxCheck;
import com.solvalio.cb.pdfx.checks.PdfxVersionCheck;
import com.solvalio.cb.pdfx.checks.TrappedKeyCheck;
import com.solvalio.cb.pdfx.checks.TrimArtBoxCheck;
import com.solvalio.conformance.visitor.VisitorBuilder;
import com.solvalio.conformance.visitor.VisitorCollection;
import com.solvalio.conformance.visitor.ObjectVisitorBase;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfa.checks.graphics.ExtGStateCheck;
import com.solvalio.pdfa.core.rules.checks.document.DocumentStatusCheck;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PreflightChecksTest {

	/** A one-page PDF written by the project's writer and read back; its catalog gets an AA entry. */
	private static PDFDocument onePageWithCatalogActions() throws Exception {
		// Saving and re-reading makes the checks run on objects parsed from bytes rather than on
		// those built in memory.
		PDFDocument doc = new PDFDocument();
		// 612 by 792 points is 8.5 by 11 inches at 72 points per inch.
		doc.insertNewPage(612, 792, -1);
		PDFDocumentAccess.getCatalog(doc).put("AA", new PdfDictionary());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		return new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null);
	}

	/**
	 * Records with the same header overwrite each other, so only the last one per header is kept.
	 */
	private static Map<String, ResultRecord> byHeader(ResultsReport report) {
		Map<String, ResultRecord> m = new HashMap<String, ResultRecord>();
		for (ResultRecord r : report.getResults()) {
			m.put(r.getHeader(), r);
		}
		return m;
	}

	@Test
	public void pdfxDocumentChecksReportWhatThePlainDocumentLacks() throws Exception {
		PdfaContext context = new PdfaContext(onePageWithCatalogActions(), false);
		ResultsReport report = new ResultsReport(context.document, null, null);
		// Each check adds to the same report, so the results below hold the findings of all four.
		List<PdfxCheck> steps = Arrays.<PdfxCheck>asList(new PdfxVersionCheck("PDF/X-1:2001", "PDF/X-1a:2001"),
				new TrappedKeyCheck(), new TrimArtBoxCheck(), new DocumentTitleCheck());
		for (PdfxCheck step : steps) {
			step.check(context, report);
		}

		Map<String, ResultRecord> results = byHeader(report);
		assertEquals("Missing GTS_PDFXVersion key.", results.get("PDF/X version must be PDF/X-1:2001").getDetail());
		assertEquals("Missing Trapped key.", results.get("Trapped key not true or false").getDetail());
		// Page numbers in results are one-based: the only page is 1.
		assertEquals(1, results.get("TrimBox or ArtBox missing").getPageNumber());
		assertTrue(results.containsKey("Document title missing"));
		assertFalse(report.isSuccessful());
	}

	/** Walks the document's check tree with the given checks, repairing as it goes. */
	private static ResultsReport runCheckTree(PdfaContext document, ObjectVisitorBase... checks) throws Exception {
		ResultsReport report = new ResultsReport(document.document, null, null);
		DefaultCheckContext context = new DefaultCheckContext(document, null, report);
		// Enabled, the checks repair what they report; the catalog's AA entry is gone afterwards.
		context.setEnabled(true);
		VisitorCollection collection = new VisitorCollection();
		// Every node the iterator yields is offered to every check registered here.
		new VisitorBuilder(collection).addVisitors(Arrays.asList(checks));

		DepthFirstIterator nodes = new DepthFirstIterator(context.getChildren());
		while (nodes.hasNext()) {
			CheckNode node = nodes.next();
			node.accept(collection);
		}
		return report;
	}

	@Test
	public void pdfaCheckTreeReportsAndRemovesCatalogActions() throws Exception {
		PdfaContext document = new PdfaContext(onePageWithCatalogActions(), false);
		ResultsReport report = runCheckTree(document, DocumentStatusCheck.INSTANCE);

		assertEquals(1, report.getResults().size());
		assertEquals("Additional Actions entry not allowed in Catalog dictionary.", report.getResults().get(0).getDetail());
		assertNull(document.catalog.get("AA"));
	}

	@Test
	public void aSharedExtGStateIsCheckedOnceAndRepaired() throws Exception {
		PDFDocument doc = new PDFDocument();
		doc.insertNewPage(612, 792, -1);
		PdfDictionary gs = new PdfDictionary();
		gs.put("Type", new PdfName("ExtGState"));
		gs.put("TR", new PdfName("Identity"));
		// GS1 and GS2 below both point to this one indirect object.
		PdfReference ref = PDFDocumentAccess.getObjectStore(doc).addObject(gs);
		PdfDictionary states = new PdfDictionary();
		states.put("GS1", ref);
		states.put("GS2", ref);
		PdfDictionary resources = new PdfDictionary();
		resources.put("ExtGState", states);
		PdfGraphicsFactory.getPageDict(doc.getPage(0)).put("Resources", resources);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		PdfaContext document = new PdfaContext(new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null), false);

		ResultsReport report = runCheckTree(document, ExtGStateCheck.INSTANCE);

		assertEquals(1, report.getResults().size());
		assertEquals("ExtGState uses TR", report.getResults().get(0).getDetail());
		// One occurrence, not two: the shared object is reported once although two resource names
		// reach it.
		assertEquals(1, ((BasicResultRecord) report.getResults().get(0)).getOccurrences());
		PdfDictionary page = (PdfDictionary) ((PdfDictionary) document.pages.get(0).dictionary.get("Resources")).get("ExtGState");
		// GS1 losing TR shows the repair reached the shared object, which GS2 names as well.
		assertNull(((PdfDictionary) page.get("GS1")).get("TR"));
	}

	@Test
	public void trappedKeyIsWrittenWhenPreserving() throws Exception {
		// With the second argument true the check writes the missing Trapped key, as the assertion
		// below shows.
		PdfaContext context = new PdfaContext(onePageWithCatalogActions(), true);
		new TrappedKeyCheck().check(context, new ResultsReport(context.document, null, null));

		PdfDictionary info = context.document.getDocumentInfo().getInfoDictionary();
		assertEquals(new PdfName("False"), info.get("Trapped"));
		// the name it writes passes the check
		ResultsReport recheck = new ResultsReport(context.document, null, null);
		// A new context with false only checks, so an empty report proves the name it wrote is
		// accepted.
		new TrappedKeyCheck().check(new PdfaContext(context.document, false), recheck);
		// On failure the message lists the headers that were reported.
		assertTrue(byHeader(recheck).keySet().toString(), recheck.getResults().isEmpty());
	}

	/**
	 * The timeout turns an endless walk of the looping outline into a test failure instead of a
	 * hang.
	 */
	@Test(timeout = 20000)
	public void outlinesWhoseNextLoopsBackAreWalkedOnce() throws Exception {
		PdfaContext context = new PdfaContext(onePageWithCatalogActions(), false);
		PdfDictionary item = new PdfDictionary();
		item.put("Dest", new PdfName("Chapter1"));
		// Next points back to the item itself, a cycle of one item.
		item.put("Next", item);
		PdfDictionary outlines = new PdfDictionary();
		outlines.put("First", item);
		outlines.put("Last", new PdfDictionary());
		context.catalog.put("Outlines", outlines);
		ResultsReport report = new ResultsReport(context.document, null, null);
		new ActionsCheck().check(context, report);

		assertEquals("Document Outlines with actions not permitted", byHeader(report).get("Document contains annotation actions").getDetail());
	}

	@Test
	public void aRepeatedResultIsKeptOnce() throws Exception {
		ResultsReport report = new ResultsReport(new PDFDocument(), null, null);
		// Same header, detail and page as the first record: it merges with it and counts 2.
		report.addResult(new BasicResultRecord("Fonts", "Font not embedded", 2, true));
		report.addResult(new BasicResultRecord("Fonts", "Font not embedded", 2, true));
		// Page 3 differs, so this record stays apart: two records in all.
		report.addResult(new BasicResultRecord("Fonts", "Font not embedded", 3, true));

		assertEquals(2, report.getResults().size());
		assertEquals(2, ((BasicResultRecord) report.getResults().get(0)).getOccurrences());
	}
}
