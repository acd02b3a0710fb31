/*
 * Examines form XObjects that carry a Group dictionary. Any such form is reported as using a
 * transparency group. The group's colour space is then resolved and passed to the shared
 * colour-space check.
 */
package com.solvalio.cb.pdfx.checks2;

import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.preflight.ColorChecks;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

public class FormColorCheck extends AbstractCheck {
	/**
	 * Passed straight to ColorChecks.checkColorSpace as its strictness flag.
	 */
	private boolean cmykOnly;

	public FormColorCheck(boolean cmykOnly) {
		this.cmykOnly = cmykOnly;
	}
	
	@Override
	public String getDescription() {
		return "Check Form colors for PDF/X compliance.";
	}
	

	/**
	 * If a Form XObject uses transparency groups, check the color space to ensure it's correct
	 */
	@Override
	public void visitForm(PdfStream form, ElementState state, ResultsReport report, int pageNum, PdfResources resources,
			DocumentResourceManager resourceManager) throws PDFException {
		PdfDictionary group = (PdfDictionary) form.get("Group");
		if (group == null) return;
		
		// Reported for every grouped form, whatever its colour space, before the colour space is
		// examined.
		report.addDetailResult("Transparency not permitted", "Form XObject uses transparency group", pageNum);
		
		//Figure out what color space it is and report if it's invalid
		PdfColorSpace colorSpace = null;
		// The full key is tried before the abbreviated one; when both are absent, a null colour
		// space goes to checkColorSpace, and no bounding box is given in either case.
		PdfObject cspaceobj = group.get("ColorSpace");
		if (cspaceobj == null)
			cspaceobj = group.get("CS");
		
		if (cspaceobj != null) {
			colorSpace = resourceManager.getColorSpace(cspaceobj, resources);
		}
		ColorChecks.checkColorSpace(colorSpace, cmykOnly, "Image", report, pageNum, null);
	}
}
