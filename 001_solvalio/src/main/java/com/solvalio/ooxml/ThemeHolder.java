/*
 * Single accessor yielding a ColorValue that FillColor or ResolvedColor can resolve.
 */
package com.solvalio.ooxml;

public interface ThemeHolder {

    ColorValue getColorValue();

}
