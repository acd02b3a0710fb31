package com.solvalio.pdfProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.SigningInformation;
import com.solvalio.pdf.form.acroform.AcroFormImpl;
import com.solvalio.pdf.form.acroform.SignatureFormField;
import com.solvalio.pdf.io.ContentReader;
import com.solvalio.pdf.parser.ByteArrayContent;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Vector;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

/**
 * Signing a document with a PKCS#12 key through PDFDocument.signDocument and a save to a file.
 */
public class PDFDocumentSignTest {

	/**
	 * Builds an in-memory keystore holding one self-signed RSA 2048 key under the alias "signer".
	 * The key entry is protected by the given password.
	 */
	private static KeyStore pkcs12(String password) throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(2048);
		KeyPair kp = kpg.generateKeyPair();
		X500Name name = new X500Name("CN=Test Signer");
		Date now = new Date();
		// Subject and issuer are the same name. Validity runs from one minute before now (60000
		// ms) to one hour after (3600000 ms), so the certificate is current while the test runs.
		Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
				new Date(now.getTime() - 60000), new Date(now.getTime() + 3600000), name, kp.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		// Loading with null creates an empty store; setKeyEntry throws on a store that was never
		// loaded.
		ks.load(null, null);
		ks.setKeyEntry("signer", kp.getPrivate(), password.toCharArray(), new Certificate[] { cert });
		return ks;
	}

	/**
	 * Opens a fresh one-page document 300 wide, adds field "Sig1" at (20, 100), 150 by 50, and
	 * signs through that field.
	 */
	private static PDFDocument withSignatureField(SigningInformation info) throws Exception {
		PDFDocument doc = PDFDocumentTest.open(PDFDocumentTest.onePage(300), null);
		doc.signDocument(doc.getPage(0).addSignatureField("Sig1", new Rectangle2D.Double(20, 100, 150, 50)), info);
		return doc;
	}

	@Test
	public void signedWithDefaultSettingsVerifiesAfterReopening() throws Exception {
		File file = File.createTempFile("signed", ".pdf");
		try {
			withSignatureField(new SigningInformation(pkcs12("secret"), "signer", "secret")).saveDocument(file.getPath());
			byte[] bytes = Files.readAllBytes(file.toPath());
			// the field is one object, named once in the file
			String text = new String(bytes, StandardCharsets.ISO_8859_1);
			// Equal first and last index means the name is written at most once. If it is absent,
			// both are -1; the field count below covers that case.
			assertEquals(text.indexOf("/T (Sig1)"), text.lastIndexOf("/T (Sig1)"));

			AcroFormImpl form = (AcroFormImpl) new PDFDocument(file.getPath(), null).getAcroForm();
			Vector<?> fields = form.getSignatureFields();
			assertEquals(1, fields.size());
			// Verification reads the saved bytes, because a PDF signature covers byte ranges of
			// the file as written.
			form.verifySignatures(new ContentReader(new ByteArrayContent(bytes)));
			SignatureFormField field = (SignatureFormField) fields.get(0);
			assertEquals("Test Signer", field.getSignerName());
			assertTrue(field.getSignatureValidity().getValidityText(),
					field.getSignatureValidity().getValidityText().startsWith("The document has not been modified"));
		} finally {
			file.delete();
		}
	}

	@Test
	public void failedSigningLeavesNoFile() throws Exception {
		// A fresh directory, so the absence check looks at a path nothing else writes to.
		File file = new File(Files.createTempDirectory("sign").toFile(), "signed.pdf");
		try {
			withSignatureField(new SigningInformation(pkcs12("secret"), "signer", "wrong")).saveDocument(file.getPath());
			fail("signed with a wrong password");
		} catch (PDFException expected) {
			// A failed signing must leave no partial file at the target path.
			assertFalse(file.exists());
		} finally {
			file.delete();
			// Removes the temporary directory. File.delete only returns false if the directory is
			// not empty.
			file.getParentFile().delete();
		}
	}
}
