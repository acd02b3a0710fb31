package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Rubber stamp; with image, a picture frame.
 */
public class StampIcon extends AnnotationIcon {
	private boolean image;

	@Override
	public String getKey() {
		// The image flag is part of the key, so the stamp and the picture frame get distinct keys.
		return super.getKey() + "/" + image;
	}

	/**
	 * This constructor and the colour one leave image false, so they draw the stamp.
	 */
	public StampIcon(int size) {
		super(size, null);
	}

	public StampIcon(int size, Color color) {
		super(size, color);
	}

	public StampIcon(int size, boolean image) {
		super(size, null);
		this.image = image;
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		if (image) {
			// A frame with mountains and a sun.
			draw(g2d, new Rectangle2D.Double(100, 160, 760, 640), 50);
			Path2D.Double p = new Path2D.Double();
			p.moveTo(160, 740); p.lineTo(400, 420); p.lineTo(560, 620); p.lineTo(660, 520); p.lineTo(800, 740); p.closePath();
			g2d.fill(p);
			g2d.fill(new Ellipse2D.Double(600, 240, 140, 140));
		} else {
			// Handle, neck, base and pad, from top to bottom.
			g2d.fill(new RoundRectangle2D.Double(320, 80, 320, 360, 160, 160));
			g2d.fill(new Rectangle2D.Double(420, 400, 120, 200));
			g2d.fill(new RoundRectangle2D.Double(120, 580, 720, 180, 60, 60));
			g2d.fill(new Rectangle2D.Double(160, 800, 640, 70));
		}
	}
}
