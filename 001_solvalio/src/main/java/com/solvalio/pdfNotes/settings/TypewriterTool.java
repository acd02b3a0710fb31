package com.solvalio.pdfNotes.settings;

import java.awt.Color;

/**
 * Defaults for new typewriter annotations made with the tool; shared by all views.
 */
public class TypewriterTool extends ToolSettings {

	/**
	 * Static, like the other tool settings: there is one set of typewriter defaults for the whole
	 * JVM.
	 */
	private static int showOption = SHOW_NOTHING;
	private static int defaultTransparency = 0;
	private static boolean toolSticky = false;
	/**
	 * Stored as given; nothing here checks that a font of this name exists.
	 */
	private static String defaultFontName = "Courier";
	private static float defaultFontSize = 12f;
	private static boolean defaultUnderline = false;
	private static boolean defaultStrikethrough = false;
	private static Color defaultColor = Color.black;

	public static int getShowOption() {
		return showOption;
	}

	public static void setShowOption(int showOption) {
		TypewriterTool.showOption = showOption;
	}

	public static int getDefaultTransparency() {
		return defaultTransparency;
	}

	public static void setDefaultTransparency(int defaultTransparency) {
		TypewriterTool.defaultTransparency = defaultTransparency;
	}

	public static boolean isToolSticky() {
		return toolSticky;
	}

	public static void setToolSticky(boolean toolSticky) {
		TypewriterTool.toolSticky = toolSticky;
	}

	public static String getDefaultFontName() {
		return defaultFontName;
	}

	public static void setDefaultFontName(String defaultFontName) {
		TypewriterTool.defaultFontName = defaultFontName;
	}

	public static float getDefaultFontSize() {
		return defaultFontSize;
	}

	/**
	 * Any float is kept, zero or negative included; the default is 12.
	 */
	public static void setDefaultFontSize(float defaultFontSize) {
		TypewriterTool.defaultFontSize = defaultFontSize;
	}

	public static boolean getDefaultUnderline() {
		return defaultUnderline;
	}

	public static void setDefaultUnderline(boolean defaultUnderline) {
		TypewriterTool.defaultUnderline = defaultUnderline;
	}

	public static boolean getDefaultStrikethrough() {
		return defaultStrikethrough;
	}

	public static void setDefaultStrikethrough(boolean defaultStrikethrough) {
		TypewriterTool.defaultStrikethrough = defaultStrikethrough;
	}

	public static Color getDefaultColor() {
		return defaultColor;
	}

	public static void setDefaultColor(Color defaultColor) {
		TypewriterTool.defaultColor = defaultColor;
	}

	/**
	 * The older boolean form of the show option: true shows the properties dialog.
	 */
	public static void setShowPropDialog(boolean show) {
		// false writes SHOW_NOTHING even when the option was SHOW_POPUP.
		showOption = show ? SHOW_PROPS_DIALOG : SHOW_NOTHING;
	}

	/**
	 * SHOW_POPUP answers false; getShowOption tells it apart from SHOW_NOTHING.
	 */
	public static boolean isShowPropDialog() {
		return showOption == SHOW_PROPS_DIALOG;
	}
}
