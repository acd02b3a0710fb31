package com.solvalio.pdfNotes.ui2;

import javax.swing.JCheckBox;

/**
 * A check box with its label, as the property dialogs lay it out.
 */
public class LabeledCheckBox extends JCheckBox {

	/** Set while the box stands for several values that differ; a click ends it. */
	private boolean mixed;

	public LabeledCheckBox(String label) {
		super(label);
		// Action events come from clicks, not from setSelected, so the setSelected(false) in
		// setMixed keeps the flag.
		addActionListener(e -> mixed = false);
	}

	/** Shows the box as neither checked nor unchecked, for values that differ. */
	public void setMixed() {
		mixed = true;
		setSelected(false);
	}

	public boolean isMixed() {
		return mixed;
	}
}
