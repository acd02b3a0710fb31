package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.FileAttachment;
import com.solvalio.pdf.annotations.helpers.FileSource;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;

import java.io.IOException;
import java.util.Date;

/**
 * A FileAttachment annotation: an icon on the page that carries an embedded file (/FS), with a popup text.
 */
public class PopupAnnotation extends Annotation2 implements FileAttachment {

	/**
	 * getIconNames hands out a clone, so callers cannot change this list.
	 */
	private static final String[] ICON_NAMES = { "Graph", "PushPin", "Paperclip", "Tag" };

	public PopupAnnotation(double pageHeight, DocumentResourceManager resourceManager) {
		super(pageHeight, resourceManager);
		dictionary.put("Subtype", new PdfName("FileAttachment"));
	}

	@Override
	protected Annotation2 newCopy() {
		return new PopupAnnotation(pageHeight, resourceManager);
	}

	@Override
	public String getPopupText() {
		return getContents();
	}

	public void setPopupText(String text) {
		setContents(text);
	}

	/** The name of the attached file (/FS /UF, else /F), or null. */
	public String getFileName() {
		try {
			PdfObject fs = dictionary.get("FS");
			if (fs instanceof PdfDictionary) {
				// The Unicode name /UF wins over /F when both are present.
				PdfObject f = ((PdfDictionary) fs).get("UF") != null ? ((PdfDictionary) fs).get("UF") : ((PdfDictionary) fs).get("F");
				return f == null ? null : f.asString();
			}
			// A /FS that is not a dictionary is read as the file name itself.
			return fs == null ? null : fs.asString();
		} catch (PDFException e) {
			return null;
		}
	}

	/** Sets the file name in the file specification, keeping its embedded file. */
	public void setFileName(String name) {
		PdfObject fs;
		try {
			fs = dictionary.get("FS");
		} catch (PDFException e) {
			// an unreadable file specification is replaced
			fs = null;
		}
		// An existing dictionary is edited in place, so its /EF embedded file stays. A string /FS,
		// or an unreadable one, is replaced by a new dictionary.
		PdfDictionary spec = fs instanceof PdfDictionary ? (PdfDictionary) fs : new PdfDictionary();
		spec.put("Type", new PdfName("Filespec"));
		// Both /F and /UF get the name, so a reader of either key sees the same name.
		spec.put("F", new PdfString(name));
		spec.put("UF", new PdfString(name));
		// This is an identity check: only a newly built dictionary has to be put, since an edited
		// one is already in the annotation.
		if (fs != spec)
			dictionary.put("FS", spec);
		markModified();
	}

	/** The icon (/Name), PushPin when none is set. */
	public String getIconName() {
		try {
			PdfObject n = dictionary.get("Name");
			return n == null ? "PushPin" : n.asString();
		} catch (PDFException e) {
			return "PushPin";
		}
	}

	public static String[] getIconNames() {
		return ICON_NAMES.clone();
	}

	/** Sets the name of the icon (/Name). */
	public void setIconName(String name) {
		dictionary.put("Name", new com.solvalio.pdf.objects.PdfName(name));
		markModified();
	}

	/**
	 * Embeds the content of the source as the attached file (/FS /EF /F, an embedded file stream
	 * with its size and dates), keeping the file name of the file specification.
	 */
	public void setFileData(FileSource source, Date created, Date modified) throws PDFException {
		byte[] data;
		try {
			data = source.getData();
		} catch (IOException e) {
			throw new PDFException(e.getMessage(), e);
		}
		PdfStream stream = new PdfStream();
		stream.put("Type", new PdfName("EmbeddedFile"));
		stream.setData(data);
		PdfDictionary params = new PdfDictionary();
		// /Size is the byte count of the data as given: a 1024-byte file gives 1024.
		params.put("Size", new PdfNumber(data.length));
		if (created != null)
			params.put("CreationDate", PdfConverter.toPdfDate(created));
		if (modified != null)
			params.put("ModDate", PdfConverter.toPdfDate(modified));
		stream.put("Params", params);

		// Unlike setFileName, an unreadable /FS throws here instead of being replaced.
		PdfObject fs = dictionary.get("FS");
		PdfDictionary spec = fs instanceof PdfDictionary ? (PdfDictionary) fs : new PdfDictionary();
		spec.put("Type", new PdfName("Filespec"));
		// An existing name is kept; the source's file name fills /F only when there is none, and
		// /UF is left alone.
		if (spec.get("F") == null)
			spec.put("F", new PdfString(source.getFile().getName()));
		// A new /EF replaces any embedded file the specification had before.
		PdfDictionary ef = new PdfDictionary();
		// a stream is an indirect object of the document
		ef.put("F", resourceManager != null && resourceManager.getObjectStore() != null ? resourceManager.getObjectStore().addObject(stream) : stream);
		spec.put("EF", ef);
		if (fs != spec)
			dictionary.put("FS", spec);
		markModified();
	}
	/** The content of the embedded file (/FS /EF /F), or null when the attachment embeds none. */
	public byte[] getFileData() throws PDFException {
		PdfObject fs = dictionary.get("FS");
		PdfObject ef = fs instanceof PdfDictionary ? ((PdfDictionary) fs).get("EF") : null;
		PdfObject f = ef instanceof PdfDictionary ? ((PdfDictionary) ef).get("F") : null;
		// Decoded means the stream filters have been applied, so this returns the file bytes and
		// not the stored form.
		return f instanceof PdfStream ? ((PdfStream) f).getDecodedData() : null;
	}
}
