package com.solvalio.pdf.signature;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.SignatureValidity;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfString;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignerDigestMismatchException;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Checks one signature dictionary (PKCS#7 / CMS in /Contents) against the bytes of the file:
 * verify reads the signature, update is fed the file in order, finish compares the digest of the
 * bytes in the byte ranges with what was signed and records the result in the validity.
 */
public class SignatureContext {

	private static final BouncyCastleProvider PROVIDER = new BouncyCastleProvider();

	private final PdfDictionary signature;
	private final List<ByteRange> ranges;
	private SignatureValidity validity = new SignatureValidity();
	private final Map<String, MessageDigest> digests = new HashMap<String, MessageDigest>();
	private byte[] contents;
	private boolean encapsulated;
	/**
	 * Highest file offset fed so far; once past the last range's end, content was appended.
	 */
	private long fed;

	/**
	 * @param signature the signature dictionary (a signed field's /V), or null
	 * @param ranges its byte ranges
	 */
	public SignatureContext(PdfDictionary signature, List<ByteRange> ranges) {
		this.signature = signature;
		this.ranges = ranges;
	}

	public SignatureValidity getValidity() {
		return validity;
	}

	/**
	 * Reads the signature and prepares a digest for each algorithm its signers use. A signature
	 * that cannot be read is recorded as the validity's exception.
	 */
	public void verify() {
		// All state is reset, so verify must come before the file is fed, and may be repeated.
		digests.clear();
		validity = new SignatureValidity();
		fed = 0;
		if (signature == null) {
			return;
		}
		try {
			PdfObject sub = signature.get("SubFilter");
			String subFilter = sub instanceof PdfName ? ((PdfName) sub).getName() : null;
			if ("adbe.x509.rsa_sha1".equals(subFilter)) {
				throw new PDFException("Signatures of type adbe.x509.rsa_sha1 are not supported.");
			}
			PdfObject c = signature.get("Contents");
			if (!(c instanceof PdfString)) {
				throw new PDFException("The signature has no Contents.");
			}
			// /Contents is padded with zeros to its reserved size; only the DER object is parsed.
			contents = trimPadding(((PdfString) c).getRawValue());
			CMSSignedData data = new CMSSignedData(contents);
			// Content inside the signature means a digest of the ranges was signed, not the ranges
			// themselves.
			encapsulated = data.getSignedContent() != null && data.getSignedContent().getContent() != null;
			if (encapsulated) {
				// adbe.pkcs7.sha1: the signed content is the SHA-1 digest of the byte ranges
				digests.put("1.3.14.3.2.26", MessageDigest.getInstance("SHA-1"));
			} else {
				for (SignerInformation signer : data.getSignerInfos().getSigners()) {
					String oid = signer.getDigestAlgOID();
					if (!digests.containsKey(oid)) {
						digests.put(oid, MessageDigest.getInstance(oid, PROVIDER));
					}
				}
			}
		} catch (Exception e) {
			validity.setException(e);
		}
	}

	/**
	 * Feeds len bytes of the file that start at file offset pos; the parts within the byte ranges
	 * go to the digests.
	 */
	public void update(byte[] b, long pos, int len) {
		if (len <= 0) {
			return;
		}
		// E.g. pos 1000, len 500 and a range from 1200 to 2200 digest 300 bytes from index 200.
		// Ranges must be listed in file order, and each byte fed once.
		for (ByteRange r : ranges) {
			long from = Math.max(pos, r.getStart());
			long to = Math.min(pos + len, r.getEnd());
			if (from < to) {
				for (MessageDigest md : digests.values()) {
					md.update(b, (int) (from - pos), (int) (to - from));
				}
			}
		}
		fed = Math.max(fed, pos + len);
		if (!ranges.isEmpty()) {
			validity.setContentAppended(fed > ranges.get(ranges.size() - 1).getEnd());
		}
	}

	/**
	 * Checks every signer against the digest of the byte ranges and its certificate.
	 */
	public void finish() {
		// Without a readable signature, nothing is checked and signatureValid stays unset.
		if (signature == null || contents == null || validity.getException() != null) {
			return;
		}
		try {
			boolean valid = true;
			CMSSignedData data;
			if (encapsulated) {
				data = new CMSSignedData(contents);
				CMSTypedData content = data.getSignedContent();
				byte[] signedDigest = content.getContent() instanceof byte[] ? (byte[]) content.getContent() : null;
				// digest() resets the digest, so finish gives a meaningful result once per
				// feeding.
				byte[] digest = digests.get("1.3.14.3.2.26").digest();
				valid = signedDigest != null && (Arrays.equals(signedDigest, digest) || endsWith(signedDigest, digest));
			} else {
				Map<String, byte[]> hashes = new HashMap<String, byte[]>();
				for (Map.Entry<String, MessageDigest> e : digests.entrySet()) {
					hashes.put(e.getKey(), e.getValue().digest());
				}
				data = new CMSSignedData(hashes, contents);
			}
			for (SignerInformation signer : data.getSignerInfos().getSigners()) {
				// Only the first matching certificate is used; a signer without one ends the check
				// with an exception.
				Collection<X509CertificateHolder> certs = data.getCertificates().getMatches(signer.getSID());
				if (certs.isEmpty()) {
					throw new PDFException("The signer's certificate is not in the signature.");
				}
				X509CertificateHolder cert = certs.iterator().next();
				try {
					// One failing signer makes the whole signature invalid.
					valid &= signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(PROVIDER).build(cert));
				} catch (CMSSignerDigestMismatchException e) {
					// the signed bytes changed since signing
					valid = false;
				}
			}
			validity.setSignatureValid(valid);
		} catch (Exception e) {
			validity.setException(e);
		}
	}

	/** The DER object without the zero bytes that pad /Contents to its reserved size. */
	private static byte[] trimPadding(byte[] raw) {
		// A value that is not a DER sequence, or is too short, is returned untouched.
		if (raw.length < 4 || (raw[0] & 0xFF) != 0x30) {
			return raw;
		}
		int lenByte = raw[1] & 0xFF;
		long total;
		if (lenByte < 0x80) {
			total = 2 + lenByte;
		} else {
			// Long form: e.g. 0x82 0x05 0x10 means 2 length bytes and content 0x0510 = 1296, so
			// the total is 2 + 2 + 1296 = 1300.
			int n = lenByte & 0x7F;
			if (n == 0 || n > 4 || raw.length < 2 + n) {
				return raw;
			}
			long l = 0;
			for (int i = 0; i < n; i++) {
				l = (l << 8) | (raw[2 + i] & 0xFF);
			}
			total = 2 + n + l;
		}
		return total <= raw.length ? Arrays.copyOf(raw, (int) total) : raw;
	}

	/** True when the signed content is a DER octet string holding the digest. */
	private static boolean endsWith(byte[] signed, byte[] digest) {
		// E.g. a 20-byte SHA-1 digest wrapped as 04 14 plus the digest is 22 bytes, and its last
		// 20 are compared.
		return signed.length > digest.length
				&& Arrays.equals(Arrays.copyOfRange(signed, signed.length - digest.length, signed.length), digest);
	}
}
