/*
 * Shows one image scaled by a factor. setImage stores the image and scale, computes a preferred
 * size of the scaled image plus a margin on every side, then revalidates and repaints. paint
 * centers the scaled image but keeps it at least the margin away from the top-left edge.
 */
package com.solvalio.pdf.pageview;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JPanel;

public class PageImagePanel extends JPanel {
	private Image image;
	private Dimension preferredSize;
	private double scale;
	private int margin = 5;

	public void setImage(Image inImage, double inScale) {
		image = inImage;
		scale = inScale;
		if (image != null) {
			// Compute the preferred size
			double dWidth = image.getWidth(null) * scale;
			double dHeight = image.getHeight(null) * scale;
			// Example: a 100x50 image at scale 1.5 gives 150+10 by 75+10, so a preferred size of
			// 160x85.
			preferredSize = new Dimension((int) Math.ceil(dWidth) + margin * 2, (int) Math.ceil(dHeight) + margin * 2);
		} else {
			preferredSize = null;
		}
		revalidate();
		repaint();
	}

	public void paint(Graphics g) {
		super.paint(g);

		if (image != null) {
			// Center the content in the panel
			Graphics2D g2d = (Graphics2D) g;

			double dWidth = image.getWidth(null) * scale;
			double dHeight = image.getHeight(null) * scale;

			int tx = (int) ((getWidth() - dWidth) / 2);
			int ty = (int) ((getHeight() - dHeight) / 2);
			// An offset below the margin is raised to it when the panel is smaller than the scaled
			// image.
			g2d.translate(tx < margin ? margin : tx, ty < margin ? margin : ty);

			g2d.scale(scale, scale);
			g.drawImage(image, 0, 0, null);
		}
	}

	@Override
	public Dimension getPreferredSize() {
		return preferredSize != null ? preferredSize : super.getPreferredSize();
	}

	public int getContentWidth() {
		return getWidth() - margin * 2;
	}

	public int getContentHeight() {
		return getHeight() - margin * 2;
	}

}
