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
		// The subtype is /Link, whatever the loaded dictionary holds.
		setSubtype("Link");
	}

	/** A new link without a border. */
	public FileAttachmentAnnotation(DocumentResourceManager resourceManager) {
		super("Link", resourceManager);
		// With a border width of 0, a new link draws no border.
		setBorderWidth(0);
	}

	/**
	 * The names are matched by their first letter, so this order decides the match.
	 */
	private static final String[] HIGHLIGHT_MODES = { "None", "Invert", "Outline", "Push" };

	/** The highlight mode on click (/H, N I O P): "None", "Invert" (the default), "Outline" or "Push". */
	public String getHighlightMode() {
		try {
			PdfObject h = dictionary.get("H");
			if (h != null)
				for (String mode : HIGHLIGHT_MODES)
					if (mode.startsWith(h.asString()))
						return mode;
		} catch (PDFException e) {
			// the default
		}
		return "Invert";
	}

	/** Sets the highlight mode by its name ("None", "Invert", "Outline", "Push"); /H takes its first letter. */
	public void setHighlightMode(String mode) {
		// Only the first letter is stored, so "Push" becomes /P. A null or empty mode removes /H,
		// and reading it then gives "Invert".
		dictionary.put("H", mode == null || mode.isEmpty() ? null : new PdfName(mode.substring(0, 1)));
	}

	@Override
	protected Annotation2 newCopy() {
		return new FileAttachmentAnnotation(pageHeight, resourceManager);
	}
}
