package com.solvalio.cb.pdfx.checks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Reads the XMP packet of a PDF/X document, checks its required entries and compares them with the
 * Info dictionary.
 */
public class XmpMetadataCheckTest {

	/**
	 * Built so each finding is predictable. The version and CreateDate are present and the title
	 * matches Info Title. The creator lists two names against Info Author "Ann", dc:description is
	 * plain text instead of rdf:Alt, and xmpMM:DocumentID is absent.
	 */
	private static final String XMP = "<?xpacket begin='' id='W5M0MpCehiHzreSzNTczkc9d'?>"
			+ "<x:xmpmeta xmlns:x='adobe:ns:meta/'><rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#'>"
			+ "<rdf:Description rdf:about='' xmlns:dc='http://purl.org/dc/elements/1.1/' xmlns:pdfxid='http://www.npes.org/pdfx/ns/id/'"
			+ " xmlns:xmp='http://ns.adobe.com/xap/1.0/' pdfxid:GTS_PDFXVersion='PDF/X-4' xmp:CreateDate='2020-01-01T10:00:00Z'>"
			+ "<dc:title><rdf:Alt><rdf:li xml:lang='x-default'>Report</rdf:li></rdf:Alt></dc:title>"
			+ "<dc:creator><rdf:Seq><rdf:li>Ann</rdf:li><rdf:li>Bob</rdf:li></rdf:Seq></dc:creator>"
			+ "<dc:description>not an alternative</dc:description>"
			+ "</rdf:Description></rdf:RDF></x:xmpmeta><?xpacket end='w'?>";

	/** A one-page PDF with the packet as catalog Metadata and Info Title and Author, written and read back. */
	private static PDFDocument withMetadata() throws Exception {
		PDFDocument doc = new PDFDocument();
		doc.insertNewPage(612, 792, -1);
		PdfStream md = new PdfStream();
		md.put("Type", new PdfName("Metadata"));
		md.put("Subtype", new PdfName("XML"));
		md.setRawData(XMP.getBytes(StandardCharsets.UTF_8));
		PDFDocumentAccess.getCatalog(doc).put("Metadata", PDFDocumentAccess.getObjectStore(doc).addObject(md));
		doc.getDocumentInfo().setTitle("Report");
		doc.getDocumentInfo().setAuthor("Ann");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Saving and reading back makes the check see the packet as parsed from a file.
		doc.saveDocument(out);
		return new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null);
	}

	@Test
	public void xmpIsReadAndComparedWithTheInfoDictionary() throws Exception {
		PdfaContext context = new PdfaContext(withMetadata(), false);
		ResultsReport report = new ResultsReport(context.document, null, null);
		new XmpMetadataCheck("PDF/X-4").check(context, report);

		List<String> details = new ArrayList<String>();
		for (ResultRecord r : report.getResults()) {
			details.add(r.getDetail());
		}
		assertTrue(details.toString(), details.contains("dc:description is not an rdf:Alt array."));
		// Author "Ann" does not match a creator list of two names, while the single title entry
		// does match.
		assertTrue(details.contains("Document information entry Author doesn't match XMP data."));
		assertFalse(details.contains("Document information entry Title doesn't match XMP data."));
		assertFalse(details.contains("PDF/X version is not PDF/X-4"));
		assertFalse(details.contains("xmp:CreateDate is missing."));
		assertTrue(details.contains("xmpMM:DocumentID is missing."));
		assertFalse(details.contains("dc:title is missing."));
	}

	@Test
	public void aDocumentWithoutMetadataGetsOnlyTheReadError() throws Exception {
		PDFDocument doc = new PDFDocument();
		doc.insertNewPage(612, 792, -1);
		PdfaContext context = new PdfaContext(doc, false);
		ResultsReport report = new ResultsReport(context.document, null, null);
		new XmpMetadataCheck("PDF/X-4").check(context, report);

		// Without a metadata stream the check stops at the read error and reports none of the
		// missing entries.
		assertEquals(1, report.getResults().size());
		assertEquals("Document has no XMP metadata stream.", report.getResults().get(0).getDetail());
	}
}
