package com.solvalio.pdf.pageview;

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
}
