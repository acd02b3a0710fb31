package com.solvalio.pdfViewer.page;

import com.solvalio.pdf.DocumentViewPrefs;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;

/**
 * The viewer preferences of a document, read from its ViewerPreferences dictionary.
 */
public class ViewPrefsImpl implements DocumentViewPrefs {

	private final PdfDictionary viewerPrefs;

	/**
	 * @param viewerPrefs the ViewerPreferences dictionary, or null to take it from the catalog
	 */
	public ViewPrefsImpl(PdfDictionary catalog, PdfDictionary viewerPrefs) throws PDFException {
		// A dictionary passed in wins. The catalog's entry is used only when it is a dictionary;
		// any other value leaves the preferences unset.
		if (viewerPrefs == null && catalog != null && catalog.get("ViewerPreferences") instanceof PdfDictionary) {
			viewerPrefs = (PdfDictionary) catalog.get("ViewerPreferences");
		}
		this.viewerPrefs = viewerPrefs;
	}

	@Override
	public String getDirection() {
		try {
			// Without a dictionary, with no Direction, with a Direction that is not a name, or on
			// a read error, the direction is L2R.
			PdfObject dir = viewerPrefs == null ? null : viewerPrefs.get("Direction");
			return dir instanceof PdfName ? ((PdfName) dir).getName() : "L2R";
		} catch (PDFException e) {
			return "L2R";
		}
	}
}
