package com.solvalio.pdfViewer.undo;

import com.solvalio.pdf.PDFException;

/**
 * An edit that can be undone and done again. apply() does it the first time.
 */
public abstract class UndoableEdit implements EditCommand {
	private String presentationName;

	public abstract void undo() throws PDFException;

	public abstract void redo() throws PDFException;

	public void apply() throws PDFException {
		redo();
	}

	@Override
	public String getPresentationName() {
		return presentationName;
	}

	/**
	 * Must stay overridden: EditCommand's default calls setName, which here calls this, so the
	 * default would recurse.
	 */
	@Override
	public void setPresentationName(String name) {
		presentationName = name;
	}

	public void setName(String name) {
		setPresentationName(name);
	}

	public String getName() {
		return getPresentationName();
	}
}
