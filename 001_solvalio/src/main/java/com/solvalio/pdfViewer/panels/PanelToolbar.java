package com.solvalio.pdfViewer.panels;

import javax.swing.AbstractButton;

/**
 * The title bar of a side pane, with the button that closes the pane.
 */
public interface PanelToolbar {
	/**
	 * The button that closes the side pane this bar heads.
	 */
	public AbstractButton getCloseButton();
}
