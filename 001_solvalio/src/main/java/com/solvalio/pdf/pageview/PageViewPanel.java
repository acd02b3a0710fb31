package com.solvalio.pdf.pageview;

import java.awt.geom.AffineTransform;

import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.rendering.TileManager;

/**
 * The component showing one page in the viewer: the rendered page with its annotation and field
 * components.
 */
public class PageViewPanel extends PageComponent {

	public PageViewPanel(IPDFPage page, PDFViewerBean viewerBean, boolean selectionOverlay, TileManager tileManager) {
		super(page, viewerBean, selectionOverlay, tileManager);
	}

	@Override
	public IPDFPage getPage() {
		return getPDFPage();
	}

	@Override
	public PDFViewerBean getViewer() {
		return getBean();
	}

	/** Maps page display coordinates (top-down, from the display origin) to view pixels. */
	public AffineTransform getDisplayTransform() {
		return getViewTransform();
	}

	/** How this view shows its page, for another view of the same page. */
	public ViewSettings getViewSettings() {
		// Only the rotation is captured; scale and scroll position are not part of the settings.
		return new ViewSettings(getRotation());
	}

	/** How a page view shows its page: its rotation in radians. */
	public static class ViewSettings {
		/**
		 * Package-private: only classes in this package read it.
		 */
		final double rotation;

		ViewSettings(double rotation) {
			this.rotation = rotation;
		}
	}
}
