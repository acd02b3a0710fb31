package com.solvalio.pdfProcess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.source.InputStreamPDFSource;
import com.solvalio.pdfProcess.writer.IncrementalPdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * A document with usage rights is saved as an incremental update, which holds the objects changed
 * in place.
 */
public class PDFDocumentIncrementalSaveTest {

	/** The form document with the usage rights dictionary added by an incremental update. */
	private static byte[] withUsageRights(PdfDictionary rights) throws Exception {
		// The writer starts from existing bytes, so saveIncremental appends an update after them.
		IncrementalPdfWriter writer = new IncrementalPdfWriter(new InputStreamPDFSource(new ByteArrayInputStream(PDFDocumentFormTest.formDocument())), null);
		PdfReference root = (PdfReference) writer.getTrailer().getDirect("Root");
		PdfDictionary catalog = (PdfDictionary) root.resolve();
		PdfDictionary perms = new PdfDictionary();
		perms.put("UR3", writer.addObject(rights));
		catalog.put("Perms", perms);
		// Puts the changed catalog back under its own reference, so the update replaces the
		// catalog and adds Perms.
		writer.putObject(root, catalog);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writer.saveIncremental(out);
		return out.toByteArray();
	}

	@Test
	public void updateKeepsTheOriginalBytesAndTheFilledValue() throws Exception {
		// Usage rights (Perms UR3) with a UR3 transform reference, the case in which the document
		// must be saved as an update.
		PdfDictionary rights = new PdfDictionary();
		rights.put("Type", new PdfName("Sig"));
		PdfDictionary params = new PdfDictionary();
		params.put("Form", new PdfArray());
		PdfDictionary reference = new PdfDictionary();
		reference.put("TransformMethod", new PdfName("UR3"));
		reference.put("TransformParams", params);
		PdfArray references = new PdfArray();
		references.add(reference);
		rights.put("Reference", references);
		byte[] original = withUsageRights(rights);

		PDFDocument doc = PDFDocumentTest.open(original, null);
		doc.getAcroForm().getField("name").setValue("Filled In");
		byte[] saved = PDFDocumentTest.save(doc);
		// The saved file must begin with every byte of the original, with the filled value
		// appended after it.
		assertArrayEquals(original, Arrays.copyOf(saved, original.length));
		assertEquals("Filled In", PDFDocumentTest.open(saved, null).getAcroForm().getField("name").getValue());
	}

	@Test
	public void documentWhoseUsageRightsNameNoReferenceOpens() throws Exception {
		// Rights with no Reference array must not stop the document from opening.
		PdfDictionary rights = new PdfDictionary();
		rights.put("Type", new PdfName("Sig"));
		assertEquals(1, PDFDocumentTest.open(withUsageRights(rights), null).getPageCount());
	}
}
