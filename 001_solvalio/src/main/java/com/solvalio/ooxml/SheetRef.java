/*
 * Links to a ThemeRef and a ViewFactory; ThemeRef also exposes a ViewFactory.
 */
package com.solvalio.ooxml;

public interface SheetRef {

    ThemeRef getThemeRef();

    ViewFactory getViewFactory();

}
