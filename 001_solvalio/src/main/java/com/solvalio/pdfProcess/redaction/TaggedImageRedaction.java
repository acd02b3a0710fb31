/*
 * An ImageRedaction that also holds begin-marked-content operators for ElementHolder. All image
 * editing is inherited unchanged, and the extra list is only stored and returned.
 */
package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.ClippedContentOperator;
import com.solvalio.pdf.content.operators.state.ElementState;

import java.util.List;
import java.util.Vector;

public class TaggedImageRedaction extends ImageRedaction implements ElementHolder {

	private List<BeginMarkedContentOperator> elements;
	
	public TaggedImageRedaction(ClippedContentOperator image, ElementState settings, PageContext context, List<Operation> contents, Vector<PaintObject> redactions, PaintListener parent, List<BeginMarkedContentOperator> elements) {
		super(image, settings, context, contents, redactions, parent);
		// The list is kept by reference, not copied, and getElements returns it unchanged, or null
		// if null was passed.
		this.elements = elements;
	}

	@Override
	public List<BeginMarkedContentOperator> getElements() {
		return elements;
	}
	
}
