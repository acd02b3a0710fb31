package com.solvalio.pdf.pageview;

import java.awt.Dimension;

import javax.swing.JToggleButton;

/**
 * A flat toolbar toggle button that shows its border while rolled over or selected. A given size
 * fixes the preferred, minimum and maximum size.
 */
public class ToolbarToggleButton extends JToggleButton {

	public ToolbarToggleButton(Dimension size) {
		setFocusable(false);
		setBorderPainted(false);
		setRolloverEnabled(true);
		// The border stays while the button is selected, so the toggled state shows after the
		// pointer leaves.
		getModel().addChangeListener(e -> setBorderPainted(getModel().isRollover() || isSelected()));
		if (size != null) {
			setPreferredSize(size);
			setMinimumSize(size);
			setMaximumSize(size);
		}
	}
}
