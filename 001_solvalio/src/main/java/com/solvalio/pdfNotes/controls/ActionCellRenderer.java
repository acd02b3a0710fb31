package com.solvalio.pdfNotes.controls;

import java.awt.Component;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows each action of an action list by its type and target; where the list groups actions by
 * trigger event, each row starts with its event. The event names stay index-aligned with the list.
 */
public class ActionCellRenderer extends DefaultListCellRenderer {
	/**
	 * A copy of the given actions; later changes to that list don't reach it.
	 */
	private final Vector<Object> entries = new Vector<Object>();
	private final Vector<String> eventNames;

	/** @param eventNames the event of each action, or null for a list without events */
	public ActionCellRenderer(List<?> actions, Vector<String> eventNames) {
		entries.addAll(actions);
		// The vector is held, not copied, so insertEntry, updateEntry and remove change the
		// caller's vector too.
		this.eventNames = eventNames;
	}

	public void insertEntry(Object action, String event, int index) {
		// Both vectors change at the same index, which keeps each event next to its action.
		entries.add(index, action);
		if (eventNames != null)
			eventNames.add(index, event);
	}

	public void updateEntry(Object action, String event, int index) {
		entries.set(index, action);
		if (eventNames != null)
			eventNames.set(index, event);
	}

	public void remove(int index) {
		entries.remove(index);
		if (eventNames != null)
			eventNames.remove(index);
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		String text = String.valueOf(value);
		// The index is checked because a renderer can be called with -1 or outside the event list;
		// such rows show the action alone.
		if (eventNames != null && index >= 0 && index < eventNames.size())
			text = eventNames.get(index) + ": " + text; //$NON-NLS-1$
		return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}
