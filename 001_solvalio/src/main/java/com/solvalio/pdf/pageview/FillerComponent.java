package com.solvalio.pdf.pageview;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * An invisible component that takes up the free space of a layout cell.
 */
public class FillerComponent extends JComponent {

	private static final long serialVersionUID = 1L;

	public FillerComponent() {
		setMinimumSize(new Dimension(0, 0));
		setPreferredSize(new Dimension(0, 0));
		setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
	}
}
