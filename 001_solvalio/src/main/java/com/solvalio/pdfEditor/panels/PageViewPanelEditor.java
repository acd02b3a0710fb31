package com.solvalio.pdfEditor.panels;

import com.solvalio.pdfViewer.panels.PageViewPanel;

/**
 * The context menus of the editor's page view.
 */
public interface PageViewPanelEditor extends PageViewPanel {
}
