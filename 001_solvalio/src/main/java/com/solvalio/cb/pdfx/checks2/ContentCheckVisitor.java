package com.solvalio.cb.pdfx.checks2;

import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.preflight.ContentVisitor;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.page.content.ContentProcessor;
import com.solvalio.pdf.page.content.state.GraphicsState;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;

import java.awt.Shape;

/**
 * Each visit method gets the graphics state in force when the operator runs, and the report and
 * 1-based or 0-based page number the caller supplies.
 */
public interface ContentCheckVisitor extends ContentVisitor {

	void visitText(ContentProcessor ops, GraphicsState state, ResultsReport report,
			int pageNum);

	void visitFill(Shape s, GraphicsState state, ResultsReport report, int pageNum);

	void visitStroke(Shape s, GraphicsState state, ResultsReport report,
			int pageNum);

	void visitImage(PdfStream images, GraphicsState state, ResultsReport report,
			int pageNum, PdfResources resources,
			DocumentResourceManager resourceManager) throws PDFException;

	void visitForm(PdfStream form, GraphicsState state, ResultsReport report,
			int pageNum, PdfResources resources,
			DocumentResourceManager resourceManager) throws PDFException ;
	
	/**
	 * This is called for embedded PostScript streams; the parameter is named form but holds the
	 * PostScript stream.
	 */
	void visitPostScript(PdfStream form, GraphicsState state, ResultsReport report,
			int pageNum, PdfResources resources,
			DocumentResourceManager resourceManager) throws PDFException ;

}
