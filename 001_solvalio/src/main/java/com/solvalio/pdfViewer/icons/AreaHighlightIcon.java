package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Area highlight: a filled rectangle.
 */
public class AreaHighlightIcon extends AnnotationIcon {

	public AreaHighlightIcon(int size) {
		super(size, null);
	}

	public AreaHighlightIcon(int size, Color color) {
		super(size, color);
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		// The fill drops any alpha of the colour and uses 160 of 255, so the full-colour outline
		// drawn next stands out.
		g2d.setPaint(new Color(c.getRed(), c.getGreen(), c.getBlue(), 160));
		g2d.fill(new Rectangle2D.Double(120, 200, 720, 560));
		g2d.setPaint(c);
		draw(g2d, new Rectangle2D.Double(120, 200, 720, 560), 40);
	}
}
