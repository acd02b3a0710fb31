package com.solvalio.pdf.pageview;

import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Dimension;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Lays out a viewer's scroll bars for touch use (twice the normal width, easier to grip) or for
 * normal use.
 */
public class ViewerLayout {

	/**
	 * @param touch whether the viewer is in touch mode
	 * @param width the normal width of a scroll bar in pixels
	 */
	public static void layoutScrollBars(PDFViewerBean viewer, boolean touch, double width) {
		// For a width of 16, touch mode gives 32 pixels and normal mode 16; fractions round to the
		// nearest pixel.
		int w = (int) Math.round(touch ? width * 2 : width);
		JScrollPane scrollPane = viewer.getScrollPane();
		JScrollBar v = scrollPane.getVerticalScrollBar();
		// Only the thickness changes; each bar keeps its preferred length.
		v.setPreferredSize(new Dimension(w, v.getPreferredSize().height));
		JScrollBar h = scrollPane.getHorizontalScrollBar();
		h.setPreferredSize(new Dimension(h.getPreferredSize().width, w));
		// The scroll pane lays out the new bar sizes at its next layout.
		scrollPane.revalidate();
	}
}
