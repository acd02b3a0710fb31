package com.solvalio.pdf.javascript;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

import javax.swing.JOptionPane;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import com.solvalio.pdf.JavaScriptSettings;

/**
 * The script object "app": messages to the user (alert, beep).
 */
public class App extends ScriptableObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Thrown by app.alert where scripts may not show messages (see JavaScriptSettings.isAllowPopups) or there is
	 * no display: the script stops and the message goes to whoever runs it.
	 */
	public static class JSAlertException extends Exception {

		private static final long serialVersionUID = 1L;

		public JSAlertException(String message) {
			super(message);
		}
	}

	Component parent;

	/** For the script engine, which makes the prototype of the class. */
	public App() {
	}

	/** @param parent the window messages are shown over, or null when there is none */
	App(Component parent) {
		this.parent = parent;
	}

	@Override
	public String getClassName() {
		return "App";
	}

	/**
	 * app.alert(cMsg, nIcon, nType, cTitle): shows the message and returns the button pressed (1 OK, 2 Cancel,
	 * 3 No, 4 Yes). nIcon: 0 error, 1 warning, 2 question, 3 status. nType: 0 OK, 1 OK/Cancel, 2 Yes/No,
	 * 3 Yes/No/Cancel.
	 */
	public static Object jsFunction_alert(Context cx, Scriptable thisObj, Object[] args, Function funObj)
			throws JSAlertException {
		String msg = args.length > 0 ? Context.toString(args[0]) : "";
		// Numbers are truncated, so 1.9 is 1, and anything that is not a number (NaN) becomes 0.
		int icon = args.length > 1 ? (int) Context.toNumber(args[1]) : 0;
		int type = args.length > 2 ? (int) Context.toNumber(args[2]) : 0;
		String title = args.length > 3 ? Context.toString(args[3]) : "";

		// No dialog when popups are off or there is no display. The exception stops the script
		// instead of silently returning a button.
		if (!JavaScriptSettings.isAllowPopups() || GraphicsEnvironment.isHeadless()) {
			throw new JSAlertException(msg);
		}
		// A null owner lets JOptionPane place the dialog without a parent window.
		Component owner = findApp(thisObj) == null ? null : findApp(thisObj).parent;

		int messageType;
		// Any nIcon other than 1 to 3, 0 included, shows as an error.
		switch (icon) {
		case 1:
			messageType = JOptionPane.WARNING_MESSAGE;
			break;
		case 2:
			messageType = JOptionPane.QUESTION_MESSAGE;
			break;
		case 3:
			messageType = JOptionPane.INFORMATION_MESSAGE;
			break;
		default:
			messageType = JOptionPane.ERROR_MESSAGE;
		}
		// A plain message can only be dismissed, so it always answers 1 (OK).
		if (type == 0) {
			JOptionPane.showMessageDialog(owner, msg, title, messageType);
			return Integer.valueOf(1);
		}
		// Any nType other than 0 to 2, negative or above 3 included, gets Yes/No/Cancel.
		int optionType = type == 1 ? JOptionPane.OK_CANCEL_OPTION
				: type == 2 ? JOptionPane.YES_NO_OPTION : JOptionPane.YES_NO_CANCEL_OPTION;
		int answer = JOptionPane.showConfirmDialog(owner, msg, title, optionType, messageType);
		if (type == 1) {
			// Closing the dialog counts as Cancel (2).
			return Integer.valueOf(answer == JOptionPane.OK_OPTION ? 1 : 2);
		}
		if (answer == JOptionPane.YES_OPTION) {
			return Integer.valueOf(4);
		}
		// Cancel and closing the dialog both answer 2.
		return Integer.valueOf(answer == JOptionPane.NO_OPTION ? 3 : 2);
	}

	/** app.beep(nType): sounds the system beep where there is a display. */
	public static void jsFunction_beep(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		if (!GraphicsEnvironment.isHeadless()) {
			Toolkit.getDefaultToolkit().beep();
		}
	}

	/** The app object: thisObj itself when called as app.alert, else the scope's "app". */
	private static App findApp(Scriptable thisObj) {
		// Checked first because thisObj is the App itself for app.alert.
		if (thisObj instanceof App) {
			return (App) thisObj;
		}
		Object app = thisObj == null ? null : ScriptableObject.getProperty(thisObj, "app");
		return app instanceof App ? (App) app : null;
	}
}
