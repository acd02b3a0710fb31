package com.solvalio.linearize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.PDFPassword;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.permissions.PasswordPermissions;
import com.solvalio.pdf.source.InputStreamPDFSource;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdf.util.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * A three-page document (two fonts each shared by two pages) saved linearized and read back.
 */
public class LinearizedWriterTest {

	/**
	 * Written with no xref table or startxref, so opening it relies on the store finding objects
	 * by their headers.
	 */
	private static String source() {
		StringBuilder sb = new StringBuilder("%PDF-1.6\n");
		// Pages are objects 3 to 5. Font 6 (F1) serves pages 1 and 3, and font 7 (F2) serves pages
		// 2 and 3. Contents are 8 to 10 and Info is 11. Each /Length is the character count: 23
		// for "(one)" and "(two)", 25 for "(three)".
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] /Resources << /Font << /F1 6 0 R >> >> /Contents 8 0 R >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] /Resources << /Font << /F2 7 0 R >> >> /Contents 9 0 R >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] /Resources << /Font << /F1 6 0 R /F2 7 0 R >> >> /Contents 10 0 R >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>",
				"<< /Length 23 >>\nstream\nBT /F1 9 Tf (one) Tj ET\nendstream",
				"<< /Length 23 >>\nstream\nBT /F2 9 Tf (two) Tj ET\nendstream",
				"<< /Length 25 >>\nstream\nBT /F1 9 Tf (three) Tj ET\nendstream",
				"<< /Title (Linearized) >>" };
		for (int i = 0; i < objs.length; i++) {
			sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		// Size 12 is the 11 objects plus object 0.
		return sb.append("trailer\n<< /Size 12 /Root 1 0 R /Info 11 0 R >>\n%%EOF\n").toString();
	}

	private static ObjectStore open(byte[] bytes) throws Exception {
		return new ObjectStore(new InputStreamPDFSource(new ByteArrayInputStream(bytes)), null);
	}

	private static byte[] linearize(ObjectStore store, PdfRenderState encryption) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		LinearizationData data = new LinearizationData(store.getTrailer(), pages(store), encryption, null);
		new LinearizedWriter(data, 1, 6).write(new PdfWriter(out));
		return out.toByteArray();
	}

	private static List<PdfDictionary> pages(ObjectStore store) throws Exception {
		PdfDictionary pages = (PdfDictionary) ((PdfDictionary) store.getTrailer().get("Root")).get("Pages");
		PdfArray kids = (PdfArray) pages.get("Kids");
		List<PdfDictionary> list = new ArrayList<PdfDictionary>();
		for (int i = 0; i < kids.size(); i++) {
			list.add((PdfDictionary) kids.getResolved(i));
		}
		return list;
	}

	private static long number(String file, String key) {
		// The space after the key keeps /L from matching /Length. An optional [ admits array
		// values, leading zeros are skipped, and the first match is taken, which lies in the
		// linearization dictionary at the front.
		Matcher m = Pattern.compile("/" + key + " \\[? ?0*(\\d+)").matcher(file);
		assertTrue(key, m.find());
		return Long.parseLong(m.group(1));
	}

	@Test
	public void linearizedSaveReadsBack() throws Exception {
		ObjectStore store = open(source().getBytes(StandardCharsets.ISO_8859_1));
		byte[] bytes = linearize(store, null);
		String file = new String(bytes, StandardCharsets.ISO_8859_1);

		ObjectStore back = open(bytes);
		assertTrue(back.isLinearized());
		// /L must equal the whole file length in bytes.
		assertEquals(bytes.length, number(file, "L"));
		assertEquals(3, number(file, "N"));
		List<PdfDictionary> pages = pages(back);
		String[] texts = { "(one)", "(two)", "(three)" };
		for (int i = 0; i < 3; i++) {
			String content = new String(((PdfStream) pages.get(i).get("Contents")).getDecodedData(), StandardCharsets.ISO_8859_1);
			assertTrue(content, content.contains(texts[i]));
		}
		assertEquals("Linearized", ((PdfDictionary) back.getTrailer().get("Info")).get("Title").asString());

		// the first page object is the one /O names, numbered after the other pages' objects
		int first = pages.get(0).getReference().getObjectNumber();
		assertEquals(first, number(file, "O"));
		// In the numbering, the first page comes after page 3's object.
		assertTrue(first > pages.get(2).getReference().getObjectNumber());

		// the hint stream sits where /H says; its page table gives page 1's position as if the
		// hint stream were absent
		Matcher h = Pattern.compile("/H \\[ 0*(\\d+) 0*(\\d+) \\]").matcher(file);
		assertTrue(h.find());
		int hintPos = Integer.parseInt(h.group(1));
		int hintLen = Integer.parseInt(h.group(2));
		assertTrue(file.substring(hintPos, hintPos + hintLen).endsWith("endstream\nendobj\n"));
		// Adding 7 skips "stream\n" to the first data byte. The hint stream is read as stored,
		// without decoding.
		int hintData = file.indexOf("stream\n", hintPos) + 7;
		// Bytes 4 to 7 of the page offset hint table header, read big-endian, give the location of
		// the first page's page object. For example, 00 00 01 2C reads as 300.
		long page1Pos = ((bytes[hintData + 4] & 0xffL) << 24) | ((bytes[hintData + 5] & 0xff) << 16) | ((bytes[hintData + 6] & 0xff) << 8) | (bytes[hintData + 7] & 0xff);
		// Adding 1 steps past the newline to the object header itself.
		assertEquals(file.indexOf("\n" + first + " 0 obj") + 1 - hintLen, page1Pos);
	}

	@Test
	public void encryptedObjectsAreRenumberedWithTheirKeys() throws Exception {
		ObjectStore store = open(source().getBytes(StandardCharsets.ISO_8859_1));
		// Both ID entries hold the same four bytes, which the encryption also receives.
		byte[] id = { 1, 2, 3, 4 };
		PdfArray ids = new PdfArray();
		ids.add(new PdfString(id, 1));
		ids.add(new PdfString(id, 1));
		store.getTrailer().set("ID", ids);
		PdfRenderState encryption = new PdfRenderState("owner", "user", new PasswordPermissions(), id, PdfRenderState.AES_128);
		// The Encrypt dictionary becomes an indirect object referenced from the trailer.
		store.getTrailer().set("Encrypt", store.addObject(encryption.getEncryptDictionary()));
		byte[] bytes = linearize(store, encryption);
		// The plain text of page 3 is absent, so content streams were written encrypted.
		assertFalse(new String(bytes, StandardCharsets.ISO_8859_1).contains("(three)"));

		// Opened with the user password.
		ObjectStore back = new ObjectStore(new InputStreamPDFSource(new ByteArrayInputStream(bytes)), new PDFPassword("user"));
		String content = new String(((PdfStream) pages(back).get(2).get("Contents")).getDecodedData(), StandardCharsets.ISO_8859_1);
		assertTrue(content, content.contains("(three)"));
		// The Info title decrypts too, so strings in renumbered objects were encrypted under the
		// keys of their new numbers.
		assertEquals("Linearized", ((PdfDictionary) back.getTrailer().get("Info")).get("Title").asString());
	}
}
