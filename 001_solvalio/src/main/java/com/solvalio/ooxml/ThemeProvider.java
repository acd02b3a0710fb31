/*
 * Gives access to a ThemeHolder, which in turn supplies a ColorValue.
 */
package com.solvalio.ooxml;

public interface ThemeProvider {

	public ThemeHolder getThemeHolder();

}
