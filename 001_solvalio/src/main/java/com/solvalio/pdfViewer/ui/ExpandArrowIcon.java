package com.solvalio.pdfViewer.ui;

/**
 * Down arrow of a button that shows a hidden panel; the rollover form is drawn in the highlight colour.
 */
public class ExpandArrowIcon extends ArrowIcon {
	private final boolean rollover;

	public ExpandArrowIcon(int size, boolean rollover) {
		// Rollover takes the highlight colour; null otherwise, which paints in the component's
		// foreground.
		super(size, rollover ? TextFieldContext.highlight : null, true);
		this.rollover = rollover;
	}

	@Override
	public ButtonIcon createIcon(int size) {
		return new ExpandArrowIcon(size, rollover);
	}
}
