package com.solvalio.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvalio.pdfProcess.PDFDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.junit.Test;

/**
 * A .docx converts to PDF through WordDocument, in demo mode: its text laid out on pages that
 * follow its page breaks, its title carried over.
 */
public class WordDocumentTest {

	/** A title, a paragraph long enough to wrap, and a page break inside a run. */
	private static byte[] docx() throws Exception {
		XWPFDocument doc = new XWPFDocument();
		doc.getProperties().getCoreProperties().setTitle("Quarterly report");
		XWPFParagraph p = doc.createParagraph();
		p.setAlignment(ParagraphAlignment.CENTER);
		XWPFRun r = p.createRun();
		r.setText("Quarterly report");
		r.setBold(true);
		r.setFontSize(20);
		p = doc.createParagraph();
		p.createRun().setText("The first paragraph has plain text and it goes on long enough that it must wrap onto"
				+ " a second line of the page for sure, with quite a few more words added here to be certain.");
		r = doc.createParagraph().createRun();
		r.setText("Before the break");
		r.addBreak(BreakType.PAGE);
		r.setText("After the break");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.write(out);
		doc.close();
		return out.toByteArray();
	}

	/** The package with one replacement made in one of its parts. */
	private static byte[] edit(byte[] docx, String part, String from, String to) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(docx)); ZipOutputStream zout = new ZipOutputStream(out)) {
			for (ZipEntry e = zin.getNextEntry(); e != null; e = zin.getNextEntry()) {
				byte[] b = zin.readAllBytes();
				if (e.getName().equals(part)) {
					String xml = new String(b, "UTF-8");
					assertTrue(xml, xml.contains(from));
					b = xml.replace(from, to).getBytes("UTF-8");
				}
				zout.putNextEntry(new ZipEntry(e.getName()));
				zout.write(b);
				zout.closeEntry();
			}
		}
		return out.toByteArray();
	}

	private static PDFDocument convert(byte[] docx) throws Exception {
		File in = File.createTempFile("word", ".docx");
		File pdf = File.createTempFile("word", ".pdf");
		try (OutputStream o = new FileOutputStream(in)) {
			o.write(docx);
		}
		new WordDocument(in.getPath(), new WordConvertOptions()).saveAsPDF(pdf.getPath());
		return new PDFDocument(pdf.getPath(), null);
	}

	@Test
	public void convertsADocxToPdfPages() throws Exception {
		PDFDocument pdf = convert(docx());

		assertEquals(2, pdf.getPageCount());
		assertEquals("Quarterly report", pdf.getDocumentInfo().getTitle());
		assertTrue(pdf.getDocumentInfo().getProducer(), pdf.getDocumentInfo().getProducer().endsWith("Demo Version"));
		// demo mode swaps a few extracted words for a marker; these stay
		String first = pdf.getText(0);
		assertTrue(first, first.contains("Quarterly report"));
		assertTrue(first, first.contains("Before the break"));
		assertTrue(first, first.contains("be certain."));
		assertFalse(first, first.contains("After"));
		assertTrue(pdf.getText(1), pdf.getText(1).contains("the break"));
	}

	@Test
	public void anAppendedDocumentFollowsOnNewPages() throws Exception {
		WordDocument doc = new WordDocument(docx(), new WordConvertOptions()).append(docx());

		assertEquals(4, doc.getPageCount());
	}

	@Test
	public void anOutOfRangeValueIsIgnoredOnTheRetry() throws Exception {
		byte[] bad = edit(docx(), "word/document.xml", "w:sz w:val=\"40\"", "w:sz w:val=\"big\"");

		assertEquals(2, convert(bad).getPageCount());
	}

	@Test
	public void aStrictOpenXmlDocumentIsRefusedWithItsReason() throws Exception {
		byte[] strict = edit(docx(), "_rels/.rels", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument",
				"http://purl.oclc.org/ooxml/officeDocument/relationships/officeDocument");
		try {
			new WordDocument(strict);
			fail();
		} catch (OfficeException e) {
			assertEquals("Strict Open XML documents are not supported", e.getMessage());
		}
	}

	@Test
	public void inputThatIsNoWordDocumentIsRefused() throws Exception {
		try {
			new WordDocument("neither a docx nor a doc".getBytes("US-ASCII"));
			fail();
		} catch (OfficeException e) {
			assertEquals("I/O error. File may be invalid.", e.getMessage());
		}
	}

	@Test
	public void noKeyLicensesTheConverter() {
		assertFalse(WordDocument.setKey("any key"));
		assertTrue(WordDocument.getVersion(), WordDocument.getVersion().endsWith(" - Demo Version"));
	}
}
