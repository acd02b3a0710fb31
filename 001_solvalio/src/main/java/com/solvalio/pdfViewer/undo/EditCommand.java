package com.solvalio.pdfViewer.undo;

import com.solvalio.pdf.PDFException;

/**
 * A change to a page or document that can be undone and done again.
 */
public interface EditCommand {
	public void undo() throws PDFException;

	public void redo() throws PDFException;

	public void setName(String name);

	public String getName();

	/**
	 * Description, presentation name and name are one value; all these defaults go through setName
	 * and getName.
	 */
	default void setDescription(String description) {
		setName(description);
	}

	default void setPresentationName(String name) {
		setName(name);
	}

	default String getPresentationName() {
		return getName();
	}

	/** Does the change the first time. */
	default void apply() throws PDFException {
		redo();
	}
}
