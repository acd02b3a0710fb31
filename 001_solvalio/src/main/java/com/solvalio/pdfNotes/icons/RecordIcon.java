package com.solvalio.pdfNotes.icons;

import com.solvalio.pdfViewer.icons.AnnotationIcon;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

/**
 * Record: a red disc.
 */
public class RecordIcon extends AnnotationIcon {

	public RecordIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		g2d.setPaint(highlighted ? highlightColor : Color.red);
		// Coordinates are fixed rather than derived from size; the disc spans 200 to 760 on both
		// axes.
		g2d.fill(new Ellipse2D.Double(200, 200, 560, 560));
	}
}
