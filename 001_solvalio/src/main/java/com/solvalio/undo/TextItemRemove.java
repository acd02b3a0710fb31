/*
 * ItemRemove for clipped content operators that, when updateText is set, also keeps the resource
 * registry in step. Redo removes the item and unregisters its XObject name. Undo reinserts the
 * item, registers its source stream's reference again and renames the operator to the name
 * returned.
 */
package com.solvalio.undo;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.ClippedContentOperator;
import com.solvalio.pdf.resources.cache.PdfResources;

import java.util.List;

public class TextItemRemove extends ItemRemove {
	private boolean updateText;
	private PdfResources textProcessor;
	
	public TextItemRemove(ClippedContentOperator item, List<Operation> list, boolean updateText, PdfResources textProcessor) {
		// The item's index is looked up now, so it must already be in the list at construction.
		super(item, list);
		this.updateText = updateText;
		this.textProcessor = textProcessor;
	}
	
	/**
	 * Overridden in order to update the page text when needed.
	 */
	@Override
	public void redo() throws PDFException {
		super.redo();
		if (updateText)
			textProcessor.removeXObject(((ClippedContentOperator) item).getName());
	}
	
	@Override
	public void undo() throws PDFException {
		super.undo();
		if (updateText) {
			// Registration may return a different name than before, so the operator is renamed to
			// keep the draw operator and the resource name matched.
			String t = textProcessor.addXObject(((ClippedContentOperator) item).getSource().getStream().getReference());
			((ClippedContentOperator) item).setName(t);
		}
	}
}
