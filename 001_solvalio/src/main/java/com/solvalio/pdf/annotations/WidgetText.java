package com.solvalio.pdf.annotations;

/**
 * The widget of a text field.
 */
public interface WidgetText extends Widget {
}
