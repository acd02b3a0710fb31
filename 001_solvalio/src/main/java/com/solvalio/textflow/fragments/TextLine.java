package com.solvalio.textflow.fragments;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import com.solvalio.textflow.LayoutBase;

/**
 * One line of a paragraph: pieces of text, each in one format at its offset from the line's left
 * edge, drawn on a common baseline.
 */
public class TextLine extends LayoutBase {

	/** Text in one format. */
	public static class Piece {
		public final StringBuilder text = new StringBuilder();
		public final Font font;
		public final Color color;
		public final boolean underline;
		/** A picture drawn in place of text, its size in points; null for text. */
		public BufferedImage image;
		public float imageHeight;
		public float x;
		public float width;

		public Piece(Font font, Color color, boolean underline) {
			this.font = font;
			this.color = color;
			this.underline = underline;
		}
	}

	public final List<Piece> pieces = new ArrayList<Piece>();
	private float ascent;

	public TextLine() {
		// Size 0 until setMetrics is called.
		super(0, 0, 0, 0, 0, 1, null);
	}

	/** Sets the line's ascent, height and leading. */
	public void setMetrics(float ascent, float height, float leading) {
		this.ascent = ascent;
		this.height = height;
		this.leading = leading;
	}

	/** Moves every piece right by dx. */
	public void shift(float dx) {
		for (Piece p : pieces) {
			p.x += dx;
		}
	}

	@Override
	public float getBaselineY() {
		// The baseline is measured down from the top of the line.
		return ascent;
	}

	@Override
	public void paint(Graphics2D g) {
		for (Piece p : pieces) {
			if (p.image != null) {
				// The bottom of the picture is on the baseline; it is drawn at whole pixels.
				g.drawImage(p.image, Math.round(p.x), Math.round(ascent - p.imageHeight), Math.round(p.width), Math.round(p.imageHeight),
						null);
			}
			// A picture piece has no text and stops here.
			if (p.text.length() == 0) {
				continue;
			}
			g.setFont(p.font);
			// A piece with no colour is drawn in black.
			g.setColor(p.color != null ? p.color : Color.BLACK);
			g.drawString(p.text.toString(), p.x, ascent);
			if (p.underline) {
				float size = p.font.getSize2D();
				g.setStroke(new BasicStroke(size / 16));
				g.draw(new Line2D.Float(p.x, ascent + size / 8, p.x + p.width, ascent + size / 8));
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		for (Piece p : pieces) {
			b.append(p.text);
		}
		return b.toString();
	}
}
