package com.solvalio.pdf;

import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.util.Map;

/**
 * What a digital signature is made with (the signer's key and certificate in a key store) and what
 * it records (reason, location, contact, format, certification).
 */
public class SigningInformation {

	/** A PKCS#7 detached signature (adbe.pkcs7.detached). */
	public static final int FORMAT_PKCS7 = 0;
	/** A CAdES signature for PAdES (ETSI.CAdES.detached). */
	public static final int FORMAT_PADES = 1;
	/** A document time stamp (ETSI.RFC3161). */
	public static final int FORMAT_DOCUMENT_TIMESTAMP = 2;

	/**
	 * A time stamp server (RFC 3161) and the room its time stamp token takes in the signature.
	 */
	public static class TimestampServer {

		private final URL url;
		private final int lengthEstimate;

		/**
		 * @param lengthEstimate the number of bytes to reserve for the server's token
		 */
		public TimestampServer(URL url, int lengthEstimate) {
			this.url = url;
			// Stored as given; this number of bytes is set aside for the token.
			this.lengthEstimate = lengthEstimate;
		}

		public URL getUrl() {
			return url;
		}

		public int getLengthEstimate() {
			return lengthEstimate;
		}
	}

	private final KeyStore keyStore;
	private final String alias;
	private final String password;
	private String reason;
	private String location;
	private String contactInformation;
	private Map<String, String> customProperties;
	private int signatureFormat = FORMAT_PKCS7;
	private boolean certifyingSignature;
	/**
	 * Default DocMDP value 2: form filling and signing stay allowed after certification.
	 */
	private int permissions = 2;
	private boolean lock;
	private TimestampServer timestampServer;
	/**
	 * Each instance starts with its own default appearance, so the getter returns null only after
	 * it has been set to null.
	 */
	private SignatureAppearance signatureAppearance = new SignatureAppearance();

	/**
	 * @param keyStore the key store holding the signer's private key and certificate chain
	 * @param alias the alias of the signer's entry
	 * @param password the password of the signer's key, or null for none
	 */
	public SigningInformation(KeyStore keyStore, String alias, String password) {
		// Nothing is checked here; a missing alias shows up only as a null signer certificate.
		this.keyStore = keyStore;
		this.alias = alias;
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public KeyStore getKeyStore() {
		return keyStore;
	}

	public String getAlias() {
		return alias;
	}

	/** @return the signer's certificate, or null when the key store has none for the alias */
	public Certificate getSignerCertificate() {
		try {
			// KeyStore.getCertificate throws KeyStoreException when the key store is not loaded;
			// that case also returns null, as a missing alias does.
			return keyStore.getCertificate(alias);
		} catch (KeyStoreException e) {
			return null;
		}
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getContactInformation() {
		return contactInformation;
	}

	public void setContactInformation(String contactInformation) {
		this.contactInformation = contactInformation;
	}

	/** @return entries added to the signature dictionary as text, or null */
	public Map<String, String> getCustomProperties() {
		return customProperties;
	}

	public void setCustomProperties(Map<String, String> customProperties) {
		this.customProperties = customProperties;
	}

	/** @return {@link #FORMAT_PKCS7}, {@link #FORMAT_PADES} or {@link #FORMAT_DOCUMENT_TIMESTAMP} */
	public int getSignatureFormat() {
		return signatureFormat;
	}

	public void setSignatureFormat(int signatureFormat) {
		// Not checked against the three FORMAT_ constants.
		this.signatureFormat = signatureFormat;
	}

	/** @return true for a certification (DocMDP) signature */
	public boolean isCertifyingSignature() {
		return certifyingSignature;
	}

	/**
	 * @param permissions the changes allowed after certification: 1 none, 2 form filling and
	 *            signing, 3 also annotations
	 */
	public void setCertifyingSignature(boolean certifying, int permissions) {
		// Both are set together; permissions keeps the value passed even when certifying is false.
		this.certifyingSignature = certifying;
		this.permissions = permissions;
	}

	/** @return the DocMDP P value of a certification signature */
	public int getPermissions() {
		return permissions;
	}

	/** @return true to lock the fields of the form once signed */
	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	/** @return the time stamp server, or null for a signature without time stamp */
	public TimestampServer getTimestampServer() {
		return timestampServer;
	}

	public void setTimestampServer(TimestampServer timestampServer) {
		this.timestampServer = timestampServer;
	}

	/** @return how the signature field shows the signature, or null for the default */
	public SignatureAppearance getSignatureAppearance() {
		return signatureAppearance;
	}

	public void setSignatureAppearance(SignatureAppearance signatureAppearance) {
		this.signatureAppearance = signatureAppearance;
	}
}
