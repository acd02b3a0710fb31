/*
 * Paint object for a TextRunContent operator; all behaviour comes from TextContent, and the
 * constructor only forwards its arguments in TextContent's order and marks the object editable.
 */
package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.TextRunContent;
import com.solvalio.pdf.content.operators.state.ElementState;

import java.util.List;
import java.util.Vector;

class DrawableFlattener extends TextContent
{
    public DrawableFlattener(TextRunContent text, ElementState state, PageContext context, List<Operation> items, Vector<PaintObject> results,PaintListener options)
    {
        super(state,context,items,results,text,options);
        
        setEditable(true);
    }
   
   
}
