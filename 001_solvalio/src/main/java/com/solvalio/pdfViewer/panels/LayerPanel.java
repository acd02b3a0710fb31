package com.solvalio.pdfViewer.panels;

/**
 * The viewer's side pane of the document's layers (optional content groups).
 */
public interface LayerPanel {
	/** Shows this pane (opening the side pane with it), or hides the side pane. */
	public void setPaneVisible(boolean visible);

	/** True when this pane is the one shown in its side pane. */
	public boolean isPaneSelected();
}
