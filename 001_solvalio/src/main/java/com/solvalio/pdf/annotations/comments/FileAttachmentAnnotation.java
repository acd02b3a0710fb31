package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Link;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;

/**
 * A Link annotation: an area of the page that runs actions (or goes to a destination) when clicked.
 */
public class FileAttachmentAnnotation extends Annotation2 implements Link {

	public FileAttachmentAnnotation(double pageHeight, DocumentResourceManager resourceManager) {
		super(pageHeight, resourceManager);
	}

	/** A new link without a border. */
	public FileAttachmentAnnotation(DocumentResourceManager resourceManager) {
		super("Link", resourceManager);
		setBorderWidth(0);
	}

	/** The highlight mode on click (/H): N none, I invert, O outline, P push. */
	public String getHighlightMode() {
		try {
			PdfObject h = dictionary.get("H");
			return h == null ? "I" : h.asString();
		} catch (PDFException e) {
			return "I";
		}
	}

	public void setHighlightMode(String mode) {
		dictionary.put("H", mode == null ? null : new PdfName(mode));
	}

	@Override
	protected Annotation2 newCopy() {
		return new FileAttachmentAnnotation(pageHeight, resourceManager);
	}
}
