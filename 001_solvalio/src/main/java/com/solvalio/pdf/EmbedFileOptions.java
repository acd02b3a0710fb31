package com.solvalio.pdf;

/**
 * Options of a file embedded in a document.
 */
public class EmbedFileOptions {

	/**
	 * By default description and relationship are null and the invoice flag is false.
	 */
	private String description;
	private String relationship;
	private boolean zugferdInvoice;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** @return the AFRelationship name (Source, Data, Alternative, Supplement, Unspecified), or null */
	public String getRelationship() {
		return relationship;
	}

	/**
	 * The name is stored as given; it is not checked against the names listed above.
	 */
	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	/**
	 * @return true when the file is a ZUGFeRD/Factur-X invoice, which is listed as an associated file
	 *         of the document
	 */
	public boolean isZugferdInvoice() {
		return zugferdInvoice;
	}

	public void setZugferdInvoice(boolean zugferdInvoice) {
		this.zugferdInvoice = zugferdInvoice;
	}
}
