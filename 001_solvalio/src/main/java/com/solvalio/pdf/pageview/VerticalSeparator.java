/*
 * Fixed-size vertical separator that paints a two-pixel line down the middle: one pixel in the
 * foreground color and the next in the background color. The preset sizes scale with the display
 * scale.
 */
package com.solvalio.pdf.pageview;

import com.solvalio.pdf.util.ScaleProvider;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicSeparatorUI;

public class VerticalSeparator extends JSeparator {
	public static final Dimension LARGE_SIZE = new Dimension((int) (11.0 * ScaleProvider.getScale()), (int) (23.0 * ScaleProvider.getScale()));
	public static final Dimension SMALL_SIZE = new Dimension((int) (8.0 * ScaleProvider.getScale()), (int) (14.0 * ScaleProvider.getScale()));

	public VerticalSeparator(Dimension size) {
		setMaximumSize(size);
		setPreferredSize(size);
		setMinimumSize(size);
		setOrientation(SwingConstants.VERTICAL);
		setUI(new BasicSeparatorUI() {

			@Override
			public void paint(Graphics g, JComponent c) {
				Dimension d = c.getSize();
				int x = d.width / 2;

				g.setColor(c.getForeground());

				// x++ is read after x, so this line is drawn at x and the next one at x+1; for a
				// width of 11 that is 5, then 6.
				g.drawLine(x, 0, x++, d.height);

				g.setColor(c.getBackground());

				g.drawLine(x, 0, x, d.height);
			}

		});
	}
}
