package com.solvalio.pdf.pageview;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A dialog's row of buttons. Buttons added with a MigLayout tag ("tag ok", "tag cancel", ...)
 * are put in the platform's button order.
 */
public class ButtonBar extends JPanel {

	public static ButtonBar create() {
		return new ButtonBar();
	}

	private ButtonBar() {
		// No insets and no grid: buttons flow in one row that fills the width, and their tags set
		// the order.
		super(new MigLayout("ins 0, nogrid, fillx")); //$NON-NLS-1$
	}

	public void addButton(AbstractButton button, String constraints) {
		add(button, constraints);
	}

	public void addComponent(Component component, String constraints) {
		add(component, constraints);
	}
}
