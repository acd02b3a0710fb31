package com.solvalio.pdfEditor;

import com.solvalio.annotation.clipboard.ClipboardHelper;

/** The in-place text edit helper of each editor bean (one a bean, kept on the bean itself). */
public final class EditorHelperFactory {
	private EditorHelperFactory() {
	}

	public static synchronized ClipboardHelper getHelper(PDFEditorBean editor) {
		ClipboardHelper helper = (ClipboardHelper) editor.getClientProperty(ClipboardHelper.class);
		if (helper == null) {
			helper = new ClipboardHelper(editor, editor.getPGOManager());
			editor.putClientProperty(ClipboardHelper.class, helper);
		}
		return helper;
	}
}
