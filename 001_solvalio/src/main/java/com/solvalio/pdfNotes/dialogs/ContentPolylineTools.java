/*
 * Holds process-wide default settings for polyline annotations in static fields, including the
 * start and end line styles, and copies them onto a Polyline through applySettings. Since
 * everything is static, all callers share one set of values, and a change reaches only polylines
 * configured after it. The one-line methods at the end are alternate names that forward to the
 * same fields, so code using either name sees identical state.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.Polyline;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * Default settings applied to polyline annotations.
 */
public class ContentPolylineTools {
	
	private static int transparency = 0;
	private static double borderWidth = 1;
	private static Color color = Color.black;

	/**
	 * A plain BasicStroke with only its width set to one unit.
	 */
	private static BasicStroke stroke = new BasicStroke(1.0f);
	private static boolean enabled = true;
	/**
	 * Both end styles are kept as plain strings and handed to the polyline unchanged; "None" is
	 * the value each end starts with.
	 */
	private static String lineStartStyle = "None";
	private static String lineEndStyle = "None";
	public static int SHOW_NEVER = 0;
	public static int SHOW_ALWAYS = 1;
	private static int defaultShowOption = SHOW_NEVER;

	/**
	 * Every stored default is pushed onto the given polyline, so a null argument fails at the
	 * first call.
	 */
	public static void applySettings(Polyline polyline) {
		polyline.setStroke(getStroke());
		polyline.setBorderWidth(getBorderWidth());
		// Transparency 40 becomes (100 - 40) / 100 = 0.6 opacity; values outside 0 to 100 are not
		// clamped and give an opacity below 0 or above 1.
		polyline.setOpacity((100f - (float)getTransparency()) / 100f);
		polyline.setColor(getColor());
		polyline.setLineStartStyle(getLineStartStyle());
		polyline.setLineEndStyle(getLineEndStyle());
	}
	
	public static int getTransparency() {
		return transparency;
	}

	public static void setTransparency(int opacity) {
		ContentPolylineTools.transparency = opacity;
	}

	public static double getBorderWidth() {
		return borderWidth;
	}

	public static void setBorderWidth(double borderWidth) {
		ContentPolylineTools.borderWidth = borderWidth;
	}

	public static Color getColor() {
		return color;
	}

	public static void setColor(Color lineColor) {
		ContentPolylineTools.color = lineColor;
	}

	
	public static BasicStroke getStroke() {
		return stroke;
	}
	
	public static void setStroke(BasicStroke stroke) {
		ContentPolylineTools.stroke = stroke;
	}
	
	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		ContentPolylineTools.enabled = enabled;
	}
	
	public static int getDefaultShowOption () {
		return defaultShowOption;
	}

	public static void setDefaultShowOption (int showOption) {
		defaultShowOption = showOption;
	}
	
	public static String getLineStartStyle() {
		return lineStartStyle;
	}
	
	public static void setLineStartStyle(String lineStartStyle) {
		ContentPolylineTools.lineStartStyle = lineStartStyle;
	}
	
	public static String getLineEndStyle() {
		return lineEndStyle;
	}

	public static void setLineEndStyle(String lineEndStyle) {
		ContentPolylineTools.lineEndStyle = lineEndStyle;
	}
	

	public static int getDefaultTransparency() { return getTransparency(); }
	public static void setDefaultTransparency(int value) { setTransparency(value); }
	public static double getDefaultBorderWidth() { return getBorderWidth(); }
	public static void setDefaultBorderWidth(double value) { setBorderWidth(value); }
	public static BasicStroke getDefaultBasicStroke() { return getStroke(); }
	public static void setDefaultBasicStroke(BasicStroke value) { setStroke(value); }
	public static Color getDefaultBorderColor() { return getColor(); }
	public static void setDefaultBorderColor(Color value) { setColor(value); }
	/**
	 * isToolSticky, isSticky and isRepeatCreate all return the same enabled flag that isEnabled
	 * returns.
	 */
	public static boolean isToolSticky() { return enabled; }
	public static void setToolSticky(boolean value) { setEnabled(value); }
	/**
	 * getBorderColor and getDefaultBorderColor reach the same color field as getColor, and both
	 * setters write it.
	 */
	public static Color getBorderColor() { return getColor(); }
	public static void setBorderColor(Color value) { setColor(value); }
	public static String getDefaultLineStartStyle() { return getLineStartStyle(); }
	public static void setDefaultLineStartStyle(String value) { setLineStartStyle(value); }
	public static String getDefaultLineEndStyle() { return getLineEndStyle(); }
	public static void setDefaultLineEndStyle(String value) { setLineEndStyle(value); }
	public static boolean isSticky() { return enabled; }
	public static void setSticky(boolean value) { setEnabled(value); }
	/**
	 * getShowOption and getDialogMode both return defaultShowOption.
	 */
	public static int getShowOption() { return defaultShowOption; }
	public static void setShowOption(int value) { setDefaultShowOption(value); }
	public static int getDialogMode() { return defaultShowOption; }
	public static boolean isRepeatCreate() { return enabled; }
	public static void setDefaults(Polyline polyline) { applySettings(polyline); }
}
