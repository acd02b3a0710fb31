package com.solvalio.undo;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.ops.ContentOp;
import com.solvalio.pdf.content.ops.TextOp;
import com.solvalio.pdfProcess.edit.text.TextProcessor;

import java.util.List;

public class TextItemRemove extends ItemRemove {
	private boolean updateText;
	private TextProcessor textProcessor;
	
	public TextItemRemove(TextOp item, List<ContentOp> list, boolean updateText, TextProcessor textProcessor) {
		super(item, list);
		this.updateText = updateText;
		this.textProcessor = textProcessor;
	}
	
	/**
	 * Overridden in order to update the page text when needed.
	 */
	@Override
	public void redo() throws PDFException {
		// The item is removed from the list first, and then its text is dropped from the
		// processor.
		super.redo();
		if (updateText)
			textProcessor.removeText(((TextOp) item).getTextKey());
	}
	
	@Override
	public void undo() throws PDFException {
		super.undo();
		if (updateText) {
			// Re-adding the text can yield a new key, so the op is updated to the key returned
			// rather than keeping its old one.
			String t = textProcessor.addText(((TextOp) item).getTextInfo().getValue());
			((TextOp) item).setTextKey(t);
		}
	}
}
