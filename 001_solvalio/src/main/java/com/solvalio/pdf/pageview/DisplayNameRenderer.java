package com.solvalio.pdf.pageview;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a list or combo value by its display name: the name at the value's index in the names list
 * (values without a name show as themselves).
 */
public class DisplayNameRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	private final List<?> values;
	private final List<String> names;

	public DisplayNameRenderer(List<?> values, List<String> names) {
		this.values = values;
		this.names = names;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// indexOf uses equals, so duplicate values all take the first name; values not found, or
		// beyond the end of names, show as themselves.
		int i = values.indexOf(value);
		Object shown = i >= 0 && i < names.size() ? names.get(i) : value;
		return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
	}
}
