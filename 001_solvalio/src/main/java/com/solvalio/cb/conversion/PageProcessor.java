package com.solvalio.cb.conversion;

import com.solvalio.preflight.rules.PageTransforms;
import com.solvalio.cb.pdf13.operators.PdfOperatorRule;
import com.solvalio.cb.pdfx.checks2.ContentCheckVisitor;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.graphics.XObjectRef;
import com.solvalio.pdf.graphics.operations.FormOperation;
import com.solvalio.pdf.graphics.operations.ImageOperation;
import com.solvalio.pdf.graphics.operations.ObjectOperation;
import com.solvalio.pdf.graphics.operations.PageOperation;
import com.solvalio.pdf.graphics.operations.PatternOperation;
import com.solvalio.pdf.graphics.operations.ShadingOperation;
import com.solvalio.pdf.graphics.operations.ShapeOperation;
import com.solvalio.pdf.graphics.operations.TextOperation;
import com.solvalio.pdf.graphics.operations.processing.ContentProcessor;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.xobjects.PdfForm;
import com.solvalio.pdfViewer.text.TextPosition;
import com.solvalio.pdfViewer.page.PatternDefinition;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageProcessor extends ContentProcessor {
	
	private PdfElement pageData;
	private PdfResources resources;
	private List<ContentCheckVisitor> objectChecks;
	private List<PdfOperatorRule> operationHandlers;
	private ResultsReport reporter;
	
	/**
	 * Caches each form's results so that a form drawn many times is checked only once per
	 * processor.
	 */
	private Map<PdfForm, ResultsReport> formResults = new HashMap<PdfForm, ResultsReport>();
	private int pageNumber;
	
	public PageProcessor(PdfElement pageData, PdfResources resources, List<ContentCheckVisitor> objectChecks, List<PdfOperatorRule> operationHandlers, ResultsReport reporter, AffineTransform toDevice) {
		// The page crop box is passed for every processor, including the ones for nested forms and
		// patterns.
		super(pageData.page.getCropBox());

		// The base transform is concatenated into the initial CTM, so nested processors start from
		// the caller's current CTM.
		state.ctm.concatenate(toDevice);

		this.pageData = pageData;
		this.resources = resources;
		this.objectChecks = objectChecks;
		this.operationHandlers = operationHandlers;
		this.reporter = reporter;
		this.pageNumber = this.pageData.page.getPageIndex() + 1;
	}
	
	public void processOperations(List<PageOperation> operations) throws PDFException {
		process(operations);
	}
	
	@Override
	protected void processOperation(PageOperation operation) throws PDFException {
		for (int i = 0; i < this.operationHandlers.size(); i++) {
			this.operationHandlers.get(i).checkOperator(operation, reporter, pageNumber);
		}
		
		if (operation instanceof FormOperation) {
			processFormXObject((FormOperation)operation);
		}
	}
	
	@Override
	protected void processObject (ObjectOperation operation) throws PDFException {
		if (operation instanceof ShapeOperation) {
			processShape((ShapeOperation)operation);
		}
		else if (operation instanceof ImageOperation) {
			processImage((ImageOperation)operation);
		}
		else if (operation instanceof TextOperation) {
			processText ((TextOperation)operation);
		}
		else if (operation instanceof ShadingOperation) {
			processShading((ShadingOperation)operation);
		}
	}
	
	private void processFormXObject(FormOperation formOp) throws PDFException {
		XObjectRef xObj = formOp.getXObject();
		
		// Form results go into a separate report and do not reach the page report here; they are
		// copied only where the form is used as fill or stroke paint.
		if (xObj instanceof PdfForm){
			ResultsReport formResult = this.formResults.get(xObj);
			if (formResult == null) {
				ResultsReport pageResults = this.reporter;
				formResult = new ResultsReport((PDFDocument)pageResults.getDocument(), pageResults.getProfile(), pageResults.getListener());
				
				// Check the form's content into its own results, kept per form
				PdfForm form = (PdfForm)xObj;
				PageProcessor ps = new PageProcessor(this.pageData, form.getResources(), this.objectChecks, this.operationHandlers, formResult, state.ctm);
				ps.processOperations(form.getOperations());
				this.formResults.put((PdfForm)xObj, formResult);
			}
		}
	}

	@Override
	protected void processPattern(PatternOperation op) throws PDFException {
		PatternDefinition pd = op.getPattern();
		
		DocumentResourceManager drm = (DocumentResourceManager)((PDFPage)this.pageData.page).getDocument().getResourceManager();
		
		for (int i = 0; i < this.objectChecks.size(); i++) {
			try {
				this.objectChecks.get(i).visitForm((PdfStream)pd.getStream(), state, reporter, pageNumber, resources, drm);
			} catch (PDFException e) {
				e.printStackTrace();
			}
		}
		
		PageProcessor ps = new PageProcessor(this.pageData, pd.getResources(), this.objectChecks, this.operationHandlers, reporter, state.ctm);
		ps.processOperations(pd.getOperations());
	}

	private void processShape(ShapeOperation operation) {
		if (operation.isFill()) {
			for (int i = 0; i < this.objectChecks.size(); i++) {
				this.objectChecks.get(i).visitFill(operation.getShape(), state, reporter, pageNumber);
			}
			
			// When the paint is a form, its cached results are copied into the page report,
			// clipped to the device bounds of the painted shape. A form that was never drawn as an
			// XObject has no entry and adds nothing.
			if (state.fillPaint instanceof PdfForm) {
				
				Rectangle2D fillBounds = state.ctm.createTransformedShape(operation.getShape()).getBounds2D();
				ResultsReport formResult = this.formResults.get(state.fillPaint);
				
				if (formResult != null) {
					Collection<ResultRecord> results = formResult.getResults();
					for (ResultRecord rec : results) {
						reporter.addBoundedResult(rec.getHeader(), rec.getDetail(), pageNumber, fillBounds);
					}
				}
			}
		}
		
		if (operation.isStroke()) {
			for (int i = 0; i < this.objectChecks.size(); i++) {
				this.objectChecks.get(i).visitStroke(operation.getShape(), state, reporter, pageNumber);
			}
			
			if (state.strokePaint instanceof PdfForm) {
				Rectangle2D strokeBounds = state.ctm.createTransformedShape(operation.getShape()).getBounds2D();
				ResultsReport formResult = this.formResults.get(state.strokePaint);
				
				if (formResult != null) {
					Collection<ResultRecord> results = formResult.getResults();
					for (ResultRecord rec : results) {
						reporter.addBoundedResult(rec.getHeader(), rec.getDetail(), pageNumber, strokeBounds);
					}
				}
			}
		}
	}

	private void processImage(ImageOperation op) {
		DocumentResourceManager drm = (DocumentResourceManager)((PDFPage)this.pageData.page).getDocument().getResourceManager();
		for (int i = 0; i < this.objectChecks.size(); i++) {
			try {
				// A missing image stream records one detail result for each object check, not one
				// per image.
				if (op.getImage().getStream() == null) {
					// There was an error reading the image, so we can't do anything here for it,
					// return a detail error for this image
					reporter.addDetailResult("Error reading image", "There was an error reading an image in the document.", pageNumber);
				}
				else {
					this.objectChecks.get(i)
									.visitImage(op.getImage().getStream(), state, reporter, pageNumber, resources, drm);
				}
			} catch (PDFException e) {
				e.printStackTrace();
			}
		}
		
	}

	private void processText(TextOperation op) {
		for (int i = 0; i < this.objectChecks.size(); i++) {
			this.objectChecks.get(i).visitText(op, state, reporter, pageNumber);
		}
		
		if (state.textState.isVisible() && state.fillPaint instanceof PdfForm) {
			TextPosition pos = op.getPosition(state.textState);
			// Text outlines are in text space, so they are mapped through this transform and then
			// the CTM to get device bounds.
			AffineTransform deviceToUser = PageTransforms.forContext(state);
			AffineTransform textSpaceToDevice = new AffineTransform(state.ctm);
			textSpaceToDevice.concatenate(deviceToUser);
			
			Rectangle2D fillBounds = textSpaceToDevice.createTransformedShape(pos.getOutline()).getBounds2D();
			ResultsReport formResult = this.formResults.get(state.fillPaint);
			
			if (formResult != null) {
				Collection<ResultRecord> results = formResult.getResults();
				for (ResultRecord rec : results) {
					reporter.addBoundedResult(rec.getHeader(), rec.getDetail(), pageNumber, fillBounds);
				}
			}
		}
		
		if (state.textState.isVisible() && state.strokePaint instanceof PdfForm) {
			
			TextPosition pos = op.getPosition(state.textState);
			AffineTransform deviceToUser = PageTransforms.forContext(state);
			AffineTransform textSpaceToDevice = new AffineTransform(state.ctm);
			textSpaceToDevice.concatenate(deviceToUser);
			
			Rectangle2D fillBounds = textSpaceToDevice.createTransformedShape(pos.getOutline()).getBounds2D();
			ResultsReport formResult = this.formResults.get(state.strokePaint);
			
			if (formResult != null) {
				Collection<ResultRecord> results = formResult.getResults();
				for (ResultRecord rec : results) {
					reporter.addBoundedResult(rec.getHeader(), rec.getDetail(), pageNumber, fillBounds);
				}
			}
		}
	}
	
	private void processShading(ShadingOperation op) {
		DocumentResourceManager drm = (DocumentResourceManager)((PDFPage)this.pageData.page).getDocument().getResourceManager();
		for (int i = 0; i < this.objectChecks.size(); i++) {
			try {
				this.objectChecks.get(i).visitPostScript(op.getShading(), state, reporter, pageNumber, resources, drm);
			} catch (PDFException e) {
				e.printStackTrace();
			}
		}
	}
}
