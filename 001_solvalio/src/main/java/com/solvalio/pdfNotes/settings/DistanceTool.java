package com.solvalio.pdfNotes.settings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;

/**
 * Defaults for new distance measurement annotations made with the tool; shared by all views.
 */
public class DistanceTool extends ToolSettings {

	/**
	 * Returned only as copies, so callers can't change this shared minimum.
	 */
	private static final Dimension MINIMUM_SIZE = new Dimension(8, 8);
	/**
	 * Holds one of the ToolSettings show constants; setShowOption stores any int without a check.
	 */
	private static int showOption = SHOW_NOTHING;
	private static int defaultTransparency = 0;
	private static boolean toolSticky = false;
	private static double defaultBorderWidth2D = 1.0;
	/**
	 * Kept apart from defaultBorderWidth2D; setting one does not update the other.
	 */
	private static BasicStroke defaultBasicStroke = new BasicStroke(1);
	private static Color defaultBorderColor = Color.red;
	private static Color defaultFillColor = null;
	/**
	 * Both ends start as arrowheads, unlike ArrowTool, whose start is "None".
	 */
	private static String defaultLineStartStyle = "ClosedArrow";
	private static String defaultLineEndStyle = "ClosedArrow";
	private static boolean showMeasurement = true;
	/**
	 * Starts true; the flag is only stored here, and setting it false holds for all views.
	 */
	private static boolean showCalibrateMessage = true;

	public static int getShowOption() {
		return showOption;
	}

	public static void setShowOption(int showOption) {
		DistanceTool.showOption = showOption;
	}

	public static int getDefaultTransparency() {
		return defaultTransparency;
	}

	public static void setDefaultTransparency(int defaultTransparency) {
		DistanceTool.defaultTransparency = defaultTransparency;
	}

	public static boolean isToolSticky() {
		return toolSticky;
	}

	public static void setToolSticky(boolean toolSticky) {
		DistanceTool.toolSticky = toolSticky;
	}

	public static double getDefaultBorderWidth2D() {
		return defaultBorderWidth2D;
	}

	public static void setDefaultBorderWidth2D(double defaultBorderWidth2D) {
		DistanceTool.defaultBorderWidth2D = defaultBorderWidth2D;
	}

	public static BasicStroke getDefaultBasicStroke() {
		return defaultBasicStroke;
	}

	public static void setDefaultBasicStroke(BasicStroke defaultBasicStroke) {
		DistanceTool.defaultBasicStroke = defaultBasicStroke;
	}

	public static Color getDefaultBorderColor() {
		return defaultBorderColor;
	}

	public static void setDefaultBorderColor(Color defaultBorderColor) {
		DistanceTool.defaultBorderColor = defaultBorderColor;
	}

	public static Color getDefaultFillColor() {
		return defaultFillColor;
	}

	public static void setDefaultFillColor(Color defaultFillColor) {
		DistanceTool.defaultFillColor = defaultFillColor;
	}

	public static String getDefaultLineStartStyle() {
		return defaultLineStartStyle;
	}

	public static void setDefaultLineStartStyle(String defaultLineStartStyle) {
		DistanceTool.defaultLineStartStyle = defaultLineStartStyle;
	}

	public static String getDefaultLineEndStyle() {
		return defaultLineEndStyle;
	}

	public static void setDefaultLineEndStyle(String defaultLineEndStyle) {
		DistanceTool.defaultLineEndStyle = defaultLineEndStyle;
	}

	public static boolean isShowMeasurement() {
		return showMeasurement;
	}

	public static void setShowMeasurement(boolean showMeasurement) {
		DistanceTool.showMeasurement = showMeasurement;
	}

	public static boolean isShowCalibrateMessage() {
		return showCalibrateMessage;
	}

	public static void setShowCalibrateMessage(boolean showCalibrateMessage) {
		DistanceTool.showCalibrateMessage = showCalibrateMessage;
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
		// A new Dimension each call.
		return new Dimension(MINIMUM_SIZE);
	}
}
