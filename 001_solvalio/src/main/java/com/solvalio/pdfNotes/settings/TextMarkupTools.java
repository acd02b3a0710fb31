package com.solvalio.pdfNotes.settings;

import java.awt.Color;

/**
 * Defaults for the text markup tools: highlight, underline, cross-out, squiggly and replacement.
 */
public class TextMarkupTools extends ToolSettings {

	/**
	 * The five tools each keep the same five settings. All of them are static, so a change is seen
	 * by every caller in the JVM. Each show option holds one of the SHOW_ values of ToolSettings.
	 */
	private static int showOptionHighlight = SHOW_NOTHING;
	private static Color defaultHighlightColor = Color.yellow;
	private static int defaultHighlightTransparency = 0;
	private static boolean contentsFromTextHighlight = false;
	private static boolean highlightSticky = false;
	private static int showOptionUnderline = SHOW_NOTHING;
	private static Color defaultUnderlineColor = Color.blue;
	private static int defaultUnderlineTransparency = 0;
	private static boolean contentsFromTextUnderline = false;
	private static boolean underlineSticky = false;
	private static int showOptionCrossout = SHOW_NOTHING;
	private static Color defaultCrossoutColor = Color.red;
	private static int defaultCrossoutTransparency = 0;
	private static boolean contentsFromTextCrossout = false;
	private static boolean crossoutSticky = false;
	private static int showOptionSquiggly = SHOW_NOTHING;
	/**
	 * Underline and squiggly start blue, and crossout and replacement start red. No colour field
	 * is shared, so changing one tool's colour leaves the others as they are.
	 */
	private static Color defaultSquigglyColor = Color.blue;
	private static int defaultSquigglyTransparency = 0;
	private static boolean contentsFromTextSquiggly = false;
	private static boolean squigglySticky = false;
	private static int showOptionReplacement = SHOW_NOTHING;
	private static Color defaultReplacementColor = Color.red;
	private static int defaultReplacementTransparency = 0;
	private static boolean contentsFromTextReplacement = false;
	private static boolean replacementSticky = false;

	// highlight

	public static int getShowOptionHighlight() {
		return showOptionHighlight;
	}

	/**
	 * Any int is stored; nothing checks that it is one of the SHOW_ values.
	 */
	public static void setShowOptionHighlight(int value) {
		showOptionHighlight = value;
	}

	/**
	 * false writes SHOW_NOTHING, so it also drops SHOW_POPUP. true replaces any option with the
	 * dialog.
	 */
	public static void setShowPropDialogHighlight(boolean show) {
		showOptionHighlight = show ? SHOW_PROPS_DIALOG : SHOW_NOTHING;
	}

	/**
	 * SHOW_POPUP answers false here; getShowOptionHighlight tells it apart from SHOW_NOTHING.
	 */
	public static boolean isShowPropDialogHighlight() {
		return showOptionHighlight == SHOW_PROPS_DIALOG;
	}

	public static Color getDefaultHighlightColor() {
		return defaultHighlightColor;
	}

	/**
	 * The Color is stored as given, null included. java.awt.Color is immutable, so the shared
	 * instance cannot be changed through it.
	 */
	public static void setDefaultHighlightColor(Color value) {
		defaultHighlightColor = value;
	}

	public static int getDefaultHighlightTransparency() {
		return defaultHighlightTransparency;
	}

	/**
	 * Stored without a range check; every tool starts at 0.
	 */
	public static void setDefaultHighlightTransparency(int value) {
		defaultHighlightTransparency = value;
	}

	public static boolean isSetContentsFromTextHighlight() {
		return contentsFromTextHighlight;
	}

	public static void setContentsFromTextHighlight(boolean value) {
		contentsFromTextHighlight = value;
	}

	public static boolean isHighlightSticky() {
		return highlightSticky;
	}

	public static void setHighlightSticky(boolean value) {
		highlightSticky = value;
	}

	// underline

	public static int getShowOptionUnderline() {
		return showOptionUnderline;
	}

	public static void setShowOptionUnderline(int value) {
		showOptionUnderline = value;
	}

	/**
	 * As for highlight, false also clears SHOW_POPUP.
	 */
	public static void setShowPropDialogUnderline(boolean show) {
		showOptionUnderline = show ? SHOW_PROPS_DIALOG : SHOW_NOTHING;
	}

	public static boolean isShowPropDialogUnderline() {
		return showOptionUnderline == SHOW_PROPS_DIALOG;
	}

	public static Color getDefaultUnderlineColor() {
		return defaultUnderlineColor;
	}

	public static void setDefaultUnderlineColor(Color value) {
		defaultUnderlineColor = value;
	}

	public static int getDefaultUnderlineTransparency() {
		return defaultUnderlineTransparency;
	}

	public static void setDefaultUnderlineTransparency(int value) {
		defaultUnderlineTransparency = value;
	}

	public static boolean isSetContentsFromTextUnderline() {
		return contentsFromTextUnderline;
	}

	public static void setContentsFromTextUnderline(boolean value) {
		contentsFromTextUnderline = value;
	}

	public static boolean isUnderlineSticky() {
		return underlineSticky;
	}

	public static void setUnderlineSticky(boolean value) {
		underlineSticky = value;
	}

	// crossout

	public static int getShowOptionCrossout() {
		return showOptionCrossout;
	}

	public static void setShowOptionCrossout(int value) {
		showOptionCrossout = value;
	}

	/**
	 * As for highlight, false also clears SHOW_POPUP.
	 */
	public static void setShowPropDialogCrossout(boolean show) {
		showOptionCrossout = show ? SHOW_PROPS_DIALOG : SHOW_NOTHING;
	}

	public static boolean isShowPropDialogCrossout() {
		return showOptionCrossout == SHOW_PROPS_DIALOG;
	}

	public static Color getDefaultCrossoutColor() {
		return defaultCrossoutColor;
	}

	public static void setDefaultCrossoutColor(Color value) {
		defaultCrossoutColor = value;
	}

	public static int getDefaultCrossoutTransparency() {
		return defaultCrossoutTransparency;
	}

	public static void setDefaultCrossoutTransparency(int value) {
		defaultCrossoutTransparency = value;
	}

	public static boolean isSetContentsFromTextCrossout() {
		return contentsFromTextCrossout;
	}

	public static void setContentsFromTextCrossout(boolean value) {
		contentsFromTextCrossout = value;
	}

	public static boolean isCrossoutSticky() {
		return crossoutSticky;
	}

	public static void setCrossoutSticky(boolean value) {
		crossoutSticky = value;
	}

	// squiggly

	public static int getShowOptionSquiggly() {
		return showOptionSquiggly;
	}

	public static void setShowOptionSquiggly(int value) {
		showOptionSquiggly = value;
	}

	/**
	 * As for highlight, false also clears SHOW_POPUP.
	 */
	public static void setShowPropDialogSquiggly(boolean show) {
		showOptionSquiggly = show ? SHOW_PROPS_DIALOG : SHOW_NOTHING;
	}

	public static boolean isShowPropDialogSquiggly() {
		return showOptionSquiggly == SHOW_PROPS_DIALOG;
	}

	public static Color getDefaultSquigglyColor() {
		return defaultSquigglyColor;
	}

	public static void setDefaultSquigglyColor(Color value) {
		defaultSquigglyColor = value;
	}

	public static int getDefaultSquigglyTransparency() {
		return defaultSquigglyTransparency;
	}

	public static void setDefaultSquigglyTransparency(int value) {
		defaultSquigglyTransparency = value;
	}

	public static boolean isSetContentsFromTextSquiggly() {
		return contentsFromTextSquiggly;
	}

	public static void setContentsFromTextSquiggly(boolean value) {
		contentsFromTextSquiggly = value;
	}

	public static boolean isSquigglySticky() {
		return squigglySticky;
	}

	public static void setSquigglySticky(boolean value) {
		squigglySticky = value;
	}

	// replacement

	public static int getShowOptionReplacement() {
		return showOptionReplacement;
	}

	public static void setShowOptionReplacement(int value) {
		showOptionReplacement = value;
	}

	/**
	 * As for highlight, false also clears SHOW_POPUP.
	 */
	public static void setShowPropDialogReplacement(boolean show) {
		showOptionReplacement = show ? SHOW_PROPS_DIALOG : SHOW_NOTHING;
	}

	public static boolean isShowPropDialogReplacement() {
		return showOptionReplacement == SHOW_PROPS_DIALOG;
	}

	public static Color getDefaultReplacementColor() {
		return defaultReplacementColor;
	}

	public static void setDefaultReplacementColor(Color value) {
		defaultReplacementColor = value;
	}

	public static int getDefaultReplacementTransparency() {
		return defaultReplacementTransparency;
	}

	public static void setDefaultReplacementTransparency(int value) {
		defaultReplacementTransparency = value;
	}

	public static boolean isSetContentsFromTextReplacement() {
		return contentsFromTextReplacement;
	}

	public static void setContentsFromTextReplacement(boolean value) {
		contentsFromTextReplacement = value;
	}

	public static boolean isReplacementSticky() {
		return replacementSticky;
	}

	public static void setReplacementSticky(boolean value) {
		replacementSticky = value;
	}
}
