package com.solvalio.pdf.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Lays the visible components out one under another at their preferred sizes, with gaps around
 * and between them; each is centred across the container, or put at its left or right edge.
 */
public class VerticalFlowLayout implements LayoutManager {

	private final int align;
	private final int hgap;
	private final int vgap;

	/**
	 * @param align {@link SwingConstants#CENTER}, {@link SwingConstants#LEFT} or
	 *            {@link SwingConstants#RIGHT}
	 * @param hgap the space left and right of the components
	 * @param vgap the space above, between and below the components
	 */
	public VerticalFlowLayout(int align, int hgap, int vgap) {
		this.align = align;
		this.hgap = hgap;
		this.vgap = vgap;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	private Dimension size(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			int w = 0;
			int h = vgap;
			for (Component c : parent.getComponents()) {
				if (c.isVisible()) {
					Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
					w = Math.max(w, d.width);
					h += d.height + vgap;
				}
			}
			Insets in = parent.getInsets();
			return new Dimension(w + 2 * hgap + in.left + in.right, h + in.top + in.bottom);
		}
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int width = parent.getWidth() - in.left - in.right - 2 * hgap;
			int y = in.top + vgap;
			for (Component c : parent.getComponents()) {
				if (!c.isVisible()) {
					continue;
				}
				Dimension d = c.getPreferredSize();
				int x = in.left + hgap;
				if (align == SwingConstants.RIGHT) {
					x += width - d.width;
				} else if (align != SwingConstants.LEFT) {
					x += Math.max(0, (width - d.width) / 2);
				}
				c.setBounds(x, y, d.width, d.height);
				y += d.height + vgap;
			}
		}
	}
}
