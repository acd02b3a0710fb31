package com.solvalio.pdf.pageview;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

/**
 * A popup menu of check box items that stays open while items are checked or unchecked.
 */
public class CheckBoxPopupMenu extends JPopupMenu {

	/** A check box item that leaves its menu open when clicked. */
	public static class Item extends JCheckBoxMenuItem {

		public Item() {
		}

		public Item(String text) {
			super(text);
		}

		public Item(String text, boolean selected) {
			super(text, selected);
		}

		@Override
		protected void processMouseEvent(java.awt.event.MouseEvent e) {
			if (e.getID() == java.awt.event.MouseEvent.MOUSE_RELEASED && contains(e.getPoint())) {
				// Clicks the item itself on release; putting back the same selected path keeps the
				// menu from closing.
				doClick(0);
				MenuSelectionManager.defaultManager().setSelectedPath(MenuSelectionManager.defaultManager().getSelectedPath());
				return;
			}
			super.processMouseEvent(e);
		}
	}
}
