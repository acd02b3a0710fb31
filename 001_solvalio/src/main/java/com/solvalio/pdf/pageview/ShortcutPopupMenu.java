/*
 * A popup menu whose Shortcut items can be triggered from the keyboard while the menu is open: by
 * Alt plus the item's mnemonic, by its accelerator, or by Enter or Space on the selected item.
 * Items also activate on a mouse release that lands inside them. Activation flips selection for
 * toggle-model items and then fires the item's action with the event's modifiers. Keys not handled
 * here fall through to the default JPopupMenu processing.
 */
package com.solvalio.pdf.pageview;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

public class ShortcutPopupMenu extends JPopupMenu {

	public ShortcutPopupMenu() {
		super();
	}

	public ShortcutPopupMenu(String label) {
		super(label);
	}

	private static boolean isActivationKey(KeyEvent evt) {
		int key = evt.getKeyCode();
		return (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE);
	}

	private static KeyStroke getMnemonicStroke(JMenuItem item) {
		// An Alt-modified keystroke on the item's mnemonic key, to compare with the typed
		// keystroke.
		return KeyStroke.getKeyStroke(item.getMnemonic(), InputEvent.ALT_DOWN_MASK);
	}

	@Override
	public void processKeyEvent(KeyEvent evt, MenuElement[] path, MenuSelectionManager manager) {
		if (!isActivationKey(evt)) {
			// Only direct children that are Shortcut items are checked, and the first matching
			// item handles the key.
			for (Component c : getComponents())
				if (c instanceof ShortcutItem) {
					ShortcutItem item = (ShortcutItem) c;

					JMenuItem mi = item.getMenuItem();
					KeyStroke stroke = KeyStroke.getKeyStrokeForEvent(evt);
					// An item with no accelerator never matches the second test, because equals
					// with null is false.
					if (stroke.equals(getMnemonicStroke(mi)) || stroke.equals(mi.getAccelerator())) {
						evt.consume();
						// Selecting the path highlights the item in the menu before its action
						// fires.
						manager.setSelectedPath(new MenuElement[] {this, mi});
						activateItem(item, evt.getModifiers());
						return;
					}
				}
		} else {
			MenuElement[] selectedPath = manager.getSelectedPath();
			// The item handled here is the last element of the selected path, or none when the
			// path is empty.
			MenuElement selectedElement = (selectedPath != null && selectedPath.length > 0) ? selectedPath[selectedPath.length - 1] : null;
			if (selectedElement instanceof ShortcutItem) {
				ShortcutItem item = (ShortcutItem) selectedElement;
				evt.consume();
				// Both press and release are consumed, but only the press activates, so one
				// keystroke fires the action once.
				if (evt.getID() == KeyEvent.KEY_PRESSED)
					activateItem(item, evt.getModifiers());
				return;
			}
		}
		super.processKeyEvent(evt, path, manager);
	}
	
	private static void activateItem(ShortcutItem item, int modifiers) {
		JMenuItem menuItem = item.getMenuItem();
		// Disabled items do nothing, although callers have already consumed the event.
		if (!item.getMenuItem().isEnabled())
			return;

		// Radio and check-box menu items use a ToggleButtonModel, so their selection is flipped
		// before the action is fired.
		if (menuItem.getModel() instanceof JToggleButton.ToggleButtonModel)
			menuItem.setSelected(!menuItem.isSelected());

		item.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getMenuItem().getActionCommand(), EventQueue.getMostRecentEventTime(), modifiers));
	}

	/**
	 * A release inside the item activates it; a release outside is consumed without activating it.
	 * Other mouse events are left alone.
	 */
	private static void activateOnRelease(ShortcutItem source, MouseEvent evt) {
		if (evt.getID() == MouseEvent.MOUSE_RELEASED) {
			if (source.getMenuItem().contains(evt.getPoint()))
				activateItem(source, evt.getModifiers());
			evt.consume();
		}
	}

	/**
	 * Lets the popup treat radio, check-box and plain items alike; each implementation returns
	 * itself from getMenuItem.
	 */
	private interface ShortcutItem extends ActionListener {
		public JMenuItem getMenuItem();
	}

	public static class ShortcutRadioItem extends JRadioButtonMenuItem implements ShortcutItem {
		public ShortcutRadioItem() {
		}

		public ShortcutRadioItem(Icon icon) {
			super(icon);
		}

		public ShortcutRadioItem(String text) {
			super(text);
		}

		public ShortcutRadioItem(Action a) {
			super(a);
		}

		public ShortcutRadioItem(String text, Icon icon) {
			super(text, icon);
		}

		public ShortcutRadioItem(String text, boolean selected) {
			super(text, selected);
		}

		public ShortcutRadioItem(String text, Icon icon, boolean selected) {
			super(text, icon, selected);
		}

		@Override
		public JMenuItem getMenuItem() {
			return this;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Routes an activation to the item's registered action listeners.
			super.fireActionPerformed(e);
		}
		@Override
		protected void processMouseEvent(MouseEvent event) {
			// A consumed release skips the superclass handling, so the default menu-item release
			// behaviour does not fire the action a second time.
			activateOnRelease(this, event);
			if (!event.isConsumed())
				super.processMouseEvent(event);
		}
	}

	public static class ShortcutCheckBoxItem extends JCheckBoxMenuItem implements ShortcutItem {
		public ShortcutCheckBoxItem() {
			super();
		}

		public ShortcutCheckBoxItem(Icon icon) {
			super(icon);
		}

		public ShortcutCheckBoxItem(String text) {
			super(text);
		}

		public ShortcutCheckBoxItem(Action a) {
			super(a);
		}

		public ShortcutCheckBoxItem(String text, Icon icon) {
			super(text, icon);
		}

		public ShortcutCheckBoxItem(String text, boolean b) {
			super(text, b);
		}

		public ShortcutCheckBoxItem(String text, Icon icon, boolean b) {
			super(text, icon, b);
		}

		@Override
		public JMenuItem getMenuItem() {
			return this;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			super.fireActionPerformed(e);
		}
		@Override
		protected void processMouseEvent(MouseEvent event) {
			activateOnRelease(this, event);
			if (!event.isConsumed())
				super.processMouseEvent(event);
		}
	}

	public static class ShortcutMenuItem extends JMenuItem implements ShortcutItem {
		public ShortcutMenuItem() {
			super();
		}

		public ShortcutMenuItem(Icon icon) {
			super(icon);
		}

		public ShortcutMenuItem(String text) {
			super(text);
		}

		public ShortcutMenuItem(Action a) {
			super(a);
		}

		public ShortcutMenuItem(String text, Icon icon) {
			super(text, icon);
		}

		public ShortcutMenuItem(String text, int mnemonic) {
			super(text, mnemonic);
		}

		@Override
		public JMenuItem getMenuItem() {
			return this;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			fireActionPerformed(e);
		}
		@Override
		protected void processMouseEvent(MouseEvent event) {
			activateOnRelease(this, event);
			if (!event.isConsumed())
				super.processMouseEvent(event);
		}
	}
}
