package com.solvalio.pdfNotes.settings;

import java.awt.Color;

/**
 * Defaults for new link annotations made with the tool; shared by all views.
 */
public class LinkTool extends ToolSettings {

	private static int showOption = SHOW_NOTHING;
	private static double defaultBorderWidth2D = 1.0;
	private static Color defaultBorderColor = Color.black;
	/**
	 * A single letter as used for PDF border styles; 'S' is solid. Not checked on set.
	 */
	private static char defaultBorderStyle = 'S';
	/**
	 * Free string, stored without checking it against known highlight modes.
	 */
	private static String defaultHighlightMode = "Invert";

	public static int getShowOption() {
		return showOption;
	}

	public static void setShowOption(int showOption) {
		LinkTool.showOption = showOption;
	}

	public static double getDefaultBorderWidth2D() {
		return defaultBorderWidth2D;
	}

	public static void setDefaultBorderWidth2D(double defaultBorderWidth2D) {
		LinkTool.defaultBorderWidth2D = defaultBorderWidth2D;
	}

	public static Color getDefaultBorderColor() {
		return defaultBorderColor;
	}

	public static void setDefaultBorderColor(Color defaultBorderColor) {
		LinkTool.defaultBorderColor = defaultBorderColor;
	}

	public static char getDefaultBorderStyle() {
		return defaultBorderStyle;
	}

	public static void setDefaultBorderStyle(char defaultBorderStyle) {
		LinkTool.defaultBorderStyle = defaultBorderStyle;
	}

	public static String getDefaultHighlightMode() {
		return defaultHighlightMode;
	}

	public static void setDefaultHighlightMode(String defaultHighlightMode) {
		LinkTool.defaultHighlightMode = defaultHighlightMode;
	}

	/**
	 * The older boolean form of the show option: true shows the properties dialog.
	 */
	public static void setShowPropDialog(boolean show) {
		// False gives SHOW_NOTHING, dropping any other option.
		showOption = show ? SHOW_PROPS_DIALOG : SHOW_NOTHING;
	}

	public static boolean isShowPropDialog() {
		// True for SHOW_PROPS_DIALOG only.
		return showOption == SHOW_PROPS_DIALOG;
	}
}
