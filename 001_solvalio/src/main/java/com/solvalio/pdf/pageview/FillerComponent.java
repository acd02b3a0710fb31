package com.solvalio.pdf.pageview;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The cell of the stamp properties that holds the JPEG quality value (0 to 10) in a spinner.
 */
public class FillerComponent extends JComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * The value starts at 8, steps by 1 and stays within 0 to 10.
	 */
	private final JSpinner valueSpinner = new JSpinner(new SpinnerNumberModel(8, 0, 10, 1));

	public FillerComponent() {
		setLayout(new BorderLayout());
		add(valueSpinner, BorderLayout.CENTER);
		// A zero minimum lets the layout shrink the cell below the spinner's own size.
		setMinimumSize(new Dimension(0, 0));
	}

	public JSpinner getValueSpinner() {
		return valueSpinner;
	}
}
