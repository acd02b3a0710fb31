package com.solvalio.cb.preflight.embeddedfiles;

import static org.junit.Assert.assertEquals;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.g.checks.DefaultCheckContext;
import com.solvalio.cb.g.checks.DepthFirstIterator;
import com.solvalio.conformance.visitor.VisitorBuilder;
import com.solvalio.conformance.visitor.VisitorCollection;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/**
 * Checks the invoice file that a PDF carries as an embedded file.
 */
public class ZugferdInvoiceCheckTest {

	@Test
	public void theInvoiceIsFoundInTheEmbeddedFilesTreeAndItsRelationshipChecked() throws Exception {
		PDFDocument doc = new PDFDocument();
		doc.insertNewPage(612, 792, -1);
		PdfStream xml = new PdfStream();
		xml.put("Type", new PdfName("EmbeddedFile"));
		xml.put("Subtype", new PdfName("text/xml"));
		xml.setData("<invoice/>".getBytes(StandardCharsets.UTF_8));
		PdfDictionary ef = new PdfDictionary();
		ef.put("F", PDFDocumentAccess.getObjectStore(doc).addObject(xml));
		PdfDictionary spec = new PdfDictionary();
		spec.put("Type", new PdfName("Filespec"));
		// The name-tree key, F and UF all carry the same file name.
		spec.put("F", new PdfString("ZUGFeRD-invoice.xml"));
		spec.put("UF", new PdfString("ZUGFeRD-invoice.xml"));
		// Data instead of Alternative, so exactly one finding is expected.
		spec.put("AFRelationship", new PdfName("Data"));
		spec.put("EF", ef);
		PdfReference specRef = PDFDocumentAccess.getObjectStore(doc).addObject(spec);
		// A single leaf of the name tree: keys and values alternate, and there are no Kids.
		PdfArray names = new PdfArray();
		names.add(new PdfString("ZUGFeRD-invoice.xml"));
		names.add(specRef);
		PdfDictionary tree = new PdfDictionary();
		tree.put("Names", names);
		PdfDictionary nameDict = new PdfDictionary();
		nameDict.put("EmbeddedFiles", tree);
		// The catalog's AF array refers to the same file spec object as the name tree.
		PdfArray af = new PdfArray();
		af.add(specRef);
		PdfDictionary catalog = PDFDocumentAccess.getCatalog(doc);
		catalog.put("Names", nameDict);
		catalog.put("AF", af);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		// The check runs on the document read back from the saved bytes, not on the objects built
		// here.
		PdfaContext document = new PdfaContext(new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null), false);

		ResultsReport report = new ResultsReport(document.document, null, null);
		VisitorCollection collection = new VisitorCollection();
		// The check is registered in the visitor collection. The loop below walks every node
		// depth-first and lets the collection visit each one.
		new VisitorBuilder(collection).addVisitors(Arrays.asList(new ZugferdInvoiceCheck()));
		DepthFirstIterator nodes = new DepthFirstIterator(new DefaultCheckContext(document, null, report).getChildren());
		while (nodes.hasNext()) {
			nodes.next().accept(collection);
		}

		assertEquals(1, report.getResults().size());
		assertEquals("Invoice file spec's AFRelationship should be Alternative, not: Data", report.getResults().get(0).getDetail());
	}
}
