package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Review state completed: a check mark in a circle.
 */
public class CompletedIcon extends AnnotationIcon {

	public CompletedIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		// Green in its normal state whatever colour is set; the highlight colour replaces it only
		// while highlighted.
		g2d.setPaint(highlighted ? c : new Color(46, 140, 60));
		draw(g2d, new Ellipse2D.Double(100, 100, 760, 760), 60);
		Path2D.Double p = new Path2D.Double();
		p.moveTo(280, 500); p.lineTo(430, 650); p.lineTo(690, 330);
		draw(g2d, p, 80);
	}
}
