package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Stop: a square.
 */
public class StopIcon extends AnnotationIcon {

	public StopIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		// Runs from 200 to 760 on both axes, centred on 480.
		g2d.fill(new Rectangle2D.Double(200, 200, 560, 560));
	}
}
