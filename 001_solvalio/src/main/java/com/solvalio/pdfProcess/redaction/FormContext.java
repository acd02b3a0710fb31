/*
 * Extracted text item that also carries the TextContent it was created for; the owner is set once
 * in the constructor and getOwner returns it.
 */
package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.content.GraphicsState;
import com.solvalio.pdf.content.extraction.ExtractedItem;
import com.solvalio.pdf.content.operators.TextRunContent;

import java.awt.geom.AffineTransform;

public class FormContext extends ExtractedItem {

    private TextContent owner;
    
    public FormContext(TextContent owner, TextRunContent run, GraphicsState state, AffineTransform transform) {
        super(run,state,transform);
        
        this.owner = owner;
    }

    public TextContent getOwner() {
        return owner;
    }
}
