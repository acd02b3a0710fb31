/*
 * Supplies empty implementations of every content-visitor callback, so each concrete check
 * overrides only the element kinds it inspects. It also offers two shared helpers. One maps text
 * glyph outlines into page space to give a bounding box for a result. The other resolves the
 * colour space of a fill or stroke state, defaulting to DeviceGray.
 */
package com.solvalio.cb.pdfx.checks2;

import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.preflight.PageTransforms;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.content.operators.TextShowOperator;
import com.solvalio.pdf.content.operators.state.ColorSpaceState;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.colorspace.DeviceGrayColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.fonts.GlyphData;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * Subclasses must supply getDescription, which this class does not implement.
 */
public abstract class AbstractCheck implements ContentCheckVisitor {
	
	/**
	 * Each callback here does nothing, so an element kind a subclass does not override produces no
	 * results.
	 */
	@Override
	public void visitText(TextShowOperator ops, ElementState state, ResultsReport report, int pageNum) {
	}

	@Override
	public void visitFill(Shape s, ElementState state, ResultsReport report, int pageNum) {
	}

	@Override
	public void visitStroke(Shape s, ElementState state, ResultsReport report, int pageNum) {
	}

	@Override
	public void visitImage(PdfStream images, ElementState state, ResultsReport report,
			int pageNum, PdfResources resources,
			DocumentResourceManager resourceManager) throws PDFException {
	}

	@Override
	public void visitForm(PdfStream form, ElementState state, ResultsReport report, int pageNum,
			PdfResources resources, DocumentResourceManager resourceManager) throws PDFException {
	}
	
	@Override
	public void visitPostScript(PdfStream form, ElementState state, ResultsReport report,
			int pageNum, PdfResources resources,
			DocumentResourceManager resourceManager) throws PDFException {
	}

	/**
	 * Builds a text-show operator from the given characters and measures its glyphs under the
	 * current text state, so the bounds are what those characters occupy with the current font,
	 * size and text matrix.
	 */
	protected static Rectangle2D glyphBounds(ElementState state, char[] chars) {
		GlyphData glyphData = new TextShowOperator(chars, null).getGlyphs(state.textState);

		// The text transform is concatenated onto a copy of the CTM, so outlines go through text
		// space first and then user space; copying leaves state.transform itself unchanged.
		AffineTransform t = PageTransforms.getTextTransform(state);
		AffineTransform ctm = new AffineTransform(state.transform);
		ctm.concatenate(t);

		return ctm.createTransformedShape(glyphData.getOutline()).getBounds2D();
	 }

	/**
	 * The colour space of a fill or stroke state; DeviceGray where content has set none.
	 */
	protected static PdfColorSpace colorSpace(ColorSpaceState space) {
		return space != null ? space.colorSpace : DeviceGrayColorSpace.getInstance();
	}
}
