/*
 * Turns a list of page or form operations into paint objects, one per drawable element, chosen by
 * operator type. flatten stores the list, starts a new pass on the context, runs process, and
 * returns the same results vector that was handed to every paint object built along the way. Image
 * operators drawn with Do are first swapped for ClippedContentOperator entries in the list, so
 * their paint objects edit those entries.
 */
package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.ClippedContentOperator;
import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.content.operators.ImageOperator;
import com.solvalio.pdf.content.operators.ShadingOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdf.content.operators.TextRunContent;
import com.solvalio.pdf.content.operators.TextOperator;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.processing.ContentProcessor;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;

import java.util.List;
import java.util.Vector;

public class ContentFlattener extends ContentProcessor {
	
	List<Operation> items;
	private PageContext context;
	private PaintListener options;
	
	/**
	 * @param page The PDF page whose content is flattened
	 */
	public ContentFlattener (PDFPage page, PaintListener options){
		super(page.getCropBox());
		this.context = PdfGraphicsFactory.getPageContent(page);
		this.options = options;
	}
	
	/**
	 * Uses a context supplied by the caller instead of deriving one from the page.
	 */
	public ContentFlattener (PDFPage page, PageContext context, PaintListener options){
        super(page.getCropBox());
        this.context = context;
        this.options = options;
    }
	
	/**
	 * Starts from a given element state rather than a crop box; FormXObjectFlattener uses this
	 * with a copy of its graphics state and itself as the context.
	 */
	public ContentFlattener(ElementState state, PageContext context, PaintListener options) {
		super(state);
		this.context = context;
		this.options = options;
	}
	
	Vector<PaintObject> results;
	
	public Vector<PaintObject> flatten (List<Operation> items) throws PDFException{
		this.items = items;
		this.results = new Vector<PaintObject>();
		
		context.beginPass();
		
		process(this.items);
		
		return this.results;
	}
	
	@Override
	protected void handleElement(ContentElement n) {
		// Only image operators named Do are converted, and n is reassigned so the branches below
		// see the converted operator.
		if (n instanceof ImageOperator && "Do".equals(((ImageOperator) n).getOperator()))
			n = toImageContent((ImageOperator) n);
		if (n instanceof ShapeOperator){
			results.add(new ShapeContent((ShapeOperator)n,state, context, items, results,options));
		} else if (n instanceof ClippedContentOperator){
			results.add(new ImageRedaction((ClippedContentOperator)n,state, context, items, results,options));
		} else if (n instanceof TextRunContent){
			results.add(new DrawableFlattener((TextRunContent)n, state, context, items, results,options));
		} else if (n instanceof TextOperator){
			if (!isIgnored((TextOperator)n)){
				results.add(new AnnotationFlattener((TextOperator)n, state, context, items, results,options));
			}
		} else if (n instanceof ShadingOperator){
			results.add(new ObjectContent((ShadingOperator)n, state, context, items, results,options));
		}
		
	}
	
	/**
	 * An image XObject the content parser read stands in the list as the operator the image's
	 * paint object edits; inline images stay as they are.
	 */
	private ClippedContentOperator toImageContent(ImageOperator op) {
		ClippedContentOperator image = new ClippedContentOperator(null, null, op.getName(), "Do");
		image.setSource(op.getImage());
		// Finds the operator by equals. When it is not in items (index -1), the list is left alone
		// but the new operator is still returned. items must allow set.
		int index = items.indexOf(op);
		if (index >= 0)
			items.set(index, image);
		return image;
	}

	@Override
	protected void handleXObject (XObjectOperator n) throws PDFException {
	    results.add(new FormXObjectFlattener(n, state, context, items, results, context.getDocument(), options));
	}

}
