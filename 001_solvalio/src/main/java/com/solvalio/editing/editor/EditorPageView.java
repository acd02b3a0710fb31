package com.solvalio.editing.editor;

import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.rendering.TileManager;

/**
 * Page view of the editor: the rendered page with its annotation components, drawn through the
 * editor's page view profile.
 */
public class EditorPageView extends PageViewPanel {

	public EditorPageView(IPDFPage page, PDFViewerBean editor, boolean showAnnotations, TileManager profile) {
		super(page, editor, showAnnotations, profile);
	}
}
