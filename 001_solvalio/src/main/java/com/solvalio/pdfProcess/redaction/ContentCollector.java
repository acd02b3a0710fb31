/*
 * Walks a page's operations and builds one paint object per drawable element, choosing the kind by
 * operator type. collect makes fresh lists, starts a new pass on the page context and runs
 * process. The handlers below then fill two lists. The first, results, is passed into every paint
 * object. The second, outputs, also keeps begin and end marked-content operators in the order they
 * are handled, so callers can see which paint objects sit inside which marked section.
 */
package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.ClippedContentOperator;
import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.content.operators.EndMarkedContentOperator;
import com.solvalio.pdf.content.operators.ShadingOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdf.content.operators.TextRunContent;
import com.solvalio.pdf.content.operators.TextOperator;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.processing.ContentProcessor;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;

import java.util.List;
import java.util.Vector;

/**
 * Walks through the content of a PDF page and collects paint objects
 * together with marked-content operators.
 */
public class ContentCollector extends ContentProcessor {
    private PageContext context;
    private PaintListener options;
    /**
     * The operation list given to collect; every paint object receives it so it can edit the
     * operators it was built from.
     */
    private List<Operation> annotations;
    /**
     * results holds only paint objects, while outputs holds the same paint objects mixed with
     * marked-content operators.
     */
    private Vector<PaintObject> results;
    private List<Object> outputs;
    
    /**
     * @param page The PDF page whose content is collected
     */
    public ContentCollector (PDFPage page, PaintListener options){
        super(page.getCropBox());
        this.context = PdfGraphicsFactory.getPageContent(page);
        this.options = options;
    }

    /**
     * collect content commands.
     * @param items
     * @return the collected paint objects and marked-content operators.
     * @throws PDFException 
     */
    public List<Object> collect(List<Operation> items) throws PDFException {
        this.annotations = items;
        this.results = new Vector<PaintObject>();
        this.outputs = new Vector<Object>();
        
        // Called before processing so each collect run starts a new pass on the context before any
        // paint object reads it.
        context.beginPass();
        
        process(this.annotations);
        return outputs;
    }

    @Override
    protected void handleElement(ContentElement n) {
        // Stays null for ignored text operators and for elements of any other type, which are then
        // left out of both lists.
        PaintObject paintObject=null;
        
        if (n instanceof ShapeOperator){
            paintObject = (new ShapeContent((ShapeOperator)n,state, context, annotations, results,options));
            
        } else if (n instanceof ClippedContentOperator){
            paintObject = (new ImageRedaction((ClippedContentOperator)n,state, context, annotations, results,options));
        } else if (n instanceof TextRunContent){
            paintObject = (new DrawableFlattener((TextRunContent)n, state, context, annotations, results,options));
        } else if (n instanceof TextOperator){
            if (!isIgnored((TextOperator)n)){
                paintObject = new AnnotationFlattener((TextOperator)n, state, context, annotations, results,options);
            }
        } else if (n instanceof ShadingOperator){
            paintObject = (new ObjectContent((ShadingOperator)n, state, context, annotations, results,options));
        }
        
        if (paintObject != null){
            results.add(paintObject);
            outputs.add(paintObject);
        }
    }
    
    @Override
    protected void handleXObject(XObjectOperator n) throws PDFException {
        // Every form XObject becomes a FormXObjectFlattener, whose constructor flattens the form's
        // own content into children; the document comes from the page context.
        FormXObjectFlattener x= new FormXObjectFlattener(n, state, context, annotations, results, context.getDocument(), options);
        results.add(x);
        outputs.add(x);
    }
    
    @Override
    protected void handleOperation(Operation n){
        // Only begin and end marked-content operators are kept; any other operation adds nothing
        // to outputs.
        if (n instanceof BeginMarkedContentOperator){
            outputs.add(n);
            
        } else if (n instanceof EndMarkedContentOperator){
            outputs.add(n);
        }
        
        
    }
}
