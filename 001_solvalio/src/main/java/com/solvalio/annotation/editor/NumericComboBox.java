package com.solvalio.annotation.editor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.JComboBox;

/**
 * An editable combo box for numbers. When the editor loses focus the typed text is parsed with
 * the format and written back in it; text that is no number, or (when bounded) a number below
 * the minimum, is replaced by the minimum.
 */
public class NumericComboBox extends JComboBox {
	private final NumberFormat format;
	private final int minimum;
	private final boolean bounded;

	/**
	 * @param format formats and parses the values
	 * @param minimum the value used for text that is no number, and the lower limit when bounded
	 * @param bounded whether values below the minimum are refused
	 */
	public NumericComboBox(NumberFormat format, int minimum, boolean bounded) {
		this.format = format;
		this.minimum = minimum;
		this.bounded = bounded;
		// Editable, so the user can type values that are not in the list.
		setEditable(true);
		// The check runs on the editor component, since that component, not the combo, holds the
		// typing focus.
		getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				Object item = getEditor().getItem();
				setSelectedItem(normalize(item == null ? "" : item.toString()));
			}
		});
	}

	private String normalize(String text) {
		// With a ParsePosition, parse returns null instead of throwing, and it reads a leading
		// number ("12abc" gives 12).
		ParsePosition pos = new ParsePosition(0);
		Number value = format.parse(text.trim(), pos);
		// For example, with minimum 1 and bounded set, "0" or "" becomes "1"; unbounded, "-5"
		// stays.
		if (value == null || (bounded && value.doubleValue() < minimum)) {
			return format.format(minimum);
		}
		return format.format(value);
	}
}
