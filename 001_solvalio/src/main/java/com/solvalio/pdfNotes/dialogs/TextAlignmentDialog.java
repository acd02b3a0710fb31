package com.solvalio.pdfNotes.dialogs;

import javax.swing.JComboBox;

/**
 * A properties dialog that also sets the alignment of an annotation's text: horizontal (0 left,
 * 1 centre, 2 right) and vertical (0 top, 1 middle, 2 bottom).
 */
public interface TextAlignmentDialog {

	/**
	 * Raw JComboBox types, so the items carry no element type.
	 */
	JComboBox getHorizontalAlignComboBox();

	JComboBox getVerticalAlignComboBox();
}
