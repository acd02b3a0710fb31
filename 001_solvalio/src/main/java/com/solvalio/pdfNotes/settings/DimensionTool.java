package com.solvalio.pdfNotes.settings;

/**
 * Scale and snapping defaults shared by the measurement tools (distance, perimeter, area).
 * Values are kept as the strings the scale dialog shows.
 */
public class DimensionTool {

	/**
	 * Default scale is 1 in on the page to 1 in displayed, with a precision of 0.01.
	 */
	private static String defaultScalePageValue = "1";
	private static String defaultScalePageUnits = "in";
	private static String defaultScaleDisplayValue = "1";
	private static String defaultScaleDisplayUnits = "in";
	private static String defaultScalePrecision = "0.01";
	/**
	 * Vertical counterparts start equal to the horizontal ones, so switching on a separate
	 * vertical scale begins at the same 1 in to 1 in.
	 */
	private static String defaultScalePageValueY = "1";
	private static String defaultScalePageUnitsY = "in";
	private static String defaultScaleDisplayValueY = "1";
	private static String defaultScaleDisplayUnitsY = "in";
	private static boolean separateVerticalScale = false;
	private static boolean showDimensionDialog = true;
	private static boolean snapToContent = false;
	private static boolean shiftKeyPressed = false;

	public static String getDefaultScalePageValue() {
		return defaultScalePageValue;
	}

	/**
	 * Stored as text without parsing; an invalid number is kept as is.
	 */
	public static void setDefaultScalePageValue(String value) {
		defaultScalePageValue = value;
	}

	public static String getDefaultScalePageUnits() {
		return defaultScalePageUnits;
	}

	public static void setDefaultScalePageUnits(String value) {
		defaultScalePageUnits = value;
	}

	public static String getDefaultScaleDisplayValue() {
		return defaultScaleDisplayValue;
	}

	public static void setDefaultScaleDisplayValue(String value) {
		defaultScaleDisplayValue = value;
	}

	public static String getDefaultScaleDisplayUnits() {
		return defaultScaleDisplayUnits;
	}

	public static void setDefaultScaleDisplayUnits(String value) {
		defaultScaleDisplayUnits = value;
	}

	public static String getDefaultScalePrecision() {
		return defaultScalePrecision;
	}

	public static void setDefaultScalePrecision(String value) {
		defaultScalePrecision = value;
	}

	public static String getDefaultScalePageValueY() {
		return defaultScalePageValueY;
	}

	public static void setDefaultScalePageValueY(String value) {
		defaultScalePageValueY = value;
	}

	public static String getDefaultScalePageUnitsY() {
		return defaultScalePageUnitsY;
	}

	public static void setDefaultScalePageUnitsY(String value) {
		defaultScalePageUnitsY = value;
	}

	public static String getDefaultScaleDisplayValueY() {
		return defaultScaleDisplayValueY;
	}

	public static void setDefaultScaleDisplayValueY(String value) {
		defaultScaleDisplayValueY = value;
	}

	public static String getDefaultScaleDisplayUnitsY() {
		return defaultScaleDisplayUnitsY;
	}

	public static void setDefaultScaleDisplayUnitsY(String value) {
		defaultScaleDisplayUnitsY = value;
	}

	public static boolean useSeparateVerticalScale() {
		return separateVerticalScale;
	}

	/**
	 * Turning this off leaves the Y values stored.
	 */
	public static void setUseSeparateVerticalScale(boolean value) {
		separateVerticalScale = value;
	}

	public static boolean isShowDimensionDialog() {
		return showDimensionDialog;
	}

	/**
	 * The setter for showDimensionDialog, named without the set prefix.
	 */
	public static void showDimensionDialog(boolean value) {
		showDimensionDialog = value;
	}

	public static boolean isSnapEnabled() {
		return snapToContent;
	}

	/**
	 * Read back through isSnapEnabled.
	 */
	public static void setSnapToContent(boolean value) {
		snapToContent = value;
	}

	public static boolean isShiftKeyPressed() {
		return shiftKeyPressed;
	}

	/**
	 * Static, so every view sees the same key state.
	 */
	public static void setShiftKeyPressed(boolean value) {
		shiftKeyPressed = value;
	}
}
