package com.solvalio.pdfNotes.ui2;

import javax.swing.JCheckBox;

/**
 * A check box with its label, as the property dialogs lay it out.
 */
public class LabeledCheckBox extends JCheckBox {

	public LabeledCheckBox(String label) {
		super(label);
	}
}
