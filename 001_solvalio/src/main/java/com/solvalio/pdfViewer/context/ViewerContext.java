package com.solvalio.pdfViewer.context;

/**
 * The context a viewer shows its pages in, kept as a client property of the viewer and handed
 * to its page views.
 */
public interface ViewerContext {
}
