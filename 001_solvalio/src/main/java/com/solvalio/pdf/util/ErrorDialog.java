package com.solvalio.pdf.util;

import com.solvalio.logging.ErrorLogger;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * The message, error and question dialogs of the viewer (JOptionPane). Errors are also logged.
 * Without a display (headless) the message goes to the log and questions answer
 * {@link JOptionPane#CLOSED_OPTION} (or null), as if the dialog had been closed.
 */
public class ErrorDialog {

	/** Shows an error with its title and message; the throwable is logged. */
	public static void showError(Component parent, String title, String message, Throwable t) {
		// The throwable is logged even when there is no display to show the dialog.
		if (t != null) {
			ErrorLogger.log(t);
		}
		if (message == null || message.length() == 0) {
			// An empty message falls back to the throwable's text, or else to the title.
			message = t != null ? String.valueOf(t) : title;
		}
		message(parent, message, title, JOptionPane.ERROR_MESSAGE);
	}

	public static void show(Component parent, String title, String message, Throwable t) {
		showError(parent, title, message, t);
	}

	public static void showError(Component parent, String message) {
		message(parent, message, ColorSpaces.strings.getString("Error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
	}

	public static void showError(Component parent, Throwable t) {
		// When getMessage is null, showError uses the throwable's string instead.
		showError(parent, ColorSpaces.strings.getString("Error"), t.getMessage(), t); //$NON-NLS-1$
	}

	public static void showException(Component parent, Throwable t) {
		showError(parent, t);
	}

	/** Shows a refused permission as a warning (no stack trace is logged). */
	public static void showPermissionError(Component parent, Throwable t) {
		showWarning(parent, t.getMessage() != null ? t.getMessage() : String.valueOf(t));
	}

	public static void showWarning(Component parent, String message) {
		message(parent, message, ColorSpaces.strings.getString("Warning"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
	}

	/** A warning with its details (for example a list of pages) on the following line. */
	public static void showWarning(Component parent, String message, String details) {
		// JOptionPane shows each line of the message on its own row.
		showWarning(parent, message + "\n" + details); //$NON-NLS-1$
	}

	public static void showMessage(Component parent, String message) {
		message(parent, message, UIManager.getString("OptionPane.messageDialogTitle"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
	}

	/**
	 * Shows a message of the given JOptionPane message type with OK and Cancel; answers the option
	 * chosen (0 for OK).
	 */
	public static int showMessage(Component parent, String message, int messageType) {
		// Without a display the answer is CLOSED_OPTION, which is neither OK nor Cancel.
		if (GraphicsEnvironment.isHeadless()) {
			ErrorLogger.logMessage(message);
			return JOptionPane.CLOSED_OPTION;
		}
		return JOptionPane.showConfirmDialog(parent, message, UIManager.getString("OptionPane.titleText"), //$NON-NLS-1$
				JOptionPane.OK_CANCEL_OPTION, messageType);
	}

	/** Asks a question with the buttons of the JOptionPane option type; answers the option chosen. */
	public static int showConfirm(Component parent, String message, int optionType) {
		if (GraphicsEnvironment.isHeadless()) {
			ErrorLogger.logMessage(message);
			return JOptionPane.CLOSED_OPTION;
		}
		return JOptionPane.showConfirmDialog(parent, message, UIManager.getString("OptionPane.titleText"), optionType); //$NON-NLS-1$
	}

	public static int showConfirmDialog(Component parent, String message, int optionType) {
		return showConfirm(parent, message, optionType);
	}

	public static int confirm(Component parent, String message, int optionType) {
		return showConfirm(parent, message, optionType);
	}

	public static int showDialog(Component parent, String message, int optionType) {
		return showConfirm(parent, message, optionType);
	}

	/** Shows the message with a button for each option; answers the index chosen. */
	public static int showOptions(Component parent, String message, String[] options, int defaultOption) {
		if (GraphicsEnvironment.isHeadless()) {
			ErrorLogger.logMessage(message);
			return JOptionPane.CLOSED_OPTION;
		}
		// defaultOption must be a valid index into options; that button has the focus first.
		// Closing the dialog gives CLOSED_OPTION.
		return JOptionPane.showOptionDialog(parent, message, UIManager.getString("OptionPane.titleText"), //$NON-NLS-1$
				JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[defaultOption]);
	}

	/** Asks for a line of text; answers null when cancelled. */
	public static String showInputDialog(Component parent, String message, String initial) {
		if (GraphicsEnvironment.isHeadless()) {
			ErrorLogger.logMessage(message);
			return null;
		}
		Object answer = JOptionPane.showInputDialog(parent, message, UIManager.getString("OptionPane.inputDialogTitle"), //$NON-NLS-1$
				JOptionPane.QUESTION_MESSAGE, null, null, initial);
		return answer == null ? null : answer.toString();
	}

	/**
	 * Asks for a line of text under the title; with <code>password</code> the typed characters
	 * are hidden. Answers null when cancelled.
	 */
	public static String showInputDialog(Component parent, String message, String initial, int messageType,
			boolean password, String title) {
		if (GraphicsEnvironment.isHeadless()) {
			ErrorLogger.logMessage(message);
			return null;
		}
		JTextField field = password ? new JPasswordField(initial, 20) : new JTextField(initial, 20);
		JPanel panel = new JPanel(new java.awt.BorderLayout(0, 4));
		panel.add(new JLabel(message), java.awt.BorderLayout.NORTH);
		panel.add(field, java.awt.BorderLayout.CENTER);
		JOptionPane pane = new JOptionPane(panel, messageType, JOptionPane.OK_CANCEL_OPTION);
		javax.swing.JDialog dialog = pane.createDialog(parent, title);
		// Focus goes to the field each time the dialog gains focus, so typing starts there rather
		// than on the OK button.
		dialog.addWindowFocusListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowGainedFocus(java.awt.event.WindowEvent e) {
				field.requestFocusInWindow();
			}
		});
		// setVisible blocks until the modal dialog is closed; dispose then frees it.
		dialog.setVisible(true);
		dialog.dispose();
		Object value = pane.getValue();
		// The value is an Integer only when a button was pressed; closing the window counts as
		// cancel.
		if (!(value instanceof Integer) || ((Integer) value).intValue() != JOptionPane.OK_OPTION) {
			return null;
		}
		// getPassword is used because getText is deprecated on JPasswordField.
		return password ? new String(((JPasswordField) field).getPassword()) : field.getText();
	}

	private static void message(Component parent, String message, String title, int messageType) {
		// Without a display the message is logged with the title in front.
		if (GraphicsEnvironment.isHeadless()) {
			ErrorLogger.logMessage(title + ": " + message); //$NON-NLS-1$
			return;
		}
		JOptionPane.showMessageDialog(parent, message, title, messageType);
	}
}
