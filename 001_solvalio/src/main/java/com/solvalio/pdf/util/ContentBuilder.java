package com.solvalio.pdf.util;

import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;

import java.awt.geom.Rectangle2D;
import java.nio.charset.StandardCharsets;

/**
 * Builds a form XObject over an area: content operators are appended as text, fonts are added to
 * its own resources under names F1, F2, ...; build makes the stream once.
 */
public class ContentBuilder {
	private final Rectangle2D area;
	private final DocumentResourceManager resources;
	private final StringBuilder content = new StringBuilder();
	private final PdfDictionary fonts = new PdfDictionary();
	private PdfStream form;

	public ContentBuilder(Rectangle2D area, DocumentResourceManager resources) {
		this.area = area;
		this.resources = resources;
	}

	public DocumentResourceManager getResources() {
		return resources;
	}

	/** Adds a font dictionary to the form's resources; its resource name. */
	public String addFont(PdfDictionary font) {
		// Only this method adds fonts, so the count gives unique names; the same dictionary added
		// twice gets two names.
		String name = "F" + (fonts.size() + 1); //$NON-NLS-1$
		fonts.put(name, font);
		return name;
	}

	/** Appends operators (a line of content, without its line end). */
	public void append(String operators) {
		content.append(operators).append('\n');
	}

	/** The form XObject: BBox the area, the fonts added, the content appended. */
	public PdfStream build() {
		// The stream is made on the first call; content appended after it is not in the stream.
		if (form == null) {
			form = new PdfStream();
			form.put("Type", new PdfName("XObject")); //$NON-NLS-1$ //$NON-NLS-2$
			form.put("Subtype", new PdfName("Form")); //$NON-NLS-1$ //$NON-NLS-2$
			PdfArray bbox = new PdfArray();
			// BBox is [minX minY maxX maxY]; an area at (10, 20) sized 100 by 50 gives [10 20 110
			// 70].
			bbox.add(new PdfNumber(area.getMinX()));
			bbox.add(new PdfNumber(area.getMinY()));
			bbox.add(new PdfNumber(area.getMaxX()));
			bbox.add(new PdfNumber(area.getMaxY()));
			form.put("BBox", bbox); //$NON-NLS-1$
			PdfDictionary res = new PdfDictionary();
			res.put("Font", fonts); //$NON-NLS-1$
			form.put("Resources", res); //$NON-NLS-1$
			// ISO-8859-1 gives one byte per character below 256; any other character becomes '?'.
			form.setData(content.toString().getBytes(StandardCharsets.ISO_8859_1));
		}
		return form;
	}
}
