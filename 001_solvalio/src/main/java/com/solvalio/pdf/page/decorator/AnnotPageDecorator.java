package com.solvalio.pdf.page.decorator;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.util.InvalidObjectTypeException;
import com.solvalio.pdfViewer.group.PageGroup;

/**
 * What a page's dictionary adds to its content: its transparency group.
 */
public class AnnotPageDecorator {
	private final PdfElement page;

	public AnnotPageDecorator(PdfElement page) {
		this.page = page;
	}

	/**
	 * The page's transparency group (Group with S Transparency) where it names a blending colour
	 * space (CS) that can be read; null otherwise.
	 */
	public PageGroup getGroup() {
		try {
			PdfDictionary group = page.dictionary.getAs("Group", PdfDictionary.class);
			// Without CS there is no blending colour space, so the page gets no group.
			if (group == null || group.get("CS") == null) {
				return null;
			}
			PdfName s = group.getAs("S", PdfName.class);
			// Only the subtype Transparency gives a group; other or missing S values give null.
			return s != null && s.equalsName("Transparency") ? new PageGroup(group, page.resources) : null;
		} catch (PDFException | InvalidObjectTypeException e) {
			// a group that cannot be read is not one
			return null;
		}
	}
}
