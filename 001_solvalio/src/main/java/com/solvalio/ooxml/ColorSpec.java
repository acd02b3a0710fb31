/*
 * Pairs a ColorValue with a style string, exposed through two getters.
 */
package com.solvalio.ooxml;

public interface ColorSpec {

    ColorValue getColorValue();

    String getStyle();

}
