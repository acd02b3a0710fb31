package com.solvalio.pdfNotes.controls;

/**
 * A style toggle (bold, italic, ...) that can show that the selected text is mixed: partly on, partly off.
 */
public class MixedToggleButton extends HighlightToggleButton {

	private static final long serialVersionUID = 1L;

	public MixedToggleButton(String label) {
		super(label);
	}

	public boolean isMixed() {
		return isHighlighted();
	}

	/**
	 * The mixed state is kept as the highlight; the repaint shows a change at once.
	 */
	public void setMixed(boolean mixed) {
		setHighlighted(mixed);
		repaint();
	}
}
