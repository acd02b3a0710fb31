package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.TextOperator;
import com.solvalio.pdf.content.operators.state.ElementState;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.parser.PdfParser;
import com.solvalio.pdfProcess.PDFDocument;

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
   
   

    /**
     * Draws the annotation's appearance anew into its /AP /N stream from its present properties
     * (e.g. after its text changed), so that the stream can be placed as it is. The source parser
     * and the work document give the context the annotation came from; its own resources are used.
     */
    public static void flattenInto(PdfParser source, Annotation2 annot, PDFDocument doc) throws PDFException {
        annot.setRegenerateAppearance(true);
        if (!annot.createAppearance()) {
            throw new PDFException("No appearance could be built for the annotation");
        }
    }
}
