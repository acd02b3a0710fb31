package com.solvalio.pdfProcess.writer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvalio.pdf.PDFPassword;
import com.solvalio.pdf.PDFPasswordException;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.parser.CompressedXrefEntry;
import com.solvalio.pdf.permissions.PasswordPermissions;
import com.solvalio.pdf.source.FilePDFSource;
import com.solvalio.pdf.source.InputStreamPDFSource;
import com.solvalio.pdf.source.PDFSource;
import com.solvalio.pdf.source.URLPDFSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * Reads a PDF from a file, a URL and a stream, changes an object, and writes the document back in
 * full and as an incremental update.
 */
public class IncrementalPdfWriterTest {

	/** A one-page document written through the writer. */
	static byte[] onePageDocument() throws Exception {
		// The file ID is two equal 4-byte strings.
		PdfArray id = new PdfArray();
		id.add(new PdfString(new byte[] { 1, 2, 3, 4 }, 1));
		id.add(new PdfString(new byte[] { 1, 2, 3, 4 }, 1));
		IncrementalPdfWriter writer = new IncrementalPdfWriter(id);
		PdfDictionary catalog = (PdfDictionary) writer.getTrailer().get("Root");
		PdfDictionary pages = new PdfDictionary();
		pages.set("Type", new PdfName("Pages"));
		// Pages gets its reference first so the page's /Parent can point to it; Kids is filled
		// once the page has its own reference.
		PdfReference pagesRef = writer.addObject(pages);
		PdfDictionary page = new PdfDictionary();
		page.set("Type", new PdfName("Page"));
		page.set("Parent", pagesRef);
		page.set("MediaBox", box(612, 792));
		PdfArray kids = new PdfArray();
		kids.add(writer.addObject(page));
		pages.set("Kids", kids);
		pages.set("Count", new PdfNumber(1));
		catalog.set("Pages", pagesRef);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The writer has no source file here, so this writes the whole document.
		writer.saveIncremental(out);
		return out.toByteArray();
	}

	static PdfArray box(int w, int h) {
		PdfArray a = new PdfArray();
		a.add(new PdfNumber(0));
		a.add(new PdfNumber(0));
		a.add(new PdfNumber(w));
		a.add(new PdfNumber(h));
		return a;
	}

	static PdfDictionary firstPage(IncrementalPdfWriter doc) throws Exception {
		PdfDictionary catalog = (PdfDictionary) doc.getTrailer().get("Root");
		assertTrue(catalog.get("Type").isName("Catalog"));
		PdfDictionary pages = (PdfDictionary) catalog.get("Pages");
		assertEquals(1, pages.get("Count").intValue());
		// getResolved follows the indirect reference in Kids to the page dictionary.
		PdfDictionary page = (PdfDictionary) ((PdfArray) pages.get("Kids")).getResolved(0);
		assertTrue(page.get("Type").isName("Page"));
		return page;
	}

	static int width(PdfDictionary page) throws Exception {
		return ((PdfArray) page.get("MediaBox")).getResolved(2).intValue();
	}

	static IncrementalPdfWriter open(byte[] pdf) throws Exception {
		return new IncrementalPdfWriter(new InputStreamPDFSource(new ByteArrayInputStream(pdf)), null);
	}

	/** The document saved as an update whose first page is 400 x 600. */
	static byte[] withNarrowPage(byte[] pdf) throws Exception {
		IncrementalPdfWriter doc = open(pdf);
		PdfDictionary page = firstPage(doc);
		page.set("MediaBox", box(400, 600));
		// The changed page is put back under its own reference so the save writes it as part of
		// the update.
		doc.putObject(page.getReference(), page);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.save(out);
		return out.toByteArray();
	}

	@Test
	public void readChangeAndWriteBackInFullAndIncrementally() throws Exception {
		byte[] pdf = onePageDocument();
		File file = File.createTempFile("onepage", ".pdf");
		file.deleteOnExit();
		Files.write(file.toPath(), pdf);
		// A file, a URL and an in-memory stream of the same bytes must all read the same 612-point
		// page.
		PDFSource[] sources = { new FilePDFSource(file.getPath()), new URLPDFSource(file.toURI().toURL()),
				new InputStreamPDFSource(new ByteArrayInputStream(pdf)) };
		for (PDFSource source : sources) {
			assertEquals(612, width(firstPage(new IncrementalPdfWriter(source, null))));
		}

		// Incremental update: the original bytes stay, the changed page follows them.
		byte[] updated = withNarrowPage(pdf);
		// An incremental update leaves the original bytes untouched as a prefix of the new file.
		assertArrayEquals(pdf, Arrays.copyOf(updated, pdf.length));
		IncrementalPdfWriter reread = open(updated);
		assertEquals(400, width(firstPage(reread)));
		// /Prev chains the appended xref section back to the one before it.
		assertTrue(reread.getTrailer().get("Prev") instanceof PdfNumber);

		// Full rewrite of the changed document: one revision with the same objects.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A full rewrite writes one revision, so the reread file below has no /Prev.
		reread.setFullRewrite(true);
		firstPage(reread).set("Rotate", new PdfNumber(90));
		reread.putObject(firstPage(reread).getReference(), firstPage(reread));
		reread.saveIncremental(out);
		IncrementalPdfWriter full = open(out.toByteArray());
		assertEquals(400, width(firstPage(full)));
		assertEquals(90, firstPage(full).get("Rotate").intValue());
		assertNull(full.getTrailer().get("Prev"));
		assertFalse(full.isReconstructed());
	}

	@Test
	public void updateAfterAFileWithoutItsLastLineEndIsIndexedWhereItIsWritten() throws Exception {
		byte[] full = onePageDocument();
		// This drops the final newline after %%EOF; the update is appended right after it and must
		// still be found at its real offset.
		byte[] pdf = Arrays.copyOf(full, full.length - 1);
		String updated = new String(withNarrowPage(pdf), StandardCharsets.ISO_8859_1);
		// The number after the last startxref must be the exact offset of the new "xref" keyword.
		int startxref = updated.lastIndexOf("startxref\n") + "startxref\n".length();
		int xref = Integer.parseInt(updated.substring(startxref, updated.indexOf('\n', startxref)));
		assertTrue(updated.startsWith("xref", xref));
	}

	@Test
	public void objectStreamsAndXrefStreamReadBackAndTakeAnUpdate() throws Exception {
		IncrementalPdfWriter doc = open(onePageDocument());
		// When compressed, objects go into object streams and the trailer becomes an xref stream,
		// as the checks after the reread expect.
		doc.setCompressed(true);
		doc.setFullRewrite(true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveIncremental(out);
		byte[] packed = out.toByteArray();

		IncrementalPdfWriter reread = open(packed);
		assertTrue(reread.getTrailer() instanceof PdfStream);
		assertTrue(reread.getTrailer().get("Type").isName("XRef"));
		assertTrue(reread.usesObjectStreams());
		PdfDictionary page = firstPage(reread);
		// The page now lives inside an object stream, so its xref entry is a compressed one.
		assertTrue(reread.getXRefTable().get(page.getReference()) instanceof CompressedXrefEntry);

		// An update appended to it is again an xref stream, chained by Prev.
		page.set("MediaBox", box(300, 300));
		reread.putObject(page.getReference(), page);
		out = new ByteArrayOutputStream();
		reread.save(out);
		IncrementalPdfWriter updated = open(out.toByteArray());
		assertEquals(300, width(firstPage(updated)));
		assertTrue(updated.getTrailer().get("Prev") instanceof PdfNumber);
		// Root and Pages must still resolve through the chain of the two xref streams.
		assertTrue(((PdfDictionary) updated.getTrailer().get("Root")).get("Pages") instanceof PdfDictionary);
	}

	@Test
	public void encryptedDocumentOpensWithTheRightPasswordOnly() throws Exception {
		IncrementalPdfWriter doc = open(onePageDocument());
		PdfDictionary info = new PdfDictionary();
		info.set("Title", new PdfString("Quarterly figures"));
		doc.getTrailer().set("Info", doc.addObject(info));
		PdfStream content = new PdfStream();
		content.setData("0 0 m 10 10 l S".getBytes(StandardCharsets.ISO_8859_1));
		PdfDictionary page = firstPage(doc);
		page.set("Contents", doc.addObject(content));
		doc.putObject(page.getReference(), page);
		// AES_128 with the given file ID; strings and streams are both encrypted.
		doc.encrypt("owner", "user", new PasswordPermissions(), new byte[] { 1, 2, 3, 4 }, PdfRenderState.AES_128);
		doc.setFullRewrite(true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveIncremental(out);
		byte[] encrypted = out.toByteArray();
		// The title must not appear in clear anywhere in the encrypted bytes.
		assertFalse(new String(encrypted, StandardCharsets.ISO_8859_1).contains("Quarterly"));

		// Opening with the user password decrypts both the info string and the content stream.
		IncrementalPdfWriter opened = new IncrementalPdfWriter(new InputStreamPDFSource(new ByteArrayInputStream(encrypted)), new PDFPassword("user"));
		assertTrue(opened.isEncrypted());
		assertEquals("Quarterly figures", ((PdfDictionary) opened.getTrailer().get("Info")).get("Title").asString());
		PdfStream read = (PdfStream) firstPage(opened).get("Contents");
		assertEquals("0 0 m 10 10 l S", new String(read.getDecodedData(), StandardCharsets.ISO_8859_1));

		try {
			// A wrong password fails in the constructor, before any object is read.
			new IncrementalPdfWriter(new InputStreamPDFSource(new ByteArrayInputStream(encrypted)), new PDFPassword("guess"));
			fail("opened with a wrong password");
		} catch (PDFPasswordException expected) {
			// the wrong password is refused
		}
	}
}
