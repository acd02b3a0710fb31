package com.solvalio.pdf.annotations;

/**
 * The widget of a list box field.
 */
public interface WidgetList extends Widget {
}
