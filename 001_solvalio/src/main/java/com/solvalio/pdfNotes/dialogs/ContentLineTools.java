/*
 * Holds the defaults for line annotations in static fields, so every caller reads and changes one
 * shared set of values, and applyTo copies them onto a Line. The getDefault/setDefault pairs and
 * other short forms at the end only forward to the plain accessors or read the same fields. That
 * means a change made through either name is visible through both.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.Line;

import java.awt.BasicStroke;
import java.awt.Color;

public class ContentLineTools {
	/**
	 * Stored as a transparency percentage, not an opacity: 0 is the default, and applyTo turns it
	 * into full opacity.
	 */
	private static int opacity = 0;
	private static String lineStartStyle = "None";
	private static String lineEndStyle = "None";
	private static Color color = Color.black;
	/**
	 * Starts as null, and applyTo passes the null straight on to the line until a colour is set.
	 */
	private static Color internalColor = null;
	private static double borderWidth = 1.0;
	private static BasicStroke stroke = new BasicStroke(1.0f);
	private static boolean enabled = true;
	
	/**
	 * These are the values showOption is meant to hold. setShowOption accepts any int without
	 * checking it.
	 */
	public static int SHOW_NOTHING = 0;
	public static int SHOW_POPUP = 1;
	private static int showOption = SHOW_NOTHING;
	
	/**
	 * Every stored default is pushed onto the given line, so a line created before a settings
	 * change keeps its old values until this method is called again.
	 */
	public static void applyTo(Line line) {
		// The percentage is inverted into a 0 to 1 opacity. For example, a stored 25 gives (100 -
		// 25) / 100 = 0.75, and the default 0 gives 1.0.
		line.setOpacity((100 - getOpacity()) / 100f);
		line.setStroke(getStroke());
		line.setBorderWidth(getBorderWidth());
		line.setColor(getColor());
		line.setInternalColor(getInternalColor());
		line.setLineStartStyle(getLineStartStyle());
		line.setLineEndStyle(getLineEndStyle());
	}
	
	public static int getOpacity() {
		return opacity;
	}

	public static void setOpacity(int newOpacity) {
		opacity = newOpacity;
	}

	public static String getLineStartStyle() {
		return lineStartStyle;
	}

	public static void setLineStartStyle(String newLineStartStyle) {
		lineStartStyle = newLineStartStyle;
	}

	public static String getLineEndStyle() {
		return lineEndStyle;
	}

	public static void setLineEndStyle(String newLineEndStyle) {
		lineEndStyle = newLineEndStyle;
	}

	public static Color getColor() {
		return color;
	}

	public static void setColor(Color newColor) {
		color = newColor;
	}

	public static Color getInternalColor() {
		return internalColor;
	}

	public static void setInternalColor(Color newInternalColor) {
		internalColor = newInternalColor;
	}

	public static double getBorderWidth() {
		return borderWidth;
	}

	public static void setBorderWidth(double newBorderWidth) {
		borderWidth = newBorderWidth;
	}

	public static BasicStroke getStroke() {
		return stroke;
	}

	public static void setStroke(BasicStroke newStroke) {
		stroke = newStroke;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean newEnabled) {
		enabled = newEnabled;
	}

	public static int getShowOption() {
		return showOption;
	}

	public static void setShowOption(int showOption) {
		ContentLineTools.showOption = showOption;
	}

	public static int getDefaultTransparency() { return getOpacity(); }
	public static void setDefaultTransparency(int value) { setOpacity(value); }
	public static double getDefaultBorderWidth() { return getBorderWidth(); }
	public static void setDefaultBorderWidth(double value) { setBorderWidth(value); }
	public static BasicStroke getDefaultBasicStroke() { return getStroke(); }
	public static void setDefaultBasicStroke(BasicStroke value) { setStroke(value); }
	public static Color getDefaultBorderColor() { return getColor(); }
	public static void setDefaultBorderColor(Color value) { setColor(value); }
	public static Color getDefaultFillColor() { return getInternalColor(); }
	public static void setDefaultFillColor(Color value) { setInternalColor(value); }
	/**
	 * isToolSticky, setToolSticky and isRepeatCreate all read or write the same enabled flag.
	 */
	public static boolean isToolSticky() { return enabled; }
	public static void setToolSticky(boolean value) { setEnabled(value); }
	public static String getDefaultLineStartStyle() { return getLineStartStyle(); }
	public static void setDefaultLineStartStyle(String value) { setLineStartStyle(value); }
	public static String getDefaultLineEndStyle() { return getLineEndStyle(); }
	public static void setDefaultLineEndStyle(String value) { setLineEndStyle(value); }
	/**
	 * Returns the same value as getShowOption.
	 */
	public static int getDialogMode() { return showOption; }
	public static boolean isRepeatCreate() { return enabled; }
	/**
	 * Another name for applyTo.
	 */
	public static void setDefaults(Line line) { applyTo(line); }
}
