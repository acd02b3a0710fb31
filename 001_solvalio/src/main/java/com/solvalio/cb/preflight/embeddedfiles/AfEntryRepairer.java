package com.solvalio.cb.preflight.embeddedfiles;

import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfContainer;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;

import java.util.Enumeration;
import java.util.Set;

/**
 * Makes every pending file spec reachable from the catalog's AF array, creating the array when
 * absent.
 */
public class AfEntryRepairer implements AfEntryHandler {

	@Override
	public void handleAfEntries(Set<PdfDictionary> pendingEntries, CheckContext doc) throws PDFException, PreflightException {
		// find or create AF array
		if (pendingEntries.isEmpty()) return;
		PdfDictionary catalog = doc.getDocument().catalog;
		PdfObject afObj = catalog.get("AF");
		if (afObj == null) {
			afObj = new PdfArray();
			catalog.put("AF", afObj);
		}

		// A non-array AF cannot be appended to, so conversion stops rather than overwriting it.
		if (!(afObj instanceof PdfArray)) throw new PreflightException("Bad AF entry in document, may be corrupt?");
		PdfArray afArray = (PdfArray) afObj;

		for (PdfDictionary entry : pendingEntries) {
			PdfContainer parent = entry.getOwner();
			// AF needs an indirect reference. A spec stored directly inside an array or dictionary
			// is first turned into an indirect object in place.
			if (!(parent instanceof PdfReference)) {
				// if parent not reference, need to fix in place...
				PdfReference ref = null;
				if (parent instanceof PdfArray) {
					PdfArray parentArray = (PdfArray) parent;
					for (int i = 0; i < parentArray.size(); i++) {
						// we only check object identity since we're trying to find
						// this entry itself
						if (parentArray.get(i) == entry) {
							// The first matching slot becomes the indirect object. Any later slot
							// holding the same dictionary is pointed at that same reference, so
							// one object is shared instead of duplicated.
							if (ref == null) {
								// we need to make a reference, once created, it can be
								// used over and over
								ref = parentArray.makeReference(i, entry);
								// Updating the owner makes getOwner() below return the new
								// reference instead of the container.
								entry.setOwner(ref);
							}
							else {
								parentArray.set(i, ref);
							}
						}
					}
				}
				else if (parent instanceof PdfDictionary) {
					PdfDictionary parentDict = (PdfDictionary) parent;
					for (Enumeration<?> keys = parentDict.keys(); keys.hasMoreElements();) {
						String key = (String) keys.nextElement();
						if (parentDict.get(key) == entry) {
							if (ref == null) {
								ref = parentDict.makeReference(key, entry);
								entry.setOwner(ref);
							}
							else {
								parentDict.put(key, ref);
							}
						}
					}
				}
			}

			// add the entry's reference to the AF array
			afArray.add(entry.getOwner());
		}
	}

}
