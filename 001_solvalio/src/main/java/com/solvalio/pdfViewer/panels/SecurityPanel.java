package com.solvalio.pdfViewer.panels;

/**
 * The viewer's side pane that shows the document's security settings.
 */
public interface SecurityPanel {
	/** Shows this pane (opening the side pane with it), or hides the side pane. */
	public void setPaneVisible(boolean visible);

	/** True when this pane is the one shown in its side pane. */
	public boolean isPaneSelected();
}
