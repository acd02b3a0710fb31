package com.solvalio.pdfViewer.panels;

import javax.swing.JTree;

/**
 * The viewer's side pane of the document's bookmarks.
 */
public interface BookmarkPanel {
	/** Shows this pane (opening the side pane with it), or hides the side pane. */
	public void setPaneVisible(boolean visible);

	/** True when this pane is the one shown in its side pane. */
	public boolean isPaneSelected();

	/**
	 * True when the pane is active, as its active policy decides.
	 */
	public boolean isActive();

	/** The tree of bookmarks. */
	public JTree getBookmarkTree();
}
