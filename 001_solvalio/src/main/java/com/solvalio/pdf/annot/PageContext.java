package com.solvalio.pdf.annot;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.pdf.resources.cache.PdfResources;

/**
 * The page, form or other content stream that content being checked belongs to: its resources
 * and the document.
 */
public interface PageContext {
	PdfResources getResources();

	PdfaContext getDocument();
}
