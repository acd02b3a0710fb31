/*
 * Checks filled and stroked paths in a fixed order: the colour space, then transparency unless
 * disabled, then overprint and the rest of the graphics state. All steps use the path's page-space
 * bounds. Fill and stroke run the same steps but read the fill or stroke colour space and alpha
 * respectively. The soft mask and overprint flag come from the shared state.
 */
package com.solvalio.cb.pdfx.checks2;

import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.preflight.ColorChecks;
import com.solvalio.pdf.content.operators.state.ElementState;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class ShapeColorCheck extends AbstractCheck {
	
	/**
	 * Passed as the strictness flag to ColorChecks.checkColorSpace.
	 */
	private boolean checkColors;
	private boolean skipTransparency;
	
	protected static final String transparencyTitle = "Transparency not permitted";
	

	public ShapeColorCheck(boolean checkColors) {
		this(checkColors, false);		
	}
	
	public ShapeColorCheck(boolean checkColors, boolean skipTransparency) {
		this.checkColors = checkColors;
		this.skipTransparency = skipTransparency;
	}
	
	@Override
	public String getDescription() {
		return "Check shape colors for PDF/X compliance.";
	}

	@Override
	public void visitFill(Shape s, ElementState state, ResultsReport report,
			int pageNum) {
		// Bounds come from the path geometry under the CTM and do not include the line width.
		Rectangle2D bbox = state.transform.createTransformedShape(s).getBounds2D();

		ColorChecks.checkColorSpace(colorSpace(state.fillColorSpace), checkColors, "Filled shape", report, pageNum, bbox);
		if(!skipTransparency){
			ColorChecks.checkTransparency(state.fillAlpha, state.softMask, report, pageNum, bbox);
		}
		ColorChecks.checkOverprint(state.overprint, report, pageNum, bbox);
		ColorChecks.checkGraphicsState(state, report, pageNum, bbox);
	}

	@Override
	public void visitStroke(Shape s, ElementState state, ResultsReport report,
			int pageNum) {
		Rectangle2D bbox = state.transform.createTransformedShape(s).getBounds2D();
		
		ColorChecks.checkColorSpace(colorSpace(state.strokeColorSpace), checkColors, "Stroked shape", report, pageNum, bbox);
		if(!skipTransparency){
			// Stroke transparency is judged by the stroke alpha, while fills use the fill alpha.
			ColorChecks.checkTransparency(state.strokeAlpha, state.softMask, report, pageNum, bbox);
		}
		ColorChecks.checkOverprint(state.overprint, report, pageNum, bbox);
		ColorChecks.checkGraphicsState(state, report, pageNum, bbox);
	}
}
