package com.solvalio.pdf.pageview;

import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.rendering.TileManager;

/**
 * The magnified page view in the loupe window.
 */
public class LoupeView extends PageViewPanel {

	public LoupeView(IPDFPage page, PDFViewerBean viewerBean, boolean selectionOverlay, TileManager tileManager) {
		super(page, viewerBean, selectionOverlay, tileManager);
	}

	/** Shows or hides the page's comments (annotations). */
	public void setCommentsVisible(boolean visible) {
		setAnnotationsVisible(visible);
	}

	/** Shows the page as the view the settings come from does. */
	public void setViewSettings(ViewSettings settings) {
		// Only the rotation is taken from the settings.
		setRotation(settings.rotation);
	}
}
