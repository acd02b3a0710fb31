package com.solvalio.pdf.pageview;

import com.solvalio.pdf.actions.URLAction;
import com.solvalio.pdf.annotations.handles.LinkComponent;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A link the viewer made over a URL found in the page text; removed with removeLinkComponents.
 */
public class UrlLinkComponent extends LinkComponent {

	/**
	 * Adds no behaviour to LinkComponent; only its type sets it apart.
	 */
	public UrlLinkComponent(PDFViewerBean viewer, Rectangle2D bounds, Point2D pageOrigin, URLAction action) {
		super(viewer, bounds, pageOrigin, action);
	}
}
