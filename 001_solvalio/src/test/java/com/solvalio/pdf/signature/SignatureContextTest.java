package com.solvalio.pdf.signature;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.SigningInformation;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.parser.ByteArrayContent;
import com.solvalio.pdfProcess.signature.ByteRangeContent;
import com.solvalio.pdfProcess.signature.SignatureEngine;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

/**
 * A detached CMS signature made over the byte ranges of a file verifies against that file and
 * fails once a signed byte changes; bytes after the ranges count as appended content.
 */
public class SignatureContextTest {

	/**
	 * The signed ranges are bytes 0 to 19 and 30 to the end. Bytes 20 to 29 lie outside both
	 * ranges, as the Contents hole does in a signed file.
	 */
	private static final int INSET1 = 20, INSET2 = 30;

	@Test
	public void signatureOverByteRangesVerifiesAndDetectsChanges() throws Exception {
		byte[] file = "%PDF-1.7 signed part <hole....> second signed part %%EOF".getBytes(StandardCharsets.ISO_8859_1);
		byte[] sig = SignatureEngine.signPkcs7(signer(), new ByteRangeContent(new ByteArrayContent(file), INSET1, INSET2), "pw");

		assertTrue(check(file, sig, file.length).getValidityText().startsWith("The document has not been modified"));

		byte[] changed = file.clone();
		// Byte 3 lies in the first range, so the digest no longer matches.
		changed[3] = 'X';
		assertTrue(check(changed, sig, file.length).getValidityText().startsWith("The document has been altered"));

		// Five zero bytes go past the signed length; the signed ranges themselves are unchanged.
		byte[] appended = Arrays.copyOf(file, file.length + 5);
		assertTrue(check(appended, sig, file.length).isContentAppended());
	}

	private static com.solvalio.pdf.SignatureValidity check(byte[] file, byte[] sig, int signedLength) {
		PdfDictionary dict = new PdfDictionary();
		dict.put("SubFilter", new PdfName("adbe.pkcs7.detached"));
		// Sixteen zero bytes pad the signature, as a reserved Contents hole would, and
		// verification must still succeed with them.
		dict.put("Contents", new PdfString(Arrays.copyOf(sig, sig.length + 16), 1));
		PdfArray br = new PdfArray();
		// ByteRange pairs are offset and length: [0 20 30 n-30], with n the signed length.
		for (int v : new int[] { 0, INSET1, INSET2, signedLength - INSET2 })
			br.add(new PdfNumber(v));
		dict.put("ByteRange", br);
		// The same two ranges as ByteRange, each given as offset and length.
		List<ByteRange> ranges = Arrays.asList(new ByteRange(0, INSET1), new ByteRange(INSET2, signedLength - INSET2));
		SignatureContext ctx = new SignatureContext(dict, ranges);
		// Verified before any byte is fed in. No exception may appear either here or after finish.
		ctx.verify();
		assertNull(ctx.getValidity().getException());
		// Bytes are fed in 7-byte chunks with their file offsets, so range edges fall inside
		// chunks. Byte 20 ends the chunk that starts at 14, and byte 30 lies in the chunk that
		// starts at 28.
		for (int pos = 0; pos < file.length; pos += 7)
			ctx.update(Arrays.copyOfRange(file, pos, Math.min(file.length, pos + 7)), pos, Math.min(7, file.length - pos));
		ctx.finish();
		assertNull(ctx.getValidity().getException());
		// With no bytes past the signed ranges, nothing may count as appended.
		if (file.length == signedLength)
			assertFalse(ctx.getValidity().isContentAppended());
		return ctx.getValidity();
	}

	/**
	 * A self-signed certificate, valid from a minute ago for an hour. The key entry's password is
	 * the same "pw" passed to signPkcs7.
	 */
	private static SigningInformation signer() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(2048);
		KeyPair kp = kpg.generateKeyPair();
		X500Name name = new X500Name("CN=Test Signer");
		Date now = new Date();
		Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
				new Date(now.getTime() - 60000), new Date(now.getTime() + 3600000), name, kp.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		ks.setKeyEntry("signer", kp.getPrivate(), "pw".toCharArray(), new Certificate[] { cert });
		return new SigningInformation(ks, "signer", "pw");
	}
}
