package com.solvalio.pdf.annotations.handles;

import com.solvalio.pdf.util.ScaleProvider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Icons painted on annotation handles.
 */
public class HandleIcons {

	/** The marker on an annotation that has a comment text: a small speech bubble. */
	public static final Icon indicatorIcon = new Icon() {
		// The size is fixed when the class loads; a later scale change does not resize the icon.
		// At scale 1.5 it is 12 pixels.
		private final int size = (int) Math.round(8 * ScaleProvider.getScale());

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// Works on a copy, so the antialiasing hint and colours do not leak into the caller's
			// Graphics.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// The bubble body is the top three quarters; the tail reaches the bottom. For size 8
			// the body is 6 high.
			int h = size * 3 / 4;
			g2.setColor(new Color(255, 240, 140));
			g2.fillRoundRect(x, y, size - 1, h, 3, 3);
			g2.fillPolygon(new int[] { x + 1, x + size / 3, x + size / 3 + 2 }, new int[] { y + size, y + h, y + h }, 3);
			g2.setColor(Color.DARK_GRAY);
			g2.drawRoundRect(x, y, size - 1, h, 3, 3);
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
	};
}
