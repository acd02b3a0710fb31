package com.solvalio.pdf.util;

/**
 * The state of a viewer's side panes, kept as a client property of its window.
 */
public interface PaneState {
}
