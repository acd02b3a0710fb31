/*
 * Holds static defaults for new polygon annotations and copies them onto a Polygon in
 * applyDefaults. All values live in shared static fields, so each setter affects every later
 * applyDefaults call. The trailing one-line methods are alternate names over the same fields.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.Polygon;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * 
 * Stores the settings used as defaults for new polygon annotations
 * 
 */
public class PolygonDefaults {

	public static int MODE_OFF = 0;
	public static int MODE_ON = 1;
	
	private static int  transparency = 0;
	private static double borderWidth = 1.0;
	private static Color color = Color.black;
	/**
	 * Null by default, so applyDefaults passes a null fill color until one is set.
	 */
	private static Color internalColor = null;
	/**
	 * The same BasicStroke instance is handed to every polygon that receives the defaults.
	 */
	private static BasicStroke stroke = new BasicStroke(1.0f);
	
	private static boolean enabled = true;
	
	private static int mode = MODE_OFF;
	
	/**
	 * Opacity is derived from transparency as (100 - transparency) / 100, so the default 0 gives
	 * 1.0 and 40 gives 0.6.
	 */
	public static void applyDefaults(Polygon polygon){
		polygon.setStroke(getStroke());
		polygon.setBorderWidth(getBorderWidth());
		polygon.setOpacity((100 - getTransparency()) / 100.0f);
		polygon.setColor(getColor());
		polygon.setInternalColor(getInternalColor());
	}
	
	public static int getTransparency() {
		return transparency;
	}

	public static void setTransparency(int transparency) {
		PolygonDefaults.transparency = transparency;
	}

	public static double getBorderWidth() {
		return borderWidth;
	}

	public static void setBorderWidth(double borderWidth) {
		PolygonDefaults.borderWidth = borderWidth;
	}

	public static Color getColor() {
		return color;
	}

	public static void setColor(Color color) {
		PolygonDefaults.color = color;
	}

	public static Color getInternalColor() {
		return internalColor;
	}

	public static void setInternalColor(Color internalColor) {
		PolygonDefaults.internalColor = internalColor;
	}

	public static BasicStroke getStroke() {
		return stroke;
	}

	public static void setStroke(BasicStroke stroke) {
		PolygonDefaults.stroke = stroke;
	}

	/**
	 * Returns true regardless of enabled.
	 */
	public static boolean isSupported() {
		return true;
	}

	public static void setEnabled(boolean enabled) {
		PolygonDefaults.enabled = enabled;
	}

	public static int getMode() {
		return mode;
	}

	public static void setMode(int mode) {
		PolygonDefaults.mode = mode;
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
	 * enabled is read only through isToolSticky and isRepeatCreate, which return the same value.
	 */
	public static boolean isToolSticky() { return enabled; }
	public static void setToolSticky(boolean value) { setEnabled(value); }
	public static Color getDefaultFillColor() { return getInternalColor(); }
	public static void setDefaultFillColor(Color value) { setInternalColor(value); }
	public static int getShowOption() { return mode; }
	public static void setShowOption(int value) { setMode(value); }
	/**
	 * getDialogMode and getShowOption both return mode, and setDefaults simply runs applyDefaults.
	 */
	public static int getDialogMode() { return mode; }
	public static boolean isRepeatCreate() { return enabled; }
	public static void setDefaults(Polygon polygon) { applyDefaults(polygon); }
}
