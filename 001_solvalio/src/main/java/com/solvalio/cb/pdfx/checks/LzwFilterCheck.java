/*
 * Walks every object reachable from the document catalog and, for each non-image stream whose
 * Filter is or contains LZWDecode or LZW, replaces the stream's data with its decoded bytes.
 * scanObject follows each indirect reference once, using one set of visited references shared by
 * the whole walk, and descends into dictionaries and arrays through scanDictionary and scanArray.
 * checkObject applies the same stream handling to a single object without walking further.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfCloneable;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

public class LzwFilterCheck implements PdfxCheck {
	@Override
	public String getDescription() {
		return "PDF/X does not permit the use of LZW compression.";
	}

	@Override
	public void check(PdfaContext ctx, ResultsReport resultsReport) throws PDFException {

		HashSet<PdfReference> objectSet = new HashSet<PdfReference>();
		scanDictionary(ctx.catalog, resultsReport, objectSet);
	}

	private void scanDictionary(PdfDictionary dic, ResultsReport results, Set<PdfReference> objectSet) throws PDFException {
		Enumeration<?> keys = dic.elements();

		// Values as stored, so each reference is followed once through objectSet.
		while (keys.hasMoreElements())
			scanObject((PdfObject) keys.nextElement(), results, objectSet);
	}

	private void scanArray(PdfArray array, ResultsReport results, Set<PdfReference> objectSet) throws PDFException {
		for (int i = 0; i < array.size(); ++i)
			scanObject(array.getRaw(i), results, objectSet);
	}

	private void scanObject(PdfObject object, ResultsReport results, Set<PdfReference> objectSet) throws PDFException {
		if (object instanceof PdfReference) {
			PdfReference reference = (PdfReference) object;

			// The visited set stops cycles, such as a page's Parent leading back to its Pages
			// node, and keeps shared objects from being handled twice; only references are
			// tracked, so direct objects are always scanned.
			if (objectSet.contains(reference)){
				return;
			}
				
			objectSet.add(reference);
			object = object.resolve();
		}

		if (object instanceof PdfStream) {
			stripLzwFilter((PdfStream) object, results);
		}

		if (object instanceof PdfCloneable) {
			if (object instanceof PdfDictionary)
				scanDictionary((PdfDictionary) object, results, objectSet);

			if (object instanceof PdfArray)
				scanArray((PdfArray) object, results, objectSet);
		}
	}

	private void stripLzwFilter(PdfStream stream, ResultsReport results) throws PDFException {
		PdfObject filters = stream.get("Filter");

		if (filters == null)
			return;
		
		PdfObject subtype = stream.get("Subtype");
		
		// Image streams are skipped whatever their filters, so LZW-compressed images keep their
		// encoding here.
		if (subtype instanceof PdfName && subtype.isName("Image"))
			return;

		if (filters instanceof PdfArray) {
			PdfArray filterArray = (PdfArray) filters;

			for (int i = 0; i < filterArray.size(); ++i) {
				// Each array entry is cast to PdfName; the first LZW entry found triggers one
				// setData with the decoded data, and the loop stops there.
				PdfName filter = (PdfName) filterArray.get(i);

				if (filter.isName("LZWDecode") || filter.isName("LZW")) {
					stream.setData(stream.getDecodedData());
					break;
				}
			}
		} else if (filters instanceof PdfName) {
			PdfName filter = (PdfName) filters;

			if (filter.isName("LZWDecode") || filter.isName("LZW")) {
				stream.setData(stream.getDecodedData());
			}
		}
	}

	/**
	 * Handles one object on its own: non-stream objects are ignored and nothing beyond the stream
	 * is traversed.
	 */
	public void checkObject(PdfObject object, ResultsReport report) throws PDFException {
		if (object instanceof PdfStream)
			stripLzwFilter((PdfStream) object, report);
	}
}
