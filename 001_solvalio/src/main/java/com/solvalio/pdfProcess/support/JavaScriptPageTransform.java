package com.solvalio.pdfProcess.support;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdfProcess.PDFDocument;

/**
 * The demo-mode page transform of a document that runs JavaScript: stamps the same evaluation text
 * as {@link DefaultPageTransform}, with the font written to the document's own objects.
 */
public class JavaScriptPageTransform extends DefaultPageTransform {

	/**
	 * @throws PDFException
	 *             when the document has no catalog, so the default transform is used
	 */
	public JavaScriptPageTransform(PDFDocument document, PdfDictionary root) throws PDFException {
		// The resource manager must be a DocumentResourceManager, or a ClassCastException is
		// thrown. The font resources are fetched before the catalog check, as super must come
		// first.
		super(((DocumentResourceManager) document.getResourceManager()).getFontResources());
		if (root == null) {
			throw new PDFException("The document has no catalog");
		}
	}
}
