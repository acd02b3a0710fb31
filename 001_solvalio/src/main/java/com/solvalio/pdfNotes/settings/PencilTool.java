package com.solvalio.pdfNotes.settings;

import java.awt.Color;

/**
 * Defaults for new pencil (ink) annotations made with the tool; shared by all views.
 */
public class PencilTool extends ToolSettings {

	private static int showOption = SHOW_NOTHING;
	private static int defaultTransparency = 0;
	private static boolean toolSticky = false;
	private static double defaultBorderWidth2D = 1.0;
	private static Color defaultBorderColor = Color.red;
	private static int timerDelay = 500;
	private static boolean enableCurveFit = true;

	public static int getShowOption() {
		return showOption;
	}

	public static void setShowOption(int showOption) {
		PencilTool.showOption = showOption;
	}

	public static int getDefaultTransparency() {
		return defaultTransparency;
	}

	public static void setDefaultTransparency(int defaultTransparency) {
		// No range check here; any int is stored as given.
		PencilTool.defaultTransparency = defaultTransparency;
	}

	public static boolean isToolSticky() {
		return toolSticky;
	}

	public static void setToolSticky(boolean toolSticky) {
		PencilTool.toolSticky = toolSticky;
	}

	public static double getDefaultBorderWidth2D() {
		return defaultBorderWidth2D;
	}

	public static void setDefaultBorderWidth2D(double defaultBorderWidth2D) {
		// Stored unchecked; a zero or negative width is kept as given.
		PencilTool.defaultBorderWidth2D = defaultBorderWidth2D;
	}

	public static Color getDefaultBorderColor() {
		return defaultBorderColor;
	}

	public static void setDefaultBorderColor(Color defaultBorderColor) {
		PencilTool.defaultBorderColor = defaultBorderColor;
	}

	public static int getTimerDelay() {
		return timerDelay;
	}

	public static void setTimerDelay(int timerDelay) {
		// No bound check: zero or negative delays are stored unchanged.
		PencilTool.timerDelay = timerDelay;
	}

	public static boolean isEnableCurveFit() {
		return enableCurveFit;
	}

	public static void setEnableCurveFit(boolean enableCurveFit) {
		PencilTool.enableCurveFit = enableCurveFit;
	}

	/**
	 * The older boolean form of the show option: true shows the properties dialog.
	 */
	public static void setShowPropDialog(boolean show) {
		// False writes SHOW_NOTHING, so any other option set before is lost.
		showOption = show ? SHOW_PROPS_DIALOG : SHOW_NOTHING;
	}

	public static boolean isShowPropDialog() {
		// Exact match on SHOW_PROPS_DIALOG; other options give false.
		return showOption == SHOW_PROPS_DIALOG;
	}
}
