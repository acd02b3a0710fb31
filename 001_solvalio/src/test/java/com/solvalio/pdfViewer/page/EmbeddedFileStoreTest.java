package com.solvalio.pdfViewer.page;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.IEmbeddedFile;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.store.ObjectStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Attaching files to a document, as PDFDocument.addEmbeddedFile and removeEmbeddedFile do it
 * through the document's EmbeddedFileStore.
 */
public class EmbeddedFileStoreTest {

	@Test
	public void anAttachedFileIsListedWithItsContentAndCanBeRemoved() throws Exception {
		ObjectStore store = new ObjectStore();
		PdfDictionary catalog = new PdfDictionary();
		catalog.put("Type", new PdfName("Catalog"));
		store.addObject(catalog);

		File file = Files.createTempFile("invoice", ".xml").toFile();
		byte[] content = "<invoice total=\"12.50\"/>".getBytes(StandardCharsets.UTF_8);
		Files.write(file.toPath(), content);
		EmbeddedFileSpec spec = new EmbeddedFileSpec(file);
		spec.setDescription("the invoice data");
		spec.setRelationship("Data");

		new EmbeddedFileStore(catalog).addEmbeddedFile(store, spec, catalog, true);
		// The file is deleted before reading back, so the checked contents must come from the
		// document.
		file.delete();

		// read back as a document being opened reads it
		EmbeddedFileStore reread = new EmbeddedFileStore(catalog);
		// A new EmbeddedFileStore over the same catalog reads the entries from the catalog alone.
		assertEquals(1, reread.getEmbeddedFiles().size());
		IEmbeddedFile f = reread.getEmbeddedFiles().get(0);
		assertEquals(file.getName(), f.getFileName());
		assertEquals("the invoice data", f.getDescription());
		assertArrayEquals(content, f.getContents());
		// The size is the byte length of the content: 24 bytes.
		assertEquals(content.length, f.getSize());
		// listed as an associated file of the document
		assertEquals(1, ((PdfArray) catalog.get("AF")).size());

		// Removing the file also removes its AF entry. Removing it a second time returns false.
		assertTrue(reread.removeEmbeddedFile(f, catalog));
		assertEquals(0, new EmbeddedFileStore(catalog).getEmbeddedFiles().size());
		assertEquals(0, ((PdfArray) catalog.get("AF")).size());
		assertFalse(reread.removeEmbeddedFile(f, catalog));
	}
}
