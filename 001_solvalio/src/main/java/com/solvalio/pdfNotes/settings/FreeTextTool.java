package com.solvalio.pdfNotes.settings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;

/**
 * Defaults for new free text annotations made with the tool; shared by all views.
 */
public class FreeTextTool extends ToolSettings {

	/**
	 * Final, but Dimension is mutable, so it is only ever handed out as a copy.
	 */
	private static final Dimension MINIMUM_SIZE = new Dimension(8, 8);
	private static int showOption = SHOW_NOTHING;
	private static int defaultTransparency = 0;
	private static boolean toolSticky = false;
	/**
	 * Kept apart from defaultBasicStroke; setting one does not update the other.
	 */
	private static double defaultBorderWidth2D = 1.0;
	private static BasicStroke defaultBasicStroke = new BasicStroke(1);
	private static Color defaultBorderColor = Color.red;
	/**
	 * Starts null, so callers of the getter must handle a null fill.
	 */
	private static Color defaultFillColor = null;
	private static int defaultHorizontalAlign = 0;
	private static int defaultVerticalAlign = 0;
	private static String defaultFontName = "Helvetica";
	private static float defaultFontSize = 12f;
	private static boolean defaultUnderline = false;
	private static boolean defaultStrikethrough = false;
	/**
	 * A separate field from defaultBorderColor, although both start red; changing one leaves the
	 * other.
	 */
	private static Color defaultColor = Color.red;

	public static int getShowOption() {
		return showOption;
	}

	public static void setShowOption(int showOption) {
		FreeTextTool.showOption = showOption;
	}

	public static int getDefaultTransparency() {
		return defaultTransparency;
	}

	public static void setDefaultTransparency(int defaultTransparency) {
		FreeTextTool.defaultTransparency = defaultTransparency;
	}

	public static boolean isToolSticky() {
		return toolSticky;
	}

	public static void setToolSticky(boolean toolSticky) {
		FreeTextTool.toolSticky = toolSticky;
	}

	public static double getDefaultBorderWidth2D() {
		return defaultBorderWidth2D;
	}

	public static void setDefaultBorderWidth2D(double defaultBorderWidth2D) {
		FreeTextTool.defaultBorderWidth2D = defaultBorderWidth2D;
	}

	public static BasicStroke getDefaultBasicStroke() {
		return defaultBasicStroke;
	}

	public static void setDefaultBasicStroke(BasicStroke defaultBasicStroke) {
		FreeTextTool.defaultBasicStroke = defaultBasicStroke;
	}

	public static Color getDefaultBorderColor() {
		return defaultBorderColor;
	}

	public static void setDefaultBorderColor(Color defaultBorderColor) {
		FreeTextTool.defaultBorderColor = defaultBorderColor;
	}

	public static Color getDefaultFillColor() {
		return defaultFillColor;
	}

	public static void setDefaultFillColor(Color defaultFillColor) {
		FreeTextTool.defaultFillColor = defaultFillColor;
	}

	public static int getDefaultHorizontalAlign() {
		return defaultHorizontalAlign;
	}

	public static void setDefaultHorizontalAlign(int defaultHorizontalAlign) {
		FreeTextTool.defaultHorizontalAlign = defaultHorizontalAlign;
	}

	public static int getDefaultVerticalAlign() {
		return defaultVerticalAlign;
	}

	public static void setDefaultVerticalAlign(int defaultVerticalAlign) {
		FreeTextTool.defaultVerticalAlign = defaultVerticalAlign;
	}

	public static String getDefaultFontName() {
		return defaultFontName;
	}

	public static void setDefaultFontName(String defaultFontName) {
		// Stored as given; null and unknown font names are not rejected here.
		FreeTextTool.defaultFontName = defaultFontName;
	}

	public static float getDefaultFontSize() {
		return defaultFontSize;
	}

	public static void setDefaultFontSize(float defaultFontSize) {
		// No range check: zero or negative sizes are stored as given.
		FreeTextTool.defaultFontSize = defaultFontSize;
	}

	public static boolean getDefaultUnderline() {
		return defaultUnderline;
	}

	public static void setDefaultUnderline(boolean defaultUnderline) {
		FreeTextTool.defaultUnderline = defaultUnderline;
	}

	public static boolean getDefaultStrikethrough() {
		return defaultStrikethrough;
	}

	public static void setDefaultStrikethrough(boolean defaultStrikethrough) {
		FreeTextTool.defaultStrikethrough = defaultStrikethrough;
	}

	public static Color getDefaultColor() {
		return defaultColor;
	}

	public static void setDefaultColor(Color defaultColor) {
		FreeTextTool.defaultColor = defaultColor;
	}

	/**
	 * The older boolean form of the show option: true shows the properties dialog.
	 */
	public static void setShowPropDialog(boolean show) {
		// False stores SHOW_NOTHING and so replaces any other option set with setShowOption.
		showOption = show ? SHOW_PROPS_DIALOG : SHOW_NOTHING;
	}

	public static boolean isShowPropDialog() {
		// Only SHOW_PROPS_DIALOG itself gives true.
		return showOption == SHOW_PROPS_DIALOG;
	}

	public static Dimension getMinimumAnnotSize() {
		// A fresh copy on each call, so a caller may resize it without changing the 8 by 8
		// minimum.
		return new Dimension(MINIMUM_SIZE);
	}
}
