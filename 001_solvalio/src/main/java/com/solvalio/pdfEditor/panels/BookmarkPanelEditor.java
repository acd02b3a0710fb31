package com.solvalio.pdfEditor.panels;

import com.solvalio.pdfViewer.panels.BookmarkPanel;

/**
 * The bookmark pane of the editor.
 */
public interface BookmarkPanelEditor extends BookmarkPanel {
}
