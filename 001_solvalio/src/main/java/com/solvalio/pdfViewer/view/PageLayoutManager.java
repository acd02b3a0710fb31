package com.solvalio.pdfViewer.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout of the page views in a paged mode: only the pages of one spread are shown, side by side
 * and centred; the other page views are hidden. The container holds one page view per page, in
 * page order.
 */
public abstract class PageLayoutManager implements LayoutManager {
	protected final int hgap;
	protected final int vgap;
	private boolean rightToLeft;
	private int currentIndex;

	protected PageLayoutManager(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
	}

	/**
	 * The first page index of the spread that holds the page, and the number of pages in it.
	 */
	protected abstract int spreadStart(int pageIndex);

	/**
	 * The result must not reach past pageCount, since the layouts index components start to start
	 * + size - 1.
	 */
	protected abstract int spreadSize(int spreadStart, int pageCount);

	/** With right to left, the pages of a spread are placed from right to left. */
	public void setRightToLeft(boolean rightToLeft) {
		this.rightToLeft = rightToLeft;
	}

	public boolean isRightToLeft() {
		return rightToLeft;
	}

	/**
	 * Shows the spread of the page with the given index and hides the other page views.
	 *
	 * @param layout true to lay out the container now
	 */
	public void showPage(Container parent, int pageIndex, boolean layout) {
		int count = parent.getComponentCount();
		if (count == 0) {
			return;
		}
		// Clamped into 0 to count - 1, so an index out of range shows the first or last spread.
		currentIndex = Math.max(0, Math.min(pageIndex, count - 1));
		int start = spreadStart(currentIndex);
		int end = start + spreadSize(start, count);
		for (int i = 0; i < count; i++) {
			parent.getComponent(i).setVisible(i >= start && i < end);
		}
		// The preferred size depends on the shown spread, so the container is invalidated before
		// it is laid out again.
		if (layout) {
			parent.invalidate();
			parent.doLayout();
			parent.repaint();
		}
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int count = parent.getComponentCount();
			int w = 0;
			int h = 0;
			if (count > 0) {
				// Measures only the current spread; the hidden page views add nothing.
				int start = spreadStart(Math.min(currentIndex, count - 1));
				int size = spreadSize(start, count);
				for (int i = start; i < start + size; i++) {
					Dimension d = parent.getComponent(i).getPreferredSize();
					w += d.width + hgap;
					h = Math.max(h, d.height);
				}
			}
			// One hgap before each page plus one after the last, vgap above and below; two pages
			// 600 wide with hgap 10 give 1230 plus insets.
			return new Dimension(w + hgap + in.left + in.right, h + 2 * vgap + in.top + in.bottom);
		}
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			int count = parent.getComponentCount();
			if (count == 0) {
				return;
			}
			Insets in = parent.getInsets();
			Dimension pref = preferredLayoutSize(parent);
			// Clamped again, as page views may have been removed since showPage.
			int start = spreadStart(Math.min(currentIndex, count - 1));
			int size = spreadSize(start, count);
			// page views added since the spread was chosen are hidden as well
			for (int i = 0; i < count; i++) {
				boolean shown = i >= start && i < start + size;
				if (parent.getComponent(i).isVisible() != shown) {
					parent.getComponent(i).setVisible(shown);
				}
			}
			// Centres the spread; in a narrower container it starts at the left inset plus hgap.
			int x = in.left + hgap + Math.max(0, (parent.getWidth() - pref.width) / 2);
			for (int k = 0; k < size; k++) {
				// Right to left takes the spread last to first, so its first page ends up
				// rightmost.
				int i = rightToLeft ? start + size - 1 - k : start + k;
				Component c = parent.getComponent(i);
				Dimension d = c.getPreferredSize();
				// All pages are aligned at the top; shorter ones are not centred vertically.
				c.setBounds(x, in.top + vgap, d.width, d.height);
				x += d.width + hgap;
			}
		}
	}
}
