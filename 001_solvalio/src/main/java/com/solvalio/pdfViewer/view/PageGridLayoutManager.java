package com.solvalio.pdfViewer.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Continuous layout of the page views in rows of two (facing pages), each row centred. With a
 * cover, the first page stands alone on the right of the first row.
 */
public class PageGridLayoutManager implements LayoutManager {
	private final int hgap;
	private final int vgap;
	private final boolean cover;
	private boolean rightToLeft;

	/**
	 * @param cover true when the first page stands alone on the right (odd pages on the right)
	 */
	public PageGridLayoutManager(int hgap, int vgap, boolean cover) {
		this.hgap = hgap;
		this.vgap = vgap;
		this.cover = cover;
	}

	public void setRightToLeft(boolean rightToLeft) {
		this.rightToLeft = rightToLeft;
	}

	/** The row of the page with the given index. */
	private int row(int index) {
		// With a cover, page 0 is row 0, column 1; pages 1 and 2 share row 1. Without one, pages 0
		// and 1 share row 0.
		return (index + (cover ? 1 : 0)) / 2;
	}

	/** The column (0 left, 1 right) of the page with the given index, before right to left. */
	private int column(int index) {
		return (index + (cover ? 1 : 0)) % 2;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	/** Width of the widest page in each column, and the height of each row. */
	private int[] measure(Container parent, int[] rowHeights) {
		int[] colWidths = new int[2];
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Dimension d = parent.getComponent(i).getPreferredSize();
			colWidths[column(i)] = Math.max(colWidths[column(i)], d.width);
			rowHeights[row(i)] = Math.max(rowHeights[row(i)], d.height);
		}
		return colWidths;
	}

	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int count = parent.getComponentCount();
			// One height per row, up to the last page's row. With no pages the array is empty and
			// the height is just vgap.
			int[] rowHeights = new int[count > 0 ? row(count - 1) + 1 : 0];
			int[] colWidths = measure(parent, rowHeights);
			int h = vgap;
			for (int rh : rowHeights) {
				h += rh + vgap;
			}
			// Three gaps: left margin, between the columns, right margin.
			int w = colWidths[0] + colWidths[1] + 3 * hgap;
			return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
		}
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int count = parent.getComponentCount();
			if (count == 0) {
				return;
			}
			int[] rowHeights = new int[row(count - 1) + 1];
			int[] colWidths = measure(parent, rowHeights);
			int total = colWidths[0] + colWidths[1] + 3 * hgap;
			// Centres both columns; in a narrower container they start at the left inset instead
			// of going negative.
			int left = in.left + Math.max(0, (parent.getWidth() - in.left - in.right - total) / 2);
			// the two columns meet at the centre line
			int centre = left + hgap + colWidths[rightToLeft ? 1 : 0] + hgap / 2;
			int y = in.top + vgap;
			int currentRow = 0;
			for (int i = 0; i < count; i++) {
				int r = row(i);
				// Steps y past each earlier row; pages come in row order, so y only grows.
				while (currentRow < r) {
					y += rowHeights[currentRow] + vgap;
					currentRow++;
				}
				Component c = parent.getComponent(i);
				Dimension d = c.getPreferredSize();
				boolean onLeft = (column(i) == 0) != rightToLeft;
				// Left pages end hgap/2 before the centre, right pages start the rest after it;
				// hgap 5 splits as 2 and 3.
				int x = onLeft ? centre - hgap / 2 - d.width : centre + (hgap - hgap / 2);
				c.setBounds(x, y, d.width, d.height);
			}
		}
	}
}
