package com.solvalio.pdfViewer.panels;

import javax.swing.JList;

/**
 * The viewer's side pane of page thumbnails.
 */
public interface ThumbnailPanel {
	/** Shows this pane (opening the side pane with it), or hides the side pane. */
	public void setPaneVisible(boolean visible);

	/** True when this pane is the one shown in its side pane. */
	public boolean isPaneSelected();

	/** 0: shown when the document has content for it, 1: always, 2: never. */
	public int getActivePolicy();

	/** The list of page thumbnails. */
	public JList<?> getThumbList();
}
