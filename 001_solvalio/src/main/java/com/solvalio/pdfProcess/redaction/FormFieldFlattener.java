/*
 * Form XObject paint object that also carries a list of begin marked-content operators, exposed
 * through ElementHolder. All flattening of the form's content happens in the superclass
 * constructor, before this list is stored.
 */
package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdfProcess.PDFDocument;

import java.util.List;
import java.util.Vector;

public class FormFieldFlattener extends FormXObjectFlattener implements ElementHolder {

    private List<BeginMarkedContentOperator> formFields;

    public FormFieldFlattener(XObjectOperator form, ElementState state, PageContext context, List<Operation> items, Vector<PaintObject> results, PDFDocument document, PaintListener options, List<BeginMarkedContentOperator> formFields) throws PDFException {
        super(form, state, context, items, results, document, options);

        // The list is kept as given, not copied, so changes the caller makes later show through
        // getElements.
        this.formFields = formFields;
    }

    /**
     * @return the list of 'beginMarkedContent' operators held by this object.
     */
    @Override
    public List<BeginMarkedContentOperator> getElements() {
        return formFields;
    }

}
