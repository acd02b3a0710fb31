package com.solvalio.meta;

/**
 * The summary properties of an Office document (author, title, subject, keywords) that the
 * converters copy into the PDF's document information. A missing value is null.
 */
public class DocumentProperties {

	/**
	 * Set once and never checked. A null or empty value reaches the getters as given.
	 */
	private final String author;
	private final String title;
	private final String subject;
	private final String keywords;

	public DocumentProperties(String author, String title, String subject, String keywords) {
		this.author = author;
		this.title = title;
		this.subject = subject;
		this.keywords = keywords;
	}

	public String getAuthor() {
		return author;
	}

	public String getTitle() {
		return title;
	}

	public String getSubject() {
		return subject;
	}

	public String getKeywords() {
		return keywords;
	}
}
