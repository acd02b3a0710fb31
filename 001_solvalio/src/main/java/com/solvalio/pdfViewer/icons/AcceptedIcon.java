package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Review state accepted: a check mark.
 */
public class AcceptedIcon extends AnnotationIcon {

	public AcceptedIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		Path2D.Double p = new Path2D.Double();
		p.moveTo(140, 500); p.lineTo(380, 760); p.lineTo(820, 200);
		// Green in its normal state whatever colour is set; the highlight colour only while
		// highlighted.
		g2d.setPaint(highlighted ? c : new Color(46, 140, 60));
		draw(g2d, p, 110);
	}
}
