package com.solvalio.pdfNotes.settings;

import java.awt.Color;

/**
 * Defaults for new sound annotations made with the tool; shared by all views.
 */
public class SoundTool extends ToolSettings {

	private static int showOption = SHOW_PROPS_DIALOG; // the dialog asks for the sound first
	private static int defaultTransparency = 0;
	private static Color defaultColor = Color.yellow;

	public static int getShowOption() {
		return showOption;
	}

	public static void setShowOption(int showOption) {
		SoundTool.showOption = showOption;
	}

	public static int getDefaultTransparency() {
		return defaultTransparency;
	}

	public static void setDefaultTransparency(int defaultTransparency) {
		// No range check on the value.
		SoundTool.defaultTransparency = defaultTransparency;
	}

	public static Color getDefaultColor() {
		return defaultColor;
	}

	public static void setDefaultColor(Color defaultColor) {
		SoundTool.defaultColor = defaultColor;
	}

	/**
	 * The older boolean form of the show option: true shows the properties dialog.
	 */
	public static void setShowPropDialog(boolean show) {
		// Passing false replaces the SHOW_PROPS_DIALOG default, or any other option held, with
		// SHOW_NOTHING.
		showOption = show ? SHOW_PROPS_DIALOG : SHOW_NOTHING;
	}

	public static boolean isShowPropDialog() {
		// Any option other than SHOW_PROPS_DIALOG reads as false.
		return showOption == SHOW_PROPS_DIALOG;
	}
}
