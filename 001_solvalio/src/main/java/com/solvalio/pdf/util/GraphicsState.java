/*
 * Builds a PDF ExtGState dictionary holding fill alpha ("ca"), stroke alpha ("CA") and blend mode
 * ("BM"), and reads those entries back with defaults. The constructor writes the entries; the
 * getters and equals read them through the inherited dictionary lookup.
 */
package com.solvalio.pdf.util;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;

public class GraphicsState extends PdfDictionary {
	
	private static final String strokeAlphaKey = "CA";
	private static final String fillAlphaKey = "ca";
	private static final String blendModeKey = "BM";
	
	/**
	 * A negative alpha or a null blend mode leaves that key out, so the getters then report the
	 * default: 1 for either alpha and null for the blend mode.
	 */
	public GraphicsState(double fillAlpha, double strokeAlpha, String blendMode) {
		if (fillAlpha >= 0)
			put(fillAlphaKey, new PdfNumber(fillAlpha));
		
		if (strokeAlpha >= 0)
			put(strokeAlphaKey, new PdfNumber(strokeAlpha));
		
		if (blendMode != null)
			put(blendModeKey, new PdfName(blendMode));
		
		put("Type", new PdfName("ExtGState"));
	}
	
	public double getFillAlpha () throws PDFException {
		PdfNumber fillAlphaObj = (PdfNumber) get(fillAlphaKey);
		return fillAlphaObj == null ? 1 : fillAlphaObj.doubleValue();
	}
	
	public double getStrokeAlpha() throws PDFException {
		PdfNumber strokeAlphaObj = (PdfNumber) get(strokeAlphaKey);
		return strokeAlphaObj == null ? 1 : strokeAlphaObj.doubleValue();
	}
	
	public String getBlendMode() throws PDFException {
		PdfName blendModeObj = (PdfName) get(blendModeKey);
		return blendModeObj != null ? blendModeObj.getName() : null;
	}
	
	/**
	 * Compares the two alphas after defaults are applied, so a state without "ca" equals one with
	 * ca 1; a lookup failure counts as unequal.
	 */
	public boolean equals (Object o) {
		if (!(o instanceof GraphicsState))
			return false;
		
		try {
			GraphicsState state2 = (GraphicsState) o;
			if (state2.getStrokeAlpha() != getStrokeAlpha() || state2.getFillAlpha() != getFillAlpha())
				return false;
			
			String blendMode = getBlendMode();
			String blendMode2 = state2.getBlendMode();
			if (blendMode == null && blendMode2 == null)
				return true;
			else if (blendMode == null || blendMode2 == null)
				return false;
			
			return blendMode.equals(blendMode2);
		} catch (PDFException e) {
			return false;
		}
	}

}
