/*
 * Shape paint object that also carries a list of begin marked-content operators for ElementHolder;
 * all shape handling is inherited from ShapeContent.
 */
package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdf.content.operators.state.ElementState;

import java.util.List;
import java.util.Vector;

public class MarkupFlattener extends ShapeContent implements ElementHolder {

    private List<BeginMarkedContentOperator> widgets;

    public MarkupFlattener(ShapeOperator shape, ElementState state, PageContext context, List<Operation> items, Vector<PaintObject> results, PaintListener redactionOptions, List<BeginMarkedContentOperator> widgets) {
        super(shape, state, context, items, results, redactionOptions);

        // Stored by reference, so getElements returns the caller's own list, or null if null was
        // passed.
        this.widgets = widgets;
    }

    /**
     * @return the list of 'beginMarkedContent' operators held by this object.
     */
    @Override
    public List<BeginMarkedContentOperator> getElements() {
        return widgets;
    }

}
