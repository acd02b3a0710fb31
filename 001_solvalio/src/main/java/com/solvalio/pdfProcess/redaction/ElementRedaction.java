package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.content.operators.ContentItem;
import com.solvalio.pdf.content.operators.ElementContent;
import com.solvalio.pdf.content.operators.RedactionItem;
import com.solvalio.pdf.content.operators.state.RenderSettings;

import java.util.List;
import java.util.Vector;

/**
 * Element redaction node carrying the list of elements it is tied to.
 */
public class ElementRedaction extends BaseElementRedaction implements ElementHolder {

	private List<RedactionItem> elements;
	
	public ElementRedaction(ElementContent se, RenderSettings settings, RedactionContext context,
			List<ContentItem> contents, Vector<RedactionNode> redactions, RedactionParent parent, List<RedactionItem> elements) {
		super(se, settings, context, contents, redactions, parent);
		this.elements = elements;
	}

	@Override
	public List<RedactionItem> getElements() {
		return elements;
	}

}
