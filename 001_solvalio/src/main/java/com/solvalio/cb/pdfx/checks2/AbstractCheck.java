package com.solvalio.cb.pdfx.checks2;

import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.pdfx.PageTransforms;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.page.content.ContentProcessor;
import com.solvalio.pdf.page.content.state.GraphicsState;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.fonts.GlyphData;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * All visit methods are no-ops, so a subclass overrides only the content kinds it checks.
 */
public abstract class AbstractCheck implements ContentCheckVisitor {
	
	@Override
	public void visitText(ContentProcessor ops, GraphicsState state, ResultsReport report, int pageNum) {
	}

	@Override
	public void visitFill(Shape s, GraphicsState state, ResultsReport report, int pageNum) {
	}

	@Override
	public void visitStroke(Shape s, GraphicsState state, ResultsReport report, int pageNum) {
	}

	@Override
	public void visitImage(PdfStream images, GraphicsState state, ResultsReport report,
			int pageNum, PdfResources resources,
			DocumentResourceManager resourceManager) throws PDFException {
	}

	@Override
	public void visitForm(PdfStream form, GraphicsState state, ResultsReport report, int pageNum,
			PdfResources resources, DocumentResourceManager resourceManager) throws PDFException {
	}
	
	@Override
	public void visitPostScript(PdfStream form, GraphicsState state, ResultsReport report,
			int pageNum, PdfResources resources,
			DocumentResourceManager resourceManager) throws PDFException {
	}

	/**
	 * This lays out the given chars rather than the current text run and returns their page-space
	 * bounds. It uses the same CTM-then-text-transform order as the subclasses.
	 */
	protected static Rectangle2D glyphBounds(GraphicsState state, char[] chars) {
		// The null argument is passed to layoutGlyphs as given.
		GlyphData glyphData = state.textState.font.layoutGlyphs(state.textState, null, chars);

		AffineTransform t = PageTransforms.getTextTransform(state);
		AffineTransform ctm = new AffineTransform(state.ctm);
		ctm.concatenate(t);

		return ctm.createTransformedShape(glyphData.getOutline()).getBounds2D();
	 }
	
}
