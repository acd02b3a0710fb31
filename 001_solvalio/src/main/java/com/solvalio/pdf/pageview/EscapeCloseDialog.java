package com.solvalio.pdf.pageview;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;

/**
 * Dialog closed by Escape, which also takes over a parent's command log shortcut.
 */
public abstract class EscapeCloseDialog extends JDialog {

	/**
	 * Result codes for subclasses; these are mutable static fields.
	 */
	public static int CANCEL_RESULT = 0;
	public static int OK_RESULT = 1;

	private static final String ESCAPE_KEY_ACTION = "esc";

	/**
	 * Action map key of the command log action, looked up on the root panes
	 * of the parent chain.
	 */
	private static final String CMD_LOG_ACTION = "CmdLog";

	public EscapeCloseDialog() throws HeadlessException {
		super();

		installKeyBindings();
	}

	public EscapeCloseDialog(Dialog owner) throws HeadlessException {
		super(owner);

		installKeyBindings();
	}

	public EscapeCloseDialog(Frame owner) throws HeadlessException {
		super(owner);

		installKeyBindings();
	}

	public EscapeCloseDialog(Window owner) throws HeadlessException {
		super(owner);

		installKeyBindings();
	}

	/**
	 * WHEN_IN_FOCUSED_WINDOW lets the keys work whichever child has focus.
	 */
	private void installKeyBindings() {
		// Install the key bindings
		getRootPane().getActionMap().put(ESCAPE_KEY_ACTION,
				createEscapeAction());
		KeyStroke k = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(k,
				ESCAPE_KEY_ACTION);

		// Bind Menu-shortcut+Shift+; on this dialog's root pane to the
		// command log action found on a parent root pane, if any.
		Action cmdLogAction = findCmdLogAction();
		if (cmdLogAction != null) {
			getRootPane().getActionMap().put(CMD_LOG_ACTION, cmdLogAction);
			KeyStroke cmdLogKs = KeyStroke.getKeyStroke(KeyEvent.VK_SEMICOLON,
					InputEvent.SHIFT_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
			getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(cmdLogKs, CMD_LOG_ACTION);
		}
	}

	/**
	 * Walk up the parent chain looking for a {@link javax.swing.RootPaneContainer}
	 * and return the bound {@link javax.swing.Action}
	 * for {@link #CMD_LOG_ACTION}, or null if none.
	 */
	private Action findCmdLogAction() {
		Container ancestor = getParent();
		while (ancestor != null) {
			if (ancestor instanceof RootPaneContainer) {
				Action a = ((RootPaneContainer) ancestor).getRootPane()
						.getActionMap().get(CMD_LOG_ACTION);
				if (a != null)
					return a;
			}
			ancestor = ancestor.getParent();
		}
		return null;
	}

	protected Action createEscapeAction() {
		// Subclasses may override this to change what Escape does; by default it only disposes,
		// without setting a result.
		return new AbstractAction(ESCAPE_KEY_ACTION) {
			public void actionPerformed(ActionEvent e) {
				EscapeCloseDialog.this.dispose();
			}
		};
	}
}
