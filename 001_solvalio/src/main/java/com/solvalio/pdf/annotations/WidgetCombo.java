package com.solvalio.pdf.annotations;

/**
 * The widget of a combo box field.
 */
public interface WidgetCombo extends Widget {
}
