package com.solvalio.pdf;

import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.util.PdfConverter;

import java.util.Date;

/**
 * The document information dictionary (title, author, dates ...) and the page count of a document.
 */
public class DocumentInfo {

	/**
	 * Protected, so subclasses can read and replace the page count and both dictionaries.
	 */
	protected int pageCount;
	protected PdfDictionary info;
	protected PdfDictionary catalog;

	public DocumentInfo(int pageCount, PdfDictionary info, PdfDictionary catalog) {
		this.pageCount = pageCount;
		this.info = info;
		this.catalog = catalog;
	}

	public String getTitle() {
		return getText("Title");
	}

	public String getAuthor() {
		return getText("Author");
	}

	public String getSubject() {
		return getText("Subject");
	}

	public String getKeywords() {
		return getText("Keywords");
	}

	public String getCreator() {
		return getText("Creator");
	}

	public String getProducer() {
		return getText("Producer");
	}

	/** @return the creation date, or null when absent or not a date */
	public Date getCreationDate() {
		return getDate("CreationDate");
	}

	/** @return the modification date, or null when absent or not a date */
	public Date getModDate() {
		return getDate("ModDate");
	}

	public void setTitle(String title) throws PDFException {
		setText("Title", title);
	}

	public void setAuthor(String author) throws PDFException {
		setText("Author", author);
	}

	public void setSubject(String subject) throws PDFException {
		setText("Subject", subject);
	}

	public void setKeywords(String keywords) throws PDFException {
		setText("Keywords", keywords);
	}

	public void setCreator(String creator) throws PDFException {
		setText("Creator", creator);
	}

	public void setProducer(String producer) throws PDFException {
		setText("Producer", producer);
	}

	public void setCreationDate(Date date) throws PDFException {
		// A null date removes the entry; otherwise it is written as a PDF date string.
		setEntry("CreationDate", date == null ? null : PdfConverter.toPdfDate(date));
	}

	public void setModifiedDate(Date date) throws PDFException {
		setEntry("ModDate", date == null ? null : PdfConverter.toPdfDate(date));
	}

	/**
	 * Replaces the XMP metadata stream of the catalog; null removes it.
	 */
	public void setXMPMetadata(byte[] xmp) throws PDFException {
		// Without a catalog nothing is written and catalogChanged is not called.
		if (catalog == null) {
			return;
		}
		if (xmp == null) {
			catalog.remove("Metadata");
		} else {
			PdfStream stream = new PdfStream();
			stream.put("Type", new PdfName("Metadata"));
			stream.put("Subtype", new PdfName("XML"));
			stream.setRawData(xmp);
			catalog.put("Metadata", stream);
		}
		catalogChanged();
	}

	/** @return the information dictionary, or null when the document has none */
	public PdfDictionary getInfoDictionary() {
		return info;
	}

	/** @return the text of the entry, or null when it is absent or cannot be read */
	protected String getText(String key) {
		// A missing dictionary reads as if every entry were absent.
		if (info == null) {
			return null;
		}
		try {
			PdfObject obj = info.get(key);
			// An entry of another type, such as a name, reads as null rather than failing.
			return obj instanceof PdfString ? ((PdfString) obj).getText() : null;
		} catch (PDFException e) {
			return null;
		}
	}

	protected Date getDate(String key) {
		String text = getText(key);
		return text == null ? null : PdfConverter.parsePdfDate(text);
	}

	protected void setText(String key, String value) throws PDFException {
		setEntry(key, value == null ? null : new PdfString(value));
	}

	/**
	 * Puts or (for null) removes an entry of the information dictionary, creating the dictionary
	 * when there is none.
	 */
	protected void setEntry(String key, PdfObject value) throws PDFException {
		if (info == null) {
			// Removing from a missing dictionary does nothing: none is created and infoChanged is
			// not called.
			if (value == null) {
				return;
			}
			info = createInfoDictionary();
		}
		if (value == null) {
			info.remove(key);
		} else {
			info.put(key, value);
		}
		// Runs after every put or remove, including the first put into a newly created dictionary.
		infoChanged();
	}

	/** Makes the information dictionary of a document that has none. */
	protected PdfDictionary createInfoDictionary() throws PDFException {
		// The base version returns a new empty dictionary; subclasses can override it.
		return new PdfDictionary();
	}

	/** Called after the information dictionary has changed. */
	protected void infoChanged() throws PDFException {
	}

	/** Called after the catalog has changed. */
	protected void catalogChanged() throws PDFException {
	}
}
