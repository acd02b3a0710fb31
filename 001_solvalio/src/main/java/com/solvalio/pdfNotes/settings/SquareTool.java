package com.solvalio.pdfNotes.settings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;

/**
 * Defaults for new square annotations made with the tool; shared by all views.
 */
public class SquareTool extends ToolSettings {

	/**
	 * Only copies are handed out, because Dimension is mutable.
	 */
	private static final Dimension MINIMUM_SIZE = new Dimension(8, 8);
	private static int showOption = SHOW_NOTHING;
	private static int defaultTransparency = 0;
	private static boolean toolSticky = false;
	/**
	 * Not linked to defaultBasicStroke; changing the width leaves the stroke as it was.
	 */
	private static double defaultBorderWidth2D = 1.0;
	private static BasicStroke defaultBasicStroke = new BasicStroke(1);
	private static Color defaultBorderColor = Color.black;
	/**
	 * Null at start; the getter may return null, meaning no fill colour is set.
	 */
	private static Color defaultFillColor = null;

	public static int getShowOption() {
		return showOption;
	}

	public static void setShowOption(int showOption) {
		SquareTool.showOption = showOption;
	}

	public static int getDefaultTransparency() {
		return defaultTransparency;
	}

	public static void setDefaultTransparency(int defaultTransparency) {
		// Any int is stored; no range check.
		SquareTool.defaultTransparency = defaultTransparency;
	}

	public static boolean isToolSticky() {
		return toolSticky;
	}

	public static void setToolSticky(boolean toolSticky) {
		SquareTool.toolSticky = toolSticky;
	}

	public static double getDefaultBorderWidth2D() {
		return defaultBorderWidth2D;
	}

	public static void setDefaultBorderWidth2D(double defaultBorderWidth2D) {
		SquareTool.defaultBorderWidth2D = defaultBorderWidth2D;
	}

	public static BasicStroke getDefaultBasicStroke() {
		return defaultBasicStroke;
	}

	public static void setDefaultBasicStroke(BasicStroke defaultBasicStroke) {
		SquareTool.defaultBasicStroke = defaultBasicStroke;
	}

	public static Color getDefaultBorderColor() {
		return defaultBorderColor;
	}

	public static void setDefaultBorderColor(Color defaultBorderColor) {
		SquareTool.defaultBorderColor = defaultBorderColor;
	}

	public static Color getDefaultFillColor() {
		return defaultFillColor;
	}

	public static void setDefaultFillColor(Color defaultFillColor) {
		SquareTool.defaultFillColor = defaultFillColor;
	}

	/**
	 * The older boolean form of the show option: true shows the properties dialog.
	 */
	public static void setShowPropDialog(boolean show) {
		// False sets SHOW_NOTHING, overwriting any other option.
		showOption = show ? SHOW_PROPS_DIALOG : SHOW_NOTHING;
	}

	public static boolean isShowPropDialog() {
		// Only SHOW_PROPS_DIALOG reads as true.
		return showOption == SHOW_PROPS_DIALOG;
	}

	public static Dimension getMinimumAnnotSize() {
		// A new Dimension on each call, so callers can change it freely without altering the 8 by
		// 8 minimum.
		return new Dimension(MINIMUM_SIZE);
	}
}
