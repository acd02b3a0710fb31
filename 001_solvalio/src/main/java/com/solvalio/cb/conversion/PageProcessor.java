/*
 * Walks one page's content-stream operations and feeds them to two sets of checks. Each
 * PdfOperatorRule sees every operation, and each ContentCheckVisitor sees painted shapes, images,
 * text and pattern streams along with the current graphics state. The base ContentProcessor tracks
 * the state and calls the three handle hooks, which all lead into processOperation, and for
 * painted elements also into processObject. Form XObjects and tiling patterns are walked by nested
 * PageProcessor instances that share the checks and start from the current transform. Form
 * findings are gathered into a separate ResultsReport per form stream, which is copied into this
 * report, with the painted element's device bounds, when a pattern colour's stream has an entry.
 */
package com.solvalio.cb.conversion;

import com.solvalio.cb.preflight.PageTransforms;
import com.solvalio.cb.pdf13.operators.PdfOperatorRule;
import com.solvalio.cb.pdfx.checks2.ContentCheckVisitor;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfViewer.resources.XObjectDelegator;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.ImageOperator;
import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.ResourceSetOperator;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdf.content.operators.TextShowOperator;
import com.solvalio.pdf.content.operators.processing.ContentProcessor;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.pattern.PatternPaint;
import com.solvalio.pdfViewer.fonts.GlyphData;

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
	 * Per-stream cache, so a form drawn many times is walked only once by this processor. Nested
	 * processors each start with their own empty map.
	 */
	private Map<PdfStream, ResultsReport> formResults = new HashMap<PdfStream, ResultsReport>();
	/**
	 * One-based page number passed to every rule, check and report entry.
	 */
	private int pageNumber;
	
	public PageProcessor(PdfElement pageData, PdfResources resources, List<ContentCheckVisitor> objectChecks, List<PdfOperatorRule> operationHandlers, ResultsReport reporter, AffineTransform toDevice) {
		// The base class starts from the crop box. toDevice is then appended so that user space
		// maps to the caller's device space, for example the flipped page baseline or a parent's
		// current transform.
		super(pageData.page.getCropBox());

		state.transform.concatenate(toDevice);

		this.pageData = pageData;
		this.resources = resources;
		this.objectChecks = objectChecks;
		this.operationHandlers = operationHandlers;
		this.reporter = reporter;
		// Nested processors reuse pageData, so they report the same page number as the page that
		// drew them.
		this.pageNumber = this.pageData.page.getPageIndex() + 1;
	}
	
	public void processOperations(List<Operation> operations) throws PDFException {
		process(operations);
	}

	// The walk hands each operation, after its effect on the state, to processOperation, and each
	// painted element also to processObject.
	@Override
	protected void handleOperation(Operation operation) throws PDFException {
		processOperation(operation);
	}

	@Override
	protected void handleXObject(XObjectOperator operation) throws PDFException {
		processOperation(operation);
	}

	@Override
	protected void handleElement(ContentElement operation) throws PDFException {
		processOperation(operation);
		// Operator rules run before the object checks, so the rules see an element's operator
		// first.
		processObject(operation);
	}

	protected void processOperation(Operation operation) throws PDFException {
		for (int i = 0; i < this.operationHandlers.size(); i++) {
			// The rules write into reporter. For a nested form walk, that is the form's own report
			// rather than the page report.
			this.operationHandlers.get(i).checkOperator(operation, reporter, pageNumber);
		}
		
		// This runs after the rules, so the Do operator itself is checked before any operation
		// inside the form.
		if (operation instanceof XObjectOperator) {
			processFormXObject((XObjectOperator)operation);
		}
		// a pattern set as colour ("/P scn") is checked as it is set; a tiling pattern is a stream
		if (operation instanceof ResourceSetOperator && ((ResourceSetOperator) operation).getResource() instanceof PatternPaint
				&& ((PatternPaint) ((ResourceSetOperator) operation).getResource()).getStream() instanceof PdfStream) {
			processPattern((ResourceSetOperator) operation);
		}
	}
	
	protected void processObject (ContentElement operation) throws PDFException {
		if (operation instanceof ShapeOperator) {
			processShape((ShapeOperator)operation);
		}
		else if (operation instanceof ImageOperator) {
			processImage((ImageOperator)operation);
		}
		else if (operation instanceof TextShowOperator) {
			processText ((TextShowOperator)operation);
		}
	}
	
	private void processFormXObject(XObjectOperator formOp) throws PDFException {
		XObjectDelegator xObj = formOp.getXObject();
		
		// A null XObject is skipped and nothing is reported for it.
		if (xObj != null){
			ResultsReport formResult = this.formResults.get(xObj.getStream());
			// Only the first drawing of a given stream is walked. Later draws find the cached
			// report and add nothing here.
			if (formResult == null) {
				ResultsReport pageResults = this.reporter;
				// The form's report takes its document, profile and listener from the page report,
				// so its records are built the same way.
				formResult = new ResultsReport((PDFDocument)pageResults.getDocument(), pageResults.getProfile(), pageResults.getListener());
				
				// Check the form's content into its own results, kept per form
				XObjectDelegator form = xObj;
				// Passing state.transform as toDevice puts the form's coordinates in the same
				// device space as the drawing operation.
				PageProcessor ps = new PageProcessor(this.pageData, form.getResources(), this.objectChecks, this.operationHandlers, formResult, state.transform);
				// The nested walk inherits the innermost state open in the parent: its local state
				// if one exists, otherwise its parent state.
				ps.state.parentState = state.localState != null ? state.localState : state.parentState;
				ps.processOperations(form.getOperations());
				this.formResults.put(xObj.getStream(), formResult);
			}
		}
	}

	protected void processPattern(ResourceSetOperator op) throws PDFException {
		PatternPaint pd = (PatternPaint) op.getResource();
		
		// The document's resource manager is handed to visitForm together with the pattern stream
		// and this processor's resources.
		DocumentResourceManager drm = (DocumentResourceManager)((PDFPage)this.pageData.page).getDocument().getResourceManager();
		
		for (int i = 0; i < this.objectChecks.size(); i++) {
			try {
				this.objectChecks.get(i).visitForm((PdfStream)pd.getStream(), state, reporter, pageNumber, resources, drm);
			} catch (PDFException e) {
				e.printStackTrace();
			}
		}
		
		// Unlike forms, a pattern's content reports straight into this page report, and it is
		// walked again each time the pattern is set.
		PageProcessor ps = new PageProcessor(this.pageData, pd.getResources(), this.objectChecks, this.operationHandlers, reporter, state.transform);
		ps.state.parentState = state.localState != null ? state.localState : state.parentState;
		ps.processOperations(pd.getElements());
	}

	private void processShape(ShapeOperator operation) {
		// A shape that both fills and strokes goes through both branches, so the checks see it
		// twice.
		if (operation.fills()) {
			for (int i = 0; i < this.objectChecks.size(); i++) {
				this.objectChecks.get(i).visitFill(operation.getShape(), state, reporter, pageNumber);
			}
			
			if (state.fillColor instanceof PatternPaint) {
				
				// The shape is mapped to device space before its bounds are taken. For example, if
				// the transform is only the flipped baseline of a 792-unit-high page, a 10 by 10
				// square at the origin gets bounds from y 782 to 792.
				Rectangle2D fillBounds = state.transform.createTransformedShape(operation.getShape()).getBounds2D();
				// The lookup uses the pattern's stream. When there is no cached entry, nothing is
				// added.
				ResultsReport formResult = this.formResults.get(((PatternPaint) state.fillColor).getStream());
				
				if (formResult != null) {
					Collection<ResultRecord> results = formResult.getResults();
					for (ResultRecord rec : results) {
						// Each cached record is added again with this page number and the painted
						// bounds, so a pattern used for several fills repeats its records once per
						// fill.
						reporter.addBoundedResult(rec.getHeader(), rec.getDetail(), pageNumber, fillBounds);
					}
				}
			}
		}
		
		if (operation.strokes()) {
			for (int i = 0; i < this.objectChecks.size(); i++) {
				this.objectChecks.get(i).visitStroke(operation.getShape(), state, reporter, pageNumber);
			}
			
			// Works like the fill branch but uses the stroke colour. The bounds are those of the
			// path itself, not widened by the line width.
			if (state.strokeColor instanceof PatternPaint) {
				Rectangle2D strokeBounds = state.transform.createTransformedShape(operation.getShape()).getBounds2D();
				ResultsReport formResult = this.formResults.get(((PatternPaint) state.strokeColor).getStream());
				
				if (formResult != null) {
					Collection<ResultRecord> results = formResult.getResults();
					for (ResultRecord rec : results) {
						reporter.addBoundedResult(rec.getHeader(), rec.getDetail(), pageNumber, strokeBounds);
					}
				}
			}
		}
	}

	private void processImage(ImageOperator op) {
		DocumentResourceManager drm = (DocumentResourceManager)((PDFPage)this.pageData.page).getDocument().getResourceManager();
		for (int i = 0; i < this.objectChecks.size(); i++) {
			try {
				// The null test sits inside the loop, so the read error is added once per object
				// check, and not at all when there are no checks.
				if (op.getImage().getStream() == null) {
					// There was an error reading the image, so we can't do anything here for it,
					// return a detail error for this image
					reporter.addDetailResult("Error reading image", "There was an error reading an image in the document.", pageNumber);
				}
				else {
					// Each check gets the image stream, the state, and the resources and resource
					// manager needed to resolve what the image refers to.
					this.objectChecks.get(i)
									.visitImage(op.getImage().getStream(), state, reporter, pageNumber, resources, drm);
				}
			} catch (PDFException e) {
				e.printStackTrace();
			}
		}
		
	}

	private void processText(TextShowOperator op) throws PDFException {
		for (int i = 0; i < this.objectChecks.size(); i++) {
			this.objectChecks.get(i).visitText(op, state, reporter, pageNumber);
		}
		
		// isIgnored comes from the base processor. Ignored text shows get no pattern bounds.
		if (!isIgnored(op) && state.fillColor instanceof PatternPaint) {
			// Glyph outlines come from the current text state. This happens before the advance at
			// the end, so the bounds use the position where the text was shown.
			GlyphData pos = op.getGlyphs(state.textState);
			AffineTransform deviceToUser = PageTransforms.forContext(state);
			AffineTransform textSpaceToDevice = new AffineTransform(state.transform);
			// When the outline is mapped, the context transform from PageTransforms is applied
			// first and then state.transform, giving device-space bounds for the glyph run.
			textSpaceToDevice.concatenate(deviceToUser);
			
			Rectangle2D fillBounds = textSpaceToDevice.createTransformedShape(pos.getOutline()).getBounds2D();
			ResultsReport formResult = this.formResults.get(((PatternPaint) state.fillColor).getStream());
			
			if (formResult != null) {
				Collection<ResultRecord> results = formResult.getResults();
				for (ResultRecord rec : results) {
					reporter.addBoundedResult(rec.getHeader(), rec.getDetail(), pageNumber, fillBounds);
				}
			}
		}
		
		// A pattern stroke colour is handled the same way, using the same outline bounds as the
		// fill.
		if (!isIgnored(op) && state.strokeColor instanceof PatternPaint) {
			
			GlyphData pos = op.getGlyphs(state.textState);
			AffineTransform deviceToUser = PageTransforms.forContext(state);
			AffineTransform textSpaceToDevice = new AffineTransform(state.transform);
			textSpaceToDevice.concatenate(deviceToUser);
			
			Rectangle2D fillBounds = textSpaceToDevice.createTransformedShape(pos.getOutline()).getBounds2D();
			ResultsReport formResult = this.formResults.get(((PatternPaint) state.strokeColor).getStream());
			
			if (formResult != null) {
				Collection<ResultRecord> results = formResult.getResults();
				for (ResultRecord rec : results) {
					reporter.addBoundedResult(rec.getHeader(), rec.getDetail(), pageNumber, fillBounds);
				}
			}
		}
		// showing the text moves the text matrix past it
		op.advance(state.textState);
	}
	
}
