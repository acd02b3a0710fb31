package com.solvalio.pdf.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvalio.pdf.PDFPassword;
import com.solvalio.pdf.PDFPasswordException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.permissions.PasswordPermissions;
import com.solvalio.pdf.source.InputStreamPDFSource;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdf.util.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;

public class PdfRenderStateTest {

	/**
	 * Sixteen bytes that go into the key derivation. writeFile puts the same bytes into the
	 * trailer /ID, so the reader derives the same key.
	 */
	private static final byte[] ID = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
	/** /P without bit 10 (accessibility extraction). */
	private static final int NO_ACCESSIBILITY = -1 & ~(1 << 9);

	@Test
	public void encryptedFileOpensWithUserAndOwnerPasswordOnly() throws Exception {
		byte[] content = "BT (Secret text) Tj ET".getBytes(StandardCharsets.US_ASCII);
		for (int type : new int[] { PdfRenderState.RC4_128, PdfRenderState.AES_128, PdfRenderState.AES_256 }) {
			PdfRenderState state = new PdfRenderState("owner", "user", new PasswordPermissions(NO_ACCESSIBILITY), ID, type);
			byte[] pdf = writeFile(state, content);
			// Both the title and the stream text contain "Secret", so neither may appear in plain
			// bytes.
			assertFalse(new String(pdf, StandardCharsets.ISO_8859_1).contains("Secret"));

			for (String password : new String[] { "user", "owner" }) {
				ObjectStore store = new ObjectStore(new InputStreamPDFSource(new ByteArrayInputStream(pdf)), new PDFPassword(password));
				assertEquals("Secret title", ((PdfDictionary) store.getTrailer().get("Info")).get("Title").asString());
				assertArrayEquals(content, ((PdfStream) store.resolve(new PdfReference(store, 3, 0))).getRawData());
				// Only the owner password lifts /P. The user password keeps the cleared
				// accessibility bit.
				assertEquals(password.equals("owner"), store.getCryptoManager().getPasswordPermissions().isExtractTextGraphicsForAccessibilityAllowed());
			}
			try {
				new ObjectStore(new InputStreamPDFSource(new ByteArrayInputStream(pdf)), new PDFPassword("wrong"));
				fail("wrong password accepted, type " + type);
			} catch (PDFPasswordException expected) {
			}
		}
	}

	/** A file of catalog, info, a content stream and the /Encrypt dictionary, encrypted with the state. */
	private static byte[] writeFile(PdfRenderState state, byte[] content) throws Exception {
		PdfDictionary catalog = new PdfDictionary();
		catalog.set("Type", new PdfName("Catalog"));
		PdfDictionary info = new PdfDictionary();
		info.set("Title", new PdfString("Secret title"));
		PdfStream stream = new PdfStream();
		stream.setRawData(content);
		PdfObject[] objects = { catalog, info, stream, state.getEncryptDictionary() };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfWriter writer = new PdfWriter(out);
		writer.writeString("%PDF-1.7\n");
		// The count 5 covers the free object 0 and the four objects. Each entry must be exactly 20
		// bytes, trailing space and newline included.
		StringBuilder xref = new StringBuilder("xref\n0 5\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			// The writer buffers, so flush first or out.size() misses bytes and the offset is
			// wrong.
			writer.flush();
			xref.append(String.format("%010d 00000 n \n", out.size()));
			writer.writeString((i + 1) + " 0 obj\n");
			// The object number i + 1 and generation 0 must match the xref, because the state
			// derives each object's key from them.
			objects[i].write(writer, state, i + 1, 0);
			writer.writeString("\nendobj\n");
		}
		writer.flush();
		String id = "<" + toHex(ID) + ">";
		writer.writeString(xref + "trailer\n<</Size 5/Root 1 0 R/Info 2 0 R/Encrypt 4 0 R/ID[" + id + id + "]>>\nstartxref\n" + out.size()
				+ "\n%%EOF\n");
		writer.flush();
		return out.toByteArray();
	}

	@Test
	public void revision3ValuesFollowTheStandard() throws Exception {
		// Only the low four bytes of P go into the key, lowest first, as in the md5 call below.
		int p = -44;
		PdfRenderState state = new PdfRenderState("owner", "user", new PasswordPermissions(p), ID, PdfRenderState.RC4_128);
		PdfDictionary dict = state.getEncryptDictionary();
		assertEquals(3, dict.get("R").intValue());
		assertEquals(p, dict.get("P").intValue());

		// Algorithm 3: /O
		byte[] ownerKey = md5(pad("owner"));
		// Revision 3 hashes the first digest 50 more times.
		for (int i = 0; i < 50; i++) {
			ownerKey = md5(ownerKey);
		}
		// Twenty RC4 passes. Pass i uses the key with every byte XORed with i, for i from 0 to 19.
		byte[] o = rc4Rounds(ownerKey, pad("user"));
		assertArrayEquals(o, ((PdfString) dict.get("O")).getRawValue());

		// Algorithm 2: the file key; algorithm 5: /U (first 16 bytes)
		byte[] key = md5(pad("user"), o, new byte[] { (byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24) }, ID);
		for (int i = 0; i < 50; i++) {
			key = md5(key);
		}
		// Only the first 16 bytes of /U come from the algorithm, so only they are compared.
		byte[] u = rc4Rounds(key, md5(pad(""), ID));
		assertArrayEquals(u, Arrays.copyOf(((PdfString) dict.get("U")).getRawValue(), 16));

		// Algorithm 1: the key of string in object 12 0
		byte[] objectKey = md5(key, new byte[] { 12, 0, 0, 0, 0 });
		byte[] plain = "secret".getBytes(StandardCharsets.US_ASCII);
		assertArrayEquals(rc4(objectKey, plain), state.encryptString(plain, 12, 0));
	}

	/** Values of revision 6 (AES-256), checked against a separate implementation of algorithm 2.B. */
	@Test
	public void revision6KnownDataOpens() throws Exception {
		PdfDictionary dict = new PdfDictionary();
		dict.set("Filter", new PdfName("Standard"));
		dict.set("V", new PdfNumber(5));
		dict.set("R", new PdfNumber(6));
		dict.set("P", new PdfNumber(-1852));
		dict.set("O", new PdfString(hex("0c269e6263ea68afe1a745a3c0f372efc1ed43b0b097b3c481001e0b1397f1a437081fc9eb7c7e425edb8c900a69c612")));
		dict.set("U", new PdfString(hex("486379e1e31bad26b1cee15b40725a8ac8a00923565aa2acf0dc4285086c37feff11a588a741874f43b745001ce5772c")));
		dict.set("OE", new PdfString(hex("64bb6e1207114d5c54036845264685a5e6b2acdc84559807a316e5233ae334e0")));
		dict.set("UE", new PdfString(hex("d31420a60052b8745fbffc3b98f8ac871bbde726c7bd2ad63b79238726a869f6")));
		PdfDictionary stdCF = new PdfDictionary();
		stdCF.set("CFM", new PdfName("AESV3"));
		PdfDictionary cf = new PdfDictionary();
		cf.set("StdCF", stdCF);
		dict.set("CF", cf);
		dict.set("StmF", new PdfName("StdCF"));
		dict.set("StrF", new PdfName("StdCF"));
		byte[] string = hex("94ab4600e5dd236b9379271aa69f1aa4136de4a51bfd26e975b5ee5381697e26");
		for (String password : new String[] { "userpw", "ownerpw" }) {
			PdfRenderState state = new PdfRenderState(dict, null, ID, new PDFPassword(password));
			assertEquals("Hello AES", new String(state.decryptString(string, 12, 0), StandardCharsets.US_ASCII));
		}
	}

	@Test
	public void noOpenPasswordOpensWithoutAsking() throws Exception {
		// An empty user password means the file opens without a password. The supplier throws, so
		// any call to it fails the test.
		PdfRenderState state = new PdfRenderState("owner", "", null, ID, PdfRenderState.AES_128);
		PdfRenderState read = new PdfRenderState(state.getEncryptDictionary(), null, ID, () -> {
			throw new AssertionError("password asked");
		});
		assertFalse(read.hasOpenPassword());
		assertTrue(read.hasPermissionsPassword());
	}

	@Test
	public void changingEncryptionKeepsTheOpenPassword() throws Exception {
		PdfRenderState rc4 = new PdfRenderState("owner", "user", null, ID, PdfRenderState.RC4_128);
		PdfRenderState current = new PdfRenderState(rc4.getEncryptDictionary(), null, ID, new PDFPassword("owner"));
		// With no user password given, the one of current is kept: "user" still opens the file,
		// while the owner password becomes "owner2".
		PdfRenderState aes = new PdfRenderState("owner2", null, null, ID, PdfRenderState.AES_256, current, "owner");
		PdfRenderState reopened = new PdfRenderState(aes.getEncryptDictionary(), null, ID, new PDFPassword("user"));
		assertTrue(reopened.hasOpenPassword());
		assertTrue(reopened.usePermissionsPassword("owner2"));
		assertFalse(reopened.usePermissionsPassword("owner"));
	}

	/**
	 * The fixed 32-byte padding that pad appends after the password.
	 */
	private static final byte[] PADDING = { 0x28, (byte) 0xBF, 0x4E, 0x5E, 0x4E, 0x75, (byte) 0x8A, 0x41, 0x64, 0x00, 0x4E, 0x56,
			(byte) 0xFF, (byte) 0xFA, 0x01, 0x08, 0x2E, 0x2E, 0x00, (byte) 0xB6, (byte) 0xD0, 0x68, 0x3E, (byte) 0x80, 0x2F, 0x0C,
			(byte) 0xA9, (byte) 0xFE, 0x64, 0x53, 0x69, 0x7A };

	private static String toHex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}

	private static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			// Expects an even number of hex digits. An odd last digit is dropped.
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	private static byte[] pad(String password) {
		// ISO-8859-1 gives one byte per character, so the length matches the byte count. A
		// password over 32 characters makes arraycopy throw.
		byte[] b = Arrays.copyOf(password.getBytes(StandardCharsets.ISO_8859_1), 32);
		System.arraycopy(PADDING, 0, b, password.length(), 32 - password.length());
		return b;
	}

	private static byte[] md5(byte[]... parts) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		for (byte[] part : parts) {
			md5.update(part);
		}
		return md5.digest();
	}

	private static byte[] rc4Rounds(byte[] key, byte[] data) {
		for (int i = 0; i < 20; i++) {
			byte[] k = key.clone();
			for (int j = 0; j < k.length; j++) {
				k[j] ^= i;
			}
			data = rc4(k, data);
		}
		return data;
	}

	/** RC4 written out here, apart from the class's javax.crypto use. */
	private static byte[] rc4(byte[] key, byte[] data) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		// Key schedule: the key bytes repeat over the 256 steps.
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[data.length];
		// Each output byte is the data byte XORed with the next keystream byte.
		for (int n = 0, i = 0, j = 0; n < data.length; n++) {
			i = (i + 1) & 0xFF;
			j = (j + s[i]) & 0xFF;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xFF]);
		}
		return out;
	}
}
