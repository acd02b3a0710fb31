package com.solvalio.pdf.annotations;

/**
 * The widget of one button of a radio button field.
 */
public interface WidgetRadioButton extends WidgetButton {
}
