package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.content.operators.ContentItem;
import com.solvalio.pdf.content.operators.PathContent;
import com.solvalio.pdf.content.operators.RedactionItem;
import com.solvalio.pdf.content.operators.state.RenderSettings;

import java.util.List;
import java.util.Vector;

/**
 * Path redaction node carrying the list of elements it is tied to.
 */
public class PathRedaction extends BasePathRedaction implements ElementHolder{

	private List<RedactionItem> elements;

	public PathRedaction (PathContent pathOps, RenderSettings settings, RedactionContext context, List<ContentItem> contents, Vector<RedactionNode> redactions, RedactionParent parent, List<RedactionItem> elements){
		super(pathOps, settings, context, contents, redactions, parent);
		this.elements = elements;
	}
	
	@Override
	public List<RedactionItem> getElements() {
		return elements;
	}
	
}
