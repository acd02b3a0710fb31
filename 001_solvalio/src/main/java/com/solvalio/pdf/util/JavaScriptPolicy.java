/*
 * Decides whether to enable JavaScript for a document by asking the user a yes/no question. The
 * dialog is always shown on the Swing event thread: directly when already on it, otherwise through
 * invokeAndWait, which blocks the caller until the user answers.
 */
package com.solvalio.pdf.util;

import com.solvalio.pdf.IJavaScriptEnabler;
import com.solvalio.pdf.dom.IPDFDocument;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class JavaScriptPolicy implements IJavaScriptEnabler {

	@Override
	public boolean shouldEnableJS(final IPDFDocument doc) {

		if (SwingUtilities.isEventDispatchThread()) {
			// The active window becomes the dialog's parent only while displayable; otherwise null
			// is passed.
			Window parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
			if (ErrorDialog.showDialog(parent == null ? null : (parent.isDisplayable() ? parent : null), ColorSpaces.strings.getString("EnableJavascript"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) { //$NON-NLS-1$
				return true;
			}

			return false;
		} else {
			// A one-element array lets the anonymous Runnable hand its answer back to the waiting
			// thread.
			final boolean[] chooseEnable = new boolean[1];
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						Window parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();

						if (ErrorDialog.showDialog(parent == null ? null : (parent.isDisplayable() ? parent : null), ColorSpaces.strings.getString("EnableJavascript"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) { //$NON-NLS-1$
							chooseEnable[0] = true;
						}
					 }
				});
			} catch (Exception e) {
				 // If the wait is interrupted or the dialog throws, the flag stays false, so
				 // JavaScript stays disabled.
				 e.printStackTrace();
			}

			return chooseEnable[0];
		}
	}
}
