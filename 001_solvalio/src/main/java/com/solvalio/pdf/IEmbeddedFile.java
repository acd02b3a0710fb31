package com.solvalio.pdf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * A file embedded in a document (an attachment of the document's EmbeddedFiles name tree).
 */
public interface IEmbeddedFile {

	/**
	 * The name under which the file is stored in the document.
	 */
	String getFileName();

	String getDescription();

	/** @return the uncompressed size of the file, or -1 when unknown */
	long getSize() throws PDFException;

	/** @return the creation date, or null when unknown */
	Date getCreationDate();

	/** @return the modification date, or null when unknown */
	Date getModDate();

	/** @return the file's content, decoded */
	byte[] getContents() throws PDFException;

	/** @return the file's content Flate-compressed, as it is stored in the document */
	byte[] getDeflatedContents() throws PDFException;

	/** @return the file's content, decoded, as a stream */
	InputStream getInputStream() throws PDFException;

	/**
	 * Writes the file's contents to the given file.
	 */
	void saveFile(File file) throws IOException, PDFException;
}
