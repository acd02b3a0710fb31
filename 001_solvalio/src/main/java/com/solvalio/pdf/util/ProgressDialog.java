package com.solvalio.pdf.util;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * A dialog with a progress bar (0 to 100), a line of text and a Cancel button, for work that runs
 * on another thread: the work asks {@link #isRunning()} between steps and stops once the user has
 * cancelled. Modeless unless the caller sets a modality; updates may come from any thread.
 */
public class ProgressDialog extends JDialog implements PageFilter {

	private static final long serialVersionUID = 1L;

	private final JProgressBar bar = new JProgressBar(0, 100);
	/**
	 * The text is a space rather than empty so that the packed label has the height of one line.
	 */
	private final JLabel message = new JLabel(" "); //$NON-NLS-1$
	private final JButton cancelButton = new JButton(ColorSpaces.strings.getString("Cancel")); //$NON-NLS-1$
	/**
	 * Written on the event thread by cancel and read by the work thread through isRunning, hence
	 * volatile.
	 */
	private volatile boolean cancelled;

	private ProgressDialog(Window owner, String title, boolean cancellable) {
		super(owner, title, ModalityType.MODELESS);
		// The close box never hides the dialog. It only cancels, and only when the dialog is
		// cancellable; hiding is up to the caller.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		bar.setStringPainted(true);
		JPanel panel = new JPanel(new BorderLayout(8, 8));
		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		panel.add(message, BorderLayout.NORTH);
		panel.add(bar, BorderLayout.CENTER);
		if (cancellable) {
			JPanel buttons = new JPanel();
			buttons.add(cancelButton);
			panel.add(buttons, BorderLayout.SOUTH);
		}
		cancelButton.addActionListener(e -> cancel());
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (cancellable) {
					cancel();
				}
			}
		});
		// Escape cancels even a dialog built without a Cancel button, unless the caller sets
		// another action.
		setEscapeAction(new AbstractAction("esc") { //$NON-NLS-1$
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		setContentPane(panel);
		pack();
		setSize(Math.max(getWidth(), CursorFactory.scale(360)), getHeight());
		setLocationRelativeTo(owner);
	}

	/** A cancellable progress dialog. */
	public static ProgressDialog create(Window owner, String title) {
		return create(owner, title, true);
	}

	/** A progress dialog; with <code>cancellable</code> it has a Cancel button. */
	public static ProgressDialog create(Window owner, String title, boolean cancellable) {
		return new ProgressDialog(owner, title, cancellable);
	}

	private void cancel() {
		// The work sees the cancel only at its next isRunning check; until then the disabled
		// button shows the cancel was taken.
		cancelled = true;
		cancelButton.setEnabled(false);
	}

	/** Whether the work should go on: false once the user has cancelled. */
	public boolean isRunning() {
		return !cancelled;
	}

	public boolean isContinuing() {
		return isRunning();
	}

	public JButton getCancelButton() {
		return cancelButton;
	}

	/** The action that the Escape key runs (by default it cancels). */
	public void setEscapeAction(Action action) {
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc"); //$NON-NLS-1$
		getRootPane().getActionMap().put("esc", action); //$NON-NLS-1$
	}

	/**
	 * A modal dialog shown from the work thread is shown on the event thread, so the work goes on
	 * while the dialog blocks input to the windows it covers.
	 */
	@Override
	public void setVisible(boolean visible) {
		// A modal setVisible(true) blocks its thread until the dialog is hidden. Posting it to the
		// event thread lets the work thread go on; other cases are handled directly.
		if (visible && isModal() && !SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> super.setVisible(true));
		} else {
			super.setVisible(visible);
		}
	}

	@Override
	public void setProgress(final int percent, final String text) {
		// Swing components are changed only on the event thread. From other threads the updates
		// are queued and run in the order of the calls.
		onEventThread(() -> {
			// The bar's model clamps values outside 0..100.
			bar.setValue(percent);
			// A null text keeps the current message, so setProgress(int) moves only the bar.
			if (text != null) {
				message.setText(text);
			}
		});
	}

	@Override
	public void setProgress(int percent) {
		setProgress(percent, null);
	}

	public void update(int percent, String text) {
		setProgress(percent, text);
	}

	private static void onEventThread(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}
}
