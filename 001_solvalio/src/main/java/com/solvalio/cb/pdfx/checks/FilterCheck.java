package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;

import java.util.Collections;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Reports each stream reachable from the catalog that is encoded with one filter.
 */
public class FilterCheck implements PdfxCheck {
	private final String filterName;

	public FilterCheck(String filterName) {
		this.filterName = filterName;
	}

	@Override
	public String getDescription() {
		return "PDF/X does not permit the " + filterName + " filter.";
	}

	@Override
	public void check(PdfaContext context, ResultsReport report) throws PDFException {
		// Identity set, so each object is scanned once however often it is referenced, and
		// reference cycles end.
		Set<PdfObject> visited = Collections.newSetFromMap(new IdentityHashMap<PdfObject, Boolean>());
		scan(context.catalog, report, visited);
	}

	private void scan(PdfObject obj, ResultsReport report, Set<PdfObject> visited) throws PDFException {
		if (obj == null) {
			return;
		}
		// Resolve before the type test, so a reference is judged by the object it points to.
		obj = obj.resolve();
		// Only dictionaries and arrays can lead to streams; every other object ends the walk here.
		if (!(obj instanceof PdfDictionary || obj instanceof PdfArray) || !visited.add(obj)) {
			return;
		}
		if (obj instanceof PdfArray) {
			PdfArray array = (PdfArray) obj;
			for (int i = 0; i < array.size(); i++) {
				scan(array.get(i), report, visited);
			}
			return;
		}
		PdfDictionary dict = (PdfDictionary) obj;
		// A matching stream is reported once; its dictionary is still walked, since its entries
		// may lead to further streams.
		if (dict instanceof PdfStream && usesFilter(dict.get("Filter"))) {
			report.addDetailResult(filterName + " filter used", "Stream uses the " + filterName + " filter.", -1);
		}
		for (Enumeration<String> keys = dict.keys(); keys.hasMoreElements();) {
			scan(dict.get(keys.nextElement()), report, visited);
		}
	}

	private boolean usesFilter(PdfObject filter) throws PDFException {
		// Filter is one name or an array of them; any other form counts as not using the filter.
		if (filter instanceof PdfName) {
			return ((PdfName) filter).getName().equals(filterName);
		}
		if (filter instanceof PdfArray) {
			PdfArray filters = (PdfArray) filter;
			for (int i = 0; i < filters.size(); i++) {
				if (usesFilter(filters.get(i))) {
					return true;
				}
			}
		}
		return false;
	}
}
