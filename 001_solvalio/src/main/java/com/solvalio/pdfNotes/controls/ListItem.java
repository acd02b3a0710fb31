package com.solvalio.pdfNotes.controls;

import javax.swing.Icon;

/**
 * One choice of a {@link ListPopupButton}: the value it stands for, its text and an optional icon.
 */
public class ListItem {

	private final Object value;
	private final String text;
	private final Icon icon;

	public ListItem(Object value, String text, Icon icon) {
		this.value = value;
		this.text = text;
		this.icon = icon;
	}

	public Object getValue() {
		return value;
	}

	public String getText() {
		return text;
	}

	public Icon getIcon() {
		return icon;
	}

	@Override
	public boolean equals(Object o) {
		// Equality and hash go by value alone, so items with the same value but other text or icon
		// count as one choice.
		return o instanceof ListItem && (value == null ? ((ListItem) o).value == null : value.equals(((ListItem) o).value));
	}

	@Override
	public int hashCode() {
		return value == null ? 0 : value.hashCode();
	}

	@Override
	public String toString() {
		// The text is what Swing's default list renderers show.
		return text;
	}
}
