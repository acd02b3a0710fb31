package com.solvalio.pdf.pageview;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows each list or combo value by the label at the same position in a list of labels (a value
 * without a label shows as itself).
 */
public class LabelListRenderer extends DefaultListCellRenderer {
	private final List<?> values;
	private final List<String> labels;

	public LabelListRenderer(List<?> values, List<String> labels) {
		this.values = values;
		this.labels = labels;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Matching uses equals and the first equal value wins. A value past the end of the labels
		// shows as itself.
		int i = values.indexOf(value);
		Object shown = i >= 0 && i < labels.size() ? labels.get(i) : value;
		return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
	}
}
