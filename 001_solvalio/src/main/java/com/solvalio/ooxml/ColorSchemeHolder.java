/*
 * Supplies one ColorSpec for each side: left, right, top and bottom.
 */
package com.solvalio.ooxml;

public interface ColorSchemeHolder {

    ColorSpec getLeft();

    ColorSpec getRight();

    ColorSpec getTop();

    ColorSpec getBottom();

}
