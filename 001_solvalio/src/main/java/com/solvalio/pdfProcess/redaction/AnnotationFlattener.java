package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.TextOperator;
import com.solvalio.pdf.content.operators.state.ElementState;

import java.util.List;
import java.util.Vector;

/**
 * Text content for a text operator, always made editable.
 */
public class AnnotationFlattener extends TextContent {
    public AnnotationFlattener(TextOperator text, ElementState state, PageContext context, List<Operation> items, Vector<PaintObject> results,PaintListener options)
    {
        super(state,context,items,results,text,options);
        
        setEditable(true);
    }
   
   
}
