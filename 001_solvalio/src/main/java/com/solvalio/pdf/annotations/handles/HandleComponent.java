package com.solvalio.pdf.annotations.handles;

/**
 * A page component whose annotation's properties (colours, line, text style) the properties toolbars
 * edit while it is selected.
 */
public interface HandleComponent {
}
