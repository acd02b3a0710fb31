package com.solvalio.pdf.pageview;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * The panel that holds the page views, laid out by the viewer's page layout on a grey background.
 * It takes the keyboard focus so that the viewer's keys work while no page component has it.
 */
public class ContentPane extends JPanel {

	public ContentPane() {
		// Null layout: the viewer's page layout places the page views itself.
		super(null);
		setOpaque(true);
		setBackground(new Color(128, 128, 128));
		setFocusable(true);
	}
}
