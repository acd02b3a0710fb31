package com.solvalio.pdf.annotations.handles;

import com.solvalio.pdf.util.ScaleProvider;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * Icons painted on annotation components: the note marker, the review mark and the caret.
 */
public class AnnotationIcons {

	/** Shown on an annotation that carries a note text. */
	public static final Icon noteIcon = HandleIcons.indicatorIcon;

	/** Shown on a marked annotation: a green check mark. */
	public static final Icon markIcon = new Icon() {
		private final int size = (int) Math.round(12 * ScaleProvider.getScale());

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(new Color(0, 150, 0));
			g2.setStroke(new BasicStroke(Math.max(2f, size / 6f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g2.drawPolyline(new int[] { x + size / 6, x + size * 5 / 12, x + size * 5 / 6 },
					new int[] { y + size / 2, y + size * 3 / 4, y + size / 4 }, 3);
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

	/** A caret (an upward wedge) drawn with the given line width, on a transparent image that just holds it. */
	public static BufferedImage getCaretIcon(double lineWidth) {
		float w = (float) Math.max(1, lineWidth);
		int size = (int) Math.ceil(8 * ScaleProvider.getScale() + 2 * w);
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = image.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.BLUE);
		g2.setStroke(new BasicStroke(w, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		int m = (int) Math.ceil(w);
		g2.drawPolyline(new int[] { m, size / 2, size - 1 - m }, new int[] { size - 1 - m, m, size - 1 - m }, 3);
		g2.dispose();
		return image;
	}
}
