/*
 * Keeps shared default style settings for square annotations in static fields and copies them onto
 * a Square in applyDefaults. Because the fields are static, a setter call changes what every later
 * applyDefaults call applies. The getDefault/setDefault pairs and the tool-sticky accessors read
 * and write the same fields as the plain getters and setters.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.Square;

import java.awt.BasicStroke;
import java.awt.Color;

public class SquareDefaults {
	private static int transparency = 0;
	private static double borderWidth = 1;
	protected static Color color = Color.black;
	/**
	 * Null by default, and applyDefaults passes it to setInternalColor unchanged.
	 */
	private static Color internalColor = null;
	private static BasicStroke stroke = new BasicStroke(1);
	private static boolean enabled = true;
	/**
	 * showNone and showAlways are public but not final, so showOption starts from showNone's value
	 * when the class initializes, which is 0.
	 */
	public static int showNone = 0;
	public static int showAlways = 1;
	private static int showOption = showNone;

	public static void applyDefaults(Square square) {
		square.setStroke(getStroke());
		square.setBorderWidth(getBorderWidth());
		// Transparency is a percentage that becomes opacity, for example 0 gives 1.0 and 25 gives
		// (100 - 25) / 100 = 0.75. Values outside 0 to 100 are not clamped here.
		square.setOpacity((100.0f - getTransparency()) / 100.0f);
		square.setColor(getColor());
		square.setInternalColor(getInternalColor());
	}

	public static int getTransparency() {
		return transparency;
	}

	public static void setTransparency(int transparency) {
		SquareDefaults.transparency = transparency;
	}

	public static double getBorderWidth() {
		return borderWidth;
	}

	public static void setBorderWidth(double borderWidth) {
		SquareDefaults.borderWidth = borderWidth;
	}

	public static Color getColor() {
		return color;
	}

	public static void setColor(Color color) {
		SquareDefaults.color = color;
	}

	public static Color getInternalColor() {
		return internalColor;
	}

	public static void setInternalColor(Color internalColor) {
		SquareDefaults.internalColor = internalColor;
	}

	public static BasicStroke getStroke() {
		return stroke;
	}

	public static void setStroke(BasicStroke stroke) {
		SquareDefaults.stroke = stroke;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		SquareDefaults.enabled = enabled;
	}

	public static int getShowOption() {
		return showOption;
	}

	public static void setShowOption(int showOption) {
		SquareDefaults.showOption = showOption;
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
	 * Sticky state is the same enabled flag that isEnabled reads.
	 */
	public static boolean isToolSticky() { return enabled; }
	public static void setToolSticky(boolean value) { setEnabled(value); }
	public static Color getDefaultFillColor() { return getInternalColor(); }
	public static void setDefaultFillColor(Color value) { setInternalColor(value); }
	/**
	 * Returns showOption, which has no matching setter under this name, so only setShowOption
	 * changes it.
	 */
	public static int getCreationAction() { return showOption; }
}
