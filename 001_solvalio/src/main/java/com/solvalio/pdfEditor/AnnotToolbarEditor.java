package com.solvalio.pdfEditor;

import com.solvalio.pdfNotes.AnnotToolbar;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import javax.swing.JToggleButton;

/**
 * The annotation toolbar of the editor, with the content editing and redaction tools.
 */
public class AnnotToolbarEditor extends AnnotToolbar {

	private JToggleButton jbContentEdit;
	private JToggleButton jbRedaction;

	/**
	 * The super constructor has already added undo, redo and the annotation tools, so these two
	 * buttons come after them.
	 */
	public AnnotToolbarEditor() {
		addTool(getjbContentEdit());
		addTool(getjbRedaction());
	}

	/**
	 * Made on first call, so the constructor and later callers get the same button.
	 */
	public JToggleButton getjbContentEdit() {
		if (jbContentEdit == null) {
			jbContentEdit = new JToggleButton(LocalizedStrings.get("EditContent")); //$NON-NLS-1$
			jbContentEdit.setToolTipText(jbContentEdit.getText());
		}
		return jbContentEdit;
	}

	public JToggleButton getjbRedaction() {
		if (jbRedaction == null) {
			jbRedaction = new JToggleButton(LocalizedStrings.get("Redaction")); //$NON-NLS-1$
			jbRedaction.setToolTipText(jbRedaction.getText());
		}
		return jbRedaction;
	}
}
