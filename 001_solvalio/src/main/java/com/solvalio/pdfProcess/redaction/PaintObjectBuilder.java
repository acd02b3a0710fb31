/*
 * PaintObjectBuilder runs content operations through ContentProcessor's process. It creates a
 * PaintObject for each text run and each form xobject, and a FormContext result for each text run.
 * buildPaintObjects sets contentObjects, paintObjects and results and starts a context pass, so it
 * must run before the handlers fire. Form xobjects are handled by a nested builder whose context
 * and listener are the form's flattener. The nested results are added to the outer results, and
 * their owners become the form's children.
 */
package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.GraphicsState;
import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.TextRunContent;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.TextOperator;
import com.solvalio.pdf.content.extraction.ExtractedItem;
import com.solvalio.pdf.content.operators.processing.ContentProcessor;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;

import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Vector;

/**
 * Reads a pdf content stream and extracts page objects for an edittable interface.
 *
 */
public class PaintObjectBuilder extends ContentProcessor {
	/**
	 * This is replaced on every buildPaintObjects call, so earlier results are not added to.
	 */
	private Vector<ExtractedItem> results;
	private List<Operation> contentObjects;
	/**
	 * Every object built in a pass receives this vector as its parents.
	 */
	private Vector<PaintObject> paintObjects;
	private PageContext context;
	private PaintListener listener;

	public PaintObjectBuilder(PDFPage page, Rectangle2D startPos, PaintListener listener) {
		super(startPos);
		// The page constructor takes its context from the page.
		this.context = PdfGraphicsFactory.getPageContent(page);
		this.listener = listener;
	}

	/**
	 * Constructs a builder that starts from the given graphics state, used for the contents of form xobjects.
	 *
	 * @param context
	 * @param gs
	 * @param listener
	 */
	public PaintObjectBuilder(PageContext context, ElementState gs, PaintListener listener) {
		// The form constructor starts processing from the given state, which already includes the
		// form matrix.
		super(gs);
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Generates a list of all the pdf page objects for the given operations.
	 *
	 * @throws PDFException
	 */
	public Vector<ExtractedItem> buildPaintObjects(List<Operation> contentObjects) throws PDFException {
		this.contentObjects = contentObjects;
		this.paintObjects = new Vector<PaintObject>();
		// The pass begins before any handler creates objects against the context.
		context.beginPass();
		results = new Vector<ExtractedItem>();
		process(contentObjects);

		return results;
	}

	@Override
	protected void handleElement(ContentElement pageObject) {
		if (pageObject instanceof TextRunContent) {
			// Each text run becomes a DrawableFlattener that edits the same operation list as the
			// builder.
			DrawableFlattener pgo = new DrawableFlattener((TextRunContent) pageObject, state, context, contentObjects, paintObjects, listener);
			paintObjects.add(pgo);
			// The FormContext gets a GraphicsState snapshot and the current transform, taken as
			// they are at this operation.
			GraphicsState paintState = state.toGraphicsState();

			FormContext formContext = new FormContext(pgo, (TextRunContent) pageObject, paintState, state.transform);
			results.add(formContext);
		} else if (pageObject instanceof TextOperator) {
			if (!isIgnored((TextOperator)pageObject) && pageObject instanceof TextRunContent) {
				AnnotationFlattener pgo = new AnnotationFlattener((TextOperator) pageObject, state, context, contentObjects, paintObjects, listener);
				paintObjects.add(pgo);
				GraphicsState paintState = state.toGraphicsState();

				FormContext formContext = new FormContext(pgo, (TextRunContent) pageObject, paintState, state.transform);
				results.add(formContext);
			}
		}
	}

	@Override
	protected void handleXObject(XObjectOperator xobj) throws PDFException {
		// pass a copy of the state so changes to the outer operations do not affect the form xobject
		ElementState initialState = state.copy();

		// apply the form matrix to the copied state
		initialState.transform.concatenate(xobj.getXObject().getMatrix());

		// The flattener gets the state in effect where the form is drawn. Only the nested
		// builder's state includes the form matrix.
		FormXObjectFlattener pgo = new FormXObjectFlattener(xobj, state, context, contentObjects, paintObjects, context.getDocument(), listener);
		paintObjects.add(pgo);

		// The flattener acts as both context and listener, so objects inside the form report to
		// it, and it adds bounds changes when they are edited.
		PaintObjectBuilder formBuilder = new PaintObjectBuilder(pgo, initialState, pgo);
		// Nested forms recurse through handleXObject again, so one call can descend any number of
		// levels.
		Vector<ExtractedItem> formInternals = formBuilder.buildPaintObjects(xobj.getXObject().getOperations());
		results.addAll(formInternals);

		// collect the owners of the form's items as its children
		Vector<PaintObject> pgos = new Vector<PaintObject>();
		for (ExtractedItem item : formInternals) {
			// Every item added to results here is a FormContext, which is why the cast holds.
			pgos.add(((FormContext) item).getOwner());
		}
		// The owners of every text run in the form, including those inside nested forms, become
		// the form's children.
		pgo.setChildren(pgos);
	}
}
