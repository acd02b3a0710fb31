/*
 * Exposes only a ViewFactory, the same type that SheetRef returns.
 */
package com.solvalio.ooxml;

public interface ThemeRef {

    ViewFactory getViewFactory();

}
