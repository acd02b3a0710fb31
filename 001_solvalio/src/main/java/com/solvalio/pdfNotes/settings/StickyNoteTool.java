package com.solvalio.pdfNotes.settings;

import java.awt.Color;

/**
 * Defaults for new sticky note annotations made with the tool; shared by all views.
 */
public class StickyNoteTool extends ToolSettings {

	private static int showOption = SHOW_NOTHING;
	private static int defaultTransparency = 0;
	private static boolean toolSticky = false;
	private static Color defaultColor = Color.yellow;
	/**
	 * Stored as a plain name; the setter neither checks it nor rejects null.
	 */
	private static String defaultIconName = "Note";
	private static boolean defaultInitiallyOpen = false;

	public static int getShowOption() {
		return showOption;
	}

	public static void setShowOption(int showOption) {
		StickyNoteTool.showOption = showOption;
	}

	public static int getDefaultTransparency() {
		return defaultTransparency;
	}

	public static void setDefaultTransparency(int defaultTransparency) {
		// No range check on transparency.
		StickyNoteTool.defaultTransparency = defaultTransparency;
	}

	public static boolean isToolSticky() {
		return toolSticky;
	}

	public static void setToolSticky(boolean toolSticky) {
		StickyNoteTool.toolSticky = toolSticky;
	}

	public static Color getDefaultColor() {
		return defaultColor;
	}

	public static void setDefaultColor(Color defaultColor) {
		StickyNoteTool.defaultColor = defaultColor;
	}

	public static String getDefaultIconName() {
		return defaultIconName;
	}

	public static void setDefaultIconName(String defaultIconName) {
		StickyNoteTool.defaultIconName = defaultIconName;
	}

	public static boolean isDefaultInitiallyOpen() {
		return defaultInitiallyOpen;
	}

	public static void setDefaultInitiallyOpen(boolean defaultInitiallyOpen) {
		StickyNoteTool.defaultInitiallyOpen = defaultInitiallyOpen;
	}

	/**
	 * The older boolean form of the show option: true shows the properties dialog.
	 */
	public static void setShowPropDialog(boolean show) {
		// False stores SHOW_NOTHING, dropping any other option that was set.
		showOption = show ? SHOW_PROPS_DIALOG : SHOW_NOTHING;
	}

	public static boolean isShowPropDialog() {
		// True for SHOW_PROPS_DIALOG only; other options read as false.
		return showOption == SHOW_PROPS_DIALOG;
	}
}
