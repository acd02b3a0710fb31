package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.TextRunContent;
import com.solvalio.pdf.content.operators.state.ElementState;

import java.util.List;
import java.util.Vector;

/**
 * A drawable flattener that also holds a list of 'beginMarkedContent' operators.
 */
public class FieldFlattener extends DrawableFlattener implements ElementHolder {

    /**
     * The caller's list is kept as given, not copied, so getElements returns that same instance
     * and shows any later changes to it.
     */
    private List<BeginMarkedContentOperator> fields;

    public FieldFlattener(TextRunContent text, ElementState state, PageContext context, List<Operation> input, Vector<PaintObject> output, PaintListener options, List<BeginMarkedContentOperator> fields) {
        super(text, state, context, input, output, options);
        this.fields = fields;
    }

    /**
     * @return the list of 'beginMarkedContent' operators held by this object.
     */
    @Override
    public List<BeginMarkedContentOperator> getElements() {
        return fields;
    }
}
