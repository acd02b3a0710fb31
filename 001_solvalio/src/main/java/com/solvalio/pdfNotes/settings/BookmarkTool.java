package com.solvalio.pdfNotes.settings;

import java.awt.Color;

/**
 * Defaults for new bookmark objects made with the tool; shared by all views.
 */
public class BookmarkTool {

	private static Color defaultColor = Color.black;
	/**
	 * Bold and italic are independent; both may be set at once.
	 */
	private static boolean defaultStyleItalic = false;
	private static boolean defaultStyleBold = false;

	public static Color getDefaultColor() {
		return defaultColor;
	}

	public static void setDefaultColor(Color defaultColor) {
		BookmarkTool.defaultColor = defaultColor;
	}

	public static boolean isDefaultStyleItalic() {
		return defaultStyleItalic;
	}

	public static void setDefaultStyleItalic(boolean defaultStyleItalic) {
		BookmarkTool.defaultStyleItalic = defaultStyleItalic;
	}

	public static boolean isDefaultStyleBold() {
		return defaultStyleBold;
	}

	public static void setDefaultStyleBold(boolean defaultStyleBold) {
		BookmarkTool.defaultStyleBold = defaultStyleBold;
	}
}
