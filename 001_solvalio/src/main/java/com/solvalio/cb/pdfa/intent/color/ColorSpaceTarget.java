/*
 * An element whose color space can be resolved to a device space, converted to a default, given a
 * DefaultRGB entry, and traced back to its document.
 */
package com.solvalio.cb.pdfa.intent.color;

import com.solvalio.cb.conversion.PdfaContext.ProfileUnavailableException;
import com.solvalio.compliance.model.element.Document;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfViewer.colorspace.DeviceColorSpace;

public interface ColorSpaceTarget {

	DeviceColorSpace resolveColorSpace() throws PDFException;
	void applyDefault() throws PDFException, ProfileUnavailableException;

	Document getSource();
	void setDefaultRgb() throws PDFException;

}
