package com.solvalio.pdf.pageview;

import com.solvalio.pdf.util.ColorSpaces;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.WindowConstants;

/**
 * The window the search controls are shown in: a modeless dialog over the viewer's window.
 */
public class SearchHost {
	private final JDialog dialog;
	private final SearchUi searchUi = new SearchUi();

	public SearchHost(Window parent) {
		dialog = new JDialog(parent, ColorSpaces.strings.get("Search")); //$NON-NLS-1$
		// The close box does nothing; the dialog hides only when code hides it.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.setContentPane(searchUi);
		// Packed once, to the preferred size of the search controls.
		dialog.pack();
	}

	public JDialog getDialog() {
		return dialog;
	}

	public JRootPane getDialogRootPane() {
		return dialog.getRootPane();
	}

	public SearchUi getSearchUi() {
		return searchUi;
	}

	/** Title of the messages that report a failed search. */
	public String getErrorTitle() {
		return ColorSpaces.strings.get("Search"); //$NON-NLS-1$
	}
}
