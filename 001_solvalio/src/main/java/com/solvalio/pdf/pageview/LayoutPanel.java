/*
 * A Swing panel whose only addition is a constructor taking a layout manager.
 */
package com.solvalio.pdf.pageview;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class LayoutPanel extends JPanel {

	/**
	 * Hands the layout straight to the JPanel constructor, which sets it as this panel's layout.
	 */
	public LayoutPanel(LayoutManager layout) {
		super(layout);
	}

}
