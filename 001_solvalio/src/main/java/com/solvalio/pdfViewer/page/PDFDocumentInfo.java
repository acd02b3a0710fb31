package com.solvalio.pdfViewer.page;

import com.solvalio.pdf.DocumentInfo;
import com.solvalio.pdf.objects.PdfDictionary;

/**
 * The information of a document read for viewing: changes stay in memory.
 */
public class PDFDocumentInfo extends DocumentInfo {

	/**
	 * Passes everything to DocumentInfo and adds nothing.
	 */
	public PDFDocumentInfo(int pageCount, PdfDictionary info, PdfDictionary catalog) {
		super(pageCount, info, catalog);
	}
}
