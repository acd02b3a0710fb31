package com.solvalio.pdf.annotations.handles;

/**
 * Marks a component on a page that stays when the page's annotation components are removed, and
 * keeps its visibility when annotations are hidden.
 */
public interface PersistentComponent {
}
