package com.solvalio.pdfProcess.support;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;

/**
 * The page transform of demo mode: stamps the page's evaluation text in Helvetica on every page.
 */
public class DefaultPageTransform implements PageTransform {

	private final FontEmbedder fonts;
	private PdfReference fontRef;

	public DefaultPageTransform(FontEmbedder fonts) {
		this.fonts = fonts;
	}

	@Override
	public void apply(PDFPage page) throws PDFException {
		// The font is embedded on the first page only; every later page reuses the same reference.
		if (fontRef == null) {
			fontRef = fonts.embedStandardFont(FontEmbedder.getStandardFontCode("Helvetica"), "Helvetica").getReference();
		}
		PdfGraphicsFactory.addContent(page, fontRef);
	}
}
