package com.solvalio.pdfViewer.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * A square painted button icon that can be made again at another size and drawn at an offset.
 */
public abstract class ButtonIcon implements Icon {

	protected final int size;
	private int offsetX, offsetY;

	protected ButtonIcon(int size) {
		// Sizes below 1 become 1, so width and height are never zero or negative.
		this.size = Math.max(1, size);
	}

	/** The same icon at the given size. */
	public abstract ButtonIcon createIcon(int size);

	/** Paints the picture into the square (0, 0, size, size). */
	protected abstract void paintShape(Graphics2D g, Component c);

	/** Moves the picture by (x, y) from where it is asked to be painted. */
	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	public int getIconWidth() {
		return size;
	}

	public int getIconHeight() {
		return size;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Paints on a copy so the hint and the translation do not reach the caller's Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The offset moves the picture only; the reported width and height stay size.
		g2.translate(x + offsetX, y + offsetY);
		paintShape(g2, c);
		g2.dispose();
	}
}
