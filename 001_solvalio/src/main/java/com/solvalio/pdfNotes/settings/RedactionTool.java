package com.solvalio.pdfNotes.settings;

import java.awt.Color;

/**
 * Defaults of the redaction tool: outline, fill and overlay colours, overlay text and what is shown
 * after a redaction is drawn. Read and written by AnnotationTools (tool defaults XML).
 */
public class RedactionTool extends ToolSettings {

	private static int showOption = SHOW_NOTHING;
	private static boolean toolSticky = false;
	private static Color defaultOutlineColor = Color.red;
	private static Color defaultFillColor = Color.black;
	private static boolean useFill = true;
	private static int defaultFillTransparency = 0;
	private static Color defaultOverlayFillColor = Color.black;
	private static boolean useOverlay = true;
	/**
	 * Never null: the setter turns null into an empty string.
	 */
	private static String overlayText = ""; //$NON-NLS-1$
	/**
	 * Never null either: the setter ignores null and keeps the previous font.
	 */
	private static String overlayTextFont = "Helvetica"; //$NON-NLS-1$
	private static float overlayTextSize = 0;
	private static Color overlayTextColor = Color.white;
	private static int overlayTextAlignment = 0;
	private static boolean overlayTextRepeat = false;

	public static int getShowOption() {
		return showOption;
	}

	public static void setShowOption(int option) {
		showOption = option;
	}

	/** The older boolean form of the show option: true shows the properties dialog. */
	public static void setShowPropDialog(boolean show) {
		// False stores SHOW_NOTHING, replacing any other option.
		showOption = show ? SHOW_PROPS_DIALOG : SHOW_NOTHING;
	}

	public static boolean isToolSticky() {
		return toolSticky;
	}

	public static void setToolSticky(boolean sticky) {
		toolSticky = sticky;
	}

	public static Color getDefaultOutlineColor() {
		return defaultOutlineColor;
	}

	public static void setDefaultOutlineColor(Color c) {
		defaultOutlineColor = c;
	}

	public static Color getDefaultFillColor() {
		return defaultFillColor;
	}

	public static void setDefaultFillColor(Color c) {
		defaultFillColor = c;
	}

	public static boolean useFill() {
		return useFill;
	}

	public static void setUseFill(boolean use) {
		useFill = use;
	}

	/** The fill colour for a new redaction: null when filling is off. */
	public static Color getCurrentFillColor() {
		// The fill colour is kept while filling is off, so turning it back on restores it. Also
		// null if the colour itself was set to null.
		return useFill ? defaultFillColor : null;
	}

	/** Transparency of the fill in percent (0 is opaque). */
	public static int getDefaultFillTransparency() {
		return defaultFillTransparency;
	}

	public static void setDefaultFillTransparency(int percent) {
		// Clamped to 0..100: 150 is stored as 100 and -5 as 0.
		defaultFillTransparency = Math.max(0, Math.min(100, percent));
	}

	/** The fill opacity (0..1) that the transparency stands for. */
	public static float getDefaultFillOpacity() {
		// Float division: 25 percent transparency gives 0.75, 100 gives 0. Integer division here
		// would yield 0 for every transparency above 0.
		return (100 - defaultFillTransparency) / 100f;
	}

	public static Color getDefaultOverlayFillColor() {
		return defaultOverlayFillColor;
	}

	public static void setDefaultOverlayFillColor(Color c) {
		defaultOverlayFillColor = c;
	}

	public static boolean useOverlay() {
		return useOverlay;
	}

	public static void setUseOverlay(boolean use) {
		useOverlay = use;
	}

	/** The colour that fills a redacted area once applied: null when the overlay is off. */
	public static Color getCurrentOverlayFillColor() {
		// The overlay colour survives turning the overlay off and comes back when it is turned on.
		return useOverlay ? defaultOverlayFillColor : null;
	}

	public static String getOverlayText() {
		return overlayText;
	}

	public static void setOverlayText(String text) {
		overlayText = text == null ? "" : text; //$NON-NLS-1$
	}

	public static String getOverlayTextFont() {
		return overlayTextFont;
	}

	public static void setOverlayTextFont(String font) {
		if (font != null)
			overlayTextFont = font;
	}

	/** The overlay text size; 0 fits the text to the area. */
	public static float getOverlayTextSize() {
		return overlayTextSize;
	}

	public static void setOverlayTextSize(float size) {
		// Stored as given; negative sizes are not rejected.
		overlayTextSize = size;
	}

	public static Color getOverlayTextColor() {
		return overlayTextColor;
	}

	public static void setOverlayTextColor(Color c) {
		overlayTextColor = c;
	}

	/** 0 left, 1 centre, 2 right (the /Q values). */
	public static int getOverlayTextAlignment() {
		return overlayTextAlignment;
	}

	public static void setOverlayTextAlignment(int alignment) {
		// Not checked against 0..2.
		overlayTextAlignment = alignment;
	}

	public static boolean isOverlayTextRepeat() {
		return overlayTextRepeat;
	}

	public static void setOverlayTextRepeat(boolean repeat) {
		overlayTextRepeat = repeat;
	}
}
