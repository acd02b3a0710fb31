package com.solvalio.pdf.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvalio.pdf.PDFPassword;
import com.solvalio.pdf.PDFPasswordException;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.permissions.PasswordPermissions;
import com.solvalio.pdf.source.InputStreamPDFSource;
import com.solvalio.pdf.store.ObjectStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import java.util.zip.Deflater;

import org.junit.Test;

/**
 * Reading the cross-reference sections of PDFs written byte by byte here: a chain of incremental
 * updates, a hybrid file whose xref stream (with a PNG predictor) points into an object stream,
 * a file whose startxref is wrong, and an encrypted file.
 */
public class XrefReadingTest {

	/** PDF bytes with the offset of each object and section recorded as they are written. */
	static class PdfBytes {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		/**
		 * Indexed by object number, so tests use object numbers below 20.
		 */
		final int[] offsets = new int[20];

		PdfBytes raw(String s) {
			out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
			return this;
		}

		PdfBytes obj(int num, String body) {
			// Each new copy of an object overwrites its offset, so a later xref section points at
			// the newest copy.
			offsets[num] = out.size();
			return raw(num + " 0 obj\n" + body + "\nendobj\n");
		}

		PdfBytes stream(int num, String dict, byte[] data) {
			offsets[num] = out.size();
			raw(num + " 0 obj\n<<" + dict + "/Length " + data.length + ">>\nstream\n");
			out.writeBytes(data);
			return raw("\nendstream\nendobj\n");
		}

		/** An xref table listing the given objects as in use; returns its offset. */
		int xref(int... nums) {
			int at = out.size();
			raw("xref\n");
			for (int n : nums) {
				// Each object gets its own one-entry subsection. An entry is exactly 20 bytes:
				// 10-digit offset, space, 5-digit generation, space, n, CR LF.
				raw(n + " 1\n" + String.format("%010d 00000 n\r\n", offsets[n]));
			}
			return at;
		}

		ObjectStore read() throws Exception {
			return new ObjectStore(new InputStreamPDFSource(new ByteArrayInputStream(out.toByteArray())), null);
		}
	}

	static String title(ObjectStore store) throws Exception {
		return ((PdfDictionary) store.getTrailer().get("Info")).get("Title").asString();
	}

	@Test
	public void updateChainKeepsNewestRevisionOfEachObject() throws Exception {
		PdfBytes pdf = new PdfBytes();
		pdf.raw("%PDF-1.4\n").obj(1, "<</Type/Catalog/Pages 2 0 R>>").obj(2, "<</Type/Pages/Kids[]/Count 0>>")
				.obj(3, "<</Title(first)>>");
		int x1 = pdf.xref(1, 2, 3);
		pdf.raw("trailer\n<</Size 4/Root 1 0 R/Info 3 0 R>>\nstartxref\n" + x1 + "\n%%EOF\n");
		// Object 3 is written again in an update. The second section points at this copy.
		pdf.obj(3, "<</Title(second)>>");
		int x2 = pdf.xref(3);
		pdf.raw("trailer\n<</Size 4/Root 1 0 R/Info 3 0 R/Prev " + x1 + ">>\nstartxref\n" + x2 + "\n%%EOF\n");
		pdf.obj(2, "<</Type/Pages/Kids[]/Count 0/Changed true>>").obj(4, "<</Added true>>");
		int x3 = pdf.xref(2, 4);
		pdf.raw("trailer\n<</Size 5/Root 1 0 R/Info 3 0 R/Prev " + x2 + ">>\nstartxref\n" + x3 + "\n%%EOF\n");

		ObjectStore store = pdf.read();
		assertFalse(store.isReconstructed());
		assertEquals("second", title(store));
		PdfDictionary catalog = (PdfDictionary) store.getTrailer().get("Root");
		assertTrue(catalog.get("Type").isName("Catalog"));
		assertTrue(((PdfDictionary) catalog.get("Pages")).containsKey("Changed"));
		// Objects 1 to 4, merged from all three sections.
		assertEquals(4, store.getXRefTable().size());
		// The trailer read is the newest one, whose Prev names the second section.
		assertEquals(x2, store.getTrailer().get("Prev").intValue());
	}

	/** Deflated PNG "Up" rows: each row is sent as its difference from the row above. */
	static byte[] pngUp(byte[][] rows) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		// The row above starts as zeros, so the first row passes unchanged.
		byte[] above = new byte[rows[0].length];
		for (byte[] row : rows) {
			// Filter type 2 is PNG Up.
			raw.write(2);
			for (int i = 0; i < row.length; i++) {
				// write keeps the low 8 bits, so negative differences wrap modulo 256.
				raw.write(row[i] - above[i]);
			}
			above = row;
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		// The few rows callers pass must deflate into this 1024-byte buffer.
		byte[] buf = new byte[1024];
		int n = deflater.deflate(buf);
		return java.util.Arrays.copyOf(buf, n);
	}

	@Test
	public void hybridFileReadsCompressedObjectsThroughXRefStm() throws Exception {
		PdfBytes pdf = new PdfBytes();
		pdf.raw("%PDF-1.5\n").obj(1, "<</Type/Catalog/Pages 2 0 R>>").obj(2, "<</Type/Pages/Kids[]/Count 0>>");
		// Object 3 (the Info dictionary) stands only in object stream 4.
		String objects = "<</Title(packed)>>";
		// Object 3 sits at offset 0 after First, which is this header's length, 4.
		String header = "3 0 ";
		pdf.stream(4, "/Type/ObjStm/N 1/First " + header.length(), (header + objects).getBytes(StandardCharsets.ISO_8859_1));
		// Rows of W [1 2 1]: type, field 2, field 3. The xref stream lists object 3 only.
		byte[] rows = pngUp(new byte[][] { { 2, 0, 4, 0 } });
		pdf.stream(5, "/Type/XRef/Size 6/Index[3 1]/W[1 2 1]/Filter/FlateDecode/DecodeParms<</Predictor 12/Columns 4>>", rows);
		// The table leaves out objects 3 and 5, so object 3 is found only through XRefStm.
		int x = pdf.xref(1, 2, 4);
		pdf.raw("trailer\n<</Size 6/Root 1 0 R/Info 3 0 R/XRefStm " + pdf.offsets[5] + ">>\nstartxref\n" + x + "\n%%EOF\n");

		ObjectStore store = pdf.read();
		assertEquals("packed", title(store));
		assertTrue(store.usesObjectStreams());
		assertTrue(store.getTrailer().get("Root") instanceof PdfDictionary);
	}

	@Test
	public void wrongStartxrefFallsBackToScanningTheObjects() throws Exception {
		PdfBytes pdf = new PdfBytes();
		pdf.raw("%PDF-1.4\n").obj(1, "<</Type/Catalog/Pages 2 0 R>>").obj(2, "<</Type/Pages/Kids[]/Count 0>>")
				.obj(3, "<</Title(found)>>").stream(4, "", "q Q".getBytes(StandardCharsets.ISO_8859_1));
		// 999999 lies past the end of the data and no xref table exists, so the reader has to
		// rebuild by scanning.
		pdf.raw("trailer\n<</Size 5/Root 1 0 R/Info 3 0 R>>\nstartxref\n999999\n%%EOF\n");

		ObjectStore store = pdf.read();
		assertTrue(store.isReconstructed());
		assertEquals("found", title(store));
		PdfStream stream = (PdfStream) store.resolve(new com.solvalio.pdf.objects.PdfReference(store, 4, 0));
		assertEquals("q Q", new String(stream.getDecodedData(), StandardCharsets.ISO_8859_1));
	}

	@Test
	public void encryptedFileOpensWithTheRightPasswordOnly() throws Exception {
		byte[] id = { 9, 8, 7, 6 };
		PdfRenderState crypt = new PdfRenderState("owner", "user", new PasswordPermissions(), id, PdfRenderState.RC4_128);
		// The string is encrypted under object 3, generation 0, and must be placed in exactly that
		// object to decrypt.
		byte[] title = crypt.encryptString("Secret".getBytes(StandardCharsets.ISO_8859_1), 3, 0);
		PdfBytes pdf = new PdfBytes();
		pdf.raw("%PDF-1.4\n").obj(1, "<</Type/Catalog/Pages 2 0 R>>").obj(2, "<</Type/Pages/Kids[]/Count 0>>")
				.obj(3, "<</Title <" + HexFormat.of().formatHex(title) + ">>>").obj(4, crypt.getEncryptDictionary().toString());
		int x = pdf.xref(1, 2, 3, 4);
		// This ID is the hex of the id bytes used to build the encryption. The key depends on it.
		pdf.raw("trailer\n<</Size 5/Root 1 0 R/Info 3 0 R/Encrypt 4 0 R/ID[<09080706><09080706>]>>\nstartxref\n" + x + "\n%%EOF\n");
		byte[] bytes = pdf.out.toByteArray();

		ObjectStore store = new ObjectStore(new InputStreamPDFSource(new ByteArrayInputStream(bytes)), new PDFPassword("user"));
		assertTrue(store.isEncrypted());
		assertEquals("Secret", title(store));
		try {
			new ObjectStore(new InputStreamPDFSource(new ByteArrayInputStream(bytes)), new PDFPassword("wrong"));
			fail("opened with a wrong password");
		} catch (PDFPasswordException expected) {
			// refused
		}
	}

	@Test
	public void objectLengthEndsAtItsEndobj() throws Exception {
		PdfBytes pdf = new PdfBytes();
		pdf.raw("%PDF-1.4\n").obj(1, "<</Type/Catalog/Pages 2 0 R>>").obj(2, "<</Type/Pages/Kids[]/Count 0>>")
				.obj(3, "<</Title(t)>>");
		int x = pdf.xref(1, 2, 3);
		pdf.raw("trailer\n<</Size 4/Root 1 0 R/Info 3 0 R>>\nstartxref\n" + x + "\n%%EOF\n");

		ObjectStore store = pdf.read();
		OffsetXRefEntry entry = (OffsetXRefEntry) store.getXRefTable().get(new com.solvalio.pdf.objects.PdfReference(store, 2, 0));
		// The length runs from "2 0 obj" through "endobj", without the newline after it.
		assertEquals("2 0 obj\n<</Type/Pages/Kids[]/Count 0>>\nendobj".length(), entry.getLength(store));
	}
}
