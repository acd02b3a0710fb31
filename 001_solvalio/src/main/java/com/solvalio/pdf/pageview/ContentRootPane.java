/*
 * A root pane whose content pane is a ContentPane.
 */
package com.solvalio.pdf.pageview;

import java.awt.Container;

import javax.swing.JRootPane;

public class ContentRootPane extends JRootPane {

	@Override
	protected Container createContentPane() {
		return new ContentPane();
	}

}
