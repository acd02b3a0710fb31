package com.solvalio.cb.pdfx.checks2;

import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.pdfx.ColorChecks;
import com.solvalio.cb.pdfx.PageTransforms;
import com.solvalio.pdf.page.content.ContentProcessor;
import com.solvalio.pdf.page.content.state.GraphicsState;
import com.solvalio.pdfViewer.fonts.GlyphData;

import java.awt.geom.AffineTransform;

public class TextColorCheck extends AbstractCheck {
	
	private boolean strictColors;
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
	public void visitText(ContentProcessor ops, GraphicsState state, ResultsReport report,
			int pageNum) {
		
		GlyphData glyphData = ops.getGlyphs(state.textState);
		AffineTransform t = PageTransforms.getTextTransform(state);
		AffineTransform ctm = new AffineTransform(state.ctm);
		ctm.concatenate(t);

		checkTextObject(state, report, pageNum,
				ctm.createTransformedShape(glyphData.getOutline()).getBounds2D());
	}

	private void checkTextObject(GraphicsState state, ResultsReport report,
			int pageNum, java.awt.geom.Rectangle2D bbox) {

		// A null fill color skips only the color-space check; overprint and the other checks still
		// run.
		if (state.fillColor != null)
			ColorChecks.checkColorSpace(state.fillColor.colorSpace, strictColors, "Text", report, pageNum, bbox);
		
		ColorChecks.checkOverprint(state.overprint, report, pageNum, bbox);
		if(!skipTransparency){
			ColorChecks.checkTransparency(state.fillAlpha, state.softMask, report, pageNum, bbox);
		}
		ColorChecks.checkGraphicsState(state, report, pageNum, bbox);
	}
}
