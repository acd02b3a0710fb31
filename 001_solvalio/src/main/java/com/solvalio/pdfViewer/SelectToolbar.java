package com.solvalio.pdfViewer;

import com.solvalio.pdf.util.ColorSpaces;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The viewer's tool toolbar: hand tool, text selection and snapshot.
 */
public class SelectToolbar extends JToolBar {
	/**
	 * Hand, select and snapshot toggles are not put into a ButtonGroup here, so keeping one
	 * selected at a time is left to the caller.
	 */
	private JToggleButton jbHand;
	private JToggleButton jbSelect;
	private JToggleButton jbSnapShot;

	public SelectToolbar() {
		setFloatable(false);
		setRollover(true);
		add(getjbHand());
		add(getjbSelect());
		add(getJbSnapShot());
	}

	/**
	 * The same localised string serves as button text and tooltip. The button never takes keyboard
	 * focus when clicked.
	 */
	private static JToggleButton init(String key) {
		JToggleButton button = new JToggleButton(ColorSpaces.strings.get(key));
		button.setToolTipText(ColorSpaces.strings.get(key));
		button.setFocusable(false);
		return button;
	}

	public JToggleButton getjbHand() {
		if (jbHand == null) {
			jbHand = init("HandTool"); //$NON-NLS-1$
			// The hand tool starts selected, matching the viewer's default tool.
			jbHand.setSelected(true);
		}
		return jbHand;
	}

	public JToggleButton getjbSelect() {
		if (jbSelect == null) {
			jbSelect = init("SelectText"); //$NON-NLS-1$
		}
		return jbSelect;
	}

	public JToggleButton getJbSnapShot() {
		if (jbSnapShot == null) {
			jbSnapShot = init("Snapshot"); //$NON-NLS-1$
		}
		return jbSnapShot;
	}
}
