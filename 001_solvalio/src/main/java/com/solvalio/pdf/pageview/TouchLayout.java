package com.solvalio.pdf.pageview;

import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Dimension;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Sizes the viewer's scroll bars for touch input.
 */
public class TouchLayout {
	/** Scroll bars are this many times wider in touch mode. */
	private static final double TOUCH_FACTOR = 2.0;

	private TouchLayout() {
	}

	/**
	 * Widens the page scroll bars in touch mode, or gives them back their normal width.
	 *
	 * @param normalWidth the width of a scroll bar outside touch mode
	 */
	public static void update(PDFViewerBean viewer, boolean touch, double normalWidth) {
		// For a normalWidth of 15.0, touch mode gives 30 pixels; 12.5 outside touch mode rounds to
		// 13.
		int w = (int) Math.round(touch ? normalWidth * TOUCH_FACTOR : normalWidth);
		JScrollPane sp = viewer.getScrollPane();
		JScrollBar v = sp.getVerticalScrollBar();
		JScrollBar h = sp.getHorizontalScrollBar();
		// Only the thickness changes; each bar keeps its preferred length.
		v.setPreferredSize(new Dimension(w, v.getPreferredSize().height));
		h.setPreferredSize(new Dimension(h.getPreferredSize().width, w));
		// The scroll pane lays out the new bar sizes at its next layout.
		sp.revalidate();
	}
}
