/*
 * Reports text drawn with a font that is not embedded. The message gives the font name and the
 * effective font size, and the result area is the page-space bounds of the shown glyphs. For
 * embedded fonts the method returns without computing any geometry.
 */
package com.solvalio.cb.pdfx.checks2;

import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.preflight.PageTransforms;
import com.solvalio.pdf.content.operators.TextShowOperator;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdfViewer.fonts.GlyphData;
import com.solvalio.pdfViewer.fonts.PdfFont;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

public class FontNotEmbeddedCheck extends AbstractCheck {
	
	private static final String notEmbeddedTitle = "Font not embedded";

	/**
	 * Two fixed decimals, so a 24-point size prints as "24.00".
	 */
	private static final DecimalFormat distanceFormat = new DecimalFormat("0.00");

	
	@Override
	public String getDescription() {
		return "PDF/X requires that all fonts be embedded in a document.";
	}
	
	@Override
	public void visitText(TextShowOperator ops, ElementState state, ResultsReport report, int pageNum) {
		PdfFont typeFont = state.textState.font;
		if (!typeFont.isEmbedded()) {
			GlyphData glyphData = ops.getGlyphs(state.textState);
			
			AffineTransform t = PageTransforms.getTextTransform(state);
			AffineTransform ctm = new AffineTransform(state.transform);
			ctm.concatenate(t);
			
			Rectangle2D bounds = ctm.createTransformedShape(glyphData.getOutline()).getBounds2D();
			reportNotEmbedded(state, typeFont, report, pageNum, bounds);
		}
	}

	private void reportNotEmbedded(ElementState state, PdfFont font, ResultsReport report, int pageNum, Rectangle2D bounds) {
		
		// The font size is mapped through the text matrix alone, not the CTM; size 12 under a text
		// matrix scaling by 2 gives the vector (24, 0), reported as 24.00 pt.
		double emSize = state.textState.getTextMatrix().deltaTransform(new Point2D.Double(state.textState.fontSize, 0), null).distance(0, 0);
		
		report.addBoundedResult(notEmbeddedTitle, "Font is not embedded: " + font.getFontName()
				+ " " + distanceFormat.format(emSize) + " pt", pageNum, bounds);
		
	}

}
