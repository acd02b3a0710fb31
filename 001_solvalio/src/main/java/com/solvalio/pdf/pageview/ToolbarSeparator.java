package com.solvalio.pdf.pageview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A horizontal line across a vertical toolbar, with the given height of free space.
 */
public class ToolbarSeparator extends JComponent {

	public ToolbarSeparator(int height) {
		Dimension d = new Dimension(1, height);
		setPreferredSize(d);
		setMinimumSize(d);
		// The unbounded maximum width lets a box layout stretch the line across the toolbar while
		// the height stays fixed.
		setMaximumSize(new Dimension(Short.MAX_VALUE, height));
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(Color.lightGray);
		int y = getHeight() / 2;
		// The line leaves 2 pixels free at each end: from x 2 to width - 3.
		g.drawLine(2, y, getWidth() - 3, y);
	}
}
