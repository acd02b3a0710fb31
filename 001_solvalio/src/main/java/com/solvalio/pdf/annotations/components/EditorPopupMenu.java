package com.solvalio.pdf.annotations.components;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Context menu of a text editor: Copy, Cut and Paste. Each item fires its command constant to the
 * listener, so the listener may compare commands by reference.
 */
public class EditorPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 1L;

	public static final String COPY_ACTION = "copy";
	public static final String CUT_ACTION = "cut";
	public static final String PASTE_ACTION = "paste";

	private final JMenuItem copyItem;
	private final JMenuItem cutItem;

	public EditorPopupMenu(ActionListener listener) {
		copyItem = addItem("Copy", COPY_ACTION, listener);
		cutItem = addItem("Cut", CUT_ACTION, listener);
		addItem("Paste", PASTE_ACTION, listener);
	}

	private JMenuItem addItem(String label, String command, ActionListener listener) {
		JMenuItem item = new JMenuItem(label);
		item.setActionCommand(command);
		item.addActionListener(listener);
		add(item);
		return item;
	}

	public JMenuItem getCopyItem() {
		return copyItem;
	}

	public JMenuItem getCutItem() {
		return cutItem;
	}
}
