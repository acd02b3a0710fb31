package com.solvalio.pdfEditor;

import com.solvalio.pdf.pageview.PageComponent;

import javax.swing.JComponent;

/** Redraws the editor's page views after their content changed (an edit undone or redone). */
public final class EditorUtil {
	private EditorUtil() {
	}

	public static void refreshView(PDFEditorBean editor) {
		// Pages are numbered from 1 to getPageCount(); views that are not page components are
		// skipped.
		for (int i = 1; i <= editor.getPageCount(); i++) {
			JComponent view = editor.getPageView(i);
			if (view instanceof PageComponent) {
				((PageComponent) view).refreshTiles();
			}
		}
	}
}
