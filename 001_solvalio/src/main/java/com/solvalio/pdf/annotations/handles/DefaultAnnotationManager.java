package com.solvalio.pdf.annotations.handles;

import com.solvalio.pdfViewer.PDFViewerBean;

/**
 * The annotation manager a viewer makes for itself when none was set.
 */
public class DefaultAnnotationManager extends AnnotationManagerImpl {
	public DefaultAnnotationManager(PDFViewerBean viewer) {
		super(viewer);
	}
}
