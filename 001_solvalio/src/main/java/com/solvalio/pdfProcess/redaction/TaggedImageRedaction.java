package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.content.operators.ContentItem;
import com.solvalio.pdf.content.operators.RedactionItem;
import com.solvalio.pdf.content.operators.ImageContent;
import com.solvalio.pdf.content.operators.state.RenderSettings;

import java.util.List;
import java.util.Vector;

/**
 * Image redaction that also carries the list of elements it is tied to.
 */
public class TaggedImageRedaction extends ImageRedaction implements ElementHolder {

	private List<RedactionItem> elements;
	
	public TaggedImageRedaction(ImageContent image, RenderSettings settings, RedactionContext context, List<ContentItem> contents, Vector<RedactionNode> redactions, RedactionParent parent, List<RedactionItem> elements) {
		super(image, settings, context, contents, redactions, parent);
		this.elements = elements;
	}

	@Override
	public List<RedactionItem> getElements() {
		return elements;
	}
	
}
