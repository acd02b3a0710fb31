package com.solvalio.pdfViewer.layout;

import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.view.PageLayoutManager;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import javax.swing.JViewport;

/**
 * How the viewer arranges and walks its pages in one page mode (one column, single page, two
 * pages, two columns): fit scales, page steps, the page at a view position and scrolling to a
 * page. The viewer's content pane holds one page view per page, in page order.
 */
public abstract class PageLayout {
	/** Gap in pixels around the page views, as the viewer's layouts use it. */
	protected static final int GAP = 3;

	/** The viewer's page mode number (PDFViewerBean.PAGEMODE_*). */
	public abstract int getPageMode();

	/** True when all pages are laid out one after another, false when one spread is shown. */
	public abstract boolean isContinuous();

	/** Pages per spread: 1, or 2 for facing pages. */
	protected int getPagesPerSpread() {
		return 1;
	}

	/** 1 when the first page stands alone (odd pages on the right), else 0. */
	protected int getCoverOffset() {
		return 0;
	}

	/** First page index of the facing-pages spread that holds the page. */
	public static int spreadStart(int pageIndex, int coverOffset) {
		// Cover offset 1: indexes 1 and 2 give (2/2)*2-1 = 1 and (3/2)*2-1 = 1; index 0 gives -1,
		// raised to 0. Offset 0: index 3 gives 2.
		return Math.max(0, ((pageIndex + coverOffset) / 2) * 2 - coverOffset);
	}

	/** Pages in the facing-pages spread that starts at the given index. */
	public static int spreadSize(int spreadStart, int coverOffset) {
		// Only the cover page, index 0 with offset 1, forms a spread of one; callers cut the last
		// spread by the page count.
		return (coverOffset == 1 && spreadStart == 0) ? 1 : 2;
	}

	private int start(int pageIndex) {
		// A single-page layout ignores the cover offset.
		return getPagesPerSpread() == 1 ? pageIndex : spreadStart(pageIndex, getCoverOffset());
	}

	private int size(int start) {
		return getPagesPerSpread() == 1 ? 1 : spreadSize(start, getCoverOffset());
	}

	/** Pages to go forward from the 1-based page number to the first page of the next spread. */
	public int getNextPageStep(int pageNumber) {
		int i = pageNumber - 1;
		int s = start(i);
		// Cover offset 1: page 1 (index 0, a spread of one) gives 0+1-0 = 1; page 2 (index 1,
		// spread 1..2) gives 1+2-1 = 2, to page 4.
		return s + size(s) - i;
	}

	/**
	 * Pages to go back from the 1-based page number to the first page of the previous spread;
	 * on the first spread, the page number itself (so the target is 0).
	 */
	public int getPreviousPageStep(int pageNumber) {
		int i = pageNumber - 1;
		int s = start(i);
		// On the first spread the step equals the page number, so the target is 0.
		if (s <= 0) {
			return pageNumber;
		}
		// start(s - 1) is the start of the spread before. Offset 0: page 4 (index 3, spread 2..3)
		// goes back 3 - 0 = 3 pages, to page 1.
		return i - start(s - 1);
	}

	/** True when the page with the given index is on the right of its spread. */
	public boolean isRightPage(int pageIndex) {
		if (getPagesPerSpread() == 1) {
			return false;
		}
		int s = start(pageIndex);
		// A spread of one only arises for the cover with offset 1, so that page counts as right.
		return size(s) == 1 ? getCoverOffset() == 1 : pageIndex == s + 1;
	}

	/**
	 * The 1-based number of the page shown at the given y of the content pane: the first shown
	 * page whose bottom lies below y, else the last shown page; 0 when no page is shown.
	 */
	public int getPageAt(PDFViewerBean viewer, int y) {
		Container content = viewer.getRootPane().getContentPane();
		int last = 0;
		for (int i = 0; i < content.getComponentCount(); i++) {
			Component c = content.getComponent(i);
			// Hidden page views are skipped and never returned.
			if (!c.isVisible()) {
				continue;
			}
			// The GAP below a view still belongs to that page, so a y in that gap gives the page
			// above it.
			if (y < c.getY() + c.getHeight() + GAP) {
				return i + 1;
			}
			// Kept 1-based, like the result above.
			last = i + 1;
		}
		return last;
	}

	/**
	 * The scale in percent that fits the spread of the page into the view for the viewer's zoom
	 * mode (1 fit page, 2 fit width); the current scale in other zoom modes.
	 */
	public double getFitScale(PDFViewerBean viewer, int pageIndex) {
		int zoomMode = viewer.getZoomMode();
		if (zoomMode != PDFViewerBean.ZOOMMODE_FITPAGE && zoomMode != PDFViewerBean.ZOOMMODE_FITWIDTH) {
			return viewer.getScale2D();
		}
		int count = viewer.getPageCount();
		// An empty document has no spread to measure, so the current scale stays.
		if (count == 0) {
			return viewer.getScale2D();
		}
		// Out-of-range indexes are clamped to the first or last page.
		pageIndex = Math.max(0, Math.min(pageIndex, count - 1));
		int s = start(pageIndex);
		// The last spread may hold fewer pages than the layout allows.
		int n = Math.min(size(s), count - s);
		double width = 0;
		double height = 0;
		for (int i = s; i < s + n; i++) {
			double[] wh = getUnscaledSize(viewer, i);
			width += wh[0];
			// The pages of a spread stand side by side: their widths add up, and the tallest
			// height counts.
			height = Math.max(height, wh[1]);
		}
		Dimension extent = viewer.getScrollPane().getViewport().getExtentSize();
		// Without a measured page or a laid-out viewport, no fit can be worked out.
		if (width <= 0 || height <= 0 || extent.width <= 0) {
			return viewer.getScale2D();
		}
		// n + 1 gaps of 2 * GAP across. Extent 800 and two pages 300 wide: (800 - 18) / 600 * 100
		// = 130.33 percent.
		double fitWidth = (extent.width - (n + 1) * GAP * 2) / width * 100;
		if (zoomMode == PDFViewerBean.ZOOMMODE_FITWIDTH) {
			// Never below 1 percent.
			return Math.max(1, fitWidth);
		}
		// Two gaps of 2 * GAP vertically, above and below the spread.
		double fitHeight = (extent.height - 2 * GAP * 2) / height * 100;
		return Math.max(1, Math.min(fitWidth, fitHeight));
	}

	/**
	 * The size of the page's view at scale 1: the page's display size, turned by the rotation (a
	 * new document's views are not yet at the present scale).
	 */
	protected double[] getUnscaledSize(PDFViewerBean viewer, int pageIndex) {
		IPDFPage page = viewer.getDocument().getIPage(pageIndex);
		double w = page.getDisplayWidth();
		double h = page.getDisplayHeight();
		// The viewer's and the page's rotations add up; an odd number of quarter turns swaps width
		// and height. 90 + 180 = 270 is 3 turns, so it swaps.
		if (((viewer.getRotation() + page.getPageRotation()) / 90) % 2 != 0) {
			return new double[] { h, w };
		}
		return new double[] { w, h };
	}

	/**
	 * True when going from the old page to the new one needs the fit scale worked out again:
	 * in a fit zoom mode, when the two spreads fit at different scales. A continuous layout
	 * keeps one scale for all pages.
	 */
	public boolean needsRescale(PDFViewerBean viewer, int newPageNumber, int oldPageNumber) {
		// An oldPageNumber below 1 means no page was shown before.
		if (isContinuous() || viewer.getZoomMode() == PDFViewerBean.ZOOMMODE_NORMAL || oldPageNumber < 1) {
			return false;
		}
		// A difference of up to 0.01 percent counts as the same scale.
		return Math.abs(getFitScale(viewer, newPageNumber - 1) - getFitScale(viewer, oldPageNumber - 1)) > 0.01;
	}

	/**
	 * Shows the page: in a paged layout its spread is shown; the view then scrolls to the top of
	 * the page.
	 */
	public void showPage(PDFViewerBean viewer, int pageIndex) {
		// The offset -GAP keeps the gap above the page in view.
		scrollToLocation(viewer, pageIndex, 0, -GAP, true);
	}

	/** Shows the page and scrolls so that the given point of its view is at the top left. */
	public void scrollToLocation(PDFViewerBean viewer, int pageIndex, int x, int y) {
		scrollToLocation(viewer, pageIndex, x, y, true);
	}

	/**
	 * Shows the page and scrolls so that the given point of its view is at the top left. Without
	 * jumpToPage, the view only moves when that point is out of sight.
	 */
	public void scrollToLocation(PDFViewerBean viewer, int pageIndex, int x, int y, boolean jumpToPage) {
		Container content = viewer.getRootPane().getContentPane();
		// Indexes outside the page views are ignored.
		if (pageIndex < 0 || pageIndex >= content.getComponentCount()) {
			return;
		}
		// In a paged layout the PageLayoutManager shows the page's spread before any position is
		// read.
		if (!isContinuous()) {
			LayoutManager lm = content.getLayout();
			if (lm instanceof PageLayoutManager) {
				((PageLayoutManager) lm).showPage(content, pageIndex, true);
			}
		}
		JViewport viewport = viewer.getScrollPane().getViewport();
		// Validated before positions are read, so the page's bounds and the view size match the
		// spread just shown.
		content.validate();
		viewport.validate();
		Component page = content.getComponent(pageIndex);
		Point target = new Point(page.getX() + x, page.getY() + y);
		Rectangle visible = viewport.getViewRect();
		// Only the target point is tested, not the page's whole area.
		if (!jumpToPage && visible.contains(target)) {
			return;
		}
		Dimension viewSize = viewport.getViewSize();
		Dimension extent = viewport.getExtentSize();
		// at x 0 the horizontal position stays where it is
		int vx = x == 0 ? visible.x : target.x;
		// Clamped so the view never scrolls past the content; content smaller than the extent
		// gives position 0.
		vx = Math.max(0, Math.min(vx, viewSize.width - extent.width));
		int vy = Math.max(0, Math.min(target.y, viewSize.height - extent.height));
		viewport.setViewPosition(new Point(vx, vy));
	}
}
