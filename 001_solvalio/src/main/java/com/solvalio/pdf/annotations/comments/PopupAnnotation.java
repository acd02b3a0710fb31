package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.FileAttachment;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;

/**
 * A FileAttachment annotation: an icon on the page that carries an embedded file (/FS), with a popup text.
 */
public class PopupAnnotation extends Annotation2 implements FileAttachment {

	private static final String[] ICON_NAMES = { "Graph", "PushPin", "Paperclip", "Tag" };

	public PopupAnnotation(double pageHeight, DocumentResourceManager resourceManager) {
		super(pageHeight, resourceManager);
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
				PdfObject f = ((PdfDictionary) fs).get("UF") != null ? ((PdfDictionary) fs).get("UF") : ((PdfDictionary) fs).get("F");
				return f == null ? null : f.asString();
			}
			return fs == null ? null : fs.asString();
		} catch (PDFException e) {
			return null;
		}
	}

	/** Sets the file name in the file specification, keeping its embedded file. */
	public void setFileName(String name) throws PDFException {
		PdfObject fs = dictionary.get("FS");
		PdfDictionary spec = fs instanceof PdfDictionary ? (PdfDictionary) fs : new PdfDictionary();
		spec.put("Type", new PdfName("Filespec"));
		spec.put("F", new PdfString(name));
		spec.put("UF", new PdfString(name));
		if (fs != spec)
			dictionary.put("FS", spec);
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
}
