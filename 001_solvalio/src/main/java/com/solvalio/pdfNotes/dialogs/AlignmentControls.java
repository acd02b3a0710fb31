/*
 * Two accessors that expose a dialog's horizontal and vertical alignment combo boxes.
 */
package com.solvalio.pdfNotes.dialogs;

import javax.swing.JComboBox;

public interface AlignmentControls {
	public JComboBox getHorizontalAlignCombo();
	public JComboBox getVerticalAlignCombo();
}
