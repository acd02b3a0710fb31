package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Redaction: a filled block over text lines.
 */
public class RedactionIcon extends AnnotationIcon {

	public RedactionIcon(int size) {
		super(size, null);
	}

	public RedactionIcon(int size, Color color) {
		super(size, color);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(Color.gray);
		draw(g2d, new Line2D.Double(120, 200, 840, 200), 60);
		draw(g2d, new Line2D.Double(120, 760, 840, 760), 60);
		// Unhighlighted, c is always color, so the block is always black. Highlighted, it takes
		// highlightColor.
		g2d.setPaint(c == color && !highlighted ? Color.black : c);
		g2d.fill(new Rectangle2D.Double(120, 360, 720, 240));
	}
}
