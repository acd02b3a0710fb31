package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Replace text: struck text with a caret.
 */
public class ReplaceIcon extends AnnotationIcon {

	public ReplaceIcon(int size) {
		super(size, null);
	}

	public ReplaceIcon(int size, Color color) {
		super(size, color);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		draw(g2d, new Line2D.Double(100, 300, 860, 300), 70);
		Path2D.Double p = new Path2D.Double();
		// An open caret with its apex at 480,460, below the strike line at y 300.
		p.moveTo(260, 860); p.lineTo(480, 460); p.lineTo(700, 860);
		draw(g2d, p, 70);
	}
}
