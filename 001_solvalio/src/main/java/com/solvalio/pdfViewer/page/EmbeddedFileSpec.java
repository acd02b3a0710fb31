package com.solvalio.pdfViewer.page;

import com.solvalio.pdf.IEmbeddedFile;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.handles.AnnotationHandler;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdf.util.PdfConverter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * An embedded file: either read from a document (its file specification dictionary), or new
 * content not yet added to a document.
 */
public class EmbeddedFileSpec implements IEmbeddedFile {

	/**
	 * Null for a file not yet in a document. The getters then answer from the fields below; once
	 * it is set, they read this dictionary.
	 */
	private PdfDictionary fileSpec;
	private String fileName;
	private byte[] data;
	private Date creationDate;
	private Date modDate;
	private String description;
	private String relationship;

	/** A file specification read from a document. */
	public EmbeddedFileSpec(PdfDictionary fileSpec) {
		this.fileSpec = fileSpec;
	}

	/** The content and dates of a file on disk. */
	public EmbeddedFileSpec(File file) throws IOException {
		// A file on disk gives no creation date, so it stays null. The modification date is the
		// file's last-modified time.
		this(file.getName(), Files.readAllBytes(file.toPath()), null, new Date(file.lastModified()));
	}

	public EmbeddedFileSpec(String fileName, AnnotationHandler content, Date creationDate, Date modDate) {
		this(fileName, content.getData(), creationDate, modDate);
	}

	/** A new file with the name, content and dates of the given one. */
	static EmbeddedFileSpec copyOf(IEmbeddedFile file) throws PDFException {
		// Only an EmbeddedFileSpec carries a relationship field; other files are copied without
		// one.
		EmbeddedFileSpec copy = new EmbeddedFileSpec(file.getFileName(), file.getContents(), file.getCreationDate(), file.getModDate());
		copy.description = file.getDescription();
		if (file instanceof EmbeddedFileSpec) {
			copy.relationship = ((EmbeddedFileSpec) file).relationship;
		}
		return copy;
	}

	private EmbeddedFileSpec(String fileName, byte[] data, Date creationDate, Date modDate) {
		this.fileName = fileName;
		this.data = data;
		this.creationDate = creationDate;
		this.modDate = modDate;
	}

	/** @return the file specification dictionary, or null while the file is not in a document */
	public PdfDictionary getFileSpecDictionary() {
		return fileSpec;
	}

	@Override
	public String getFileName() {
		if (fileSpec == null) {
			return fileName;
		}
		try {
			// UF is preferred, and the older platform keys are fallbacks; the first string found
			// wins.
			for (String key : new String[] { "UF", "F", "Unix", "DOS", "Mac" }) {
				PdfObject name = fileSpec.get(key);
				if (name instanceof PdfString) {
					return ((PdfString) name).getText();
				}
			}
		} catch (PDFException e) {
			// an unreadable name counts as no name
		}
		// Null when no key holds a string or the dictionary cannot be read.
		return null;
	}

	@Override
	public String getDescription() {
		if (fileSpec == null) {
			return description;
		}
		try {
			PdfObject desc = fileSpec.get("Desc");
			return desc instanceof PdfString ? ((PdfString) desc).getText() : null;
		} catch (PDFException e) {
			return null;
		}
	}

	public void setDescription(String description) {
		this.description = description;
		if (fileSpec != null) {
			// A null description removes Desc rather than writing an empty string.
			setEntry(fileSpec, "Desc", description == null ? null : new PdfString(description));
		}
	}

	/** @param relationship the AFRelationship name (Source, Data, Alternative, Supplement, Unspecified) */
	public void setRelationship(String relationship) {
		this.relationship = relationship;
		if (fileSpec != null) {
			setEntry(fileSpec, "AFRelationship", relationship == null ? null : new PdfName(relationship));
		}
	}

	@Override
	public long getSize() throws PDFException {
		if (fileSpec == null) {
			return data.length;
		}
		PdfDictionary params = getParams();
		PdfObject size = params == null ? null : params.get("Size");
		// The Size entry of Params is used first. Only without it is the stream decoded to count
		// bytes, and -1 means there is no stream.
		if (size instanceof PdfNumber) {
			return ((PdfNumber) size).longValue();
		}
		PdfStream stream = getStream();
		return stream == null ? -1 : stream.getDecodedData().length;
	}

	@Override
	public Date getCreationDate() {
		return fileSpec == null ? creationDate : getDate("CreationDate");
	}

	@Override
	public Date getModDate() {
		return fileSpec == null ? modDate : getDate("ModDate");
	}

	@Override
	public byte[] getContents() throws PDFException {
		if (fileSpec == null) {
			return data;
		}
		PdfStream stream = getStream();
		// A specification without an embedded stream gives an empty array, not null.
		return stream == null ? new byte[0] : stream.getDecodedData();
	}

	@Override
	public byte[] getDeflatedContents() throws PDFException {
		PdfStream stream = getStream();
		// A Flate stream is returned as stored, with no decode and recompress.
		if (stream != null && stream.hasFilter("FlateDecode")) {
			return stream.getRawData();
		}
		PdfStream deflated = new PdfStream();
		deflated.setData(getContents());
		return deflated.getRawData();
	}

	@Override
	public InputStream getInputStream() throws PDFException {
		return new ByteArrayInputStream(getContents());
	}

	@Override
	public void saveFile(File file) throws IOException, PDFException {
		// The finally block closes the file even when reading the contents or writing fails.
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(getContents());
		} finally {
			out.close();
		}
	}

	/**
	 * Makes the file specification of this file in a document: the embedded file stream is added
	 * to the store. A file read from another document is copied.
	 */
	PdfDictionary createFileSpec(ObjectStore store) throws PDFException {
		// Every value is read before the new stream is built. For a file still in another
		// document, the getters read that document's dictionary.
		String name = getFileName();
		byte[] content = getContents();
		Date created = getCreationDate();
		Date modified = getModDate();
		String desc = getDescription();
		// A relationship set through setRelationship takes precedence over the dictionary's
		// AFRelationship.
		String rel = relationship;
		if (rel == null && fileSpec != null && fileSpec.get("AFRelationship") instanceof PdfName) {
			rel = ((PdfName) fileSpec.get("AFRelationship")).getName();
		}

		PdfStream stream = new PdfStream();
		stream.put("Type", new PdfName("EmbeddedFile"));
		stream.setData(content);
		PdfDictionary params = new PdfDictionary();
		// Size is the byte count of the decoded content.
		params.put("Size", new PdfNumber(content.length));
		if (created != null) {
			params.put("CreationDate", PdfConverter.toPdfDate(created));
		}
		if (modified != null) {
			params.put("ModDate", PdfConverter.toPdfDate(modified));
		}
		try {
			// CheckSum is the 16-byte MD5 digest of the decoded content.
			params.put("CheckSum", new PdfString(MessageDigest.getInstance("MD5").digest(content)));
		} catch (NoSuchAlgorithmException e) {
			// MD5 is always present in the JDK
		}
		stream.put("Params", params);

		PdfDictionary spec = new PdfDictionary();
		spec.put("Type", new PdfName("Filespec"));
		// Without a name, both F and UF are "attachment".
		spec.put("F", new PdfString(name == null ? "attachment" : name));
		spec.put("UF", new PdfString(name == null ? "attachment" : name));
		if (desc != null) {
			spec.put("Desc", new PdfString(desc));
		}
		if (rel != null) {
			spec.put("AFRelationship", new PdfName(rel));
		}
		PdfDictionary ef = new PdfDictionary();
		ef.put("F", store.addObject(stream));
		// UF and F point to the same stream, so a reader looking at either key finds it.
		ef.put("UF", ef.getDirect("F"));
		spec.put("EF", ef);
		return spec;
	}

	/**
	 * From here on, every getter reads this dictionary instead of the fields.
	 */
	void setFileSpecDictionary(PdfDictionary spec) {
		this.fileSpec = spec;
	}

	private PdfStream getStream() throws PDFException {
		if (fileSpec == null || !(fileSpec.get("EF") instanceof PdfDictionary)) {
			return null;
		}
		PdfDictionary ef = (PdfDictionary) fileSpec.get("EF");
		// UF is preferred over F, as in the name lookup.
		PdfObject stream = ef.get("UF");
		if (!(stream instanceof PdfStream)) {
			stream = ef.get("F");
		}
		return stream instanceof PdfStream ? (PdfStream) stream : null;
	}

	private PdfDictionary getParams() throws PDFException {
		PdfStream stream = getStream();
		return stream != null && stream.get("Params") instanceof PdfDictionary ? (PdfDictionary) stream.get("Params") : null;
	}

	/** @return the date of the Params entry, or null when absent or unreadable */
	private Date getDate(String key) {
		try {
			PdfDictionary params = getParams();
			PdfObject date = params == null ? null : params.get(key);
			return date instanceof PdfString ? PdfConverter.parsePdfDate(((PdfString) date).getText()) : null;
		} catch (PDFException e) {
			return null;
		}
	}

	private static void setEntry(PdfDictionary dict, String key, PdfObject value) {
		if (value == null) {
			dict.remove(key);
		} else {
			dict.put(key, value);
		}
	}
}
