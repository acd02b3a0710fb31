package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.*;

/**
 * Text box: a frame in the border colour with the letter T in the text colour.
 */
public class FreeTextIcon extends AnnotationIcon {
	private Color borderColor;

	@Override
	public String getKey() {
		// A null border colour adds "null" to the key, which keeps it apart from any set colour.
		return super.getKey() + "/" + borderColor;
	}

	public FreeTextIcon(int size) {
		super(size, null);
	}

	public FreeTextIcon(int size, Color color) {
		super(size, color);
	}

	public FreeTextIcon(int size, Color color, Color borderColor) {
		super(size, color);
		this.borderColor = borderColor;
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Color c = highlighted ? highlightColor : color;
		// Without a border colour, the frame takes the same colour as the T.
		g2d.setPaint(borderColor != null ? borderColor : c);
		draw(g2d, new Rectangle2D.Double(100, 100, 760, 760), 50);
		g2d.setPaint(c);
		g2d.fill(new Rectangle2D.Double(260, 230, 440, 90));
		// Both bars centre on x 480: 260 + 440 / 2 and 435 + 90 / 2.
		g2d.fill(new Rectangle2D.Double(435, 230, 90, 500));
	}
}
