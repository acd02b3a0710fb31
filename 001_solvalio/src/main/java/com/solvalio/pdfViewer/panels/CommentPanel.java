package com.solvalio.pdfViewer.panels;

import java.awt.Font;

/**
 * The viewer's right pane of comments (annotations).
 */
public interface CommentPanel {
	/** Shows this pane (opening the side pane with it), or hides the side pane. */
	public void setPaneVisible(boolean visible);

	/** True when this pane is the one shown in its side pane. */
	public boolean isPaneSelected();

	/** Sets when the pane is shown: 0 when the document has comments, 1 always, 2 never. */
	public void setActivePolicy(int policy);

	public Font getFont();
}
