package com.solvalio.pdfProcess.signature;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.SigningInformation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TSPException;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;

/**
 * Makes the signature value of a PDF signature over its byte ranges: a detached CMS signature
 * (adbe.pkcs7.detached, or ETSI.CAdES.detached with the signing certificate attribute) with the
 * key and certificate chain of the signing information, or an RFC 3161 document timestamp. When a
 * timestamp server is set, a CMS signature also gets a signature timestamp from it.
 */
public class SignatureEngine {

	private SignatureEngine() {
	}

	/**
	 * A detached CMS signature without the signing certificate attribute.
	 */
	public static byte[] signPkcs7(SigningInformation info, ByteRangeContent content, String password) throws PDFException {
		return sign(info, content, password, false);
	}

	/**
	 * The same signature as signPkcs7, with the ESS signing-certificate-v2 attribute that CAdES
	 * requires among the signed attributes.
	 */
	public static byte[] signCades(SigningInformation info, ByteRangeContent content, String password) throws PDFException {
		return sign(info, content, password, true);
	}

	/**
	 * The timestamp token of the server for the SHA-256 digest of the content.
	 */
	public static byte[] timestamp(SigningInformation info, ByteRangeContent content, String password) throws PDFException {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			// The byte ranges are streamed into the digest; DigestOutput keeps no copy of the
			// bytes.
			content.write(new DigestOutput(md));
			return requestTimestamp(info, md.digest());
		} catch (IOException | GeneralSecurityException e) {
			throw new PDFException("Timestamping failed: " + e.getMessage());
		}
	}

	/**
	 * Bytes to reserve for a PKCS#7 signature: the certificate chain, the signature value and the
	 * CMS structure, plus the timestamp token when a server is set.
	 */
	public static int estimatePkcs7Size(SigningInformation info, String password) throws PDFException {
		try {
			// Base allowance for the CMS structure, the signed attributes and their DER headers.
			int size = 2048;
			for (Certificate c : chain(info)) {
				size += c.getEncoded().length;
			}
			Key key = info.getKeyStore().getKey(info.getAlias(), password == null ? null : password.toCharArray());
			// An RSA signature is as long as the modulus: a 2048-bit key gives 256 bytes. Other
			// keys, or no key under the alias, get a flat 512.
			size += key instanceof RSAKey ? ((RSAKey) key).getModulus().bitLength() / 8 : 512;
			if (info.getTimestampServer() != null) {
				size += info.getTimestampServer().getLengthEstimate();
			}
			return size;
		} catch (GeneralSecurityException e) {
			throw new PDFException("Cannot read the signing key: " + e.getMessage());
		}
	}

	/**
	 * As estimatePkcs7Size, plus the signing certificate attribute.
	 */
	public static int estimateCadesSize(SigningInformation info, String password) throws PDFException {
		// The attribute holds a 32-byte SHA-256 hash in its ASN.1 wrapping; 128 bytes covers it.
		return estimatePkcs7Size(info, password) + 128;
	}

	private static byte[] sign(SigningInformation info, ByteRangeContent content, String password, boolean cades) throws PDFException {
		try {
			KeyStore ks = info.getKeyStore();
			Key key = ks.getKey(info.getAlias(), password == null ? null : password.toCharArray());
			// A null key, when the alias is missing, fails here as well as a public or secret key.
			if (!(key instanceof PrivateKey)) {
				throw new PDFException("No private key under the alias " + info.getAlias() + ".");
			}
			Certificate[] chain = chain(info);
			// A key store chain starts with the end-entity certificate, so chain[0] is the signer.
			X509Certificate signer = (X509Certificate) chain[0];
			// JCA names the EC key algorithm "EC" but the signature "ECDSA". RSA gives
			// SHA256withRSA, EC gives SHA256withECDSA.
			String algorithm = "SHA256with" + (key.getAlgorithm().equals("EC") ? "ECDSA" : key.getAlgorithm());
			ContentSigner contentSigner = new JcaContentSignerBuilder(algorithm).build((PrivateKey) key);
			JcaSignerInfoGeneratorBuilder builder = new JcaSignerInfoGeneratorBuilder(
					new JcaDigestCalculatorProviderBuilder().build());
			if (cades) {
				// The hash is over the DER encoding of the signer certificate and must use the
				// algorithm named in the ESSCertIDv2.
				byte[] certHash = MessageDigest.getInstance("SHA-256").digest(signer.getEncoded());
				SigningCertificateV2 signingCert = new SigningCertificateV2(
						new ESSCertIDv2(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256), certHash));
				ASN1EncodableVector attrs = new ASN1EncodableVector();
				attrs.add(new Attribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2, new DERSet(signingCert)));
				// The table is added to the attributes the default generator makes, such as the
				// content type and message digest.
				builder.setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(new AttributeTable(attrs)));
			}
			CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
			gen.addSignerInfoGenerator(builder.build(contentSigner, signer));
			gen.addCertificates(new JcaCertStore(Arrays.asList(chain)));
			// With false the content is not encapsulated, so the signature is detached and the
			// byte ranges stay only in the PDF.
			CMSSignedData data = gen.generate(content, false);
			// The timestamp covers the signature value, which exists only once the data is
			// generated.
			if (info.getTimestampServer() != null) {
				data = addSignatureTimestamp(info, data);
			}
			return data.getEncoded();
		} catch (GeneralSecurityException | OperatorCreationException | CMSException | IOException e) {
			throw new PDFException("Signing failed: " + e.getMessage());
		}
	}

	/**
	 * The chain of a key entry, or the lone certificate when the alias has no chain. Throws when
	 * there is neither.
	 */
	private static Certificate[] chain(SigningInformation info) throws GeneralSecurityException, PDFException {
		Certificate[] chain = info.getKeyStore().getCertificateChain(info.getAlias());
		if (chain == null || chain.length == 0) {
			Certificate c = info.getKeyStore().getCertificate(info.getAlias());
			if (c == null) {
				throw new PDFException("No certificate under the alias " + info.getAlias() + ".");
			}
			chain = new Certificate[] { c };
		}
		return chain;
	}

	/** Adds to each signer the server's timestamp over its signature value. */
	private static CMSSignedData addSignatureTimestamp(SigningInformation info, CMSSignedData data)
			throws IOException, GeneralSecurityException, PDFException {
		List<SignerInformation> signers = new ArrayList<SignerInformation>();
		for (SignerInformation si : data.getSignerInfos().getSigners()) {
			// A signature timestamp is over the signer's signature value, not over the content.
			byte[] token = requestTimestamp(info, MessageDigest.getInstance("SHA-256").digest(si.getSignature()));
			ASN1EncodableVector v = new ASN1EncodableVector();
			// The token is parsed so that it is embedded as a ContentInfo structure, not as an
			// octet string.
			v.add(new Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
					new DERSet(org.bouncycastle.asn1.ASN1Primitive.fromByteArray(token))));
			// The new table replaces all unsigned attributes of the signer, so only the timestamp
			// remains.
			signers.add(SignerInformation.replaceUnsignedAttributes(si, new AttributeTable(v)));
		}
		return CMSSignedData.replaceSigners(data, new SignerInformationStore(signers));
	}

	/** Sends an RFC 3161 request for the SHA-256 digest and returns the granted token. */
	private static byte[] requestTimestamp(SigningInformation info, byte[] digest) throws IOException, PDFException {
		if (info.getTimestampServer() == null) {
			throw new PDFException("No timestamp server is set.");
		}
		TimeStampRequestGenerator gen = new TimeStampRequestGenerator();
		// Asks for the server's certificate in the token, so the token can be verified without
		// fetching that certificate.
		gen.setCertReq(true);
		// A random non-negative 64-bit nonce. validate below rejects a response that does not echo
		// it.
		TimeStampRequest request = gen.generate(TSPAlgorithms.SHA256, digest, new BigInteger(64, new SecureRandom()));
		byte[] body = request.getEncoded();
		HttpURLConnection con = (HttpURLConnection) info.getTimestampServer().getUrl().openConnection();
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "application/timestamp-query");
		try (OutputStream out = con.getOutputStream()) {
			out.write(body);
		}
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new PDFException("The timestamp server answered " + con.getResponseCode() + ".");
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		try (InputStream in = con.getInputStream()) {
			in.transferTo(reply);
		}
		try {
			TimeStampResponse response = new TimeStampResponse(reply.toByteArray());
			// Throws when the response does not match the request's imprint, nonce or certificate
			// request. A rejection status may pass this check but carries no token.
			response.validate(request);
			if (response.getTimeStampToken() == null) {
				throw new PDFException("The timestamp server granted no token: " + response.getStatusString());
			}
			return response.getTimeStampToken().getEncoded();
		} catch (TSPException e) {
			throw new PDFException("Invalid timestamp response: " + e.getMessage());
		}
	}

	/** Feeds written bytes to a digest. */
	private static class DigestOutput extends OutputStream {
		private final MessageDigest md;

		DigestOutput(MessageDigest md) {
			this.md = md;
		}

		@Override
		public void write(int b) {
			md.update((byte) b);
		}

		@Override
		public void write(byte[] b, int off, int len) {
			md.update(b, off, len);
		}
	}
}
