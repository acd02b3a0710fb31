package com.solvalio.pdfNotes.dialogs;

/**
 * A component told when its annotation was changed from outside (an edit, undo or redo), so it
 * can lay itself out again.
 */
public interface AnnotationUpdateListener {

	/**
	 * Called after the annotation has already changed; the component reads it again to lay itself
	 * out.
	 */
	public void annotUpdated();
}
