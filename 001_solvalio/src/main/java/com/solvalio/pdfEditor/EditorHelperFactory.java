package com.solvalio.pdfEditor;

import com.solvalio.annotation.clipboard.ClipboardHelper;

import java.util.Map;
import java.util.WeakHashMap;

/** The in-place text edit helper of each editor bean (one a bean). */
public final class EditorHelperFactory {
	/**
	 * Keys are held weakly; use the map only under the class lock, since WeakHashMap is not
	 * synchronized.
	 */
	private static final Map<PDFEditorBean, ClipboardHelper> helpers = new WeakHashMap<PDFEditorBean, ClipboardHelper>();

	private EditorHelperFactory() {
	}

	/**
	 * Synchronized so that two threads asking for the same bean get one helper.
	 */
	public static synchronized ClipboardHelper getHelper(PDFEditorBean editor) {
		ClipboardHelper helper = helpers.get(editor);
		if (helper == null) {
			helper = new ClipboardHelper(editor, editor.getPGOManager());
			helpers.put(editor, helper);
		}
		return helper;
	}
}
