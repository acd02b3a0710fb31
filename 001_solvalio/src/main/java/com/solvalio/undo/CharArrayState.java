/*
 * Undoable change to a text run's characters in one of two modes. Reset calls reset on the run;
 * swap exchanges the run's text with an array saved at construction. Undo just calls redo, so in
 * swap mode each call toggles between the two texts; any other mode value makes both calls no-ops.
 */
package com.solvalio.undo;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.TextRunContent;
import com.solvalio.pdfViewer.undo.UndoableEdit;

public class CharArrayState extends UndoableEdit {
	public static final int MODE_RESET = 0x01;
	public static final int MODE_SWAP = 0x02;
	
	private TextRunContent target;
	private int mode;
	private char [] savedChars = null;
	
	public CharArrayState(TextRunContent target, int mode) {
		this.target = target;
		this.mode = mode;
		
		if (this.mode == MODE_SWAP)
			this.savedChars = this.target.getText();
	}
	
	@Override
	public void redo() throws PDFException {
		if (mode == MODE_RESET) {
			target.reset();
		} else if (mode == MODE_SWAP) {
			// The current text is saved before replacement, so the next call can put it back.
			char [] current = target.getText();
			target.setText(savedChars);
			savedChars = current;
		}
	}

	@Override
	public void undo() throws PDFException {
		redo();
	}
}
