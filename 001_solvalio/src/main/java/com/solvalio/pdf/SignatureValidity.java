package com.solvalio.pdf;

/**
 * What the check of one digital signature found: whether the signed bytes still match the
 * signature, whether its byte ranges are laid out as a signature needs, and whether the file goes
 * on after them.
 */
public class SignatureValidity {

	private Exception exception;
	private boolean verified;
	private boolean signatureValid;
	/**
	 * Starts true, so the byte range counts as valid unless a check clears it.
	 */
	private boolean validByteRange = true;
	private boolean contentAppended;
	private boolean docReconstructed;

	/**
	 * The error that stopped the check, or null.
	 */
	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	/**
	 * Records the result of checking the signature against the signed bytes.
	 */
	public void setSignatureValid(boolean valid) {
		// Marks the check as done, so getValidityText reports its result instead of saying the
		// signature has not been verified.
		verified = true;
		signatureValid = valid;
	}

	public void setValidByteRange(boolean validByteRange) {
		this.validByteRange = validByteRange;
	}

	public boolean isContentAppended() {
		return contentAppended;
	}

	public void setContentAppended(boolean contentAppended) {
		this.contentAppended = contentAppended;
	}

	public void setDocReconstructed(boolean docReconstructed) {
		this.docReconstructed = docReconstructed;
	}

	/**
	 * The findings as lines of text.
	 */
	public String getValidityText() {
		StringBuilder sb = new StringBuilder();
		// An error outranks the result: once one is set, the outcome of the check is not reported.
		if (exception != null) {
			sb.append("The signature could not be verified: ").append(exception.getMessage());
		} else if (!verified) {
			sb.append("The signature has not been verified.");
		} else if (signatureValid) {
			sb.append("The document has not been modified since it was signed.");
		} else {
			sb.append("The document has been altered or corrupted since it was signed.");
		}
		// The other findings follow the main one, each on its own line and in this order.
		if (!validByteRange) {
			sb.append("\nThe signature's byte range is invalid.");
		}
		if (contentAppended) {
			sb.append("\nThe document has been changed after this signature was applied.");
		}
		if (docReconstructed) {
			sb.append("\nThe document was damaged and has been reconstructed.");
		}
		return sb.toString();
	}
}
