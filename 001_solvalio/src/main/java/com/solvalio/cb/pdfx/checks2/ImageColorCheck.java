/*
 * Checks each drawn image's colour space, transparency, overprint and graphics state for PDF/X.
 * The colour space comes from the image's own entry, or for a stencil mask from the current fill
 * colour space; an image with neither is reported as missing one. All findings share the image's
 * page-space bounds. The two transparency steps can be switched off at construction.
 */
package com.solvalio.cb.pdfx.checks2;

import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.preflight.ColorChecks;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdfViewer.colorspace.DeviceGrayColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

import java.awt.geom.Rectangle2D;

public class ImageColorCheck extends AbstractCheck {
	
	private boolean cmykOnly;
	/**
	 * When true, both the fill-alpha and soft-mask check and the image SMask check are skipped;
	 * the overprint and graphics-state checks still run.
	 */
	private boolean ignoreTransparency = false;

	public ImageColorCheck(boolean cmykOnly) {
		this.cmykOnly = cmykOnly;
	}
	
	public ImageColorCheck(boolean cmykOnly, boolean ignoreTransparency) {
		this(cmykOnly);
		this.ignoreTransparency = ignoreTransparency;
	}
	
	@Override
	public String getDescription() {
		return "Check image colors for PDF/X compliance.";
	}
	
	@Override
	public void visitImage(PdfStream img, ElementState state, ResultsReport report, int pageNum, 
			PdfResources resources, DocumentResourceManager resourceManager) throws PDFException {
		// An image without a color space entry that is not an image mask has none to check.
		PdfColorSpace colorSpace = null;
		
		PdfObject cspaceobj = img.get("ColorSpace");
		// Falls back to the abbreviated key that inline images use.
		if (cspaceobj == null)
			cspaceobj = img.get("CS");
		
		if (cspaceobj != null) {
			colorSpace = resourceManager.getColorSpace(cspaceobj, resources);
		} else if (img.get("ImageMask") != null && ObjectUtils.isTrue(img.get("ImageMask"))) {
			// a stencil mask paints the fill colour
			colorSpace = state.fillColorSpace != null ? state.fillColorSpace.colorSpace : DeviceGrayColorSpace.getInstance();
		}
		
		Rectangle2D bbox = state.transform.createTransformedShape(new Rectangle2D.Double(0, 0, 1, 1)).getBounds2D();
		// A null color space is reported directly. Otherwise the color space
		// is passed to checkColorSpace.
		if (colorSpace == null) {
			report.addResult(new BasicResultRecord(
					"Uses colors other than CMYK or Spot",
					"Image is missing Color Space object.",
					pageNum, bbox, false));
		} else {
			ColorChecks.checkColorSpace(colorSpace, cmykOnly, "Image", report, pageNum, bbox);
		}
		
		if(!ignoreTransparency){
			ColorChecks.checkTransparency(state.fillAlpha, state.softMask, report, pageNum, bbox);
		}
		ColorChecks.checkOverprint(state.overprint, report, pageNum, bbox);
		ColorChecks.checkGraphicsState(state, report, pageNum, bbox);
		
		if(!ignoreTransparency){
			// The image's own soft mask is reported without bounds, separately from the
			// graphics-state soft mask checked above.
			if(img.get("SMask") != null) {
				report.addDetailResult("Transparency not permitted", "Soft mask (transparency) not allowed in images", pageNum);
			}
		}
	}
}
