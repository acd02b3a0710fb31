package com.solvalio.pdfNotes.settings;

import java.awt.Color;
import java.awt.Dimension;

/**
 * Defaults for new caret (text insertion) annotations made with the tool; shared by all views.
 */
public class CaretTool extends ToolSettings {

	/**
	 * Smaller than the 8 by 8 of the other tools; returned only as copies.
	 */
	private static final Dimension MINIMUM_SIZE = new Dimension(4, 4);
	/**
	 * Holds one of the ToolSettings show constants; setShowOption stores any int without a check.
	 */
	private static int showOption = SHOW_NOTHING;
	private static int defaultTransparency = 0;
	private static boolean toolSticky = false;
	/**
	 * An int size; carets have no stroke, border width or fill defaults.
	 */
	private static int defaultSize = 12;
	private static Color defaultColor = Color.red;

	public static int getShowOption() {
		return showOption;
	}

	public static void setShowOption(int showOption) {
		CaretTool.showOption = showOption;
	}

	public static int getDefaultTransparency() {
		return defaultTransparency;
	}

	public static void setDefaultTransparency(int defaultTransparency) {
		CaretTool.defaultTransparency = defaultTransparency;
	}

	public static boolean isToolSticky() {
		return toolSticky;
	}

	public static void setToolSticky(boolean toolSticky) {
		CaretTool.toolSticky = toolSticky;
	}

	public static int getDefaultSize() {
		return defaultSize;
	}

	public static void setDefaultSize(int defaultSize) {
		CaretTool.defaultSize = defaultSize;
	}

	public static Color getDefaultColor() {
		return defaultColor;
	}

	public static void setDefaultColor(Color defaultColor) {
		CaretTool.defaultColor = defaultColor;
	}

	/**
	 * The older boolean form of the show option: true shows the properties dialog.
	 */
	public static void setShowPropDialog(boolean show) {
		// false always maps to SHOW_NOTHING, so any other option set before is lost.
		showOption = show ? SHOW_PROPS_DIALOG : SHOW_NOTHING;
	}

	public static boolean isShowPropDialog() {
		// Any option other than SHOW_PROPS_DIALOG reads as false.
		return showOption == SHOW_PROPS_DIALOG;
	}

	public static Dimension getMinimumAnnotSize() {
		return new Dimension(MINIMUM_SIZE);
	}
}
