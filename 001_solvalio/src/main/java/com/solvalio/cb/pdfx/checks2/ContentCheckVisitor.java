/*
 * Declares the callbacks a content walker makes for each painted element kind: shown text, filled
 * and stroked paths, and image, form and PostScript XObjects. Every call carries the graphics
 * state in force, the report that collects findings, and the page number. The XObject callbacks
 * also receive the current resources and the document resource manager, so named objects such as
 * colour spaces can be resolved, and they may throw PDFException.
 */
package com.solvalio.cb.pdfx.checks2;

import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.preflight.ContentVisitor;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.content.operators.TextShowOperator;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;

import java.awt.Shape;

public interface ContentCheckVisitor extends ContentVisitor {

	void visitText(TextShowOperator ops, ElementState state, ResultsReport report,
			int pageNum);

	void visitFill(Shape s, ElementState state, ResultsReport report, int pageNum);

	void visitStroke(Shape s, ElementState state, ResultsReport report,
			int pageNum);

	void visitImage(PdfStream images, ElementState state, ResultsReport report,
			int pageNum, PdfResources resources,
			DocumentResourceManager resourceManager) throws PDFException;

	void visitForm(PdfStream form, ElementState state, ResultsReport report,
			int pageNum, PdfResources resources,
			DocumentResourceManager resourceManager) throws PDFException ;
	
	void visitPostScript(PdfStream form, ElementState state, ResultsReport report,
			int pageNum, PdfResources resources,
			DocumentResourceManager resourceManager) throws PDFException ;

}
