/*
 * Holds process-wide default settings for polygon annotations in static fields and copies them
 * onto a Polygon through applySettings. Because all state is static, every caller reads and
 * changes the same values, and a change reaches only polygons configured after it. The one-line
 * methods at the end are alternate names that forward to the same fields, so either name reads or
 * writes the same state.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.Polygon;
import com.solvalio.pdf.util.ScaledStroke;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * Default settings applied to polygon annotations.
 */
public class AreaTool2 {
	
	/**
	 * A percentage where 0 means fully opaque; applySettings converts it into an opacity fraction.
	 */
	private static int transparency = 0;
	private static double borderWidth = 1;
	private static Color color = Color.black;
	/**
	 * Null at start, and applySettings passes it to the polygon unchanged.
	 */
	private static Color internalColor = null;
	private static BasicStroke stroke = new ScaledStroke(1.0f, 2.0);
	private static boolean enabled = true;
	public static int SHOW_NEVER = 0;
	public static int SHOW_ALWAYS = 1;
	private static int defaultShowOption = SHOW_NEVER;

	public static void applySettings(Polygon polygon) {
		// Every stored value is pushed onto the given polygon, so a null polygon fails at the
		// first call.
		polygon.setStroke(getStroke());
		polygon.setBorderWidth(getBorderWidth());
		// Transparency 25 gives (100 - 25) / 100 = 0.75; the value is not clamped here, so 120
		// would give -0.2.
		polygon.setOpacity((100f - (float)getTransparency()) / 100f);
		polygon.setColor(getColor());
		polygon.setInternalColor(getInternalColor());
	}
	
	public static int getTransparency() {
		return transparency;
	}

	public static void setTransparency(int opacity) {
		AreaTool2.transparency = opacity;
	}

	public static double getBorderWidth() {
		return borderWidth;
	}

	public static void setBorderWidth(double borderWidth) {
		AreaTool2.borderWidth = borderWidth;
	}

	public static Color getColor() {
		return color;
	}

	public static void setColor(Color lineColor) {
		AreaTool2.color = lineColor;
	}

	public static Color getInternalColor() {
		return internalColor;
	}

	public static void setInternalColor(Color fillColor) {
		AreaTool2.internalColor = fillColor;
	}
	
	public static BasicStroke getStroke() {
		return stroke;
	}
	
	public static void setStroke(BasicStroke stroke) {
		AreaTool2.stroke = stroke;
	}
	
	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		AreaTool2.enabled = enabled;
	}
	
	public static int getDefaultShowOption () {
		return defaultShowOption;
	}

	public static void setDefaultShowOption (int showOption) {
		defaultShowOption = showOption;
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
	 * Sticky and repeat-create both read the enabled flag, and getShowOption and getDialogMode
	 * both return defaultShowOption.
	 */
	public static boolean isToolSticky() { return enabled; }
	public static void setToolSticky(boolean value) { setEnabled(value); }
	public static Color getDefaultFillColor() { return getInternalColor(); }
	public static void setDefaultFillColor(Color value) { setInternalColor(value); }
	public static int getShowOption() { return defaultShowOption; }
	public static void setShowOption(int value) { setDefaultShowOption(value); }
	public static int getDialogMode() { return defaultShowOption; }
	public static boolean isRepeatCreate() { return enabled; }
	public static void setDefaults(Polygon polygon) { applySettings(polygon); }
}
