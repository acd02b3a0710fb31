package com.solvalio.pdf.pageview;

import javax.swing.JComboBox;

/**
 * An editable combo box of sizes whose first entry is the label of automatic sizing ("Auto").
 */
public class AutoComboBox extends JComboBox<String> {

	public AutoComboBox(String autoLabel) {
		addItem(autoLabel);
		// Editable so that sizes other than the listed ones can be typed.
		setEditable(true);
	}
}
