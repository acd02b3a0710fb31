/*
 * Reports any content drawn with a blend mode whose name is neither Normal nor Compatible. Each
 * callback works out its element's page-space bounding box: text from glyph outlines, paths from
 * the shape, images from the unit square. It then hands that box and the state to checkBlendMode,
 * which tests the name and adds the result. PostScript uses the inherited empty callback.
 */
package com.solvalio.cb.pdfx.checks2;

import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.preflight.PageTransforms;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.content.operators.TextShowOperator;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.fonts.GlyphData;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class BlendModeCheck extends AbstractCheck {

	@Override
	public String getDescription() {
		return "PDF/X does not allow blend modes other than Normal or Compatible.";
	}

	private void checkBlendMode(ElementState state, ResultsReport report,
			int pageNum, java.awt.geom.Rectangle2D bbox) {

		// A state with no blend mode set produces no result; the name match is exact and
		// case-sensitive, so "normal" in lower case would be reported.
		if (state.blendMode != null) {
			String blendMode = state.blendMode.getName();
			if (!"Normal".equals(blendMode) && !"Compatible".equals(blendMode)) {
				report.addBoundedResult("Transparency not permitted", "Blend mode of " + blendMode + " is used.", pageNum, bbox);
			}
		}
	}

	@Override
	public void visitText(TextShowOperator ops, ElementState state, ResultsReport report,
			int pageNum) {
		
		// Same bounds computation as AbstractCheck.glyphBounds, but applied to the operator
		// actually being shown rather than to one rebuilt from characters.
		GlyphData glyphData = ops.getGlyphs(state.textState);
		AffineTransform t = PageTransforms.getTextTransform(state);
		AffineTransform ctm = new AffineTransform(state.transform);
		ctm.concatenate(t);
		
		Rectangle2D bbox = ctm.createTransformedShape(glyphData.getOutline()).getBounds2D();
		
		checkBlendMode(state, report, pageNum, bbox);
	}

	@Override
	public void visitFill(Shape s, ElementState state, ResultsReport report, int pageNum) {
		// Shapes are in user space, so only the CTM is applied; for a stroke the bounds cover the
		// path geometry, not the line width.
		Rectangle2D bbox = state.transform.createTransformedShape(s).getBounds2D();
		
		checkBlendMode(state, report, pageNum, bbox);
	}

	@Override
	public void visitStroke(Shape s, ElementState state, ResultsReport report,
			int pageNum) {
		Rectangle2D bbox = state.transform.createTransformedShape(s).getBounds2D();
		checkBlendMode(state, report, pageNum, bbox);
	}

	@Override
	public void visitImage(PdfStream images, ElementState state, ResultsReport report,
			int pageNum, PdfResources resources,
			DocumentResourceManager resourceManager) throws PDFException {
		// The unit square mapped by the CTM gives the image's placement on the page.
		Rectangle2D bbox = state.transform.createTransformedShape(new Rectangle2D.Double(0, 0, 1, 1)).getBounds2D();
		checkBlendMode(state, report, pageNum, bbox);
	}

	@Override
	public void visitForm(PdfStream form, ElementState state, ResultsReport report,
			int pageNum, PdfResources resources,
			DocumentResourceManager resourceManager) throws PDFException {
		// A form is checked with no bounding box passed.
		Rectangle2D bbox = null;
		checkBlendMode(state, report, pageNum, bbox);
	}
}
