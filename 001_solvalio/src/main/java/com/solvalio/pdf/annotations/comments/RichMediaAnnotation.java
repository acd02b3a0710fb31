package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.RichMedia;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;

/**
 * Represents a rich-media annotation built on the popup annotation base. It reports RichMedia as
 * both subtype and label and builds no appearance, since its final buildAppearance returns null.
 */
public class RichMediaAnnotation extends PopupAnnotation2 implements
		RichMedia {

	public RichMediaAnnotation(double dpi, DocumentResourceManager documentResourceManager) {
		super(dpi, documentResourceManager);
	}

	@Override
	public final String buildAppearance() {
		return null;
	}

	@Override
	public String getTypeLabel() {
		return "RichMedia";
	}

	@Override
	public String getSubtype() {
		return "RichMedia";
	}
}
