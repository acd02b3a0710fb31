package com.solvalio.pdfEditor;

/**
 * Ends the editor's split view (the document beside a read-only copy of itself) from the split
 * view's own toolbar.
 */
public class SplitViewSupport {

	/**
	 * Hands the request to the bean, which ends the compare split view.
	 */
	public static void closeSplitView(PDFEditorBean editor) {
		editor.stopCompareSplitView();
	}
}
