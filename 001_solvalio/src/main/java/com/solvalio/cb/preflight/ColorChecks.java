package com.solvalio.cb.preflight;

import com.solvalio.pdf.content.operators.AlphaOperator;
import com.solvalio.pdf.content.operators.HalftoneOperator;
import com.solvalio.pdf.content.operators.OverprintOperator;
import com.solvalio.pdf.content.operators.SoftMaskOperator;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdfViewer.colorspace.CalGrayColorSpace;
import com.solvalio.pdfViewer.colorspace.CalRgbColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceRgbColorSpace;
import com.solvalio.pdfViewer.colorspace.IccBasedColorSpace;
import com.solvalio.pdfViewer.colorspace.IndexedColorSpace;
import com.solvalio.pdfViewer.colorspace.LabColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.colorspace.SeparationColorSpace;
import com.solvalio.cb.conversion.ResultsReport;

import java.awt.color.ColorSpace;
import java.awt.geom.Rectangle2D;

/**
 * Performs checks related to color.
 */
public class ColorChecks {
	public final static String HALFTONE_MESSAGE = "Invalid use of halftone";
	public final static String TRANSPARENCY_MESSAGE = "Transparency not permitted";
	public final static String TRANSFER_MESSAGE = "Transfer functions not permitted";
	public final static String COLOR_MESSAGE = "Uses colors other than CMYK or Spot";
	
	/**
	 * Checks whether or not an element has some transparency or other alpha value based
	 * elements attached to it.
	 * @param gs A reference to the graphics state operator for the discovered element 
	 * @param maskShape A reference to the soft mask for the discovered element 
	 * @param rr A {@link ResultsReport} object to collect results
	 * @param page The page index the element exists on
	 * @param r The bound for the issue in question
	 */
	public static void checkTransparency(AlphaOperator gs, SoftMaskOperator maskShape, ResultsReport rr, int page, Rectangle2D r) {
		if (gs != null) {
			// The comparison is exact, so any alpha other than 1, such as 0.999, is reported with
			// its value.
			if (gs.getAlpha() != 1){
				rr.addBoundedResult(TRANSPARENCY_MESSAGE, 
						"Alpha value of " + gs.getAlpha()+ " is used.", page, r);
			}
		}
		
		// The operator alone is not enough; a result is added only when it holds an actual soft
		// mask. Both checks may report for the same element.
		if (maskShape != null && maskShape.getSoftMask() != null) {
			rr.addBoundedResult(TRANSPARENCY_MESSAGE,
					"Soft masks(transparency) are not permitted", page, r);
		}
	}
	
	/**
	 * Checks the color space of an element's color.
	 * @param color The color space being checked
	 * @param PDFX_3 true to use {@link #checkNonCmykColor}, false to use {@link #reportColorSpace}
	 * @param colorspace The label of the color used in the messages
	 * @param rr A {@link ResultsReport} object to collect results 
	 * @param page The page index the element exists on
	 * @param r The bound for the issue in question
	 */
	public static void checkColor(PdfColorSpace color, boolean PDFX_3, String colorspace, ResultsReport rr, int page, Rectangle2D r) {
		// Only the selected helper runs, so the two paths never both report for one call.
		if (PDFX_3){
			checkNonCmykColor(color, colorspace, rr, page, r);
		} else {
			reportColorSpace(color, colorspace, rr, page, r);
		}
	}

	/**
	 * A helper function for {@link #checkColor(PdfColorSpace, boolean, String, ResultsReport, int, Rectangle2D)}.
	 * Reports CalGray, CalRGB, DeviceRGB, ICC based and Lab color spaces, following the base of
	 * indexed color spaces and the alternate of spot color spaces.
	 * 
	 * @param color A reference to a {@link PdfColorSpace} object being checked.
	 * @param colorname The label of the color used in the messages
	 * @param rr A {@link ResultsReport} object to collect results
	 * @param page The page index the element exists on
	 * @param r The bound for the issue in question
	 */
	public static void reportColorSpace(PdfColorSpace color, String colorname, ResultsReport rr, int page, Rectangle2D r) {
		if (color instanceof CalGrayColorSpace) {
			rr.addBoundedResult(COLOR_MESSAGE,
					colorname + " uses CalGray color space.", page, r);
		} else if (color instanceof CalRgbColorSpace) {
			rr.addBoundedResult(COLOR_MESSAGE,
					colorname + " uses CalRGB color space.", page, r);
		} else if (color instanceof DeviceRgbColorSpace) {
			rr.addBoundedResult(COLOR_MESSAGE,
					colorname + " uses DeviceRGB color space.", page, r);
		} else if (color instanceof IccBasedColorSpace) {
			// Every ICC based space is reported, CMYK included; the suffix only names the
			// profile's colour type and stays empty for types not listed.
			int colortype = ((IccBasedColorSpace) color).getIccColorSpace().getType();
			String colorspaceName = "";
			if (colortype == ColorSpace.TYPE_CMYK)
				colorspaceName = " (CMYK)";
			else if (colortype == ColorSpace.TYPE_CMY)
				colorspaceName = " (CMY)";
			else if (colortype == ColorSpace.TYPE_GRAY)
				colorspaceName = " (Gray)";
			else if (colortype == ColorSpace.TYPE_Lab)
				colorspaceName = " (Lab)";
			else if (colortype == ColorSpace.TYPE_RGB)
				colorspaceName = " (RGB)";
			else if (colortype == ColorSpace.TYPE_YCbCr)
				colorspaceName = " (YCbCr)";

			rr.addBoundedResult(COLOR_MESSAGE, colorname + " uses ICC Based "
					+ colorspaceName + " color space.", page, r);
	
		} else if (color instanceof IndexedColorSpace){
			// The result names the base, so an indexed space over DeviceRGB reports "uses
			// DeviceRGB color space." under the same label.
			reportColorSpace(((IndexedColorSpace ) color).getBaseColorSpace(), colorname, rr, page, r);
		} else if (color instanceof LabColorSpace) {
			rr.addBoundedResult(COLOR_MESSAGE,
					colorname + " uses Lab color space.", page, r);

		} else if (color instanceof SeparationColorSpace){
			// A spot colour without an alternate, and any space not listed here such as device
			// CMYK, adds no result.
			PdfColorSpace c = ((SeparationColorSpace) color).getAlternate();
			if (c != null)
				reportColorSpace(c, colorname, rr, page, r);
		} 
	}
	
	/**
	 * A helper function for {@link #checkColor(PdfColorSpace, boolean, String, ResultsReport, int, Rectangle2D)}.
	 * Follows the base of indexed color spaces and the alternate of spot color spaces; no result
	 * is reported here.
	 * 
	 * @param color A reference to a {@link PdfColorSpace} object being checked.
	 * @param colorspace The label of the color
	 * @param rr A {@link ResultsReport} object to collect results
	 * @param page The page index the element exists on
	 * @param r The bound for the issue in question
	 */
	public static void checkNonCmykColor(PdfColorSpace color, String colorspace, ResultsReport rr, int page, Rectangle2D r) {
		if (color instanceof IndexedColorSpace){
			checkNonCmykColor(((IndexedColorSpace ) color).getBaseColorSpace(), colorspace, rr, page, r);
		} else if ( color instanceof SeparationColorSpace){
			PdfColorSpace c = ((SeparationColorSpace) color).getAlternate();
			if (c != null){
				checkNonCmykColor(c, colorspace, rr, page, r);
			}
		}
	}


	/**
	 * Checks the color space of an element's color: with cmykOnly (PDF/X-1a) every space other
	 * than DeviceCMYK, DeviceGray and spot colours is reported, else (PDF/X-3) none is.
	 */
	public static void checkColorSpace(PdfColorSpace cs, boolean cmykOnly, String colorspace, ResultsReport rr, int page, Rectangle2D r) {
		checkColor(cs, !cmykOnly, colorspace, rr, page, r);
	}

	/**
	 * Overprinting (OP, op, OPM) is allowed by every PDF/X part, so the overprint an element
	 * paints with adds no result.
	 */
	public static void checkOverprint(OverprintOperator overprint, ResultsReport rr, int page, Rectangle2D r) {
	}

	/**
	 * Checks the device parameters of the state an element paints with: its halftone and its
	 * transfer functions.
	 */
	public static void checkGraphicsState(ElementState elementState, ResultsReport rr, int page, Rectangle2D r) {
		checkHalftone(elementState.halftone, rr, page, r);
		checkTransferFunctions(elementState, rr, page, r);
	}

	/**
	 * A missing operator or halftone adds nothing. A type 6 halftone yields "Halftones of type 6
	 * are not permitted".
	 */
	public static void checkHalftone(HalftoneOperator htPhaseOP, ResultsReport rr, int page, Rectangle2D r) {
		
		if (htPhaseOP == null) {
			return;
		}

		if (htPhaseOP.getHalftone() == null)
			return;
		
		int htType = htPhaseOP.getHalftone().getType();
		String htName = htPhaseOP.getHalftone().getName();
		
		if (htType != 0 && htType != 1) {
			// halftone types 0, 1 and 5 are allowed
			if (htType != 5)
				rr.addBoundedResult(HALFTONE_MESSAGE, "Halftones of type " + htType + " are not permitted", page, r);
		}

		// This is checked independently of the type, so one halftone can yield two results.
		if (htName != null)
			rr.addBoundedResult(HALFTONE_MESSAGE, "Halftone name key is present", page, r);

	}
	/**
	 * elementState must be non-null. A local state decides on its own; the parent state is
	 * consulted only when there is no local state, so a local state without a transfer function
	 * hides one in the parent.
	 */
	public static void checkTransferFunctions(ElementState elementState,
			ResultsReport rr, int page, Rectangle2D r) {
		if (elementState.localState == null){
			if ((elementState.parentState != null && elementState.parentState.hasTransferFunction())!=false) {
				rr.addBoundedResult(TRANSFER_MESSAGE, "Transfer functions not permitted", page, r);
			}
		} else if (elementState.localState.hasTransferFunction()) {
			rr.addBoundedResult(TRANSFER_MESSAGE, "Transfer functions not permitted", page, r);
		}
		
		
	}

}
