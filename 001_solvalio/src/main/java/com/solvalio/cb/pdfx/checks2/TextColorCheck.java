/*
 * Checks shown text for colour, overprint, transparency and graphics-state problems, using the
 * glyph outlines mapped to page space as the reported area. Only the fill colour space is
 * examined; the stroke colour space is never read here.
 */
package com.solvalio.cb.pdfx.checks2;

import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.preflight.ColorChecks;
import com.solvalio.cb.preflight.PageTransforms;
import com.solvalio.pdf.content.operators.TextShowOperator;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdfViewer.fonts.GlyphData;

import java.awt.geom.AffineTransform;

public class TextColorCheck extends AbstractCheck {
	
	private boolean strictColors;
	/**
	 * When true, the fill-alpha and soft-mask check is skipped; the single-argument constructor
	 * leaves it false.
	 */
	private boolean skipTransparency;

	public TextColorCheck(boolean strictColors) {
		this(strictColors, false);
	}
	
	public TextColorCheck(boolean strictColors, boolean skipTransparency) {
		this.strictColors = strictColors;
		this.skipTransparency = skipTransparency;
	}

	@Override
	public String getDescription() {
		return "Check text colors for PDF/X compliance.";
	}

	@Override
	public void visitText(TextShowOperator ops, ElementState state, ResultsReport report,
			int pageNum) {
		
		GlyphData glyphData = ops.getGlyphs(state.textState);
		AffineTransform t = PageTransforms.getTextTransform(state);
		AffineTransform ctm = new AffineTransform(state.transform);
		ctm.concatenate(t);

		checkTextObject(state, report, pageNum,
				ctm.createTransformedShape(glyphData.getOutline()).getBounds2D());
	}

	private void checkTextObject(ElementState state, ResultsReport report,
			int pageNum, java.awt.geom.Rectangle2D bbox) {

		// With no fill colour in the state, the colour-space check is skipped, but the overprint,
		// transparency and graphics-state checks below still run.
		if (state.fillColor != null)
			ColorChecks.checkColorSpace(colorSpace(state.fillColorSpace), strictColors, "Text", report, pageNum, bbox);
		
		ColorChecks.checkOverprint(state.overprint, report, pageNum, bbox);
		if(!skipTransparency){
			ColorChecks.checkTransparency(state.fillAlpha, state.softMask, report, pageNum, bbox);
		}
		ColorChecks.checkGraphicsState(state, report, pageNum, bbox);
	}
}
