package com.solvalio.pdf.annotations;

/**
 * The widget of a push button field.
 */
public interface WidgetPushButton extends WidgetButton {
}
