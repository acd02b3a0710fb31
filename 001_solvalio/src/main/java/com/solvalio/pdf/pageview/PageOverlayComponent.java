package com.solvalio.pdf.pageview;

/**
 * Marks a component drawn over a page by the viewer itself (not an annotation); it keeps its
 * visibility when annotations are hidden.
 */
public interface PageOverlayComponent {
}
