package com.solvalio.pdfNotes.settings;

import com.solvalio.pdf.settings.ImageCompression;
import java.awt.Color;
import java.awt.Dimension;

/**
 * Defaults for new rubber stamp annotations made with the tool; shared by all views.
 */
public class RubberStampTool extends ToolSettings {

	/**
	 * Copied out on every request, since Dimension is mutable.
	 */
	private static final Dimension MINIMUM_SIZE = new Dimension(8, 8);
	private static int showOption = SHOW_NOTHING;
	private static int defaultTransparency = 0;
	private static boolean toolSticky = false;
	private static Color defaultColor = Color.red;
	/**
	 * Shared by all views through the getter, which returns this same instance rather than a copy.
	 */
	private static ImageCompression imageCompression = new ImageCompression(1, 0.8f);

	public static int getShowOption() {
		return showOption;
	}

	public static void setShowOption(int showOption) {
		RubberStampTool.showOption = showOption;
	}

	public static int getDefaultTransparency() {
		return defaultTransparency;
	}

	public static void setDefaultTransparency(int defaultTransparency) {
		// Stored as given, without a range check.
		RubberStampTool.defaultTransparency = defaultTransparency;
	}

	public static boolean isToolSticky() {
		return toolSticky;
	}

	public static void setToolSticky(boolean toolSticky) {
		RubberStampTool.toolSticky = toolSticky;
	}

	public static Color getDefaultColor() {
		return defaultColor;
	}

	public static void setDefaultColor(Color defaultColor) {
		RubberStampTool.defaultColor = defaultColor;
	}

	public static ImageCompression getImageCompression() {
		return imageCompression;
	}

	public static void setImageCompression(ImageCompression imageCompression) {
		RubberStampTool.imageCompression = imageCompression;
	}

	/**
	 * The older boolean form of the show option: true shows the properties dialog.
	 */
	public static void setShowPropDialog(boolean show) {
		// False stores SHOW_NOTHING, replacing any other option.
		showOption = show ? SHOW_PROPS_DIALOG : SHOW_NOTHING;
	}

	public static boolean isShowPropDialog() {
		// True only for SHOW_PROPS_DIALOG.
		return showOption == SHOW_PROPS_DIALOG;
	}

	public static Dimension getMinimumAnnotSize() {
		// New copy per call, so the 8 by 8 minimum stays fixed.
		return new Dimension(MINIMUM_SIZE);
	}
}
