/*
 * FillColor and ResolvedColor check the auto flag, then 3 or 4 bytes, then the theme index, then
 * the color index.
 */
package com.solvalio.ooxml;

public interface ColorValue {

    Long getColorIndex();

    Boolean isAuto();

    double getTint();

    byte[] getBytes();

    Long getThemeIndex();

}
