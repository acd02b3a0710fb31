package com.solvalio.pdf.pageview;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A flat toolbar button that shows its border only while rolled over. A given size fixes the
 * preferred, minimum and maximum size.
 */
public class ToolbarButton extends JButton {

	public ToolbarButton(Dimension size) {
		// Clicking the button does not take the keyboard focus from the component that has it.
		setFocusable(false);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setRolloverEnabled(true);
		// The border shows while the button is pressed as well, so a held button gives feedback
		// even without rollover.
		getModel().addChangeListener(e -> setBorderPainted(getModel().isRollover() || getModel().isPressed()));
		if (size != null) {
			setPreferredSize(size);
			setMinimumSize(size);
			setMaximumSize(size);
		}
	}

	private ActionListener listener;

	/** Sets the one listener told of each press besides the button's action listeners; null for none. */
	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	@Override
	protected void fireActionPerformed(ActionEvent event) {
		// The button's own action listeners run first, then the single extra listener.
		super.fireActionPerformed(event);
		if (listener != null) {
			listener.actionPerformed(event);
		}
	}
}
