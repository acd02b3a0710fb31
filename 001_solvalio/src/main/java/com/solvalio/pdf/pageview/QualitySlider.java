package com.solvalio.pdf.pageview;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * A quality slider from 0 to 10 (tenths of the JPEG quality) with its ticks labelled.
 */
public class QualitySlider extends JPanel {
	/**
	 * Range 0 to 10, starting at 8; snapping to ticks keeps each value whole.
	 */
	private final JSlider slider = new JSlider(0, 10, 8);

	public QualitySlider() {
		super(new BorderLayout());
		slider.setMajorTickSpacing(5);
		slider.setMinorTickSpacing(1);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		slider.setSnapToTicks(true);
		add(slider, BorderLayout.CENTER);
	}

	public JSlider getSlider() {
		return slider;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Passed on to the slider, because disabling a panel does not disable its children.
		slider.setEnabled(enabled);
	}
}
