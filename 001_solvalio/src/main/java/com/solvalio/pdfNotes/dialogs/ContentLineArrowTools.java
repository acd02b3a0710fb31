package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.Line;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * Static defaults for new arrow lines drawn in content-editing mode; setDefaults copies them onto a Line.
 */
public class ContentLineArrowTools {

	/** Transparency percent, so 0 is fully opaque. */
	private static int transparency = 0;
	/**
	 * The style names are passed unchanged to Line.setLineStartStyle and setLineEndStyle.
	 */
	private static String lineStartStyle = "None";
	private static String lineEndStyle = "ClosedArrow";
	private static Color borderColor = Color.red;
	/**
	 * Null means the line ends get no interior colour.
	 */
	private static Color fillColor = null;
	private static double borderWidth = 1.0;
	/**
	 * The stroke is kept apart from borderWidth. setDefaults applies both, and changing one never
	 * updates the other.
	 */
	private static BasicStroke stroke = new BasicStroke(1.0f);
	private static boolean toolSticky = false;
	private static int showOption = 0;

	public static void setDefaults(Line line) {
		// The subtraction is done in int, then divided as a float: transparency 25 gives opacity
		// 75 / 100f = 0.75.
		line.setOpacity((100 - transparency) / 100f);
		line.setStroke(stroke);
		line.setBorderWidth(borderWidth);
		line.setColor(borderColor);
		line.setInternalColor(fillColor);
		line.setLineStartStyle(lineStartStyle);
		line.setLineEndStyle(lineEndStyle);
	}

	/** Whether the tool stays active to draw another arrow. */
	public static boolean isRepeatCreate() {
		return toolSticky;
	}

	/**
	 * The same value as getShowOption.
	 */
	public static int getDialogMode() {
		return showOption;
	}

	public static int getShowOption() {
		return showOption;
	}

	public static void setShowOption(int showOption) {
		ContentLineArrowTools.showOption = showOption;
	}

	public static int getDefaultTransparency() {
		return transparency;
	}

	public static void setDefaultTransparency(int transparency) {
		ContentLineArrowTools.transparency = transparency;
	}

	public static String getDefaultLineStartStyle() {
		return lineStartStyle;
	}

	public static void setDefaultLineStartStyle(String lineStartStyle) {
		ContentLineArrowTools.lineStartStyle = lineStartStyle;
	}

	public static String getDefaultLineEndStyle() {
		return lineEndStyle;
	}

	public static void setDefaultLineEndStyle(String lineEndStyle) {
		ContentLineArrowTools.lineEndStyle = lineEndStyle;
	}

	public static Color getDefaultBorderColor() {
		return borderColor;
	}

	public static void setDefaultBorderColor(Color borderColor) {
		ContentLineArrowTools.borderColor = borderColor;
	}

	public static Color getDefaultFillColor() {
		return fillColor;
	}

	public static void setDefaultFillColor(Color fillColor) {
		ContentLineArrowTools.fillColor = fillColor;
	}

	public static double getDefaultBorderWidth() {
		return borderWidth;
	}

	public static void setDefaultBorderWidth(double borderWidth) {
		ContentLineArrowTools.borderWidth = borderWidth;
	}

	public static BasicStroke getDefaultBasicStroke() {
		return stroke;
	}

	public static void setDefaultBasicStroke(BasicStroke stroke) {
		ContentLineArrowTools.stroke = stroke;
	}

	public static boolean isToolSticky() {
		return toolSticky;
	}

	public static void setToolSticky(boolean toolSticky) {
		ContentLineArrowTools.toolSticky = toolSticky;
	}
}
