/*
 * Reports a missing Info dictionary, or a Title entry that is missing or empty. When the context
 * preserves the document, it then sets the title to the condition name, or failing that the file
 * name.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

import java.io.File;

/**
 * Check for a DocumentTitle, which is required.
 */
public class DocumentTitleCheck implements PdfxCheck
{
	private final static String	titleMissingRule = "Document title missing"; //$NON-NLS-1$

	@Override
	public String getDescription()
	{
		return "PDF/X requires that a document have a title."; //$NON-NLS-1$
	}

	@Override
	public void check(PdfaContext context, ResultsReport report) throws PDFException
	{
		PdfDictionary info = (PdfDictionary)context.trailer.get("Info"); //$NON-NLS-1$
		File  docFile = context.document.getFile();
		
		String conditionName = context.getConditionName();
		// Picks the replacement title: the condition name if set, else the file name, else empty.
		// With no condition name and a file named report.pdf, it is report.pdf. An empty result
		// marks the record as not fixable.
		String docPath = conditionName !=null? conditionName: docFile != null?docFile.getName():""; //$NON-NLS-1$ 
		
		BasicResultRecord result = null;
		if (info == null) {
			result = new BasicResultRecord("Document title missing", "Document title missing: Document info is missing", -1, !docPath.isEmpty()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		} else {
			if(ObjectUtils.isNullOrEmpty(info.get("Title"))) { //$NON-NLS-1$
				result = new BasicResultRecord(titleMissingRule, "Document title missing.", -1, !docPath.isEmpty()); //$NON-NLS-1$
			}			
		}
		if(result != null) {
			report.addResult(result);
			
			if(context.getPreserve()) {
				// This runs for both a missing Info dictionary and a missing title, and it writes
				// docPath even when docPath is empty.
				context.document.getDocumentInfo().setTitle(docPath);
			}
		}
	}
}
