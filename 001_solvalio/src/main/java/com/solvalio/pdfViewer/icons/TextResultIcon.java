package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Text search result: lines of text with a marked word.
 */
public class TextResultIcon extends AnnotationIcon {

	public TextResultIcon(int size) {
		super(size, null);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		g2d.setPaint(c);
		draw(g2d, new Line2D.Double(120, 220, 840, 220), 60);
		draw(g2d, new Line2D.Double(120, 740, 840, 740), 60);
		// Unhighlighted, the marked word uses the fixed colour (255,200,0), whatever color holds.
		g2d.setPaint(highlighted ? c : new Color(255, 200, 0));
		g2d.fill(new Rectangle2D.Double(280, 380, 420, 200));
	}
}
