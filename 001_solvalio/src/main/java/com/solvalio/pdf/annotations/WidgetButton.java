package com.solvalio.pdf.annotations;

/**
 * The widget of a button field (check box, radio button or push button).
 */
public interface WidgetButton extends Widget {
}
