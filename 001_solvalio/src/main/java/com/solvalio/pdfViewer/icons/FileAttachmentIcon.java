package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * File attachment: a paper clip.
 */
public class FileAttachmentIcon extends AnnotationIcon {

	public FileAttachmentIcon(int size) {
		super(size, null);
	}

	public FileAttachmentIcon(int size, Color color) {
		super(size, color);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		// One open path, never closed. The outer loop is 280 wide (320 to 600) and the inner one
		// 180 (380 to 560); both ends stay loose.
		Path2D.Double p = new Path2D.Double();
		p.moveTo(600, 300); p.lineTo(600, 700);
		p.quadTo(600, 860, 460, 860); p.quadTo(320, 860, 320, 700);
		p.lineTo(320, 220); p.quadTo(320, 100, 440, 100); p.quadTo(560, 100, 560, 220);
		p.lineTo(560, 660); p.quadTo(560, 720, 460, 720); p.quadTo(380, 720, 380, 660); p.lineTo(380, 300);
		g2d.setPaint(c);
		draw(g2d, p, 50);
	}
}
