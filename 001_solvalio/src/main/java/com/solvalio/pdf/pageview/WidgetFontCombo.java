package com.solvalio.pdf.pageview;

import javax.swing.JComboBox;

/**
 * The combo box listing the fonts a form field's text can be set in (filled by the notes layer's font
 * mapper).
 */
public class WidgetFontCombo extends JComboBox<Object> {

	private static final long serialVersionUID = 1L;

	public WidgetFontCombo() {
		// The combo's width comes from this long name rather than from measuring every item.
		setPrototypeDisplayValue("Helvetica-BoldOblique");
	}
}
