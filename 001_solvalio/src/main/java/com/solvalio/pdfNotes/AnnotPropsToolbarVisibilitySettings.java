package com.solvalio.pdfNotes;

/**
 * Which controls the annotation properties toolbars show; an application may hide any of them.
 */
public class AnnotPropsToolbarVisibilitySettings {

	/**
	 * Static fields, so a change affects every toolbar in the JVM; every control shows by default.
	 * They are neither volatile nor synchronized, so set and read them on one thread, such as the
	 * event thread.
	 */
	private static boolean colorVisible = true;
	/**
	 * This switch is separate from the outline colour above; text colour can be hidden on its own.
	 */
	private static boolean textColorVisible = true;
	private static boolean lineWidthVisible = true;
	private static boolean fillColorVisible = true;
	private static boolean transparencyVisible = true;
	private static boolean fontVisible = true;
	private static boolean fontSizeVisible = true;
	private static boolean boldStyleVisible = true;
	private static boolean italicStyleVisible = true;
	private static boolean underlineStyleVisible = true;
	private static boolean strikethroughStyleVisible = true;
	/**
	 * Covers the whole alignment control rather than single alignment buttons.
	 */
	private static boolean horizontalAlignmentVisible = true;

	public static boolean isColorVisible() {
		return colorVisible;
	}

	public static void setColorVisible(boolean visible) {
		colorVisible = visible;
	}

	public static boolean isTextColorVisible() {
		return textColorVisible;
	}

	public static void setTextColorVisible(boolean visible) {
		textColorVisible = visible;
	}

	public static boolean isLineWidthVisible() {
		return lineWidthVisible;
	}

	public static void setLineWidthVisible(boolean visible) {
		lineWidthVisible = visible;
	}

	public static boolean isFillColorVisible() {
		return fillColorVisible;
	}

	public static void setFillColorVisible(boolean visible) {
		fillColorVisible = visible;
	}

	public static boolean isTransparencyVisible() {
		return transparencyVisible;
	}

	public static void setTransparencyVisible(boolean visible) {
		transparencyVisible = visible;
	}

	public static boolean isFontVisible() {
		return fontVisible;
	}

	public static void setFontVisible(boolean visible) {
		fontVisible = visible;
	}

	public static boolean isFontSizeVisible() {
		return fontSizeVisible;
	}

	public static void setFontSizeVisible(boolean visible) {
		fontSizeVisible = visible;
	}

	public static boolean isBoldStyleVisible() {
		return boldStyleVisible;
	}

	public static void setBoldStyleVisible(boolean visible) {
		boldStyleVisible = visible;
	}

	public static boolean isItalicStyleVisible() {
		return italicStyleVisible;
	}

	public static void setItalicStyleVisible(boolean visible) {
		italicStyleVisible = visible;
	}

	public static boolean isUnderlineStyleVisible() {
		return underlineStyleVisible;
	}

	public static void setUnderlineStyleVisible(boolean visible) {
		underlineStyleVisible = visible;
	}

	public static boolean isStrikethroughStyleVisible() {
		return strikethroughStyleVisible;
	}

	public static void setStrikethroughStyleVisible(boolean visible) {
		strikethroughStyleVisible = visible;
	}

	public static boolean isHorizontalAlignmentVisible() {
		return horizontalAlignmentVisible;
	}

	public static void setHorizontalAlignmentVisible(boolean visible) {
		horizontalAlignmentVisible = visible;
	}
}
