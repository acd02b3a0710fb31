/*
 * Reports a document whose Info dictionary is missing or has no ModDate entry. When the context
 * preserves the document, it sets the modification date to the current time.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

import java.util.Date;

public class ModDateCheck implements PdfxCheck
{
	private final static String modDateMissingRule = "Document modification date missing"; //$NON-NLS-1$

	@Override
	public String getDescription()
	{
		return "PDF/X requires that a document specify the date it was modified."; //$NON-NLS-1$
	}

	@Override
	public void check(PdfaContext context, ResultsReport report) throws PDFException
	{
		PdfDictionary info = (PdfDictionary)context.trailer.get("Info"); //$NON-NLS-1$
		
		BasicResultRecord result = null;
		if (info == null) {
			// Both records are marked fixable, because the preserve path below can always supply a
			// date.
			result = new BasicResultRecord(modDateMissingRule, "Document modification date missing: Document info is missing", -1, true); //$NON-NLS-1$
		} else {
			PdfObject obj = info.get("ModDate"); //$NON-NLS-1$
			// Only presence is tested, so a ModDate of any type or format counts as present.
			if(obj == null) {
				result = new BasicResultRecord(modDateMissingRule, "Document modification date missing.", -1, true); //$NON-NLS-1$				
			}			
		}
		if(result != null) {
			report.addResult(result);
			if(context.getPreserve()) {
				context.document.getDocumentInfo().setModifiedDate(new Date());
			}
		}
		
	}

}
