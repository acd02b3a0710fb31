/*
 * Reads the Registry and Ordering of a Type 0 font's first descendant font, and tells whether they
 * name one of the four Adobe CJK character collections.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfString;

public class CidSystemInfo {

	/**
	 * Both fields stay empty when CIDSystemInfo is absent, so isAdobeCjk then returns false.
	 */
	private String registry = "";
	private String ordering = "";
	
	public CidSystemInfo(PdfDictionary fte) throws PDFException {
		PdfDictionary sysInfo = (PdfDictionary) ((PdfDictionary) ((PdfArray) fte.get("DescendantFonts"))
				.get(0)).get("CIDSystemInfo");
		if (sysInfo != null) {
			registry = ((PdfString) sysInfo.get("Registry")).getText();
			ordering = ((PdfString) sysInfo.get("Ordering")).getText();
		}
	}
	
	public boolean isAdobeCjk() {
		if (registry.equals("Adobe") && 
				(ordering.equals("GB1") ||
				ordering.equals("CNS1") ||
				ordering.equals("Japan1") ||
				ordering.equals("Korea1"))) {
			return true;
		}
		return false;
	}
}
