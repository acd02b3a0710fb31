package com.solvalio.pdf.pageview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;

import com.solvalio.pdf.util.CursorFactory;

/**
 * A round "?" mark that shows its help text as a tool tip.
 */
public class HelpIcon extends JLabel {

	public HelpIcon(String helpText) {
		final int size = CursorFactory.scale(14);
		setIcon(new Icon() {
			@Override
			public void paintIcon(Component c, Graphics g, int x, int y) {
				// Hints, colour and font are set on a copy so they do not reach the label's own
				// painting.
				Graphics2D g2 = (Graphics2D) g.create();
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g2.setColor(new Color(25, 118, 210));
				// Using size - 1 keeps the circle's edge inside the size by size icon.
				g2.fillOval(x, y, size - 1, size - 1);
				g2.setColor(Color.white);
				// The font is about three quarters of the icon and never under 8; a size of 14
				// gives 10.
				g2.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(8, size * 3 / 4)));
				int w = g2.getFontMetrics().stringWidth("?"); //$NON-NLS-1$
				// The baseline is placed so the glyph's middle, halfway between ascent and
				// descent, falls on the icon's middle.
				g2.drawString("?", x + (size - w) / 2, y + (size + g2.getFontMetrics().getAscent() - g2.getFontMetrics().getDescent()) / 2); //$NON-NLS-1$
				g2.dispose();
			}

			@Override
			public int getIconWidth() {
				return size;
			}

			@Override
			public int getIconHeight() {
				return size;
			}
		});
		setToolTipText(helpText);
	}
}
