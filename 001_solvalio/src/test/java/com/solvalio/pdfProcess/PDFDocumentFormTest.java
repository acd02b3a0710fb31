/*
 * Writes a 300 x 200 page with one empty Helvetica text field, named name, through
 * IncrementalPdfWriter. It then works on that form through PDFDocument: filling and saving it,
 * moving the value to fresh copies by FDF and XFDF, importing XFDF that declares an external
 * entity, flattening, and exporting as CSV and text. numbers is shared with
 * PDFDocumentFieldKindsTest to build PDF number arrays. filled returns a reopened document whose
 * field holds Filled In, the starting point for most of the tests.
 */
package com.solvalio.pdfProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdfProcess.writer.IncrementalPdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * A text field is filled, saved, moved by FDF and XFDF, and flattened through PDFDocument.
 */
public class PDFDocumentFormTest {

	/**
	 * Wraps each value as a PdfNumber and adds them in order; with no arguments the array is
	 * empty.
	 */
	static PdfArray numbers(double... values) {
		PdfArray a = new PdfArray();
		for (double v : values) {
			a.add(new PdfNumber(v));
		}
		return a;
	}

	/** A page 300 x 200 with an empty text field "name" in Helvetica, written through the project's writer. */
	static byte[] formDocument() throws Exception {
		PdfArray id = new PdfArray();
		id.add(new PdfString(new byte[] { 1, 2, 3, 4 }, 1));
		id.add(new PdfString(new byte[] { 1, 2, 3, 4 }, 1));
		IncrementalPdfWriter writer = new IncrementalPdfWriter(id);
		PdfDictionary catalog = (PdfDictionary) writer.getTrailer().get("Root");
		PdfDictionary pages = new PdfDictionary();
		pages.set("Type", new PdfName("Pages"));
		PdfReference pagesRef = writer.addObject(pages);
		PdfDictionary page = new PdfDictionary();
		page.set("Type", new PdfName("Page"));
		page.set("Parent", pagesRef);
		page.set("MediaBox", numbers(0, 0, 300, 200));
		PdfReference pageRef = writer.addObject(page);
		PdfArray kids = new PdfArray();
		kids.add(pageRef);
		pages.set("Kids", kids);
		pages.set("Count", new PdfNumber(1));
		catalog.set("Pages", pagesRef);

		PdfDictionary helvetica = new PdfDictionary();
		helvetica.set("Type", new PdfName("Font"));
		helvetica.set("Subtype", new PdfName("Type1"));
		helvetica.set("BaseFont", new PdfName("Helvetica"));
		PdfDictionary fonts = new PdfDictionary();
		fonts.set("Helv", writer.addObject(helvetica));
		PdfDictionary resources = new PdfDictionary();
		resources.set("Font", fonts);

		PdfDictionary field = new PdfDictionary();
		field.set("Type", new PdfName("Annot"));
		field.set("Subtype", new PdfName("Widget"));
		field.set("FT", new PdfName("Tx"));
		field.set("T", new PdfString("name"));
		// The Rect 20,100 to 220,130 (200 x 30) lies inside the 300 x 200 MediaBox.
		field.set("Rect", numbers(20, 100, 220, 130));
		field.set("P", pageRef);
		field.set("F", new PdfNumber(4));
		// Helv at 12 points must match the Helv key registered in the form's DR fonts below.
		field.set("DA", new PdfString("/Helv 12 Tf 0 g"));
		PdfArray annots = new PdfArray();
		annots.add(writer.addObject(field));
		page.set("Annots", annots);

		PdfDictionary form = new PdfDictionary();
		form.set("Fields", annots.copy());
		form.set("DR", resources);
		form.set("DA", new PdfString("/Helv 0 Tf 0 g"));
		catalog.set("AcroForm", writer.addObject(form));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writer.saveIncremental(out);
		return out.toByteArray();
	}

	static PDFDocument filled() throws Exception {
		PDFDocument doc = PDFDocumentTest.open(formDocument(), null);
		doc.getAcroForm().getField("name").setValue("Filled In");
		// Saving and reopening means callers read the value as stored in the file.
		return PDFDocumentTest.open(PDFDocumentTest.save(doc), null);
	}

	@Test
	public void filledValueIsReadBackAfterSave() throws Exception {
		assertEquals("Filled In", filled().getAcroForm().getField("name").getValue());
	}

	@Test
	public void fieldDataGoesToAFreshCopyByFdfAndXfdf() throws Exception {
		PDFDocument doc = filled();
		ByteArrayOutputStream fdf = new ByteArrayOutputStream();
		// Both exports come from the same filled document. Each one is imported into its own fresh
		// copy of the form, so one import cannot feed the other.
		doc.getAcroForm().exportAsFDF(fdf, null, false);
		ByteArrayOutputStream xfdf = new ByteArrayOutputStream();
		doc.getAcroForm().exportAsXFDF(xfdf, null, false);

		PDFDocument byFdf = PDFDocumentTest.open(formDocument(), null);
		byFdf.getAcroForm().importFDF(new ByteArrayInputStream(fdf.toByteArray()));
		assertEquals("Filled In", byFdf.getAcroForm().getField("name").getValue());
		PDFDocument byXfdf = PDFDocumentTest.open(formDocument(), null);
		byXfdf.getAcroForm().importXFDF(new ByteArrayInputStream(xfdf.toByteArray()));
		assertEquals("Filled In", byXfdf.getAcroForm().getField("name").getValue());
	}

	@Test
	public void xfdfWithDoctypeImportsWithoutReadingExternalEntities() throws Exception {
		// deleteOnExit removes the temporary file when the JVM ends.
		java.io.File secret = java.io.File.createTempFile("xfdf-entity", ".txt");
		secret.deleteOnExit();
		java.nio.file.Files.write(secret.toPath(), "Secret".getBytes("UTF-8"));
		// The DOCTYPE declares an entity, ext, that points at the temporary file and is used
		// inside the value. The import must leave the value as Kept, without the file's text.
		String xfdf = "<?xml version=\"1.0\"?><!DOCTYPE xfdf [<!ENTITY ext SYSTEM \"" + secret.toURI() + "\">]>"
				+ "<xfdf xmlns=\"http://ns.adobe.com/xfdf/\"><fields><field name=\"name\"><value>Kept&ext;</value>"
				+ "</field></fields></xfdf>";
		PDFDocument doc = PDFDocumentTest.open(formDocument(), null);
		doc.getAcroForm().importXFDF(new ByteArrayInputStream(xfdf.getBytes("UTF-8")));
		assertEquals("Kept", doc.getAcroForm().getField("name").getValue());
	}

	@Test
	public void flattenedFieldBecomesPageText() throws Exception {
		PDFDocument doc = filled();
		// flattenFields returns the number of fields flattened. After that, the reopened document
		// has no AcroForm.
		assertEquals(1, doc.flattenFields(true, false));
		PDFDocument flat = PDFDocumentTest.open(PDFDocumentTest.save(doc), null);
		assertNull(flat.getAcroForm());
		// The value must now be found once as page text, so it was drawn into the page content.
		assertEquals(1, flat.getPage(0).findText("Filled", true, true).size());
	}

	@Test
	public void csvAndTextExportsWriteTheFieldValues() throws Exception {
		PDFDocument doc = filled();
		ByteArrayOutputStream csv = new ByteArrayOutputStream();
		doc.getAcroForm().exportAsCSV(csv, false);
		// Both exports give a UTF-8 byte order mark, a header line of field names and one line of
		// values, each ending in a newline.
		assertEquals("\ufeffname\nFilled In\n", csv.toString("UTF-8"));
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		doc.getAcroForm().exportAsText(text, false);
		assertEquals("\ufeffname\nFilled In\n", text.toString("UTF-8"));
	}
}
