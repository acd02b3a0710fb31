package com.solvalio.annotation.editor;

/**
 * The text editor of a paragraph of page text whose box is resized: the text is laid out again in
 * the new box and written back into the page.
 */
public class RegionSelectionBox extends TextAnnotationEditor2 {
	private final TextSelectionOverlay overlay;

	public RegionSelectionBox(TextSelectionOverlay overlay) {
		super(overlay);
		this.overlay = overlay;
	}

	/** The new box of the text, in page space. */
	public void setBounds(double x, double y, double width, double height) {
		// The rectangle is changed in place rather than replaced.
		getOriginalBounds().setRect(x, y, width, height);
	}

	/** The text is written again in the new box, so it counts as changed. */
	public void updateShape() {
		// The text must be written again even when no characters changed.
		markModified();
	}

	public void updateHandles() {
		overlay.positionHandles();
	}

	public void updateEditor() {
		updateLocation();
	}

	public void refreshPage() {
		getPageView().refreshTiles();
	}
}
